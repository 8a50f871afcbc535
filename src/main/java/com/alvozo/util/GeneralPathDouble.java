package com.alvozo.util;

import java.awt.geom.Path2D;

/**
 * A general path with double coordinates.
 */
public class GeneralPathDouble extends Path2D.Double {

	/**
	 * @param windingRule GeneralPath.WIND_EVEN_ODD (0) or GeneralPath.WIND_NON_ZERO (1)
	 * @param initialCapacity the number of path segments to make room for
	 */
	public GeneralPathDouble(int windingRule, int initialCapacity) {
		super(windingRule, initialCapacity);
	}
}
