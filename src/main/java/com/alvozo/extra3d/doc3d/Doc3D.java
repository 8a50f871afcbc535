package com.alvozo.extra3d.doc3d;

import com.alvozo.d.DocObject;
import com.alvozo.d.ViewCreationException;
import com.alvozo.d.ViewEssence;
import com.alvozo.d.ViewId;
import com.alvozo.d.ViewableDoc;
import com.alvozo.doc.DocBase;
import com.alvozo.doc2d.Doc2DViewEssence;
import com.alvozo.doc2d.layer.Layer;
import com.alvozo.extra3d.doc3d.layer.Layer3D;
import com.alvozo.extra3d.loader.NestedParseException;
import com.alvozo.extra3d.loader.XglStreamReader;
import com.alvozo.util.MemoryLimitedMap;

import java.rmi.RemoteException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * A 3D doc.
 *
 */
public class Doc3D extends DocBase implements ViewableDoc
{
    /**
     * Maps the 3D layer id to its Layer3D. Created lazily by loadLayer and not serialized, so
     * after deserialization the layer is fetched again on demand.
     */
    transient Map layers;

    /** List of the names of the normal, non-3D layers.*/
    List layerIds;

    // indicates that there is a 3-D model - whether force or not
    boolean modelAvailable;

    // if this is true then we are dealing with essentially a 2-D raster doc
    // that has been forced into being treated as a 3-D model
    boolean forcedModel = false;

    // if the 3-D layer isn't ready then return the doc but without the layer
    boolean layerReady = true;

    protected Doc2DViewEssence projectionEssence;
    protected Doc3DViewEssence modelEssence;

    public Doc3D()
    {
    }

    /**
     * A model counts as available only when the producer reports a model size above zero. A size
     * of zero or less leaves hasModel false, and loadLayer then always returns null.
     */
    public Doc3D(Doc3DProducer producer, java.util.Map properties ) throws Exception
    {
        super( producer, properties );

        layerIds = producer.getLayerIds(false);

        // is it 3D-model available?
        modelAvailable = false;
        if (producer.getModelSize()>0)
            modelAvailable = true;

        modelEssence = new Doc3DViewEssence("model");
    }

    /**
     * A forced doc always reports a model, and the producer's model size is not consulted. A
     * non-forced doc follows the same size rule as the other constructor.
     */
    public Doc3D(Doc3DProducer producer, Map properties, boolean forced ) throws Exception
    {
        super( producer, properties );
        layerIds = producer.getLayerIds(false);
        forcedModel = forced;

        // is it 3D-model available?
        if (forced)
            modelAvailable = true;
        else
        {
            if (producer.getModelSize()>0)
                modelAvailable = true;
            else
                modelAvailable = false;
        }

        modelEssence = new Doc3DViewEssence("model");
    }

    /**
     * Determines if this document was set up to have a 3D model
     * Note: The model info is not loaded until the 3D layer is
     * requested with data demanded.
     *
     * @return true if documnet has model info
     */
    public boolean hasModel()
    {
        return modelAvailable;
    }

    /**
     * Determines if this document was forced into being treated
     * as a 3D model.
     *
     * @return true if the model was forced
     */
    public boolean isForcedModel()
    {
        return forcedModel;
    }

    /**
     * Whether a 4-up view of the doc
     * @return boolean
     */
    public boolean isUse4Up()
    {
        // A RemoteException from the producer is swallowed and reported as no 4-up.
        boolean use4Up = false;
        try
        {
            use4Up = ((Doc3DProducer)producer).use4Up();
        }
        catch( RemoteException re )
        {
        }
        return use4Up;
    }

    public void dispose()
    {
    }

