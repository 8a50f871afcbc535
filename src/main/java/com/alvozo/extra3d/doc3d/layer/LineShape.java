package com.alvozo.extra3d.doc3d.layer;

import javax.media.j3d.LineArray;
import javax.media.j3d.Shape3D;
import javax.vecmath.Point3d;

/**
 * Uses a Java3D shape to show straight line between two points.
 * @see <class>Shape3D</class>
 */
public class LineShape extends Shape3D {

    /**
     * Constructor
     * @param firstPoint Point3d
     * @param secondPoint Point3d
     */
    public LineShape(Point3d firstPoint, Point3d secondPoint) {

        // Init
    	super();

        // Fill in Geometry object
    	LineArray geometry = new LineArray(2, LineArray.COORDINATES);
    	// Two vertices form one segment. No appearance is set, so the default one applies.
    	geometry.setCoordinate(0, firstPoint);
    	geometry.setCoordinate(1, secondPoint);
        setGeometry(geometry);

    }

}
