/*
 * Tests Doc3D against a producer of the sample cube model. openSample gives each test a fresh
 * producer and document, and release drops the producer's RMI export. assumeFalse skips every test
 * when no display is present. The tests cover the mapping from view ids to view classes, round
 * trips between ids, essences, strings and cached views, a released view that no longer takes
 * layer properties, a failed model fetch, and ViewPlane equality.
 */
package com.alvozo.extra3d.doc3d;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import java.awt.GraphicsEnvironment;
import java.io.File;
import java.rmi.server.UnicastRemoteObject;
import java.util.HashMap;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.alvozo.d.DocObject;
import com.alvozo.d.ViewCreationException;
import com.alvozo.d.ViewId;
import com.alvozo.extra3d.doc3d.bridge.Doc3DXGLProducerImpl;
import com.alvozo.extra3d.doc3d.layer.LayerEvent;

class Doc3DTest {

	private Doc3DXGLProducerImpl producer;
	private Doc3D doc;

	@BeforeEach
	void openSample() throws Exception {
		assumeFalse(GraphicsEnvironment.isHeadless());
		String path = new File("samples/sample-cube.xgl").getPath();
		producer = new Doc3DXGLProducerImpl(new String[] {path}, 567, new HashMap());
		doc = new Doc3D(producer, producer.getProperties(), false);
	}

	@AfterEach
	void release() throws Exception {
		// If the headless assumption aborted setup, producer is still null and there is nothing to
		// unexport.
		if (producer != null)
			UnicastRemoteObject.unexportObject(producer, true);
	}

	@Test
	void viewIdsGiveTheirViewClasses() throws Exception {
		assertTrue(doc.getView(new Doc3DViewId("model")) instanceof Doc3DView);
		assertTrue(doc.getView(new Doc3DViewId("projection")) instanceof Doc3DViewProjectionMode);
		try {
			// An unknown name must raise ViewCreationException; if a view comes back instead, fail
			// ends the test.
			doc.getView(new Doc3DViewId("other"));
			fail("unknown view id accepted");
		} catch (ViewCreationException expected) {
		}
	}

	@Test
	void essencesAndStringsGiveBackTheViewId() throws Exception {
		String[] names = {"model", "projection"};
		for (int i = 0; i < names.length; i++) {
			ViewId id = doc.createViewId(names[i]);
			// For each name, the id must come back from the view itself, from its "3D" essence and
			// from its toString form. A second lookup with a newly made, equal id must return the
			// same cached instance, so the cache matches ids by equality.
			DocObject view = doc.getCachedView(id, true);
			assertEquals(id, view.getViewId());
			assertEquals(id, doc.viewIdFor(view.getEssence("3D")));
			assertEquals(id, doc.createViewId(id.toString()));
			assertSame(view, doc.getCachedView(doc.createViewId(names[i]), true));
		}
	}

	@Test
	void viewPropertiesWithoutPlateInfoAndReleasedViewHearsNoMore() throws Exception {
		Doc3DView view = (Doc3DView) doc.getView(new Doc3DViewId("model"));
		// The view's properties are not empty before release.
		assertFalse(view.getViewProperties().isEmpty());
		view.release();
		Object marker = new Object();
		// The marker is set on the layer after release; if the released view still took layer
		// changes, the marker would show up in its viewProperties.
		doc.getLayer().setProperty(LayerEvent.CROSS_SECTION_IMAGE_PLATE_INFO, marker);
		assertNotSame(marker, view.viewProperties.get(View3DProperty.CROSS_SECTION_IMAGE_PLATE_INFO));
	}

	@Test
	void failedModelFetchLeavesTheLayerReady() throws Exception {
		Doc3DXGLProducerImpl missing = new Doc3DXGLProducerImpl(new String[] {"samples/missing.xgl"}, 567, new HashMap());
		try {
			// The model file does not exist. With the forced fetch, the document must end up with
			// no layer while isLayerReady still reports true.
			Doc3D forced = new Doc3D(missing, missing.getProperties(), true);
			assertNull(forced.getLayer());
			assertTrue(forced.isLayerReady());
		} finally {
			UnicastRemoteObject.unexportObject(missing, true);
		}
	}

	@Test
	void unnamedViewPlaneComparesByName() {
		// A ViewPlane made without arguments differs from XY_PLANE but equals another one made the
		// same way.
		assertFalse(new ViewPlane().equals(ViewPlane.XY_PLANE));
		assertTrue(new ViewPlane().equals(new ViewPlane()));
	}
}
