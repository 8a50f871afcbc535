package com.alvozo.doc2d.layer;

import java.io.Serializable;

/**
 * The resolution of a raster source, in pixels per page unit along x and y.
 */
public class Resolution implements Serializable
{
    private double x;
    private double y;
    private boolean flag;

    public Resolution(double x, double y, boolean flag)
    {
        this.x = x;
        this.y = y;
        this.flag = flag;
    }
}
