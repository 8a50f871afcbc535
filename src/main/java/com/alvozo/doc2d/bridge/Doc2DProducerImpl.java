package com.alvozo.doc2d.bridge;

import com.alvozo.coreserver.XrefResolver;
import com.alvozo.doc.StartDocRender;
import com.alvozo.doc.bridge.NativeWrapper;
import com.alvozo.doc2d.Doc2DPage;
import com.alvozo.doc2d.Doc2DProducer;
import com.alvozo.doc2d.layer.FillLayer;
import com.alvozo.doc2d.layer.Layer;
import com.alvozo.doc2d.layer.LayerGroup;
import com.alvozo.doc2d.layer.RasterSource;
import com.alvozo.doc2d.layer.Resolution;
import com.alvozo.doc2d.layer.raster.RasterImage;
import com.alvozo.serverapi.DocumentFile;
import com.alvozo.serverapi.DocumentHandler;
import com.alvozo.util.Rectangle2DDouble;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * Producer for a 2D document of raster pages. Each page has one layer: the page image, one
 * pixel to a page unit. The pages are read from the native engine on request.
 */
public class Doc2DProducerImpl extends UnicastRemoteObject implements Doc2DProducer
{
    // the side of a page thumbnail, in pixels
    static final int THUMBNAIL_SIZE = 128;

    /** The native handle of the document; 0 while the document is not loaded. */
    protected long docId;

    /** The document handler, which also gives the cache ids. */
    protected DocumentHandler cache;

    /** The native layer handle (Long) of each layer id. */
    protected Map layerHandles = Collections.synchronizedMap(new HashMap());

    String[] files;
    Map documentFiles;
    // the layer id of each page (Integer), given out by getPage
    Map pageLayerIds = new HashMap();

    /**
     * @param loadDocument true to load the pages of the document here
     */
    public Doc2DProducerImpl(Properties urlProperties, String[] files, Properties[] sourceProperties,
	    XrefResolver resolver, boolean loadDocument, Map documentFiles, DocumentHandler docHandler)
	throws Exception
    {
	super();

	this.files = files;
	this.documentFiles = documentFiles;
	cache = docHandler;
	if (loadDocument)
	{
	    docId = NativeWrapper.load2DDocument(files, sourceProperties, resolver);
	}
    }

    /**
     * @return the revision of this producer
     */
    public static int getType()
    {
	return 0;
    }

    public Rectangle getCachedLayerBounds(String layerId) throws Exception
    {
	return null;
    }

    public DocumentHandler getDocumentHandler()
    {
	return cache;
    }

    public void setDocumentHandler(DocumentHandler documentHandler)
    {
	cache = documentHandler;
    }

    /**
     * The layer shows the image of its page, filling the page bounds.
     */
    public Layer getLayer(String layerId) throws Exception
    {
	Long handle = (Long) layerHandles.get(layerId);
	if (handle == null)
	{
	    throw new Exception("Invalid layer id");
	}
	BufferedImage image = NativeWrapper.getLayerImage(handle.longValue());
	int width = image.getWidth();
	int height = image.getHeight();

	Layer layer = new Layer(layerId);
	short source = layer.addSource(new RasterSource(new Resolution(1.0, 1.0, true),
	    RasterImage.create(image), width, height));
	LayerGroup group = new LayerGroup((short) -1, false);
	group.add(new FillLayer((short) -1, new Rectangle2DDouble(0.0, 0.0, width, height), source,
	    Color.white));
	layer.addGroup(group);
	return layer;
    }

    public float getLoadFraction() throws Exception
    {
	return 1.0f;
    }

    public Map getProperties() throws Exception
    {
	HashMap properties = new HashMap();
	File file = new File(files[0]);
	DocumentFile documentFile = (DocumentFile) documentFiles.get(file.getPath());
	if (documentFile != null)
	{
	    properties.put("FileName", documentFile.getName());
	}
	else
	{
	    properties.put("FileName", file.getName());
	}
	properties.put("FileSize", Long.toString(file.length()));
	return properties;
    }

