package com.alvozo.doc2d;

import com.alvozo.d.DocumentBase;
import com.alvozo.doc.DocBase;

import java.awt.geom.Rectangle2D;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One page of a 2D document: its number, its bounds and the ids of its layers. Pages are made by
 * the producer and travel to the client, where the layers are fetched through the document.
 */
public class Doc2DPage implements Serializable
{
    /** The page number. */
    public int type;

    private Rectangle2D bounds;
    private String[] layerIds;
    private Map viewProperties = new HashMap();
    private Map pageProperties = new HashMap();

    /**
     * @param pageNumber the page number
     * @param bounds the bounds of the page, in page units
     * @param layerIds the ids of the layers of the page, which the producer serves by getLayer
     */
    public Doc2DPage(int pageNumber, Rectangle2D bounds, String[] layerIds)
    {
        this.type = pageNumber;
        this.bounds = bounds;
        this.layerIds = layerIds;
    }

    public int getPageNumber()
    {
        return type;
    }

    /**
     * Return the initial properties of a view of this page.
     */
    public Map getViewProperties()
    {
        return viewProperties;
    }

    /**
     * Return the page's own properties.
     */
    public Map getPageProperties()
    {
        return pageProperties;
    }

    /**
     * Return the layers of the page, created by the document from its producer.
     */
    public List getLayers(DocumentBase doc) throws Exception
    {
        List layers = new ArrayList();
        for (int i = 0; i < layerIds.length; i++)
            layers.add(((DocBase) doc).createLayer(layerIds[i]));
        return layers;
    }

    /**
     * Return the bounds of the page in page units.
     */
    public Rectangle2D getBounds(DocumentBase doc)
    {
        return bounds;
    }
}
