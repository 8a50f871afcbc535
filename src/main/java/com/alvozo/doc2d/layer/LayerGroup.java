package com.alvozo.doc2d.layer;

import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A group of fills of a layer, painted in the order they were added.
 */
public class LayerGroup implements Serializable
{
    private short id;
    private boolean flag;
    private List fills = new ArrayList();

    public LayerGroup(short id, boolean flag)
    {
        this.id = id;
        this.flag = flag;
    }

    public void add(FillLayer fill)
    {
        fills.add(fill);
    }

    /**
     * Return the union of the bounds of the fills, or null if the group is empty.
     */
    public Rectangle2D getBounds()
    {
        Rectangle2D bounds = null;
        for (Iterator i = fills.iterator(); i.hasNext(); )
        {
            Rectangle2D rect = ((FillLayer) i.next()).getBounds();
            if (bounds == null)
                bounds = (Rectangle2D) rect.clone();
            else
                bounds.add(rect);
        }
        return bounds;
    }

    public void paint(Graphics2D g, Layer layer)
    {
        for (Iterator i = fills.iterator(); i.hasNext(); )
            ((FillLayer) i.next()).paint(g, layer);
    }
}
