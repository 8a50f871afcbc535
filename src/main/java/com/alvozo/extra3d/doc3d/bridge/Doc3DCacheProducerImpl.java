package com.alvozo.extra3d.doc3d.bridge;

import com.alvozo.cache.CacheLayer3D;
import com.alvozo.cache.CacheStreamFinisher;
import com.alvozo.cache.CacheUtilities;
import com.alvozo.coreserver.XrefResolver;
import com.alvozo.doc.bridge.NativeWrapper;
import com.alvozo.doc2d.Doc2DProducer;
import com.alvozo.extra3d.doc3d.Doc3DProducer;
import com.alvozo.extra3d.doc3d.Remote3DStreamInputStream;
import com.alvozo.serverapi.DocumentHandler;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.rmi.RemoteException;
import java.util.Map;
import java.util.Properties;

/**
 * The 3D producer used when the document handler keeps a cache. The model is served from the
 * cache when it is there; otherwise it is streamed from the native engine through a
 * Remote3DCacheStreamImpl, which keeps its ZGL bytes in the cache for the next request.
 */
public class Doc3DCacheProducerImpl extends Doc3DProducerImpl implements Doc3DProducer, Doc2DProducer, CacheStreamFinisher
{
	/** The cache key of the model's ZGL bytes. */
	String modelCacheId;
	
	/** The model's ZGL bytes from the cache, or null when not cached yet. */
	byte [] cachedModel;
	
	public Doc3DCacheProducerImpl( Properties URLProperties,
								  String [] dbURLs,
								  Properties [] memoryPropsArray,
								  XrefResolver xr,
								  boolean pagedModel,
								  int [] types,
								  Map props,
								  DocumentHandler docHandler )
						    throws Exception
	{
		super( URLProperties, dbURLs, memoryPropsArray, xr, pagedModel, props, docHandler );
		
		CacheUtilities.saveDocumentType( docHandler, types );
		modelCacheId = docHandler.getDocCacheID( types[0], "L3D", false );
		cachedModel = docHandler.getCacheObject( modelCacheId );
		
		// The native model stream opened by the superclass is not needed then.
		if ( cachedModel != null && loadedDocInfo != null )
		{
			loadedDocInfo.getInputStream().close();
		}
	}
	
	/**
	 * Takes the model stream from the native engine and notes whether it holds zlib data.
	 */
	InputStream takeModelStream()
	{
		InputStream is;
		if ( cached )
		{
			if ( modelData == null )
			{
				modelData = NativeWrapper.load3DData( docId );
			}
			is = modelData.getInputStream();
			modelData.putInputStream( null );
		}
		else
		{
			is = loadedDocInfo.getInputStream();
			loadedDocInfo.putInputStream( null );
		}
		try
		{
			is.mark(5);
			int byte1 = is.read();
			compressed = (byte1 == 'x') && (((byte1 << 8) + is.read()) % 31 == 0);
			is.reset();
		}
		catch ( java.io.IOException e )
		{
			throw new java.io.UncheckedIOException( e );
		}
		return is;
	}
	
	public Remote3DStreamInputStream getModel() throws Exception, RemoteException
	{
		if ( cachedModel != null )
		{
			compressed = true;
			return new Remote3DStreamInputStream( new Remote3DStreamImpl( new ByteArrayInputStream( cachedModel ), true ) );
		}
		InputStream is = takeModelStream();
		return new Remote3DStreamInputStream( new Remote3DCacheStreamImpl( is, compressed, new CacheLayer3D( modelCacheId ), this ) );
	}
	
	public long getModelSize() throws RemoteException
	{
		if ( cachedModel != null )
		{
			return cachedModel.length;
		}
		return super.getModelSize();
	}
	
	public boolean isModelSizeCompressed() throws RemoteException
	{
		if ( cachedModel != null )
		{
			return true;
		}
		return super.isModelSizeCompressed();
	}
	
	/**
	 * Keeps the ZGL bytes of a model that has been streamed completely.
	 */
	public void streamFinished( CacheLayer3D layer, byte [] zgl ) throws Exception
	{
		cache.saveCacheObject( zgl, layer.getCacheId() );
	}
}
