package com.alvozo.client;

import com.alvozo.d.DocObject;

import java.awt.Graphics2D;

/**
 * Paints the client's overlays on a view, after the page frame and before the renderers.
 */
public class OverlayPainter
{
    /**
     * Paint the client's overlays on <code>view</code>. The client defines no overlays of its
     * own, so nothing is painted.
     */
    public static void paint(Graphics2D g, DocObject view)
    {
    }
}
