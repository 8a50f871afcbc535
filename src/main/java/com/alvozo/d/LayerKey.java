package com.alvozo.d;

import java.io.Serializable;

/**
 * A property key naming a layer of a view and the kind of information asked about it
 * (e.g. "CADLayers").
 */
public class LayerKey implements Serializable
{
    public String layerName;
    public String kind;

    public LayerKey(String layerName, String kind)
    {
        this.layerName = layerName;
        this.kind = kind;
    }

    public boolean equals(Object obj)
    {
        if (!(obj instanceof LayerKey)) return false;
        LayerKey key = (LayerKey) obj;
        return key.layerName.equals(layerName) && key.kind.equals(kind);
    }

    public int hashCode()
    {
        return layerName.hashCode() * 31 + kind.hashCode();
    }
}
