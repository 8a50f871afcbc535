package com.alvozo.doc2d.layer;

import java.io.Serializable;

/**
 * A source of raster data for the fills of a layer. The image is a
 * {@link com.alvozo.doc2d.layer.raster.RasterImage}, or null for a source without pixels.
 */
public class RasterSource implements Serializable
{
    private Resolution resolution;
    private Object image;
    private int width;
    private int height;

    /**
     * @param resolution the resolution of the source
     * @param image the pixels, a RasterImage, or null
     * @param width the width of the source in pixels
     * @param height the height of the source in pixels
     */
    public RasterSource(Resolution resolution, Object image, int width, int height)
    {
        this.resolution = resolution;
        this.image = image;
        this.width = width;
        this.height = height;
    }

    public Object getImage()
    {
        return image;
    }
}