    public DocObject getView( ViewId vid )
        throws Exception, ViewCreationException
    {
        // check if the id correspond to View3D
        if( vid instanceof Doc3DViewId )
        {
            Doc3DViewId v3id = (Doc3DViewId)vid;
            // The ids compared here are built from names and have index -1. A Doc3DViewId built
            // from a projection index (index >= 0) matches neither and ends in
            // ViewCreationException.
            if( v3id.equals( new Doc3DViewId("model") ) )
                return new Doc3DView( this );
            else if( v3id.equals( new Doc3DViewId("projection") ) )
                return new Doc3DViewProjectionMode( this );
            else
                throw new ViewCreationException("Unknown Doc3DViewId requested! - "+v3id.toString());
        }
        else
            throw new ViewCreationException("Non Doc3DViewId requested!");
    }

    /**
     * Like getView, but returns one shared instance per view id. The cache is created on first
     * use, wrapped for synchronized access and keyed by Doc3DViewId equals/hashCode.
     */
    public DocObject getCachedView( ViewId vid, boolean forScreen )
        throws Exception, ViewCreationException
    {
        // check if the id correspond to View3D
        if( vid instanceof Doc3DViewId )
        {
            Doc3DViewId v3id = (Doc3DViewId)vid;

            // init the cache if it isn't already
            if( viewCache == null )
                viewCache = Collections.synchronizedMap(new MemoryLimitedMap());

            // see if it is in the cache
            DocObject docObj = (DocObject)viewCache.get(vid);
            if( docObj != null ) return docObj;

            // if not in the cache create it and add to cache
            if( v3id.equals( new Doc3DViewId("model") ) )
                docObj = new Doc3DView( this );
            else if( v3id.equals( new Doc3DViewId("projection") ) )
                docObj = new Doc3DViewProjectionMode( this );
            else
                throw new ViewCreationException("Unknown Doc3DViewId requested! - "+v3id.toString());
            viewCache.put( vid, docObj );
            return docObj;
        }
        else
            throw new ViewCreationException("Non Doc3DViewId requested!");
    }

    public DocObject getViewAt(ViewId viewId,
		int page ) throws ViewCreationException, Exception
	{
        return null;
    }

    public DocObject getOtherView( ViewId vid )
        throws ViewCreationException, Exception
    {
        return null;
    }


    /**
     * Utility method that makes a view id from a view essence.
     * This method is here mainly to make it easier to move persisted capture
     * rectangles, which are in view essence terms, from one view type to another.
     */
    public ViewId viewIdFor(ViewEssence essence)
    {
        // Every Doc3DViewEssence other than the model essence maps to the projection id. A
        // Doc2DViewEssence maps only if it equals Doc2DViewEssence(1). Anything else falls through
        // to IllegalArgumentException.
        if( essence instanceof Doc3DViewEssence )
        {
            if( essence.equals(modelEssence))
                return new Doc3DViewId("model");
            else
                return new Doc3DViewId("projection");
        }
        else if( essence instanceof Doc2DViewEssence )
        {
            if( projectionEssence == null )
                projectionEssence = new Doc2DViewEssence(1);

            if( essence.equals(projectionEssence))
                    return new Doc3DViewId("projection");
        }
        throw new IllegalArgumentException("Unsupported view essence for Doc3D");
    }

    /**
    * Returns the 3D layer of the model
    * @return Layer3D of 3 dimensional layer
    */
    public Layer3D getLayer()
    {
        return loadLayer(true);
    }

