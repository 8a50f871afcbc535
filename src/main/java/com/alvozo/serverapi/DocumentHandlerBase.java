package com.alvozo.serverapi;

import java.io.FileNotFoundException;
import java.util.Properties;

/**
 * This abstract class serves as a base for implementing a document handler.
 */		

public abstract class DocumentHandlerBase implements DocumentHandler 
{
	/**
	 * This method is implemented by subclasses to provide the original files of
	 * the document.
	 * 
	 * @return the original document files
	 */
	  
	public abstract DocumentFile[] getOriginalFiles() throws APIException, Exception;
	
	
	/**
	 * Returns null rather than an empty array, so callers must treat null as meaning there are no
	 * markup files. A handler that stores markups overrides this together with the add, replace
	 * and delete methods, which all throw APIException by default.
	 */
	public DocumentFile[] getMarkupFiles() throws APIException, Exception
	{ return null; }


    /**
     * Both symbol file overloads throw APIException by default. A handler that supports symbol
     * files must override each one, or the overload it leaves out keeps failing.
     */
    public SymbolFile getSymbolFile( int id ) throws FileNotFoundException, APIException, Exception
    { throw new APIException( "Symbol file support not implemented" ); }
    
    /**
     * Lookup by key fails in the same way as the numeric overload unless it is overridden.
     */
    public SymbolFile getSymbolFile( String key ) throws FileNotFoundException, APIException, Exception
    { throw new APIException( "Symbol file support not implemented" ); }
    
	/**
	 * Resolves an external reference to an external file.
	 * By default the reference is never resolved.
	 * 
	 * @param df the <i>DocumentFile</i> to which xref belongs
	 * @param xref  the name or address of the external file 
	 * @return a document file containing the resolved reference
	 * 
	 * @exception APIException
	 * @exception FileNotFoundException to prevent the cross-reference from getting resolved
	 * @exception Exception
	 */

	public DocumentFile resolveXref(DocumentFile df, String xref) throws FileNotFoundException, APIException, Exception
	{ throw new FileNotFoundException( xref ); }
	
	
   /**
	* Notifies the document handler that the document is closed.
	* 
	* @exception APIException
	* @exception Exception
	*/
	
   public void closeDocument() throws APIException, Exception 
   { }

   
   /**
	* Adds a markup file to the container. Not implemented by default.
	* 
	* @param df The document file.
	* @param filePath The markup file.
	* @param bTransaction True to indicate involvement in a transaction, false if no transaction 
	*/  
   
   public DocumentFile addMarkupFile( DocumentFile df, String filePath, boolean bTransaction ) 
   throws APIException,Exception 
   { throw new APIException( "Add markup not implemented" ); }


   /**
	* Saves markup files stored in their own file format to the container. Not implemented by default.
	* 
	* @param markups The markups.
	* @param filename The file name.
	* @param offset The offset.
	* @param doctype The type of document.
	* @throws APIException
	* @throws Exception
	*/
	
   public void saveNativeMarkups( byte[] markups, String filename, int offset, String doctype ) 
   throws APIException, Exception 
   { throw new APIException( "Save native markups not implemented" ); }
   

   
   /**
	* Replaces an existing <i>DocumentFile</i> in the container with a new one. Not implemented by default.
	* 
	* @param oldDF An old Document File to be removed.
	* @param newDF A new Document File.
	* @param bTransaction Commit flag.
	* @return The replacement Document File.
	* @throws APIException
	* @throws Exception
	*/
	
   public DocumentFile replaceMarkupFile( DocumentFile oldDF, DocumentFile newDF, boolean bTransaction ) 
   throws APIException, Exception 
   { throw new APIException( "Replace markup not implemented" ); }
   

   
   /**
	* Deletes an existing <i>DocumentFile</i> from the container. Not implemented by default.
	* 
	* @param df The document file.
	* @param bTransaction Commit flag.
	* @throws APIException
	* @throws Exception
	*/
	
   public void deleteMarkupFile( DocumentFile df, boolean bTransaction ) 
   throws APIException, Exception 
   { throw new APIException( "Delete markup not implemented" ); }



 /**
  * Provides additional client specific properties for a session.
  * 
  * @return a Properties object with name value pairs of client specific properties
  */
  
   public Properties getSessionProperties() throws APIException, Exception
   {
	   // A new empty Properties object is built on every call. Entries a caller adds therefore
	   // never carry over to later calls, and an empty result means there are no client specific
	   // properties.
	   return new Properties();
   }

   
   /**
	* Provides properties used for loading images. Empty by default.
	* 
	* @return a Properties object with the load properties
	*/
	
   public Properties getLoadProperties() throws APIException, Exception
   {
	   // As with the session properties, each call gets a fresh empty instance, so no load
	   // settings apply unless a subclass supplies them.
	   return new Properties();
   }
   
   
  
