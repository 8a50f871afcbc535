package com.alvozo.util;

import java.awt.geom.Rectangle2D;

/**
 * A serializable rectangle with double coordinates.
 */
public class Rectangle2DDouble extends Rectangle2D.Double {

	/** Creates an empty rectangle at the origin. */
	public Rectangle2DDouble() {
		super();
	}

	public Rectangle2DDouble(double x, double y, double w, double h) {
		super(x, y, w, h);
	}
}
