package com.alvozo.appserver;

import com.alvozo.coreserver.XrefStatus;
import com.alvozo.d.DocumentBase;
import com.alvozo.doc2d.bridge.Doc2DBridge;
import com.alvozo.extra3d.doc3d.bridge.Doc3DDocumentBridge;
import com.alvozo.serverapi.DocumentHandler;
import com.alvozo.serverapi.DocumentHandlerFactoryProxyImpl;
import com.alvozo.serverapi.Logger;
import com.alvozo.util.Status;

import java.io.File;
import java.rmi.server.RMIServerSocketFactory;
import java.rmi.server.UnicastRemoteObject;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * Opens the documents of the document folder for the clients: the 3D bridge is asked first,
 * then the 2D bridge, and the first document made is returned.
 */
class DocumentServiceImpl extends UnicastRemoteObject implements DocumentService
{
  File folder;
  String level;
  DocumentHandlerFactoryProxyImpl handlerFactory;

  /**
   * @param port the port to listen on, shared with the registry
   * @param sockets the server socket factory of the registry
   * @param folder the document folder
   * @param cacheFolder the cache folder, or null for no cache
   * @param level the service level: "Basic", "3D+" or "JT"
   */
  DocumentServiceImpl(int port, RMIServerSocketFactory sockets, File folder, File cacheFolder, String level) throws Exception
  {
    super(port, null, sockets);
    this.folder = folder.getCanonicalFile();
    this.level = level;
    handlerFactory = new DocumentHandlerFactoryProxyImpl(new FolderDocumentHandlerFactory(cacheFolder));
  }

  public DocumentBase openDocument(String name) throws Exception
  {
    File file = new File(folder, name).getCanonicalFile();
    if (!file.getPath().startsWith(folder.getPath() + File.separator))
      throw new Exception("Not a document of this server: " + name);
    if (!file.isFile())
      throw new Exception("No such document: " + name);
    String path = file.getPath();

    Properties handlerProperties = new Properties();
    handlerProperties.setProperty("DocumentName", name);
    handlerProperties.setProperty("DocumentPath", path);
    DocumentHandler handler = handlerFactory.createDocumentHandler(handlerProperties, new StatusLogger());

    // the bridges find each file's DocumentFile by its path
    Map documentFiles = new HashMap();
    documentFiles.put(path, handler.getOriginalFiles()[0]);
    String[] fileNames = { path };
    Properties[] sourceProperties = { new Properties() };
    boolean useCache = handler.useCache();

    // each bridge gets its own type holder: they store the types in different shapes
    DocumentBase document = new Doc3DDocumentBridge().createDocument(new Properties(), new Properties(),
      fileNames, sourceProperties, level, false, useCache, new XrefStatus(), documentFiles, handler, null);
    if (document == null)
      document = new Doc2DBridge().createDocument(new Properties(), new Properties(),
        fileNames, sourceProperties, level, false, useCache, new XrefStatus(), documentFiles, handler, null);
    if (document == null)
      throw new Exception("This server cannot show " + name);
    return document;
  }

  /**
   * Passes the messages of the document handlers to the server's log.
   */
  static class StatusLogger implements Logger
  {
    public void log(int level, String message)
    {
      Status.log(level, message);
    }
  }
}
