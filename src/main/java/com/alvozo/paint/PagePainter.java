package com.alvozo.paint;

import com.alvozo.d.DocObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

/**
 * Paints the frame around a page. It is painted after the layers and leaves the page interior
 * untouched.
 */
public final class PagePainter
{
    private PagePainter()
    {
    }

    /**
     * Paint the page frame around <code>pageBounds</code>, given in page coordinates under the
     * view transform of <code>view</code>.
     *
     * @param forPrint true iff the call is made for print; nothing is painted then
     */
    public static void paintPage(Graphics2D g, Rectangle2D pageBounds, DocObject view, boolean forPrint)
    {
        if (forPrint || pageBounds == null)
            return;
        Graphics2D g2d = (Graphics2D) g.create();
        g2d.transform(view.getViewTransform());
        g2d.setColor(Color.gray);
        g2d.draw(pageBounds);
        g2d.dispose();
    }
}
