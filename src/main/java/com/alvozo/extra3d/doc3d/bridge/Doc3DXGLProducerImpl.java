/*
 * Serves one model file as a remote 3D document producer. The constructor takes the first path
 * from the file list, records it and the file length in a Loaded3DDocInfo, and builds one fixed
 * page layer under the class-wide layerId. getLayer and getLayerIds expose only that id. getModel
 * opens a fresh stream on the file for each call, flagged as compressed unless the file type is
 * 567, and getProperties reports the name, type label and byte size. Variable resolution and cache
 * ids go through a DocumentHandler set by setDocumentHandler; until it is set, those calls return
 * null and an empty string.
 */
package com.alvozo.extra3d.doc3d.bridge;

import com.alvozo.doc.StartDocRender;
import com.alvozo.doc2d.layer.FillLayer;
import com.alvozo.doc2d.layer.LayerGroup;
import com.alvozo.doc2d.layer.Layer;
import com.alvozo.doc2d.layer.RasterSource;
import com.alvozo.doc2d.layer.Resolution;
import com.alvozo.doc2d.layer.TileLayer;
import com.alvozo.extra3d.doc3d.Doc3DProducer;
import com.alvozo.extra3d.doc3d.Loaded3DDocInfo;
import com.alvozo.extra3d.doc3d.Remote3DStreamInputStream;
import com.alvozo.serverapi.DocumentFile;
import com.alvozo.serverapi.DocumentHandler;
import com.alvozo.util.Rectangle2DDouble;

import java.awt.Color;
import java.awt.geom.Rectangle2D;
import java.io.File;
import java.io.FileInputStream;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Extending UnicastRemoteObject means each instance is exported for RMI as soon as it is
 * constructed.
 */
public class Doc3DXGLProducerImpl extends UnicastRemoteObject implements Doc3DProducer 
{
  static SimpleDateFormat dateFormat = 
	new SimpleDateFormat ("yyyy.MM.dd.HH.mm.ss.S");
  	
  static Object lock = new Object();	
  static String timestamp = dateFormat.format(new Date());
	
  /**
   * The layer id is built from the class name hash, the identity
   * hash of the lock object and the time the class was loaded.
   */

  static String lockHash = Integer.toHexString(lock.hashCode());
  static String classNameHash = Integer.toHexString(new String("com.alvozo.extra3d.doc3d.bridge.Doc3DXGLProducerImpl").hashCode());
  /**
   * Computed once when the class initializes, so every instance in a JVM shares the same id, and
   * getLayer rejects any other.
   */
  public static final String layerId = new String( classNameHash + "." + lockHash+ ".0000."  + timestamp );

  String path;
  File file;
  Layer layer;
  int fileType;
  Map documentFiles;
  Loaded3DDocInfo docInfo;

  /**
   * Transient, so it is not serialized with the object; it stays null until setDocumentHandler is
   * called.
   */
  transient DocumentHandler documentHandler;

  

  public Doc3DXGLProducerImpl(String[] files, int fileType, Map documentFiles) throws Exception {
    // Exports the object; this can throw RemoteException before any field is set.
    super();

    this.fileType = fileType;
    this.documentFiles = documentFiles;
    // Only the first path is used, and an empty array throws ArrayIndexOutOfBoundsException here.
    path = files[0];
    file = new File(path);

    // File.length returns 0 for a missing file, so construction does not fail on a bad path.
    docInfo = new Loaded3DDocInfo(path, 0L, null, file.length(), true);
    layer = buildDocumentLayer(layerId);
  }
  
  public void setStartDocRender(StartDocRender startDocRender) throws RemoteException {
  }

  public Remote3DStreamInputStream getModel()
    throws java.lang.Exception, RemoteException {
    boolean compressed = true;
    // 567 is the plain (uncompressed) XGL file type
    if (fileType == 567) {
      compressed = false;
    }
    // A new stream is opened on each call; a missing file throws FileNotFoundException to the
    // caller.
    FileInputStream fis = new FileInputStream(file);

    return new Remote3DStreamInputStream(new Remote3DStreamImpl(fis, compressed));
  }

