package com.alvozo.doc.render;

import com.alvozo.d.DocFlags;
import com.alvozo.doc.layer.CadLayer;

import java.awt.Color;
import java.util.Map;

/**
 * What a layer needs to know to render itself: the view properties and whether the rendering is
 * made for a print job.
 */
public class RenderContext
{
    private CadLayer layer;
    private Map properties;
    private boolean printing;
    private int layerIndex;

    /**
     * @param layer the layer to render
     * @param properties the view properties
     * @param printing true iff the rendering is made for print or off-screen use
     */
    public RenderContext(CadLayer layer, Map properties, boolean printing)
    {
        this.layer = layer;
        this.properties = properties;
        this.printing = printing;
    }

    public boolean isPrinting()
    {
        return printing;
    }

    /**
     * Return the view property stored under <code>key</code>, or <code>dflt</code>.
     */
    public Object getProperty(Object key, Object dflt)
    {
        Object value = properties.get(key);
        return value == null ? dflt : value;
    }

    /**
     * Return the Boolean view property stored under <code>key</code>, or <code>dflt</code>.
     */
    public boolean getFlag(Object key, boolean dflt)
    {
        Object value = properties.get(key);
        return value instanceof Boolean ? ((Boolean) value).booleanValue() : dflt;
    }

    /**
     * Return the background colour of the view; white if none is set.
     */
    public Color getBackgroundColor()
    {
        return (Color) getProperty(DocFlags.BACKGROUND_COLOR, Color.white);
    }

    /**
     * The layer is visible in the view.
     */
    public boolean isVisible()
    {
        return true;
    }

    /**
     * The view is ready to be rendered.
     */
    public boolean isReady()
    {
        return true;
    }

    public void setLayerIndex(int layerIndex)
    {
        this.layerIndex = layerIndex;
    }

    public int getLayerIndex()
    {
        return layerIndex;
    }
}
