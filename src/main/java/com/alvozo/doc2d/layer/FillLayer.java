package com.alvozo.doc2d.layer;

import com.alvozo.doc2d.layer.raster.RasterImage;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.io.Serializable;

/**
 * A rectangle of a layer, filled with the image of its raster source or, when the source has
 * no pixels, with its colour.
 */
public class FillLayer implements Serializable
{
    private short id;
    private Rectangle2D bounds;
    private short sourceIndex;
    private Color color;

    /**
     * @param id the id of the fill
     * @param bounds the rectangle covered, in page units
     * @param sourceIndex the index of the raster source in the layer, as returned by addSource
     * @param color the colour of the fill
     */
    public FillLayer(short id, Rectangle2D bounds, short sourceIndex, Color color)
    {
        this.id = id;
        this.bounds = bounds;
        this.sourceIndex = sourceIndex;
        this.color = color;
    }

    public Rectangle2D getBounds()
    {
        return bounds;
    }

    /**
     * Paint the fill; the graphics are in page units.
     */
    public void paint(Graphics2D g, Layer layer)
    {
        RasterSource source = layer.getSource(sourceIndex);
        if (source != null && source.getImage() instanceof RasterImage)
        {
            RasterImage image = (RasterImage) source.getImage();
            // Scale the image pixels onto the rectangle.
            AffineTransform transform = new AffineTransform();
            transform.translate(bounds.getX(), bounds.getY());
            transform.scale(bounds.getWidth() / image.getWidth(), bounds.getHeight() / image.getHeight());
            g.drawImage(image.getImage(), transform, null);
        }
        else
        {
            g.setColor(color);
            g.fill(bounds);
        }
    }
}
