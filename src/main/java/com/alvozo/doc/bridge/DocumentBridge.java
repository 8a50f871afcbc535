package com.alvozo.doc.bridge;

import com.alvozo.coreserver.XrefResolver;
import com.alvozo.coreserver.XrefStatus;
import com.alvozo.d.DocumentBase;
import com.alvozo.doc2d.Doc2DProducer;
import com.alvozo.serverapi.DocumentHandler;

import java.util.Map;
import java.util.Properties;

/**
 * A bridge makes the document for a request when the files are of a format it serves. The
 * server asks its bridges in turn and takes the first document made. The format predicates
 * classify the format codes of the native engine.
 */
public abstract class DocumentBridge
{
    /**
     * Create the document for the request.
     *
     * @param requestProperties the properties of the request
     * @param documentProperties the properties of the document
     * @param fileNames the local paths of the files; the first is the main file
     * @param sourceProperties the properties of each file
     * @param level the service level: "Basic", "3D+" or "JT"
     * @param send2D true if a 2D view is asked for
     * @param readFromCache true to read types and data from the document handler's cache
     * @param xRefStatus holds the format codes of the files once detected
     * @param documentFiles the DocumentFile of each file, by local path
     * @param documentHandler the handler of the document
     * @param resolver resolves external references, or null
     * @return the document, or null if this bridge does not serve the request
     */
    public abstract DocumentBase createDocument(Properties requestProperties,
	    Properties documentProperties, String[] fileNames,
	    Properties[] sourceProperties, String level,
	    boolean send2D, boolean readFromCache,
	    XrefStatus xRefStatus, Map documentFiles,
	    DocumentHandler documentHandler, XrefResolver resolver)
	throws Exception;

    /**
     * @return the revision of the producers this bridge makes
     */
    public abstract int getProducerType();

    /**
     * 3D formats served from the "3D+" level up: paged 3D documents.
     */
    protected static boolean isExtendedFormat(int type)
    {
	return type == NativeWrapper.PAGED_MODEL_PACKAGE;
    }

    /**
     * Formats served only at the "JT" level. The engine has none.
     */
    protected static boolean isPremiumFormat(int type)
    {
	return false;
    }

    /**
     * Formats the 3D engine cannot open; unknown files (type 0 or less) among them.
     */
    protected static boolean isUnsupportedFormat(int type)
    {
	return !(isModelFormat(type) || isPagedFormat(type));
    }

    /**
     * 3D documents that also have 2D pages.
     */
    protected static boolean isPagedFormat(int type)
    {
	return type == NativeWrapper.PAGED_MODEL_PACKAGE;
    }

    /**
     * Single 3D models.
     */
    protected static boolean isModelFormat(int type)
    {
	return type == NativeWrapper.XGL || type == NativeWrapper.ZGL
	    || type == NativeWrapper.MODEL_PACKAGE;
    }

    /**
     * Mesh formats. The engine has none.
     */
    protected static boolean isMeshFormat(int type)
    {
	return false;
    }

    /**
     * Office and text documents, which another view opens. The engine has none.
     */
    protected static boolean isDocumentFormat(int type)
    {
	return false;
    }

    /**
     * Sound and video. The engine has none.
     */
    protected static boolean isMediaFormat(int type)
    {
	return false;
    }

    /**
     * A standard document is made of plain images only; anything else is technical.
     */
    protected static boolean isStandardDocument(int[] types, Doc2DProducer producer)
    {
	for (int i = 0; i < types.length; i++)
	{
	    if (types[i] != NativeWrapper.PNG && types[i] != NativeWrapper.JPEG
		&& types[i] != NativeWrapper.GIF && types[i] != NativeWrapper.PAGE_PACKAGE)
	    {
		return false;
	    }
	}
	return true;
    }
}
