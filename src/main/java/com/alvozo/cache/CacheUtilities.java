package com.alvozo.cache;

import com.alvozo.serverapi.DocumentHandler;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

/**
 * Reads and writes the entries a document keeps in its handler's cache.
 */
public final class CacheUtilities
{
    // the guid under which the format codes of a document are cached
    static final String DOCUMENT_TYPE = "DocumentType";

    private CacheUtilities()
    {
    }

    /**
     * @return the format codes of the document's files kept in the cache, or null if none are
     */
    public static int[] getDocumentType(DocumentHandler handler) throws Exception
    {
	byte[] bytes = handler.getCacheObject(handler.getDocCacheID(0L, DOCUMENT_TYPE, false));
	if (bytes == null)
	    return null;
	DataInputStream in = new DataInputStream(new ByteArrayInputStream(bytes));
	int[] types = new int[in.readInt()];
	for (int i = 0; i < types.length; i++)
	    types[i] = in.readInt();
	return types;
    }

    /**
     * Keep the format codes of the document's files in the cache.
     */
    public static void saveDocumentType(DocumentHandler handler, int[] types) throws Exception
    {
	ByteArrayOutputStream bytes = new ByteArrayOutputStream();
	DataOutputStream out = new DataOutputStream(bytes);
	out.writeInt(types.length);
	for (int i = 0; i < types.length; i++)
	    out.writeInt(types[i]);
	out.close();
	handler.saveCacheObject(bytes.toByteArray(), handler.getDocCacheID(0L, DOCUMENT_TYPE, false));
    }
}