    /**
    * Accesses the 3D layer of the model at single data to begin loading operation
    * @param demandData - Whether or not the getLayer method was called to just
    *                     find out about the existence of the 3D layer or to
    *                     actually begin loading the data.
    * @return Layer3D of 3 dimensional layer
    */
    public Layer3D loadLayer(boolean demandData)
    {
        // layerReady is false while this runs. Every return before a load starts, or when it fails
        // to start, sets it back to true. When a load is started it is still false on return.
        if (modelAvailable==false)
            return null;

        layerReady = false;

        if (layers == null)
            layers = new HashMap();

        // Get the id of the 3D layer.
        String layerId = "";
        try
        {
            layerId = ((Doc3DProducer)producer).get3DLayerId();
        }
        catch (Exception e)
        {
            e.printStackTrace();
            // The placeholder text then serves as the layer id, so a layer may be looked up,
            // created and cached under that key.
            layerId = "Error getting 3D Layer Id";
            layerReady = true;
        }

        // At most one Layer3D is kept per id, so repeated calls return the same layer instead of
        // starting another load.
        Layer3D l3d = (Layer3D)layers.get(layerId);
        if( l3d != null )
        {
            // Layer in Doc3D already
            layerReady = true;
            return l3d;
        }
        else if( !demandData )
        {
            layerReady = true;
            return null;
        }

        // go get the data
        Layer3D layer;
        try
        {
            layer = new Layer3D(layerId);
            Remote3DStreamInputStream in = ((Doc3DProducer)producer).getModel();
            XglStreamReader xr = new XglStreamReader(in, layer, ((Doc3DProducer)producer).getModelSize(), ((Doc3DProducer)producer).isModelSizeCompressed());
            // The layer is returned without waiting for the worker. Callers can see it before the
            // reader has filled it.
            new BackgroundWorker(this, xr).start();
        }
        catch (RemoteException re)
        {
            re.printStackTrace();
            layerReady = true;
            return null;
        }
        catch (NestedParseException pe)
        {
            pe.printStackTrace();
            layerReady = true;
            return null;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            layerReady = true;
            return null;
        }

        // Only reached when the worker was started. On any failure nothing is cached, so a later
        // call tries the load again.
        layers.put(layerId, layer);
        return layer;
    }

    public boolean isLayerReady()
    {
        return layerReady;
    }


    /**
     * The list starts with the 3D layer, followed by the 2D layers. For a forced model the 3D
     * layer is not loaded here, so it appears only if an earlier loadLayer call created it. 2D
     * layers are created only while layerMap is empty.
     */
    public List getLayers() throws Exception
    {
        List allLayers = new LinkedList();

        // Add the 3D layer if we have one.
        if ((!forcedModel) && (layers==null || layers.size()<1))
            getLayer();
        if(layers != null) allLayers.addAll( layers.values());

        // Create the layers of the doc only if the doc doesn't
        // already have some layers
        if( layerMap == null || layerMap.size() < 1 )
        {
            // Get layer id info from producer, if we haven't already.
            if (layerIds == null)
                layerIds = ((Doc3DProducer)producer).getLayerIds(true);

            // Create the actual layer objects as defined by  the
            // list of ids.
            for (Iterator it = layerIds.iterator(); it.hasNext();)
                createLayer((String)it.next());
        }
        if( layerMap != null )
            allLayers.addAll( layerMap.values());
        return allLayers;
    }


    /**
     * The range is always [0.0, 1.0], whatever the units.
     */
    public double[] getRange(int units)
    {
        double []range = new double[2];
        range[0] = 0.0;
        range[1] = 1.0;
        return range;
    }

    /**
     * Return a ViewId from a stringified ViewId
     */
    public ViewId createViewId(String viewIdRepresentation)
    {
        return new Doc3DViewId(viewIdRepresentation);
    }

    /**
     * Pointless to answer that question for a 3D doc.
     */
	public Layer get2DLayer(String id)
	{
		return null;
	}


    /**
	 * Ensures that any resources used by this object
	 * are freed when this object is GC'd.
	 */
    public void finalize() {
		releaseResources();
    }

    /**
	 * Release all the resources that this object is
	 * holding.
	 */
	public void releaseResources() {
		// The 3D layers and cached views are released before the base class releases its own
		// resources. This also runs from finalize.
		if( layers != null ) {
			for( Iterator i = layers.entrySet().iterator(); i.hasNext(); ) {
				Map.Entry pair = (Map.Entry)i.next();
				Layer3D layer = (Layer3D)pair.getValue();
				layer.release();
			}
		}

		Map cache = viewCache;
		if( cache != null ) {
			for( Iterator i = cache.values().iterator(); i.hasNext(); ) {
				DocObject view = (DocObject)i.next();
				view.release();
			}
		}
		super.releaseResources();
	}
}
