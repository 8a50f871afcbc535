/*
 * Checks a Doc2DView built on a 200 by 100 page numbered 1: its bounds follow the view transform,
 * it matches essences of its own page and of a projection, and it rejects a view action.
 */
package com.alvozo.doc2d;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.util.HashMap;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.alvozo.d.DocFlags;
import com.alvozo.d.UnsupportedActionException;
import com.alvozo.extra3d.doc3d.Doc3DViewEssence;
import com.alvozo.extra3d.doc3d.ViewModelAction;

class Doc2DViewTest {

	private Doc2DView view;

	@BeforeEach
	void makeView() throws Exception {
		Doc2DPage page = new Doc2DPage(1, new Rectangle2D.Double(0, 0, 200, 100), new String[0]);
		view = new Doc2DView(new Doc2DDocument(null, new HashMap()), page, false);
	}

	@Test
	void boundsGoThroughTheViewTransform() {
		// A translation by (10,20) followed by a 0.5 scale maps the 200 by 100 page to 100 by 50
		// placed at (10,20).
		AffineTransform transform = AffineTransform.getTranslateInstance(10, 20);
		transform.scale(0.5, 0.5);
		view.setProperty(DocFlags.VIEW_TRANSFORM, transform);
		assertEquals(new Rectangle2D.Double(10, 20, 100, 50), view.getBoundsInView());
	}

	@Test
	void firstPageMatchesItsPageAndTheProjection() {
		assertTrue(view.matchesEssence(new Doc2DViewEssence(1)));
		assertFalse(view.matchesEssence(new Doc2DViewEssence(2)));
		// A 3D essence matches when it names the projection and fails for the model.
		assertTrue(view.matchesEssence(new Doc3DViewEssence("projection")));
		assertFalse(view.matchesEssence(new Doc3DViewEssence("model")));
	}

	@Test
	void actionsAreRejected() throws Exception {
		try {
			// A rotation request must end in UnsupportedActionException; reaching the next line
			// fails the test.
			view.performAction(ViewModelAction.ROTATE_VIEW_XYZ, null);
			fail("action accepted");
		} catch (UnsupportedActionException expected) {
		}
	}
}
