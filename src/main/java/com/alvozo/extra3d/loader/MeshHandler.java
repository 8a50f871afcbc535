package com.alvozo.extra3d.loader;

import com.alvozo.util.Config;
import com.sun.j3d.utils.geometry.GeometryInfo;
import com.sun.j3d.utils.geometry.NormalGenerator;
import com.sun.j3d.utils.geometry.Stripifier;

import java.util.Map;
import java.util.MissingResourceException;

import javax.media.j3d.Appearance;
import javax.media.j3d.Geometry;
import javax.media.j3d.GeometryArray;
import javax.media.j3d.IndexedGeometryArray;
import javax.media.j3d.IndexedLineArray;
import javax.media.j3d.IndexedPointArray;
import javax.media.j3d.LineArray;
import javax.media.j3d.PointArray;
import javax.media.j3d.Shape3D;
import javax.vecmath.Point3f;

import org.xml.sax.AttributeList;

/**
 * This class handles the MESH element which contains the points and
 * normals for a shape.  Note that it does NOT handle the MESHREF element.
 *
 */
public class MeshHandler implements ElementHandler {
    /**
     * These are read once from the "Document" config when the class loads. Each falls back to a
     * default when its key is missing: crease angle 45, crease angle used, stripify off.
     */
    static double defaultCreaseAngle;
    static boolean useCreaseAngle;
    static boolean stripify;

    Integer meshId;
    /**
     * Meshes without an ID are stored under -1, -2, -3, and so on, counting down per handler
     * instance.
     */
    int nextId = -1;
    static Config config;
    static {
	try {
	    config = Config.load("Document");
	} catch (MissingResourceException e) {
	    System.err.println(e);
	}

	try {
	    defaultCreaseAngle = Double.parseDouble(config.getString("Shading.CreaseAngle"));
	} catch (MissingResourceException e) {
	    defaultCreaseAngle = 45;
	    System.err.println(e);
	}

	try {
	    useCreaseAngle = Boolean.valueOf(config.getString("Shading.UseCreaseAngle")).booleanValue();
	} catch (MissingResourceException e) {
	    useCreaseAngle = true;
	    System.err.println(e);
	}
	try {
	    stripify = Boolean.valueOf(config.getString("Optimization.Stripify")).booleanValue();
	} catch (MissingResourceException e) {
	    stripify = false;
	    System.err.println(e);
	}
    }
	

