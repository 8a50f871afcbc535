/*
 * Produces a 3D document on top of the 2D producer implementation. When not cached, the
 * constructor loads the document natively and keeps its info object. When cached, model data is
 * fetched lazily by docId. getModel sets the compressed flag from a zlib header check, wraps the
 * model bytes in a remote stream, and then clears the holder's stream reference.
 */
package com.alvozo.extra3d.doc3d.bridge;

import com.alvozo.coreserver.XrefResolver;
import com.alvozo.doc.bridge.NativeWrapper;
import com.alvozo.doc2d.Doc2DProducer;
import com.alvozo.doc2d.bridge.Doc2DProducerImpl;
import com.alvozo.extra3d.doc3d.Doc3DProducer;
import com.alvozo.extra3d.doc3d.Loaded3DDocInfo;
import com.alvozo.extra3d.doc3d.Model3DData;
import com.alvozo.extra3d.doc3d.Remote3DStreamInputStream;
import com.alvozo.serverapi.APIException;
import com.alvozo.serverapi.DocumentHandler;

import java.io.InputStream;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class Doc3DProducerImpl extends Doc2DProducerImpl implements Doc3DProducer, Doc2DProducer
{
	
	Loaded3DDocInfo loadedDocInfo = null;
	
	Model3DData modelData = null;
	
	boolean cached = false;
	
	boolean compressed = false;
	
	public Doc3DProducerImpl( Properties URLProperties,
							  String [] dbURLs,
							  Properties [] memoryPropsArray,
							  XrefResolver xr,
							  boolean cached,
							  Map props,
							  DocumentHandler docHandler )
					    throws Exception
	{
		super( URLProperties, dbURLs, memoryPropsArray, xr, cached, props, docHandler );
		
		this.cached = cached;
		
		// When cached, loadedDocInfo stays null, so getModel, getModelSize and use4Up test cached
		// before reading it.
		if ( !cached )
		{
			loadedDocInfo = NativeWrapper.load3DDocument( 	URLProperties,
													dbURLs,
													memoryPropsArray,
													xr);
													
			// docId is taken from the native load; loadModelData, getLayerIds and other native
			// calls later pass it to NativeWrapper.
			docId = loadedDocInfo.getDocID();
		}
	}
	
	private void loadModelData()
	{
		// The data is loaded at most once, and later calls reuse modelData.
		if ( modelData == null )
		{
			modelData = NativeWrapper.load3DData( docId );
		}
	}
	
	public int[] getFirstPages()
	{
		int [] val = new int [1];
		val[0] = 1;
		return val;
	}

	
	public Remote3DStreamInputStream getModel() throws Exception, RemoteException
	{
		InputStream is = null;
		if ( cached )
		{
			loadModelData();
			is = modelData.getInputStream();
		}
		else
		{
			is = loadedDocInfo.getInputStream();
		}

		// Peek at the first two bytes to detect a zlib header
		is.mark(5);
		int byte1 = is.read();
		
		// This applies the zlib header rule: the first byte is 'x' (0x78), and the two bytes read
		// big-endian are divisible by 31. For example, 0x78 0x9C gives 30720 + 156 = 30876 = 31 ×
		// 996, which counts as compressed. The && skips the second read when the first byte
		// differs.
		if ((byte1 == 'x') && (((byte1 << 8) + is.read()) % 31 == 0))
		{
			compressed = true;
		}

		// reset rewinds to the mark so the wrapper also sees the header bytes.
		is.reset();

		Remote3DStreamImpl model;
		Remote3DStreamInputStream ris = null;

		if ( cached )
		{
			model = new Remote3DStreamImpl( modelData.getInputStream(), compressed );
			ris = new Remote3DStreamInputStream( model );
		}
		else
		{
			model = new Remote3DStreamImpl( loadedDocInfo.getInputStream(), compressed );
			ris = new Remote3DStreamInputStream( model );
		}
			
		if ( cached )
		{
			// Clearing the holder's reference leaves the returned wrapper as the only holder of
			// the stream.
			modelData.putInputStream( null );
		}
		else
		{
			loadedDocInfo.putInputStream(null);
		}
		return ris;
	}
	public long getModelSize() throws RemoteException
	{
		if ( cached )
		{
			loadModelData();
			return modelData.getDataCount();
		}
		else
		{
			return loadedDocInfo.getDataCount();
		}
	}
	
	public boolean isModelSizeCompressed() throws RemoteException
	{
		// Only getModel sets this flag, so it reads false until getModel has run.
		return compressed;
	}
	
	public boolean use4Up() throws RemoteException
	{
		if ( cached ) return false;
		return loadedDocInfo.get4Up();
	}
	
	public float getLoadFraction() throws Exception
	{
		return 0.0f;
	}
	
	public static int getRevision()
	{
		return 0;
	}	
	
	public List getLayerIds(boolean separateLayers) throws APIException, RemoteException, Exception
	{
		List layerIds = new ArrayList();
		// Returns null, not an empty list, when layers are not separated.
		if ( !separateLayers ) return null;
	
		long [] nativeLayers = NativeWrapper.getLayers( docId, 1 );
		
		int count = nativeLayers.length;
		String [] layerCacheIds = new String[ count ];

		
		for ( int i = 0; i < count; i++ )
		{
			// Each native layer handle gets a new "LF." cache ID and is stored in layerHandles so
			// later lookups by that ID can find the handle.
			layerCacheIds[i] = cache.getNewCacheID( nativeLayers[i], "LF." );
			layerHandles.put( layerCacheIds[i], new Long( nativeLayers[i] ) );
			layerIds.add( layerCacheIds[i] );
		}
		
		return layerIds;
	}

	public String get3DLayerId() throws RemoteException
	{
		try
		{
			return cache.getNewCacheID( 0L, "L3D." );
		}
		catch ( Exception e )
		{
			// Any cache failure is wrapped so the method stays within its RemoteException
			// signature.
			throw new RemoteException( "Problem obtaining a cache ID: ", e );
		}
	}	
}
