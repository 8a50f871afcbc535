package com.alvozo.appserver;

import com.alvozo.serverapi.APIException;
import com.alvozo.serverapi.ClientFile;
import com.alvozo.serverapi.DocumentFile;
import com.alvozo.serverapi.DocumentHandler;
import com.alvozo.serverapi.DocumentHandlerFactory;
import com.alvozo.serverapi.Logger;

import java.io.File;
import java.util.Properties;

/**
 * Creates the handlers of documents that are files of the server's document folder. The
 * properties name the document: "DocumentName" (as the client gave it) and "DocumentPath"
 * (the local path).
 */
class FolderDocumentHandlerFactory implements DocumentHandlerFactory
{
  File cacheFolder;

  /**
   * @param cacheFolder the folder the handlers keep cache objects in, or null for no cache
   */
  FolderDocumentHandlerFactory(File cacheFolder)
  {
    this.cacheFolder = cacheFolder;
  }

  public DocumentHandler createDocumentHandler(Properties props, Logger logger) throws APIException, Exception
  {
    String name = props.getProperty("DocumentName");
    String path = props.getProperty("DocumentPath");
    logger.log(6, "Opening document " + name);
    return new FolderDocumentHandler(new DocumentFile(name, path), cacheFolder);
  }

  public DocumentHandler createDocumentHandler(Properties props, Logger logger, ClientFile[] clientFiles) throws APIException, Exception
  {
    return createDocumentHandler(props, logger);
  }

  public DocumentHandler createDocumentHandler(Logger logger) throws APIException, Exception
  {
    throw new APIException("No document named");
  }
}
