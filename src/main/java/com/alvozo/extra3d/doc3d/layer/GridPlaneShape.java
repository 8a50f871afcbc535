/*
 * Builds a flat, light-grey, mostly see-through square of side 1 centred on the origin in the z =
 * 0 plane and records three unit axes for it. The constructor sets geometry and appearance once;
 * the getters hand back the stored axes, with z as the normal, y as north-south and x as
 * east-west.
 */
package com.alvozo.extra3d.doc3d.layer;

import javax.media.j3d.Appearance;
import javax.media.j3d.ColoringAttributes;
import javax.media.j3d.PolygonAttributes;
import javax.media.j3d.Shape3D;
import javax.media.j3d.TransparencyAttributes;
import javax.media.j3d.TriangleStripArray;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;
import javax.vecmath.Vector3f;

/**
 * Uses a Java3D shape to show an orthogonal grid plane.
 * @see <class>Shape3D</class>
 */
public class GridPlaneShape extends Shape3D {

    /**
     * Axes
     */
    private Vector3d zAxis;
    private Vector3d yAxis;
    private Vector3d xAxis;

    /**
     * Constructor
     */
    public GridPlaneShape() {

        // Init
        super();

        // Arrays to control shape of raw data grid
        int[] stripCounts = new int[1];
        // One strip using all four vertices; the vertex count given to the TriangleStripArray must
        // equal the sum of the strip counts.
        stripCounts[0] = 4;

        // Coordinates and normals for points
        Point3d[] coords = new Point3d[4];
        // The vertex order zigzags across the square so the strip forms two triangles, (0,1,2) and
        // (1,2,3), that together cover it; every normal points along +z.
        coords[0] = new Point3d(-0.5, -0.5, 0.0);
        coords[1] = new Point3d(-0.5, 0.5, 0.0);
        coords[2] = new Point3d( 0.5, -0.5, 0.0);
        coords[3] = new Point3d( 0.5, 0.5, 0.0);
        Vector3f[] normals = new Vector3f[4];
        normals[0] = new Vector3f(0.0f, 0.0f, 1.0f);
        normals[1] = new Vector3f(0.0f, 0.0f, 1.0f);
        normals[2] = new Vector3f(0.0f, 0.0f, 1.0f);
        normals[3] = new Vector3f(0.0f, 0.0f, 1.0f);

        // Fill in Geometry object
        TriangleStripArray geometry = new TriangleStripArray(4, TriangleStripArray.COORDINATES | TriangleStripArray.NORMALS, stripCounts);
        geometry.setCapability(TriangleStripArray.ALLOW_COUNT_READ);
        geometry.setCapability(TriangleStripArray.ALLOW_FORMAT_READ);
        geometry.setCapability(TriangleStripArray.ALLOW_COORDINATE_READ);
        geometry.setCoordinates(0, coords);
        geometry.setNormals(0, normals);

        // Turn on appearance and set colors
        Appearance appearance = new Appearance();
        // No culling keeps the square visible from both sides, and the last argument flips normals
        // on back faces so lighting follows the side facing the viewer.
        PolygonAttributes polyAttr = new PolygonAttributes(PolygonAttributes.POLYGON_FILL,
                                                           PolygonAttributes.CULL_NONE,
                                                           0.0f,
                                                           true);
        appearance.setPolygonAttributes(polyAttr);
        // Transparency 0.85 leaves the plane 15 percent opaque.
        TransparencyAttributes transparencyAttributes = new TransparencyAttributes(TransparencyAttributes.NICEST,
                                                                       0.85f);
        appearance.setTransparencyAttributes(transparencyAttributes);
        appearance.setColoringAttributes(new ColoringAttributes(0.75f, 0.75f, 0.75f, ColoringAttributes.SHADE_FLAT));

        // Set appearance and geometry, nodes of plane
        setGeometry(geometry);
        setAppearance(appearance);
        this.zAxis = new Vector3d(0.0, 0.0, 1.0);
        this.yAxis = new Vector3d(0.0, 1.0, 0.0);
        this.xAxis = new Vector3d(1.0, 0.0, 0.0);

    }

    /**
     * Get z axis
     * @return Vector3d
     */
    public Vector3d getNormalAxis() {
        // This and the two getters below return the stored vector itself, not a copy, so a caller
        // that changes it alters what later calls return.
        return this.zAxis;
    }

    /**
     * Get y axis
     * @return Vector3d
     */
    public Vector3d getNorthSouthAxis() {
        return this.yAxis;
    }

    /**
     * Get x axis
     * @return Vector3d
     */
    public Vector3d getEastWestAxis() {
        return this.xAxis;
    }

}
