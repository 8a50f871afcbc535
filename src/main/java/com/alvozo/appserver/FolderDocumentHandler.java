package com.alvozo.appserver;

import com.alvozo.serverapi.APIException;
import com.alvozo.serverapi.DocumentFile;
import com.alvozo.serverapi.DocumentHandlerBase;

import java.io.File;
import java.nio.file.Files;

/**
 * The handler of one document file of the document folder. When the server has a cache folder,
 * the handler asks for the cache to be used and keeps the cache objects there, one file each.
 */
class FolderDocumentHandler extends DocumentHandlerBase
{
  DocumentFile documentFile;
  File cacheFolder;

  /**
   * @param cacheFolder the cache folder, or null for no cache
   */
  FolderDocumentHandler(DocumentFile documentFile, File cacheFolder)
  {
    this.documentFile = documentFile;
    this.cacheFolder = cacheFolder;
  }

  public DocumentFile[] getOriginalFiles() throws APIException, Exception
  {
    return new DocumentFile[] { documentFile };
  }

  public boolean useCache() throws APIException, Exception
  {
    return cacheFolder != null;
  }

  /**
   * The id names the object of this format and extension of the document as it is now, so one
   * document gives the same id each time (Doc3D finds its 3D layer again by the layer id).
   */
  public String getNewCacheID(long format, String ext) throws APIException, Exception
  {
    return ext + getDocCacheID(format, "", false);
  }

  /**
   * The id names this document as it is now: a changed file gets other ids.
   */
  public String getDocCacheID(long docType, String guid, boolean forTemplate) throws APIException, Exception
  {
    File file = new File(documentFile.getPath());
    return Integer.toHexString(file.getPath().hashCode()) + "."
      + file.getName().replaceAll("[^A-Za-z0-9._-]", "_") + "."
      + file.lastModified() + "." + file.length() + "."
      + docType + "." + guid + (forTemplate ? ".T" : "");
  }

  public void saveCacheObject(byte[] bytes, String key) throws APIException, Exception
  {
    Files.write(cacheFile(key).toPath(), bytes);
  }

  public byte[] getCacheObject(String key) throws APIException, Exception
  {
    File file = cacheFile(key);
    if (!file.isFile())
      return null;
    return Files.readAllBytes(file.toPath());
  }

  /**
   * A key names a file directly inside the cache folder.
   */
  private File cacheFile(String key) throws APIException
  {
    if (cacheFolder == null)
      throw new APIException("No cache");
    File file = new File(cacheFolder, key);
    if (!cacheFolder.equals(file.getParentFile()) || key.startsWith("."))
      throw new APIException("Invalid cache key " + key);
    return file;
  }
}
