/*
 * Forwards every DocumentHandler call to one wrapped handler and returns its result, while being
 * exported as an RMI remote object so a caller in another JVM can reach that handler. Arguments,
 * results and exceptions pass straight through, and the only state is the wrapped reference.
 */
package com.alvozo.serverapi;

import java.io.FileNotFoundException;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.Properties;

class DocumentHandlerProxyImpl extends UnicastRemoteObject implements DocumentHandlerProxy, DocumentHandler
{
   /**
    * Target of every forwarded call, set once by the constructor; if it is null, each forwarded
    * call fails with NullPointerException.
    */
   DocumentHandler dh;

   public DocumentHandlerProxyImpl (DocumentHandler docHandler) throws RemoteException
   {
      // Exports this object as it is built; if export fails, RemoteException is thrown before dh
      // is assigned.
      super ();
      
      dh = docHandler;
   }

   public DocumentFile[] getOriginalFiles () throws APIException, Exception
   { return dh.getOriginalFiles (); }

   public DocumentFile[] getMarkupFiles () throws APIException, Exception
   { return dh.getMarkupFiles (); }
     
   public SymbolFile getSymbolFile (int id) throws FileNotFoundException, APIException, Exception
   { return dh.getSymbolFile(id); }
     
   public SymbolFile getSymbolFile (String key) throws FileNotFoundException, APIException, Exception
   { return dh.getSymbolFile(key); }

   /**
    * A FileNotFoundException from the wrapped handler propagates unchanged; under
    * DocumentHandlerBase defaults that is how an unresolved reference shows up.
    */
   public DocumentFile resolveXref(DocumentFile docFile, String xref) throws FileNotFoundException, APIException, Exception
   { return dh.resolveXref(docFile, xref); }
   
   /**
    * Only notifies the wrapped handler; this method does not unexport the proxy.
    */
   public void closeDocument () throws APIException, Exception
   { dh.closeDocument (); }

   /**
    * bTransaction is passed through as is; the wrapped handler alone decides what it means.
    */
   public DocumentFile addMarkupFile (DocumentFile df, String filePath, boolean bTransaction) throws APIException, Exception
   { return dh.addMarkupFile (df, filePath, bTransaction); }
   
   public DocumentFile replaceMarkupFile (DocumentFile oldDF, DocumentFile newDF, boolean bTransaction) throws APIException, Exception
   { return dh.replaceMarkupFile (oldDF, newDF, bTransaction); }

   public void deleteMarkupFile (DocumentFile df, boolean bTransaction) throws APIException, Exception
   { dh.deleteMarkupFile (df, bTransaction); }
      
   public void saveNativeMarkups (byte[] markups, String filename, int offset, String doctype) throws APIException, Exception
   { dh.saveNativeMarkups (markups, filename, offset, doctype); }

   public Properties getSessionProperties () throws APIException, Exception
   { return dh.getSessionProperties (); }

   public Properties getLoadProperties () throws APIException, Exception
   { return dh.getLoadProperties (); }

   public Object handleMessage (Object message) throws APIException, Exception
   { return dh.handleMessage (message); }

   /**
    * Declared to throw Exception so checked exceptions from a wrapped implementation can pass
    * through; DocumentHandlerBase's default does nothing.
    */
   public void notifyMeeting (String who, String what, String details, String ip, String port) throws Exception
   { dh.notifyMeeting(who, what, details, ip, port); }
   
   /**
    * pageNbr is forwarded as the ordinal; with DocumentHandlerBase an ordinal of 3 gives the label
    * "3".
    */
   public String getThumbnailLabel (int pageNbr) throws APIException, Exception
   { return dh.getThumbnailLabel (pageNbr); }

   public byte[] getPageAsThumbnail (int ordinal, int width, int height) throws APIException, Exception
   { return dh.getPageAsThumbnail (ordinal, width, height); }
   
   public void savePageThumbnail (byte[] imgdata, int ordinal, int width, int height) throws APIException, Exception
   { dh.savePageThumbnail( imgdata, ordinal, width, height); }
   
   public String resolveVariable (String variable, String path) throws APIException, Exception
   { return dh.resolveVariable(variable, path); }

  /**
   * A null result is passed back as is; DocumentHandlerBase returns null for both permission
   * methods.
   */
  public String getPermissions () throws APIException, Exception
   { return dh.getPermissions (); }
   
  public String getMarkupPermissions () throws APIException, Exception
   { return dh.getMarkupPermissions (); }
  
  /**
   * Cache calls map one to one; under DocumentHandlerBase useCache returns false, so the other
   * cache calls are normally not expected.
   */
  public boolean useCache() throws APIException, Exception
  { return dh.useCache(); }
  
  public String getNewCacheID(long docType, String ext) throws APIException, Exception
  { return dh.getNewCacheID(docType, ext); }
  
  public String getDocCacheID(long docType, String guid, boolean btemplate) throws APIException, Exception
  { return dh.getDocCacheID(docType, guid, btemplate); }
  
  /**
   * style keeps its short type end to end, so no widening or narrowing happens here.
   */
  public String getFontCacheID(String fontName, short style, String encoding) throws APIException, Exception
  { return dh.getFontCacheID(fontName, style, encoding); }
  
  public void saveCacheObject(byte[] bytes, String key) throws APIException, Exception
  { dh.saveCacheObject(bytes, key); }
  
  public byte[] getCacheObject(String key) throws APIException, Exception
  { return dh.getCacheObject(key); }
  
  /**
   * With DocumentHandlerBase defaults this throws APIException rather than returning false.
   */
  public boolean checkCacheObject(String key) throws APIException, Exception
  { return dh.checkCacheObject(key); }
  
  /**
   * Same as checkCacheObject: the base default throws APIException, which reaches the caller
   * unchanged.
   */
  public boolean deleteCacheObject(String key) throws APIException, Exception
  { return dh.deleteCacheObject(key); }
}
