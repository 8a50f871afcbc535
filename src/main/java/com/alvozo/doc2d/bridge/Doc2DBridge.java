/*
 * Builds a 2D document for a set of source files, or returns null when the first file's format
 * belongs to other viewers. File format codes come from the shared XrefStatus holder, then the
 * cache, then native detection, and any codes it computes are stored back in the holder. It then
 * picks a cached or direct producer, gives one StartDocRender to both the producer and the
 * document, and tags the document as Standard or Technical.
 */
package com.alvozo.doc2d.bridge;

import com.alvozo.cache.CacheUtilities;
import com.alvozo.coreserver.XrefStatus;
import com.alvozo.coreserver.XrefResolver;
import com.alvozo.doc.StartDocRender;
import com.alvozo.doc.bridge.DocumentBridge;
import com.alvozo.doc.bridge.NativeWrapper;
import com.alvozo.doc2d.Doc2DDocument;
import com.alvozo.doc2d.Doc2DProducer;
import com.alvozo.d.DocumentBase;
import com.alvozo.serverapi.DocumentHandler;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * This represents the interface that is implemented to provide a way to get to
 * the Document.
 */
public class Doc2DBridge
extends DocumentBridge
{
    /**
     * Create a Document for the specified marker directory and file.
     */
    public DocumentBase createDocument(Properties environment,
	    Properties docProperties, String[] files,
	    Properties[] sourceProperties, String level,
	    boolean primaryView, boolean useCache,
	    XrefStatus docTypeHolder,
	    Map documentFiles, DocumentHandler docHandler,
	    XrefResolver resolver)
	throws Exception
    {
	// Later putAll calls win, so document properties override environment entries that have the
	// same key.
	Properties allProps = new Properties();
	allProps.putAll(environment);
	allProps.putAll(docProperties);

	// The holder may already carry types found by an earlier call; reusing them avoids detecting
	// the formats again.
	int[] fileTypes = docTypeHolder.getDocumentType();
	if ((fileTypes == null) && (useCache))
	{
	    fileTypes = CacheUtilities.getDocumentType(docHandler);
	    docTypeHolder.setDocumentType(fileTypes);
	}

	// Native detection runs only when neither the holder nor the cache supplied types.
	if (fileTypes == null)
	{
	    fileTypes = new int[files.length];
	    for (int temp = 0; temp < files.length; temp++)
	    {
		fileTypes[temp] = NativeWrapper.getFileFormat(files[temp]);
		// an unrecognised format is stored as type 0
		if (fileTypes[temp] == -1)
		{
		    fileTypes[temp] = 0;
		}
	    }
	    docTypeHolder.setDocumentType(fileTypes);
	}

	// these formats are not opened by this bridge
	if ((fileTypes != null) &&
	    ((fileTypes[0] == NativeWrapper.XGL) ||
	     (fileTypes[0] == NativeWrapper.ZGL)))
	{
	    return null;
	}

	// A secondary view over a single file declines formats that other views open. "3D+" and "JT"
	// levels also decline mesh formats.
	if (!primaryView && fileTypes.length == 1)
	{
	    // Because fileTypes.length is 1 here, this loop checks a single entry.
	    for (int temp = 0; temp < fileTypes.length; temp++)
	    {
		if (level.equals("3D+") || (level.equals("JT")))
		{
		    if (isModelFormat(fileTypes[temp]) ||
			isMeshFormat(fileTypes[temp]) ||
			isDocumentFormat(fileTypes[temp]) ||
			isMediaFormat(fileTypes[temp]))
		    {
			return null;
		    }
		}
		else
		{
		    if (isDocumentFormat(fileTypes[temp]) ||
			isModelFormat(fileTypes[temp]) ||
			isMediaFormat(fileTypes[temp]))
		    {
			return null;
		    }
		}
		
	    }
	}
	    
	// Only the cache producer is handed the resolved file types.
	Doc2DProducer producer;
	if (useCache)
	{
	    producer = new Doc2DCacheProducerImpl(allProps, files,
		    sourceProperties,
		    resolver,
		    true, fileTypes, documentFiles, docHandler);
	}
	else
	{
	    producer = new Doc2DProducerImpl(allProps, files,
		    sourceProperties,
		    resolver,
		    true, documentFiles, docHandler);
	}

	// The same StartDocRender instance goes to both the producer and the document, so they share
	// render-start state.
	StartDocRender startRender = new StartDocRender();
	producer.setStartDocRender(startRender);

	// Environment entries are added after the producer's, so they override producer properties
	// that have the same key.
	Map properties = new HashMap();
	properties.putAll(producer.getProperties());
	properties.putAll(environment);
	// Passes the holder's types, which by this point hold the codes used above.
	if (isStandardDocument(docTypeHolder.getDocumentType(), producer))
	{
	    properties.put("DocumentType", "Standard");
	}
	else
	{
	    properties.put("DocumentType", "Technical");
	}
	Doc2DDocument document = new Doc2DDocument(producer, properties);

	document.setStartDocRender(startRender);
	
	return document;
    }

    public int getProducerType()
    {
	return Doc2DProducerImpl.getType();
    }
}
