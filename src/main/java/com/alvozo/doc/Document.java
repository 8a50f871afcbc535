package com.alvozo.doc;

import com.alvozo.d.DocObject;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

import javax.swing.JComponent;

/**
 * The component that displays a view: the content of the view and then the items on top,
 * with the view bounds fitted into the component.
 */
public class Document extends JComponent
{
    protected DocObject view;

    /** Whether vector layers may be drawn incrementally. */
    protected boolean progressiveVectorRendering;

    public Document(DocObject view)
    {
        this.view = view;
    }

    /**
     * Paint the view again.
     */
    public void refresh()
    {
        repaint();
    }

    protected void paintComponent(Graphics g)
    {
        Graphics2D g2d = (Graphics2D) g.create();
        Rectangle2D bounds = view.getBoundsInView();
        if (bounds != null && bounds.getWidth() > 0 && bounds.getHeight() > 0)
        {
            // Scale the view bounds to fit the component, centred.
            double scale = Math.min(getWidth() / bounds.getWidth(), getHeight() / bounds.getHeight());
            g2d.translate(getWidth() / 2.0, getHeight() / 2.0);
            g2d.scale(scale, scale);
            g2d.translate(-bounds.getCenterX(), -bounds.getCenterY());
        }
        view.paintLayers(g2d, false);
        view.paint(g2d, false);
        g2d.dispose();
    }
}
