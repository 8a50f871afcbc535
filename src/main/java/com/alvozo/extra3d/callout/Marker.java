/*
 * Holds a 2D screen point and an index for the Dimension3D it belongs to; the second constructor
 * copies the coordinates of the given point.
 */
package com.alvozo.extra3d.callout;

import javax.vecmath.Point2d;

class Marker
{
    Point2d point;
    int index;
    private final Dimension3D owner;

    /**
     * Constructor.  Assumes 0 index.
     */
    public Marker(Dimension3D parent)
    {
	owner = parent;
	point = new Point2d();
	index = 0;
    }

    /**
     * Constructor.
     */
    public Marker(Dimension3D parent, Point2d p, int i)
    {
	owner = parent;
	point = new Point2d(p.x,p.y);
	index = i;
    }

    public Point2d getPoint()
    {
	return point;
    }

    public int getIndex()
    {
	return index;
    }
}
