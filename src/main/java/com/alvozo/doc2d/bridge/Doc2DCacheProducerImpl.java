package com.alvozo.doc2d.bridge;

import com.alvozo.cache.CacheUtilities;
import com.alvozo.coreserver.XrefResolver;
import com.alvozo.serverapi.DocumentHandler;

import java.util.Map;
import java.util.Properties;

/**
 * The 2D producer used when the document handler keeps a cache: it also keeps the format codes
 * of the document's files there, so that the next request for the document skips detecting them.
 */
public class Doc2DCacheProducerImpl extends Doc2DProducerImpl
{
    public Doc2DCacheProducerImpl(Properties urlProperties, String[] files, Properties[] sourceProperties,
	    XrefResolver resolver, boolean loadDocument, int[] fileTypes, Map documentFiles,
	    DocumentHandler docHandler)
	throws Exception
    {
	super(urlProperties, files, sourceProperties, resolver, loadDocument, documentFiles, docHandler);

	CacheUtilities.saveDocumentType(docHandler, fileTypes);
    }
}
