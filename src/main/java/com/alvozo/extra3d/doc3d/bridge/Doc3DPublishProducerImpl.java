package com.alvozo.extra3d.doc3d.bridge;

import com.alvozo.coreserver.XrefResolver;
import com.alvozo.doc2d.Doc2DProducer;
import com.alvozo.extra3d.doc3d.Doc3DProducer;
import com.alvozo.serverapi.DocumentHandler;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.Properties;
import java.util.zip.DeflaterOutputStream;

/**
 * The cached 3D producer of the "3D+" and "JT" levels. When asked to publish, it puts the model
 * into the cache as ZGL at once instead of on its first streaming.
 */
public class Doc3DPublishProducerImpl extends Doc3DCacheProducerImpl implements Doc3DProducer, Doc2DProducer
{
	public Doc3DPublishProducerImpl( Properties URLProperties,
									String [] dbURLs,
									Properties [] memoryPropsArray,
									XrefResolver xr,
									boolean pagedModel,
									int [] types,
									boolean publish3D,
									Map props,
									DocumentHandler docHandler )
						    throws Exception
	{
		super( URLProperties, dbURLs, memoryPropsArray, xr, pagedModel, types, props, docHandler );
		
		if ( publish3D && cachedModel == null )
		{
			InputStream is = takeModelStream();
			ByteArrayOutputStream zgl = new ByteArrayOutputStream();
			// The cache keeps zlib data; plain XGL is deflated on the way.
			OutputStream out = compressed ? zgl : new DeflaterOutputStream( zgl );
			is.transferTo( out );
			out.close();
			is.close();
			cachedModel = zgl.toByteArray();
			cache.saveCacheObject( cachedModel, modelCacheId );
		}
	}
}
