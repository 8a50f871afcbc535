/*
 * Builds and applies Java 3D transforms. A local frame is made from a viewing direction, an up
 * vector and an origin, and arrays of points or vectors are transformed in place. computeBounds
 * transforms its points and then returns the axis-aligned box around the results.
 */
package com.alvozo.extra3d.geometry;

import javax.media.j3d.BoundingBox;
import javax.media.j3d.Transform3D;
import javax.vecmath.Matrix4d;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;
import javax.vecmath.Vector3f;

public class TransformUtils {
    public static Transform3D createTransform(Vector3d direction,
                                              Vector3d up,
                                              Point3d origin) {
        Transform3D t = new Transform3D();

        setTransformFrame(t, direction, up, origin);

        return t;
    }


    /**
     * The matrix columns are the new x, y and z axes, with the origin as translation. With
     * direction (0,0,1) and up (0,1,0), x = up × z = (1,0,0) and y = z × x = (0,1,0), giving a
     * pure translation to origin. up must not be parallel to direction, since their cross product
     * would be zero and could not be normalized.
     */
    public static void setTransformFrame(Transform3D t,
                                         Vector3d direction,
                                         Vector3d up,
                                         Point3d origin) {
        Vector3d xAxis;
        Vector3d yAxis;
        Vector3d zAxis;

        zAxis = new Vector3d(direction);
        zAxis.normalize();

        xAxis = new Vector3d();
        xAxis.cross(up, zAxis);
        xAxis.normalize();

        yAxis = new Vector3d();
        // y is rebuilt from z and x, so the three axes are perpendicular even when up is not
        // perpendicular to direction.
        yAxis.cross(zAxis, xAxis);
        yAxis.normalize();

        Matrix4d m = new Matrix4d(xAxis.x, yAxis.x, zAxis.x, origin.x,
            xAxis.y, yAxis.y, zAxis.y, origin.y,
            xAxis.z, yAxis.z, zAxis.z, origin.z,
            0.0, 0.0, 0.0, 1.0);
        t.set(m);
    }


    /**
     * Each point is changed in place, so the caller's array holds the transformed positions
     * afterwards.
     */
    public static void transformPoints(Transform3D t, Point3d[] points) {
        for (int i = 0; i < points.length; ++i) {
            t.transform(points[i]);
        }
    }


    /**
     * Vectors receive the rotation and scale of the transform but not its translation.
     */
    public static void transformVectors(Transform3D t, Vector3d[] vectors) {
        for (int i = 0; i < vectors.length; ++i) {
            t.transform(vectors[i]);
        }
    }


    public static void transformFloatVectors(Transform3D t, Vector3f[] vectors) {
        for (int i = 0; i < vectors.length; ++i) {
            t.transform(vectors[i]);
        }
    }


    /**
     * The caller's points are overwritten with their transformed positions. The array needs at
     * least one element, because the first point seeds every minimum and maximum.
     */
    public static BoundingBox computeBounds(Transform3D t, Point3d[] points) {
        transformPoints(t, points);

        double[] coords = new double[3];

        points[0].get(coords);

        double minX = coords[0];
        double maxX = coords[0];
        double minY = coords[1];
        double maxY = coords[1];
        double minZ = coords[2];
        double maxZ = coords[2];

        for (int i = 1; i < points.length; ++i) {
            coords = new double[3];
            points[i].get(coords);

            // An else-if is enough, because the minimum never exceeds the maximum, so a value
            // below one cannot be above the other. For x values 2, -1 and 5, the box runs from -1
            // to 5.
            if (coords[0] < minX) {
                minX = coords[0];
            } else if (coords[0] > maxX) {
                maxX = coords[0];
            }

            if (coords[1] < minY) {
                minY = coords[1];
            } else if (coords[1] > maxY) {
                maxY = coords[1];
            }

            if (coords[2] < minZ) {
                minZ = coords[2];
            } else if (coords[2] > maxZ) {
                maxZ = coords[2];
            }
        }

        Point3d lower = new Point3d(minX, minY, minZ);
        Point3d upper = new Point3d(maxX, maxY, maxZ);

        return new BoundingBox(lower, upper);
    }
}