    /**
     * Create a new point and normal mesh for our Data object.
     * Push this mesh onto the parse stack so that sub-elements
     * fill in their portion of it.
     * Use the identifier from the XGL file if present, or
     * our own otherwise.
     *
     * @param name Name of the element, as a string.
     * @param attributeList Attributes for this event, as an AttributeList.
     *   The ID attribute is optional.
     */
    public void startElement(String name,
			     AttributeList attributeList,
			     XglParseState parseState,
			     Map optionsMap)
	throws NestedParseException
    {

	if (!name.equals("MESH")) {
	    throw new NestedParseException("Expecting element MESH but received element! - " + name);
	}
	parseState.pushElement(name);
	// save the enclosing maps
	parseState.pushPointMap();
	// Each map pushed here is popped at the end of endElement, so IDs registered inside this mesh
	// are scoped to it.
	parseState.pushNormalMap();
	parseState.pushMaterialMap();
	parseState.pushLineStyleMap();
	parseState.pushPointStyleMap();
	// reset the per-mesh flags
	parseState.setMaterialApplied(false);
	parseState.setLineStyleApplied(false);
	parseState.setPointStyleApplied(false);
	// Slot 0 holds the PointNormalTable while parsing, then the built geometry, or null when there
	// are no points. Slot 1 holds the Appearance. MeshRefHandler reads the same slots.
	Object[] meshData = new Object[2];
	meshData[0] = new PointNormalTable();
	meshData[1] = new Appearance();
	meshId = null;
	if (attributeList.getValue("ID") != null) {
	    // register the mesh under its ID
	    meshId = new Integer(attributeList.getValue("ID"));
	    parseState.putGeometry(meshId, meshData);
	} else {
	    parseState.putGeometry(new Integer(nextId--), meshData);
	}
	// Child handlers reach this mesh's table and appearance through the pending data, not through
	// the stack.
	parseState.setPendingData(meshData);
	parseState.pushObject(meshData);
    }
    /**
     * Pop the current element from the parse stack.
     * This converts the point and normal lists into Java3D geometry
     * depending on the tag (POINT, LINE or faces), stores the
     * pending mesh in the parse state, and pops it from the stack.
     *
     * @exception NestedParseException if the element is not the current one
     */
    public void endElement(String name,
			   XglParseState parseState,
			   Map optionsMap)
	throws NestedParseException
    {
	if (!parseState.currentElement().equals(name)) {
	    throw new NestedParseException("Ending element that is not the current element! - " + name);
	}
	Object[] meshData = parseState.getPendingData();
	PointNormalTable pointNormalTable = (PointNormalTable) meshData[0];
	if (pointNormalTable.countPoints() > 0) {
	    // The tag picks the primitive: POINT, LINE, or triangles for anything else, including no
	    // tag.
	    if (parseState.getTag() != null && parseState.getTag().equals("POINT")) {
		int vc = pointNormalTable.countPoints();
		int ic = pointNormalTable.countPointIndices();
		Object geometry;
		if (ic > 0) {
		    IndexedPointArray ipa = new IndexedPointArray(vc, GeometryArray.COORDINATES, ic);
		    ipa.setCapability(IndexedGeometryArray.ALLOW_COORDINATE_INDEX_READ);
		    ipa.setCoordinateIndices(0, pointNormalTable.getPointIndices());
		    geometry = ipa;
		} else {
		    geometry = new PointArray(vc, GeometryArray.COORDINATES);
		}
		((GeometryArray) geometry).setCoordinates(0, pointNormalTable.getPoints());
		addVertexCount(pointNormalTable.countPoints(), optionsMap);
		((GeometryArray) geometry).setCapability(GeometryArray.ALLOW_COUNT_READ);
		((GeometryArray) geometry).setCapability(GeometryArray.ALLOW_FORMAT_READ);
		((GeometryArray) geometry).setCapability(GeometryArray.ALLOW_COORDINATE_READ);
		// Slot 0 of the already-registered array is overwritten, so the entry under the ID now
		// holds the geometry instead of the table.
		meshData[0] = geometry;
		if (meshId != null) {
		    parseState.putGeometry(meshId, meshData);
		}
	    } else if (parseState.getTag() != null && parseState.getTag().equals("LINE")) {
		int vc = pointNormalTable.countPoints();
		int ic = pointNormalTable.countPointIndices();
		Object geometry;
		// line arrays need an even count
		if (ic > 0) {
		    // For example, 5 indices give an index count of 6, and 3 points give a LineArray of 4
		    // vertices.
		    int iaCount = ic + (ic%2);
		    IndexedLineArray ila = new IndexedLineArray(vc, GeometryArray.COORDINATES, iaCount);
		    ila.setCapability(IndexedGeometryArray.ALLOW_COORDINATE_INDEX_READ);
		    ila.setCoordinateIndices(0, pointNormalTable.getPointIndices());
		    geometry = ila;
		} else {
		    int iaCount = vc + vc%2;
		    geometry = new LineArray(iaCount, GeometryArray.COORDINATES);
		}
		((GeometryArray) geometry).setCoordinates(0, pointNormalTable.getPoints());
		addVertexCount(pointNormalTable.countPoints(), optionsMap);
		((GeometryArray) geometry).setCapability(GeometryArray.ALLOW_COUNT_READ);
		((GeometryArray) geometry).setCapability(GeometryArray.ALLOW_FORMAT_READ);
		((GeometryArray) geometry).setCapability(GeometryArray.ALLOW_COORDINATE_READ);
		meshData[0] = geometry;
		if (meshId != null) {
		    parseState.putGeometry(meshId, meshData);
		}
	    } else {
		GeometryArray ga;

		// use the supplied normals if there are any, else generate them
		if (pointNormalTable.countNormals() > 0) {

		    GeometryInfo gi = new GeometryInfo(GeometryInfo.TRIANGLE_ARRAY);

		    gi.setCoordinates(pointNormalTable.getPoints());

		    gi.setNormals(pointNormalTable.getNormals());

		    // point and normal indices are expected to come as a pair
		    if (pointNormalTable.countPointIndices() > 0) {
			gi.setCoordinateIndices(pointNormalTable.getPointIndices());
			gi.setNormalIndices(pointNormalTable.getNormalIndices());
		    }

		    gi.recomputeIndices();

		    if (stripify) {
			Stripifier st = new Stripifier();
			st.stripify(gi);
		    }

		    ga = gi.getIndexedGeometryArray(true);
		} else {
		    GeometryInfo gi = new GeometryInfo(GeometryInfo.TRIANGLE_ARRAY);
		    gi.setCoordinates(pointNormalTable.getPoints());
		    gi.setCoordinateIndices(pointNormalTable.getPointIndices());

		    NormalGenerator ng;
		    // The setting is in degrees and the generator takes radians. A crease angle of zero
		    // makes every edge a crease, so each face is shaded flat.
		    if (useCreaseAngle) {
			ng = new NormalGenerator(Math.toRadians(defaultCreaseAngle));
		    } else {
			ng = new NormalGenerator(0);
		    }
		    ng.generateNormals(gi);
		    if (stripify) {
			Stripifier st = new Stripifier();
			st.stripify(gi);
		    }
		    ga = gi.getIndexedGeometryArray(true);
		}
		int vc = ga.getVertexCount();
		if (ga instanceof IndexedGeometryArray) {
		    // Set every vertex beyond the highest referenced index
		    // to the first coordinate.
		    IndexedGeometryArray iga = (IndexedGeometryArray) ga;
		    iga.setCapability(IndexedGeometryArray.ALLOW_COORDINATE_INDEX_READ);
		    Point3f pt = new Point3f();
		    iga.getCoordinate(0, pt);
		    // Find the highest index actually referenced. Vertices above it are overwritten with
		    // coordinate 0. For example, with 10 vertices and a highest index of 7, vertices 8 and
		    // 9 get coordinate 0.
		    int maxIndex = 0;
		    int[] indices = new int[iga.getIndexCount()];
		    ((IndexedGeometryArray) ga).getCoordinateIndices(0, indices);
		    for (int i=0; i < indices.length; i++) {
			if (indices[i] > maxIndex) {
			    maxIndex = indices[i];
			}
		    }
		    for (int i=maxIndex+1; i < vc; i++) {
			iga.setCoordinate(i, pt);
		    }
		}

		((IndexedGeometryArray) ga).setCapability(GeometryArray.ALLOW_COUNT_READ);
		((IndexedGeometryArray) ga).setCapability(GeometryArray.ALLOW_FORMAT_READ);
		((IndexedGeometryArray) ga).setCapability(GeometryArray.ALLOW_COORDINATE_READ);
		// For triangles the built array's vertex count is added, which can differ from the table's
		// point count. Points and lines add the table's count.
		addVertexCount(vc, optionsMap);
		meshData[0] = ga;
		if (meshId != null) {
		    parseState.putGeometry(meshId, meshData);
		}
	    }
	    // Ignore the resulting object since the thing we really want is the meshData
	    // This gets filled here in endElement unlike other objects that get
	    // created in the startElement method.
	    parseState.popObject();
	    parseState.setPendingData(null);
	    // After the mesh array is popped, the top of the stack is the enclosing object. Only an
	    // Object[] whose slot 0 is a Shape3D receives this geometry and appearance.
	    Object shapeObject = parseState.peekObject();
	    if (shapeObject instanceof Object[]) {
		if (((Object[]) shapeObject)[0] instanceof Shape3D) {
		    ((Shape3D) ((Object[]) shapeObject)[0]).setGeometry((Geometry) meshData[0]);
		    ((Shape3D) ((Object[]) shapeObject)[0]).setAppearance((Appearance) meshData[1]);
		}
	    }
	} else {
	    // Ignore the resulting object since the thing we really want is the meshData
	    // This gets filled here in endElement unlike other objects that get
	    // created in the startElement method.
	    parseState.popObject();
	    parseState.setPendingData(null);
	    // Slot 0 is set to null so a reference to a mesh without points carries no geometry.
	    meshData[0] = null;
	    parseState.putGeometry(meshId, meshData);
	}
	// clear the tag and tag element left by an F, L or PT element
	String tagElement = parseState.getTagElement();
	// The tag and tag element are cleared only when the tag element is F, L or PT.
	if (tagElement != null && (tagElement.equals("F") || tagElement.equals("L") || tagElement.equals("PT"))) {
	    parseState.setTag(null);
	    parseState.setTagElement(null);
	}
	// restore the enclosing maps
	parseState.popPointMap();
	parseState.popNormalMap();
	parseState.popMaterialMap();
	parseState.popLineStyleMap();
	parseState.popPointStyleMap();
	// popElement comes last, after the maps, so the element stack ends as startElement found it.
	parseState.popElement();
    }
    /**
     * No character data.
     */
    public void characters(char[] ch,
			   int start,
			   int length,
			   XglParseState parseState,
			   Map optionsMap)
	throws NestedParseException
    {
    }

    /**
     * Keeps a running total under "VertexCount" in optionsMap, created on first use. For example,
     * meshes of 24 and 8 vertices leave 32.
     */
    private void addVertexCount(int vc, Map map) {
	int totalVertexCount;
	if (map.containsKey("VertexCount")) {
	    totalVertexCount = ((Integer) map.get("VertexCount")).intValue() + vc;
	} else { // initialize
	    totalVertexCount = vc;
	}
	map.put("VertexCount", new Integer(totalVertexCount));
    }

}
