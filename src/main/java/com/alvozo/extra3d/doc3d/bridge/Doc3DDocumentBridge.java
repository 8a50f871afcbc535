/*
 * Builds the 3D document for a request, or returns null when this bridge does not serve the
 * request. The document type comes from xRefStatus first, then from the cache when readFromCache
 * is set, and last from the native format of the first file. It is written back to xRefStatus so
 * later calls skip the lookup. The type and searchUrl pick one of four producers, and that
 * producer's properties are merged with the request's and wrapped in a Doc3D or PagedDoc3D.
 */
package com.alvozo.extra3d.doc3d.bridge;

import com.alvozo.cache.CacheUtilities;
import com.alvozo.coreserver.XrefResolver;
import com.alvozo.coreserver.XrefStatus;
import com.alvozo.doc.StartDocRender;
import com.alvozo.doc.bridge.DocumentBridge;
import com.alvozo.doc.bridge.NativeWrapper;
import com.alvozo.d.DocumentBase;
import com.alvozo.extra3d.doc3d.Doc3D;
import com.alvozo.extra3d.doc3d.Doc3DProducer;
import com.alvozo.extra3d.doc3d.PagedDoc3D;
import com.alvozo.serverapi.DocumentHandler;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class Doc3DDocumentBridge
	extends DocumentBridge {

/**
 * Reports the value of Doc3DProducerImpl.getRevision() as this bridge's producer type.
 */
public int getProducerType() {
	return Doc3DProducerImpl.getRevision();
}

public DocumentBase createDocument(
		Properties requestProperties,
		Properties documentProperties, 
		String[] fileNames, 
		Properties[] sourceProperties, 
		String searchUrl, 
		boolean send2D, 
		boolean readFromCache, 
		XrefStatus xRefStatus, 
		Map homeViews, 
		DocumentHandler documentHandler, 
		XrefResolver gatewayServer) 
	throws Exception {
	
	// A request for 2D output gets no document from this bridge.
	if (send2D)
		return null;
	
	int[] t = xRefStatus.getDocumentType();
	
	if (t == null && readFromCache) {
		t = CacheUtilities.getDocumentType(documentHandler);
		xRefStatus.setDocumentType(t);
	}
	
	if (t == null) {
		t = new int[1];
		// Requires at least one file name. A result of -1 is stored as 0.
		t[0] = NativeWrapper.getFileFormat(fileNames[0]);
		if (t[0] == -1)
			t[0] = 0;
		xRefStatus.setDocumentType(t);
	}
	
	// These two formats are handled by the XGL producer
	if (t[0] == 567 || t[0] == 568) {
		Doc3DXGLProducerImpl producer = new Doc3DXGLProducerImpl(fileNames, t[0], homeViews);
		producer.setDocumentHandler(documentHandler);
		Map properties = new HashMap();
		// Request properties go in first and producer properties second, so the producer's value
		// wins on a duplicate key; the other path reverses this. DocumentType is set last and
		// overrides both.
		properties.putAll(requestProperties);
		properties.putAll(producer.getProperties());
		properties.put("DocumentType", "Technical");
		return new Doc3D(producer, properties);
	}
	else {
		// Search level gates the format: Basic rejects extended and premium formats, 3D+ rejects
		// only premium ones, and unsupported formats are rejected at every level.
		if (searchUrl.equals("Basic") && (isExtendedFormat(t[0]) || isPremiumFormat(t[0])))
			return null;
		else if (searchUrl.equals("3D+") && isPremiumFormat(t[0]))
			return null;
		else if (isUnsupportedFormat(t[0]))
			return null;
		else {
			boolean publish3D = false;
			if (requestProperties.containsKey("Publish3DModels")) {
				// Publishing is on only for the exact string true; a missing key or any other
				// value leaves it off.
				publish3D = "true".equals(requestProperties.getProperty("Publish3DModels", "false"));
			}
			
			boolean pagedModel = false;
			if (isPagedFormat(t[0]))
				pagedModel = true;
			Doc3DProducer producer;
			// With readFromCache, 3D+ and JT get the publish producer and any other level gets the
			// cache producer. The direct producer below is built without the type array or the
			// publish flag.
			if (readFromCache) {
				if (searchUrl.equals("3D+") || searchUrl.equals("JT")) {
					producer = new Doc3DPublishProducerImpl(
							documentProperties, fileNames, sourceProperties, 
							gatewayServer, pagedModel, t, publish3D, homeViews, documentHandler);
				}
				else {
					producer = new Doc3DCacheProducerImpl(
							documentProperties, fileNames, sourceProperties, 
							gatewayServer, pagedModel, t, homeViews, documentHandler);
				}
			}
			else {
				producer = new Doc3DProducerImpl(
						documentProperties, fileNames, sourceProperties, 
						gatewayServer, pagedModel, homeViews, documentHandler);
			}
			// One StartDocRender instance is handed to both the producer and the returned
			// document.
			StartDocRender sdr = new StartDocRender();
			producer.setStartDocRender(sdr);
			Map properties = new HashMap();
			properties.putAll(producer.getProperties());
			properties.putAll(requestProperties);
			properties.put("DocumentType", "Technical");
			Doc3D doc;
			if (pagedModel) {
				doc = new PagedDoc3D(producer, properties, pagedModel);
			}
			else {
				doc = new Doc3D(producer, properties, pagedModel);
			}
			doc.setStartDocRender(sdr);
	        
	        return doc;
		}
	}
}

}
