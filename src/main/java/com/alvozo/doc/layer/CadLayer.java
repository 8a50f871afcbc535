package com.alvozo.doc.layer;

/**
 * Base of the layers that are rendered by the client rather than shipped as 2D layers.
 */
public abstract class CadLayer
{
    private String layerId;

    public CadLayer(String layerId)
    {
        this.layerId = layerId;
    }

    public String getLayerId()
    {
        return layerId;
    }

    /**
     * Return the number of CAD sub-layers of this layer; the base layer has none.
     */
    public int getCount()
    {
        return 0;
    }
}
