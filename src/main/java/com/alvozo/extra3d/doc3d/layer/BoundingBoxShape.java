/*
 * Draws an axis-aligned box as a red wireframe of dashed lines and keeps its extent in the bounds
 * field. setBox copies the given bounds, derives the eight corners and replaces the shape's
 * geometry. expandBounds grows the stored box and then calls setBox so the drawing follows.
 * getCenter, getDiagonal and toString read the stored bounds, not the geometry.
 */
package com.alvozo.extra3d.doc3d.layer;

import javax.media.j3d.Appearance;
import javax.media.j3d.BoundingBox;
import javax.media.j3d.Bounds;
import javax.media.j3d.ColoringAttributes;
import javax.media.j3d.GeometryArray;
import javax.media.j3d.IndexedLineStripArray;
import javax.media.j3d.LineAttributes;
import javax.media.j3d.Shape3D;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

/**
 * Uses a Java3D shape to show a bounding box
 * @see <class>Shape3D</class>
 */
public class BoundingBoxShape extends Shape3D {

    // Bit masks for line pattern
    public static final int PATTERN_MASK = 0x0303; // 0000001100000011

    // Current bounds of the box
    protected BoundingBox bounds;

    // Arrays to control shape of bounding box
    protected static final int[] STRIP_LENGTHS = { 5, 5, 5, 5, 5, 5 };
    /**
     * Six closed strips of five indices, one per face, each returning to its first corner; for
     * example 0,1,2,3,0 traces the face at upper z, so every edge is drawn twice. These 30 entries
     * and STRIP_LENGTHS must stay in step with the counts passed in setBox.
     */
    protected static final int[] COORDINATE_INDICES =
    { 0, 1, 2, 3, 0, 4, 5, 6, 7, 4, 0, 3, 7, 6, 0, 4, 2, 1, 5, 4, 0, 6, 5, 1, 0, 4, 7, 3, 2, 4 };

    /**
     * Constructor
     */
    public BoundingBoxShape() {
        super();
        // Starts from the shape's own bounds, taken before any geometry exists; this constructor
        // draws nothing until setBox is called.
        this.bounds = new BoundingBox(getBounds());
        // Geometry write lets setBox swap the geometry after the shape is live.
        setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
        setCapability(Shape3D.ALLOW_GEOMETRY_READ);
        Appearance appearance = new Appearance();
        appearance.setColoringAttributes(new ColoringAttributes(1.0f, 0.0f, 0.0f, ColoringAttributes.SHADE_GOURAUD));
        LineAttributes lineAttributes = new LineAttributes();
        lineAttributes.setLinePattern(LineAttributes.PATTERN_USER_DEFINED);
        lineAttributes.setPatternMask(PATTERN_MASK);
        appearance.setLineAttributes(lineAttributes);
        // With no material Java3D turns lighting off, so the red from the coloring attributes is
        // drawn without shading.
        appearance.setMaterial(null);
        setAppearance(appearance);
    }

    /**
     * Constructor
     * @param bounds Bounds
     */
    public BoundingBoxShape(Bounds bounds) {
        this();
        setBox(bounds);
    }

    /**
     * Set bounds of the box and rebuild its geometry
     * @param newBounds Bounds
     */
    public void setBox(Bounds newBounds) {
        bounds = new BoundingBox(newBounds);
        IndexedLineStripArray geometry =
            new IndexedLineStripArray(8, GeometryArray.COORDINATES, 30, STRIP_LENGTHS);
        geometry.setCoordinateIndices(0, COORDINATE_INDICES);
        Point3d u = new Point3d();
        bounds.getUpper(u);
        Point3d l = new Point3d();
        bounds.getLower(l);
        Point3d[] coords = new Point3d[8];
        // Corners 0 to 3 lie on the upper z face and 4 to 7 on the lower one; COORDINATE_INDICES
        // relies on this numbering.
        coords[0] = new Point3d(u.x, u.y, u.z);
        coords[1] = new Point3d(l.x, u.y, u.z);
        coords[2] = new Point3d(l.x, l.y, u.z);
        coords[3] = new Point3d(u.x, l.y, u.z);
        coords[4] = new Point3d(l.x, l.y, l.z);
        coords[5] = new Point3d(l.x, u.y, l.z);
        coords[6] = new Point3d(u.x, u.y, l.z);
        coords[7] = new Point3d(u.x, l.y, l.z);
        geometry.setCoordinates(0, coords);
        geometry.setCapability(GeometryArray.ALLOW_COUNT_READ);
        geometry.setCapability(GeometryArray.ALLOW_FORMAT_READ);
        geometry.setCapability(GeometryArray.ALLOW_COORDINATE_READ);
        geometry.setCapability(IndexedLineStripArray.ALLOW_COORDINATE_INDEX_READ);
        setGeometry(geometry);
    }

    /**
     * Expand bounds if needed
     * @param addBounds Bounds
     */
    public void expandBounds(Bounds addBounds) {
        // combine grows the stored box in place to also cover the added bounds, e.g.
        // (0,0,0)-(1,1,1) with (2,0,0)-(3,1,1) gives (0,0,0)-(3,1,1); setBox then rebuilds the
        // lines.
        bounds.combine(addBounds);
        setBox(this.bounds);
    }

    /**
     * To string
     * @return String
     */
    public String toString() {
        Point3d upper = new Point3d();
        Point3d lower = new Point3d();
        bounds.getUpper(upper);
        bounds.getLower(lower);
        return new String("lower:" + lower.toString() + " upper:" + upper.toString());
    }

    /**
     * Get center point
     * @return Point3d
     */
    public Point3d getCenter() {
        Point3d u = new Point3d();
        Point3d l = new Point3d();
        Point3d c = new Point3d();
        bounds.getUpper(u);
        bounds.getLower(l);
        // Midpoint of the corners: lower (0,0,0) and upper (2,4,6) give (1,2,3).
        c.add(l, u);
        c.scale(0.5);
        return c;
    }

    /**
     * Get diagonal vector length
     * @return double
     */
    public double getDiagonal() {
        Point3d u = new Point3d();
        Point3d l = new Point3d();
        Vector3d delD = new Vector3d();
        bounds.getUpper(u);
        bounds.getLower(l);
        // Length of upper minus lower: lower (0,0,0) and upper (3,4,12) give 13.
        delD.sub(u, l);
        return delD.length();
    }

}
