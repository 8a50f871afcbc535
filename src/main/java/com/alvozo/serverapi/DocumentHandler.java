/*
 * Declares the operations a server performs on one loaded document as a java.rmi.Remote interface,
 * so a stub in another JVM can stand in for a handler. Every method declares Exception, which also
 * covers the RemoteException a remote call can raise. Files travel as DocumentFile and SymbolFile
 * values. These types are Serializable, so they cross a remote call as copies. A handler signals a
 * request it cannot perform with APIException.
 */
package com.alvozo.serverapi;

import java.io.FileNotFoundException;
import java.rmi.Remote;
import java.util.Properties;

/**
 * Gives the server access to one loaded document: its files, markups, thumbnails, variables
 * and cache. A handler may be called locally or remotely through DocumentHandlerProxyImpl.
 *
 * @see DocumentHandlerBase
 * @see DocumentHandlerFactory
 */

public interface DocumentHandler extends Remote
{
   public DocumentFile[] getOriginalFiles () throws APIException, Exception;

   public DocumentFile[] getMarkupFiles () throws APIException, Exception;

   /**
    * Two overloads look up a symbol file, one by int id and one by String key. Both declare
    * FileNotFoundException apart from APIException, so a caller can treat a missing file
    * separately.
    */
   public SymbolFile getSymbolFile (int id) throws FileNotFoundException, APIException, Exception;

   public SymbolFile getSymbolFile (String key) throws FileNotFoundException, APIException, Exception;

   public DocumentFile resolveXref (DocumentFile df, String xref) throws FileNotFoundException, APIException, Exception;

   public void closeDocument () throws APIException, Exception;

   /**
    * Each of the three markup-file changes takes a bTransaction flag. replaceMarkupFile takes the
    * old and the new DocumentFile and, like addMarkupFile, returns a DocumentFile.
    */
   public DocumentFile addMarkupFile (DocumentFile df, String filePath, boolean bTransaction) throws APIException, Exception;

   public DocumentFile replaceMarkupFile (DocumentFile oldDF, DocumentFile newDF, boolean bTransaction) throws APIException, Exception;

   public void deleteMarkupFile (DocumentFile df, boolean bTransaction) throws APIException, Exception;

   public void saveNativeMarkups (byte[] markups, String filename, int offset, String doctype) throws APIException, Exception;

   public Properties getSessionProperties () throws APIException, Exception;

   public Properties getLoadProperties () throws APIException, Exception;

   /**
    * The message and the reply are plain Objects, so over RMI both must be serializable or remote.
    */
   public Object handleMessage (Object message) throws APIException, Exception;

   public void notifyMeeting (String who, String what, String details, String ip, String port) throws Exception;

   public String getThumbnailLabel (int ordinal) throws APIException, Exception;

   /**
    * Thumbnail image data crosses the interface as raw byte arrays, with the page chosen by
    * ordinal.
    */
   public byte[] getPageAsThumbnail (int ordinal, int width, int height) throws APIException, Exception;

   public void savePageThumbnail (byte[] imgdata, int ordinal, int width, int height) throws APIException, Exception;

   public String resolveVariable (String var, String filename) throws APIException, Exception;

   public String getPermissions () throws APIException, Exception;

   public String getMarkupPermissions () throws APIException, Exception;

   public boolean useCache () throws APIException, Exception;

   public String getNewCacheID (long format, String ext) throws APIException, Exception;

   public String getDocCacheID (long docType, String guid, boolean forTemplate) throws APIException, Exception;

   public String getFontCacheID (String fontName, short fontStyle, String encoding) throws APIException, Exception;

   /**
    * Cache objects are stored and fetched as byte arrays under a String key.
    */
   public void saveCacheObject (byte[] bytes, String key) throws APIException, Exception;

   public byte[] getCacheObject (String key) throws APIException, Exception;

   public boolean checkCacheObject (String key) throws APIException, Exception;

   public boolean deleteCacheObject (String key) throws APIException, Exception;
}
