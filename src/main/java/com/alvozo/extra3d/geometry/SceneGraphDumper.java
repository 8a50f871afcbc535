/*
 * Prints a text dump of a Java 3D scene graph to a PrintStream by walking it depth first. Groups
 * recurse into each child in index order. Only Shape3D leaves produce output, and each one is
 * followed by its geometries. Only GeometryArray geometries are expanded: each prints its vertex
 * count and, when it holds coordinates of its own, one X/Y/Z block per vertex.
 */
package com.alvozo.extra3d.geometry;

import java.io.PrintStream;

import javax.media.j3d.Geometry;
import javax.media.j3d.GeometryArray;
import javax.media.j3d.Group;
import javax.media.j3d.Leaf;
import javax.media.j3d.Node;
import javax.media.j3d.SceneGraphObject;
import javax.media.j3d.Shape3D;
import javax.vecmath.Point3d;
import javax.vecmath.Tuple3d;

public final class SceneGraphDumper {
    /**
     * Anything that is not a Node prints nothing.
     */
    public static void dump(PrintStream str, SceneGraphObject sgObj) {
        if (sgObj instanceof Node) {
            dumpNode(str, (Node)sgObj);
        }
    }


    public static void dumpNode(PrintStream str, Node node) {
        if (node instanceof Group) {
            dumpGroup(str, (Group)node);
        } else if (node instanceof Leaf) {
            dumpLeaf(str, (Leaf)node);
        }
    }


    public static void dumpGroup(PrintStream str, Group group) {
        // Children are visited in index order, so the printed order follows the group's child
        // list.
        for (int i = 0; i < group.numChildren(); ++i) {
            dumpNode(str, group.getChild(i));
        }
    }


    public static void dumpLeaf(PrintStream str, Leaf leaf) {
        // Lights, behaviors and any other non-shape leaves print nothing.
        if (leaf instanceof Shape3D) {
            dumpShape(str, (Shape3D)leaf);
        }
    }


    public static void dumpShape(PrintStream str, Shape3D shape3d) {
        str.println(shape3d.toString());
        str.println("Number of Geometries = " + shape3d.numGeometries());

        // Geometries are numbered from 0 in the output, matching the index passed to getGeometry.
        for (int i = 0; i < shape3d.numGeometries(); ++i) {
            str.println("Geometry " + i);
            dumpGeometry(str, shape3d.getGeometry(i));
        }
    }


    public static void dumpGeometry(PrintStream str, Geometry geom) {
        if (geom instanceof GeometryArray) {
            dumpGeometryArray(str, (GeometryArray)geom);
        }
    }


    public static void dumpGeometryArray(PrintStream str, GeometryArray geomArray) {
        str.println(geomArray.toString());
        str.println("Vertex Count = " + geomArray.getVertexCount());

        // Check the vertex format before dumping coordinates.

        if ((geomArray.getVertexFormat() & GeometryArray.BY_REFERENCE) != 0) {
            return;
        }
        // One Point3d is reused as the target for every vertex, and its values are printed before
        // the next vertex overwrites it.
        Point3d coord = new Point3d();

        // Coordinate Handling

        if ((geomArray.getVertexFormat() & GeometryArray.COORDINATES) != 0) {
            for (int i = 0; i < geomArray.getVertexCount(); ++i) {
                str.println("Coordinate " + i);
                geomArray.getCoordinate(i, coord);
                dumpTuple(str, coord);
            }
        }
    }


    public static void dumpTuple(PrintStream str, Tuple3d tuple) {
        str.println("X = " + tuple.x);
        str.println("Y = " + tuple.y);
        str.println("Z = " + tuple.z);
    }
}
