package com.alvozo.extra3d.loader;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import com.alvozo.client.ViewCafe;
import com.alvozo.extra3d.doc3d.layer.Layer3D;
import com.alvozo.extra3d.doc3d.layer.LayerBounds;
import com.alvozo.extra3d.doc3d.layer.LayerRenderer;
import com.alvozo.extra3d.gui3d.PickableList;
import com.alvozo.extra3d.gui3d.SceneNode3D;

import java.awt.GraphicsEnvironment;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.zip.DeflaterOutputStream;

import javax.media.j3d.BranchGroup;
import javax.media.j3d.Group;
import javax.media.j3d.IndexedGeometryArray;
import javax.media.j3d.Node;
import javax.media.j3d.Shape3D;
import javax.media.j3d.Transform3D;
import javax.vecmath.Vector3d;
import javax.vecmath.Vector3f;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class XglStreamReaderTest {

	@BeforeEach
	void needsDisplay() {
		assumeFalse(GraphicsEnvironment.isHeadless());
	}

	/** Parses the XGL text zlib-compressed, as the server sends it, into a new layer. */
	static Layer3D load(byte[] xgl) throws Exception {
		Layer3D layer = new Layer3D("model");
		load(xgl, layer);
		return layer;
	}

	/** Parses the XGL text zlib-compressed, as the server sends it, into the given renderer. */
	static void load(byte[] xgl, LayerRenderer layer) throws Exception {
		ByteArrayOutputStream zipped = new ByteArrayOutputStream();
		DeflaterOutputStream out = new DeflaterOutputStream(zipped);
		out.write(xgl);
		out.close();
		XglStreamReader reader = new XglStreamReader(
				new ByteArrayInputStream(zipped.toByteArray()), layer, zipped.size(), true);
		reader.parse();
	}

	@Test
	void sampleGivesTheThreeNamedParts() throws Exception {
		Layer3D layer = load(Files.readAllBytes(Paths.get("samples/sample-cube.xgl")));

		List names = new ArrayList();
		for (Iterator parts = layer.getPickTarget().iterator(); parts.hasNext();) {
			names.add(((SceneNode3D) parts.next()).getName());
		}
		assertEquals("[Cube, Edge frame, Probe points]", names.toString());
	}

	@Test
	void malformedFileEndsInALoadFailure() throws Exception {
		// The failure is reported to the running client, whose progress monitor closes on it.
		if (ViewCafe.instance == null) {
			new ViewCafe();
		}
		ViewCafe.instance.loadFailed = false;
		byte[] truncated = "<WORLD><MESH ID=\"0\"><P ID=\"0\">1,2,3</P></ME".getBytes("UTF-8");
		try {
			load(truncated);
			fail("a truncated file loaded");
		} catch (NestedParseException expected) {
		}
		assertTrue(ViewCafe.instance.loadFailed);
		// Cleared as the client clears it before its next load; left set, the progress timers of
		// the client's earlier loads abort the next test's load.
		ViewCafe.instance.loadFailed = false;
	}

	@Test
	void emptySourceGivesThePrefixAlone() throws Exception {
		PrependInputStream in = new PrependInputStream("<A/>".getBytes("UTF-8"),
				new ByteArrayInputStream(new byte[0]));
		byte[] read = new byte[16];
		assertEquals(4, in.read(read, 0, read.length));
		assertEquals("<A/>", new String(read, 0, 4, "UTF-8"));
		assertEquals(-1, in.read());
	}

	/** One triangle with a given normal, placed by a transform, and a holder of a reference. */
	static final String TRIANGLE = "<WORLD>"
			+ "<DATA ORG=\"sample\"><STR NAME=\"TOTAL OBJECT COUNT\">2</STR></DATA>"
			+ "<MESH ID=\"0\"><P ID=\"0\">0,0,0</P><P ID=\"1\">1,0,0</P><P ID=\"2\">0,1,0</P>"
			+ "<N ID=\"0\">0,0,1</N>"
			+ "<MAT ID=\"0\"><DIFF>1,0,0</DIFF><ALPHA>1</ALPHA></MAT>"
			+ "<LINESTYLE ID=\"0\"><LINEWIDTH>2</LINEWIDTH></LINESTYLE>"
			+ "<POINTSTYLE ID=\"0\"><POINTSIZE>4</POINTSIZE></POINTSTYLE>"
			+ "<F><MATREF>0</MATREF><FV1><PREF>0</PREF><NREF>0</NREF></FV1>"
			+ "<FV2><PREF>1</PREF><NREF>0</NREF></FV2><FV3><PREF>2</PREF><NREF>0</NREF></FV3></F>"
			+ "</MESH>"
			+ "<OBJECT ID=\"1\"><NAME>Nuts &amp; bolts</NAME>"
			+ "<TRANSFORM><FORWARD>0,0,1</FORWARD><UP>0,1,0</UP><POSITION>4,0,0</POSITION>"
			+ "<SCALE>2</SCALE></TRANSFORM><MESHREF>0</MESHREF></OBJECT>"
			+ "<OBJECT ID=\"2\"><OBJECTREF>7</OBJECTREF></OBJECT>"
			+ "</WORLD>";

	@Test
	void indentedElementTextLoadsItsValues() throws Exception {
		// Every value on a line of its own, then every value followed by a blank and a line break.
		// The name's entity makes the parser hand its text over in several pieces.
		String[] layouts = { ">\n      $1\n    </", ">$1 \n    </" };
		for (int i = 0; i < layouts.length; i++) {
			Recorder layer = new Recorder();
			load(TRIANGLE.replaceAll(">([^<>]+)</", layouts[i]).getBytes("UTF-8"), layer);

			SceneNode3D part = (SceneNode3D) layer.parts.iterator().next();
			assertEquals("Nuts & bolts", part.getName());
			Transform3D placed = new Transform3D();
			part.getTransform(placed);
			Vector3d position = new Vector3d();
			placed.get(position);
			assertEquals(new Vector3d(4, 0, 0), position);
			assertEquals(2, placed.getScale(), 1e-9);
		}
	}

	@Test
	void emptyAlphaAndNormalWithoutIdLoad() throws Exception {
		// An ALPHA with no value, and a first normal without its optional ID, which no NREF uses.
		Recorder layer = new Recorder();
		load(TRIANGLE.replace("<ALPHA>1</ALPHA>", "<ALPHA></ALPHA>")
				.replace("<N ID=\"0\">", "<N>0,1,0</N><N ID=\"0\">").getBytes("UTF-8"), layer);

		assertEquals("[(0.0, 0.0, 1.0), (0.0, 0.0, 1.0), (0.0, 0.0, 1.0)]",
				normals(layer.shapes.get(0)).toString());
	}

	@Test
	void generatedNormalsCreaseAtTheConfiguredAngleInDegrees() throws Exception {
		// Two triangles without normals, folded 50 degrees along their shared edge: more than the
		// 45 degrees of Document.properties, so each keeps its own face normal.
		String fold = "<WORLD><MESH><P ID=\"0\">0,0,0</P><P ID=\"1\">0,1,0</P>"
				+ "<P ID=\"2\">1,0,0</P><P ID=\"3\">-1,0,1.2</P>"
				+ "<F><FV1><PREF>0</PREF></FV1><FV2><PREF>2</PREF></FV2><FV3><PREF>1</PREF></FV3></F>"
				+ "<F><FV1><PREF>0</PREF></FV1><FV2><PREF>1</PREF></FV2><FV3><PREF>3</PREF></FV3></F>"
				+ "</MESH></WORLD>";
		Recorder layer = new Recorder();
		load(fold.getBytes("UTF-8"), layer);

		assertEquals(2, new HashSet(normals(layer.shapes.get(0))).size());
	}

	/** The normals of the shape's triangle corners, in order. */
	static List normals(Object shape) {
		IndexedGeometryArray triangles = (IndexedGeometryArray) ((Shape3D) shape).getGeometry();
		int[] indices = new int[triangles.getIndexCount()];
		triangles.getNormalIndices(0, indices);
		List normals = new ArrayList();
		for (int i = 0; i < indices.length; i++) {
			Vector3f normal = new Vector3f();
			triangles.getNormal(indices[i], normal);
			normals.add(normal);
		}
		return normals;
	}

	/** Keeps the parts and the shapes that the loader hands to its renderer. */
	static class Recorder implements LayerRenderer {
		Group root = new BranchGroup();
		PickableList parts;
		List shapes = new ArrayList();

		public void update(boolean picking, PickableList pickTarget, int complexity) {
			parts = pickTarget;
		}

		public void clear() {
		}

		public Group getRootGroup() {
			return root;
		}

		public void attachNode(Group parent, Node child, LayerBounds info, int depth) {
			if (child instanceof Shape3D) {
				shapes.add(child);
			}
		}
	}
}
