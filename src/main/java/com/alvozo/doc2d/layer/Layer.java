package com.alvozo.doc2d.layer;

import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * A 2D layer of a document: raster sources and groups of fills that use them. Layers are made by
 * the producer on the server and travel to the client, where they paint themselves.
 */
public class Layer implements Serializable
{
    private String name;
    private Map properties = new HashMap();
    private List sources = new ArrayList();
    private List groups = new ArrayList();

    public Layer(String name)
    {
        this.name = name;
    }

    /**
     * Return the id of the layer.
     */
    public String getName()
    {
        return name;
    }

    /**
     * Return the view properties this layer asks for; they are merged into the properties of the
     * views that show it.
     */
    public Map getProperties()
    {
        return properties;
    }

    /**
     * Add a raster source.
     * @return the index of the source, by which fills refer to it
     */
    public short addSource(RasterSource source)
    {
        sources.add(source);
        return (short) (sources.size() - 1);
    }

    /**
     * Return the source at <code>index</code>, or null if there is none.
     */
    public RasterSource getSource(short index)
    {
        if (index < 0 || index >= sources.size())
            return null;
        return (RasterSource) sources.get(index);
    }

    public void addGroup(LayerGroup group)
    {
        groups.add(group);
    }

    /**
     * Return the union of the bounds of the groups, or null if nothing is in the layer.
     */
    public Rectangle2D getBounds()
    {
        Rectangle2D bounds = null;
        for (Iterator i = groups.iterator(); i.hasNext(); )
        {
            Rectangle2D rect = ((LayerGroup) i.next()).getBounds();
            if (rect == null)
                continue;
            if (bounds == null)
                bounds = (Rectangle2D) rect.clone();
            else
                bounds.add(rect);
        }
        return bounds;
    }

    /**
     * Paint the groups in the order they were added; the graphics are in page units.
     */
    public void paint(Graphics2D g)
    {
        for (Iterator i = groups.iterator(); i.hasNext(); )
            ((LayerGroup) i.next()).paint(g, this);
    }
}
