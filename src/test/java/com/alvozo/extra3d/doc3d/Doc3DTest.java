package com.alvozo.extra3d.doc3d;

import static org.junit.jupiter.api.Assertions.assertEquals;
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
		if (producer != null)
			UnicastRemoteObject.unexportObject(producer, true);
	}

	@Test
	void viewIdsGiveTheirViewClasses() throws Exception {
		assertTrue(doc.getView(new Doc3DViewId("model")) instanceof Doc3DView);
		assertTrue(doc.getView(new Doc3DViewId("projection")) instanceof Doc3DViewProjectionMode);
		try {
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
			DocObject view = doc.getCachedView(id, true);
			assertEquals(id, view.getViewId());
			assertEquals(id, doc.viewIdFor(view.getEssence("3D")));
			assertEquals(id, doc.createViewId(id.toString()));
			assertSame(view, doc.getCachedView(doc.createViewId(names[i]), true));
		}
	}
}
