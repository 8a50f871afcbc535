package com.alvozo.doc;

import com.alvozo.d.DocObject;
import com.alvozo.d.DocumentBase;
import com.alvozo.doc2d.layer.Layer;
import com.alvozo.markup.MarkupList;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.Serializable;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Base of the documents. A document is created on the server and shipped to the client by value;
 * its producer, a remote object, travels as its stub, and the caches are not serialized.
 */
public abstract class DocBase implements DocumentBase, Serializable
{
    /** The producer that serves the layers and pages of the document. */
    protected DocProducerBase producer;

    /** Views by view id, created by the subclass on first use. */
    protected transient Map viewCache;

    /** Thumbnail views by view id, created by the subclass on first use. */
    protected transient Map thumbnailCache;

    /** The 2D layers of the document by layer id, filled by createLayer. */
    protected Map layerMap;

    /** The document properties given to the constructor. */
    protected Map properties;

    /** The token shared with the producer. */
    protected StartDocRender startDocRender;

    /** The markups of the document, created on first use. */
    protected transient MarkupList markupList;

    private PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);

    public DocBase()
    {
        properties = new HashMap();
    }

    /**
     * @param producer the producer of the document
     * @param properties the document properties ("DocumentType", "FileName", ...)
     */
    public DocBase(DocProducerBase producer, Map properties) throws Exception
    {
        this.producer = producer;
        this.properties = properties;
    }

    /**
     * Get a 2D layer of the document from the producer and keep it in the layer map. A layer
     * already in the map is returned from there.
     */
    public Layer createLayer(String layerId) throws Exception
    {
        if (layerMap == null)
            layerMap = new HashMap();
        Layer layer = (Layer) layerMap.get(layerId);
        if (layer == null)
        {
            layer = producer.getLayer(layerId);
            layerMap.put(layerId, layer);
        }
        return layer;
    }

    /**
     * Get the document property stored under <code>key</code>.
     */
    public Object getProperty(Object key)
    {
        return properties.get(key);
    }

    /**
     * Return the documents referenced from the given view. The base document references none.
     */
    public List getReferences(DocObject view)
    {
        return new LinkedList();
    }

    public MarkupList getMarkupList()
    {
        if (markupList == null)
            markupList = new MarkupList();
        return markupList;
    }

    public void setStartDocRender(StartDocRender startDocRender)
    {
        this.startDocRender = startDocRender;
    }

    public void addPropertyChangeListener(PropertyChangeListener listener)
    {
        changeSupport.addPropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener)
    {
        changeSupport.removePropertyChangeListener(listener);
    }

    /**
     * Release the caches of the document.
     */
    public void releaseResources()
    {
        viewCache = null;
        thumbnailCache = null;
    }
}