   /**
	* Processes a user-defined message. Returns no response by default.
	* 
	* @param message An object.
	* @return An arbitrary response object.
	* @throws APIException
	* @throws Exception
	*/
	
   public Object handleMessage( Object message ) throws APIException, Exception
   { return null; }
   
   
   /**
    * Notifies the handler that an event has taken place. Does nothing by default.
    * 
    * @param who       the user that performed the action
    * @param what      the type of notification
    * @param details   event details
    */
   
   public void notifyMeeting( String who, String what, String details, String ip, String port )
   { }
   

   /**
	* Provides a label for a thumbnail.<p>
	* By default, the label is the ordinal number.
	* 
	* @param ordinal The ordinal number of the thumbnail for which to obtain a label.
	* @return String The label associated with the thumbnail located at <i>ordinal</i>.
	*/
	
   public String getThumbnailLabel( int ordinal ) 
   { return ordinal + ""; }
   
   
   /**
	* Obtains a small image to use as a thumbnail.
	* 
	* @param ordinal The ordinal number of the thumbnail.
	* @param width The desired width of the image.
	* @param height The desired height of the image.
	* @return byte[] An array of image data.
	* @throws APIException
	* @throws Exception
	*/
	
   public byte[] getPageAsThumbnail( int ordinal, int width, int height ) 
   throws APIException, Exception 
   { return null; }
   
   
   /**
	* Saves a small image as a thumbnail.
	* 
	* @param imgdata An array of image data.
	* @param ordinal Page or frame of the thumbnail.
	* @param width The width of the image.
	* @param height The height of the image.
	* @throws APIException
	* @throws Exception
	*/
	
   public void savePageThumbnail( byte[] imgdata, int ordinal, int width, int height ) 
   throws APIException, Exception 
   { }
   
   /**
	* Resolves a variable. By default the filename is returned unchanged.
	* 
	* @param var The variable.
	* @param filename The filename (value for resolution).
	* @return The resolved string.
	* @throws APIException
	* @throws Exception
	*/
	
   public String resolveVariable( String var, String filename ) 
   throws APIException, Exception 
   {
	   // The variable name is ignored here. The result is always the filename passed in, and that
	   // includes null.
	   return filename;
   }
   
   
   /**
	* Indicates the permissions assigned to the user of the document.
	*  
	* @return String The permissions to apply to the current document's reader.
	*/
	
   public String getPermissions ()
   { return null; }
   
   /**
	* Indicates the permissions assigned to the user for the document's markups.
	*  
	* @return String The permissions to apply to the current document's markups.
	*/
	
   public String getMarkupPermissions ()
   { return null; }

 /****************************  Cache Calls *************************************** */
   /**
	* Indicates whether caching is desired.
	* 
	* @return boolean
	* @throws APIException
	* @throws Exception
	*/
	
 public boolean useCache() throws APIException, Exception
 { return false;}

 
 /**
	* Obtains a new cache ID.
	*
	* @param format The file format of the document.
	* @param ext The file extension.
	* @return A new cache ID.
	* @throws APIException
	* @throws Exception
	*/
	
public String getNewCacheID( long format, String ext )
throws APIException, Exception
{ return null; }

/**
 * Obtains the cache ID of a document.
 *
 * @param docType       the document type
 * @param guid          the document's unique ID
 * @param forTemplate   whether the ID is for a template
 *  
 * @return the document ID
 */

public String getDocCacheID( long docType, String guid, boolean forTemplate )
throws APIException, Exception 
{ return null; }

/**
 * Obtains the cache ID of a font, using the font name and style provided. 
 * 
 * @param fontName the name of the font
 * @param fontStyle the font's style
 * @param encoding the font's encoding
 * 
 * @return the font ID
 */

public String getFontCacheID( String fontName, short fontStyle, String encoding )
 throws APIException, Exception 
{ return null; }

/**
 * Saves the bytes of a cached object.
 *
 * @param bytes the object's bytes
 * @param key   the object's ID
 */

public void saveCacheObject( byte[] bytes, String key )
throws APIException, Exception
{ }

/**
 * Obtains the bytes associated with this document or font ID.
 *   
 * @param key the document or font ID
 * 
 * @return the cached bytes
 */

public byte[] getCacheObject( String key )
throws APIException, Exception
{ return null; }

/**
 * Checks to see whether a document or font with the provided ID exist.
 * 
 * @param key the ID of the document or font
 * 
 * @return true if it exists, otherwise false
 */

public boolean checkCacheObject( String key )
throws APIException, Exception 
{ throw new APIException( "Check cache object not implemented" ); }

/**
 * Deletes a document or font object.
 *
 * @param key the ID of the object to delete
 * 
 * @return true if deleted, otherwise false
 */

public boolean deleteCacheObject( String key )
throws APIException, Exception 
{ throw new APIException( "Delete cache object not implemented" ); }
 
}
