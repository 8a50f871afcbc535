package com.alvozo.doc2d.layer.raster;

import java.awt.image.BufferedImage;
import java.awt.image.DataBufferInt;
import java.awt.image.Raster;
import java.awt.image.WritableRaster;
import java.io.Serializable;

/**
 * An image of packed 24-bit RGB pixels (0xRRGGBB per int). The pixels are serialized as an int
 * array, since a Raster is not serializable.
 */
public class RasterImage implements Serializable
{
    private int width;
    private int height;
    private int[] pixels;
    private transient WritableRaster raster;

    /**
     * @param width the width in pixels
     * @param height the height in pixels
     * @param pixels the pixels row by row, 0xRRGGBB each
     */
    public RasterImage(int width, int height, int[] pixels)
    {
        this.width = width;
        this.height = height;
        this.pixels = pixels;
    }

    /**
     * Make a raster image of the RGB pixels of <code>image</code>.
     */
    public static RasterImage create(BufferedImage image)
    {
        int width = image.getWidth();
        int height = image.getHeight();
        int[] pixels = image.getRGB(0, 0, width, height, null, 0, width);
        for (int i = 0; i < pixels.length; i++)
            pixels[i] &= 0xffffff;
        return new RasterImage(width, height, pixels);
    }

    public int getWidth()
    {
        return width;
    }

    public int getHeight()
    {
        return height;
    }

    /**
     * Return the pixels as a writable raster of one int per pixel, masks 0xff0000, 0xff00, 0xff.
     * The raster shares the pixels of this image.
     */
    public Raster getRaster()
    {
        if (raster == null)
            raster = Raster.createPackedRaster(new DataBufferInt(pixels, pixels.length), width, height, width,
                new int[] {0xff0000, 0xff00, 0xff}, null);
        return raster;
    }

    /**
     * Return the pixels as an image, sharing them with this raster image.
     */
    public BufferedImage getImage()
    {
        return new BufferedImage(RasterFormat.create(24, 0xff0000, 0xff00, 0xff, false).getColorModel(false),
            (WritableRaster) getRaster(), false, null);
    }
}
