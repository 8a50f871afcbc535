package com.alvozo.extra3d.loader;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import com.alvozo.client.ViewCafe;
import com.alvozo.extra3d.doc3d.layer.Layer3D;
import com.alvozo.extra3d.gui3d.SceneNode3D;

import java.awt.GraphicsEnvironment;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.zip.DeflaterOutputStream;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class XglStreamReaderTest {

	@BeforeEach
	void needsDisplay() {
		assumeFalse(GraphicsEnvironment.isHeadless());
	}

	/** Parses the XGL text zlib-compressed, as the server sends it, into a new layer. */
	static Layer3D load(byte[] xgl) throws Exception {
		ByteArrayOutputStream zipped = new ByteArrayOutputStream();
		DeflaterOutputStream out = new DeflaterOutputStream(zipped);
		out.write(xgl);
		out.close();
		Layer3D layer = new Layer3D("model");
		XglStreamReader reader = new XglStreamReader(
				new ByteArrayInputStream(zipped.toByteArray()), layer, zipped.size(), true);
		reader.parse();
		return layer;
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
}
