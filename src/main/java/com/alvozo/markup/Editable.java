package com.alvozo.markup;

import com.alvozo.d.DocObject;

import java.awt.Point;

/**
 * A markup placed by clicks.
 */
public interface Editable
{
	/**
	 * Feeds the last of points; isFirst true is a preview (mouse move), false a click.
	 *
	 * @return 1 when the markup is complete, 2 when it is cancelled, 0 when it needs more points.
	 */
	int handleClick(DocObject view, Point[] points, boolean isFirst, boolean isLast);
}