    /**
     * Resolves a variable through the document handler; null if it cannot be resolved.
     */
    public String resolveVariable(String variable, String defaultName)
    {
	try
	{
	    return cache.resolveVariable(variable, defaultName);
	}
	catch (Exception e)
	{
	    return null;
	}
    }

    public void setStartDocRender(StartDocRender startDocRender)
    {
    }

    public void stopLoad()
    {
    }

    public int[] getFirstPages() throws Exception
    {
	if (getPageCount() < 1)
	{
	    return new int[0];
	}
	return new int[] { 1 };
    }

    /**
     * @param page the page number, from 1
     */
    public Doc2DPage getPage(int page) throws Exception
    {
	return new Doc2DPage(page, getPageBounds(page), new String[] { getPageLayerId(page) });
    }

    public Rectangle2D getPageBounds(int page) throws Exception
    {
	BufferedImage image = NativeWrapper.getLayerImage(getPageLayerHandle(page));
	return new Rectangle2DDouble(0.0, 0.0, image.getWidth(), image.getHeight());
    }

    public int getPageCount() throws Exception
    {
	if (docId == 0)
	{
	    return 0;
	}
	return NativeWrapper.getPageCount(docId);
    }

    public double[] getPageResolution(int page) throws Exception
    {
	return new double[] { 0.0, 1.0 };
    }

    /**
     * The thumbnail is a square of THUMBNAIL_SIZE pixels with the page fitted into its middle,
     * as the thumbnail view maps the page.
     *
     * @param size not used
     */
    public RasterImage getPageThumbnail(int page, int size) throws Exception
    {
	BufferedImage image = NativeWrapper.getLayerImage(getPageLayerHandle(page));
	double scale = Math.min((double) THUMBNAIL_SIZE / image.getWidth(), (double) THUMBNAIL_SIZE / image.getHeight());
	int width = Math.max(1, (int) Math.round(image.getWidth() * scale));
	int height = Math.max(1, (int) Math.round(image.getHeight() * scale));
	BufferedImage thumbnail = new BufferedImage(THUMBNAIL_SIZE, THUMBNAIL_SIZE, BufferedImage.TYPE_INT_RGB);
	Graphics2D g = thumbnail.createGraphics();
	g.setColor(Color.white);
	g.fillRect(0, 0, THUMBNAIL_SIZE, THUMBNAIL_SIZE);
	g.drawImage(image, (THUMBNAIL_SIZE - width) / 2, (THUMBNAIL_SIZE - height) / 2, width, height, null);
	g.dispose();
	return RasterImage.create(thumbnail);
    }

    public String getThumbnailLabel(int page) throws Exception
    {
	return cache.getThumbnailLabel(page);
    }

    /**
     * The pages vary when they are not all of the size of the first.
     */
    public boolean isVariablePage() throws Exception
    {
	Rectangle2D first = null;
	for (int page = 1; page <= getPageCount(); page++)
	{
	    Rectangle2D bounds = getPageBounds(page);
	    if (first == null)
		first = bounds;
	    else if (!first.equals(bounds))
		return true;
	}
	return false;
    }

    public boolean isVector() throws Exception
    {
	return false;
    }

    public void loadAllTiles() throws Exception
    {
    }

    long getPageLayerHandle(int page) throws Exception
    {
	long[] layers = NativeWrapper.getLayers(docId, 1);
	if (page < 1 || page > layers.length)
	{
	    throw new Exception("Invalid page number " + page);
	}
	return layers[page - 1];
    }

    /**
     * A page keeps the layer id it was first given.
     */
    synchronized String getPageLayerId(int page) throws Exception
    {
	String layerId = (String) pageLayerIds.get(new Integer(page));
	if (layerId == null)
	{
	    long handle = getPageLayerHandle(page);
	    layerId = cache.getNewCacheID(handle, "LF.");
	    layerHandles.put(layerId, new Long(handle));
	    pageLayerIds.put(new Integer(page), layerId);
	}
	return layerId;
    }
}
