package com.alvozo.serverapi;

import java.util.Properties;

/**
 * Creates DocumentHandler instances.
 */


public interface DocumentHandlerFactory extends java.rmi.Remote
{
   /**
    * Creates a DocumentHandler from the given properties.
    * 
    * @param props    the document properties
    * @param logger   the current logger
    * 
    * @return document handler for working with a loaded document
    * 
    * @exception APIException
    * @exception Exception
    */
	
   public DocumentHandler createDocumentHandler (Properties props, Logger logger) throws APIException, Exception;

   /**
    * Creates a DocumentHandler for the given client files.
    * 
    * @param props   the document properties
    * @param logger  the current logger
    * @param clientFiles the files to open
    * @return a document handler for working with a loaded document
    * 
    * @exception APIException
    * @exception Exception
    */
	
   public DocumentHandler createDocumentHandler (Properties props, Logger logger, ClientFile[] clientFiles) throws APIException, Exception;

   /**
    * Creates a DocumentHandler.
    * 
    * @param logger     the current logger
    * @return a document handler for working with a loaded document
    * @exception APIException
    * @exception Exception
    */
	
   public DocumentHandler createDocumentHandler (Logger logger) throws APIException, Exception;
}