  public long getModelSize()
    throws RemoteException {
    return docInfo.getDataCount();
  }

  public boolean isModelSizeCompressed()
    throws RemoteException {
    if (fileType == 567) {
      return false;
    }
    return true;
  }

  public boolean use4Up() throws RemoteException {
    return docInfo.get4Up();
  }

  public Map getProperties() throws Exception {
    HashMap properties = new HashMap();

    // The lookup uses the path exactly as given to the constructor. If no entry matches, the
    // file's own name is used instead.
    DocumentFile documentFile = (DocumentFile) documentFiles.get(file.getPath());

    if (documentFile != null) {
      properties.put("FileName", documentFile.getName());
    } else {
      properties.put("FileName", file.getName());
    }

    if (fileType == 567) {
      properties.put("FileTypeName", "XGL");
    } else {
      properties.put("FileTypeName", "ZGL - compressed XGL");
    }

    // The size in bytes, as a decimal string; it is 0 for a missing file.
    properties.put("FileSize", Long.toString(file.length()));

    return properties;
  }

  public float getLoadFraction()
    throws java.lang.Exception, RemoteException {
    return 0;
  }

  /**
   * Resolves a variable through the document handler.
   * Returns null if it cannot be resolved.
   */

  public String resolveVariable( String variable, String defaultName ) throws RemoteException {
    try {
      // An unset handler raises NullPointerException here, which is caught below, so the method
      // returns null.
      return documentHandler.resolveVariable( variable, defaultName );
    } catch( Exception e ) {
      e.printStackTrace();
      return null;
    }
  }

  /**
   * Not supported; always returns null.
   */
  public TileLayer createTileLayer(long id, short groupId, Rectangle2D layerBounds, double tileSize, boolean infiniteLife, Color color, Object[] formats) throws Exception {
    return null;
  }

  public Layer getLayer(String layerId_)
    throws Exception, RemoteException {
    // Only the class-wide id is accepted; a null argument throws NullPointerException instead.
    if (!layerId_.equals(layerId)) {
      throw new Exception("Invalid layer id");
    }
    return layer;
  }

  public java.awt.Rectangle getCachedLayerBounds(java.lang.String layerId) throws Exception, RemoteException {
     return null;
  }
  
  public static int getRevision () {
    return 0;
  }

  public void stopLoad() {
  }

  public DocumentHandler getDocumentHandler() {
    return documentHandler;
  }

  public void setDocumentHandler(DocumentHandler documentHandler) {
    this.documentHandler = documentHandler;
  }

  public List getLayerIds(boolean absolute) {
    ArrayList layerIds = new ArrayList();
    // Always a one-element list, whatever the value of absolute.
    layerIds.add(layerId);
    return layerIds;
  }

    public String get3DLayerId () throws RemoteException {
        String cacheId = "";
        try {
          // If no handler is set, the call raises NullPointerException, which the catch below
          // absorbs.
          cacheId = documentHandler.getNewCacheID(0L, "L3D.");
        } catch (Exception e) {
           // falls back to an empty id
        }
        return cacheId;
    }

  /**
   * Builds the single page layer: a black fill covering
   * a 52800 x 40800 area, inside a layer group.
   */
  private Layer buildDocumentLayer(String pageLayerId) {
    Layer pageLayer = new Layer(pageLayerId);

    Resolution resolution = new Resolution(1.0, 1.0, true);
    // The returned short indexes the source within this layer, and the fill below refers to it by
    // that index.
    short pageSource = pageLayer.addSource( new RasterSource(resolution, null, 0, 0) );

    Rectangle2DDouble rect =
      new Rectangle2DDouble(0.0, 0.0, 52800.0, 40800.0);

      FillLayer pageObj =
	new FillLayer((short) - 1, rect, pageSource,
		      new Color(0, 0, 0));

      // Both the fill and the group take -1 as their short id argument; the fill is added before
      // the group is attached to the layer.
      LayerGroup group = new LayerGroup((short) - 1, false);
      group.add(pageObj);
      pageLayer.addGroup(group);

    return pageLayer;
  }

}
