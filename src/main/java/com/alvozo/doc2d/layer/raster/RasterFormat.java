package com.alvozo.doc2d.layer.raster;

import java.awt.image.ColorModel;
import java.awt.image.DirectColorModel;

/**
 * The pixel format of a raster: bits per pixel and the colour masks.
 */
public class RasterFormat
{
    private int bitsPerPixel;
    private int redMask;
    private int greenMask;
    private int blueMask;

    private RasterFormat(int bitsPerPixel, int redMask, int greenMask, int blueMask)
    {
        this.bitsPerPixel = bitsPerPixel;
        this.redMask = redMask;
        this.greenMask = greenMask;
        this.blueMask = blueMask;
    }

    public static RasterFormat create(int bitsPerPixel, int redMask, int greenMask, int blueMask, boolean flag)
    {
        return new RasterFormat(bitsPerPixel, redMask, greenMask, blueMask);
    }

    /**
     * Return the direct colour model of this format.
     */
    public ColorModel getColorModel(boolean flag)
    {
        return new DirectColorModel(bitsPerPixel, redMask, greenMask, blueMask);
    }
}
