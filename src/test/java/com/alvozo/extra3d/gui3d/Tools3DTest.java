/*
 * Drives the client's 3D tools end to end with java.awt.Robot, against the server that
 * ViewCafeTest starts. The server starts once for the class in a temporary folder. Each test opens
 * the sample cube in a new ViewCafe window, waits for the cube to show, and has the window
 * disposed afterwards. Screen captures of the canvas feed cubePixels, which counts reddish pixels
 * once the picture stops changing, so a tool's effect is judged by how that count moves. Commands
 * run through the client's actions on the event thread, and onScreen maps model points through the
 * layer so that clicks land on known points of the cube.
 */
package com.alvozo.extra3d.gui3d;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import com.alvozo.client.ViewCafe;
import com.alvozo.client.ViewCafeTest;
import com.alvozo.core.ToolAction;
import com.alvozo.d.DocObject;
import com.alvozo.extra3d.doc3d.View3DProperty;
import com.alvozo.extra3d.doc3d.layer.CompassState;
import com.alvozo.extra3d.doc3d.layer.CrossSectionCursor;
import com.alvozo.extra3d.doc3d.layer.Layer3D;
import com.alvozo.gui.LengthDialog;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferInt;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.IntPredicate;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreeNode;
import javax.vecmath.Point2d;
import javax.vecmath.Point3d;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The cross section, 3D measurement and Model Explorer, used with the mouse in the client as the
 * program starts it, against the server of the ViewCafeTest harness.
 */
class Tools3DTest {

	@TempDir
	static File documents;
	ViewCafe cafe;
	Robot robot;

	@BeforeAll
	static void startServer() throws Exception {
		assumeFalse(GraphicsEnvironment.isHeadless());
		ViewCafeTest.startServer(documents);
	}

	@AfterAll
	static void stopServer() {
		ViewCafeTest.stopServer();
	}

	@BeforeEach
	void openTheSample() throws Exception {
		assumeFalse(GraphicsEnvironment.isHeadless());
		cafe = ViewCafe.open(new String[] { "sample-cube.xgl" });
		robot = new Robot();
		// Makes up to 100 tries, each a cubePixels wait plus 100 ms, until more than 1000 cube
		// pixels show.
		for (int i = 0; i < 100 && cubePixels() < 1000; i++) {
			Thread.sleep(100);
		}
	}

	@AfterEach
	void closeWindow() throws Exception {
		// dispose runs on the event thread, and invokeAndWait makes sure it has finished before
		// the next test opens a window.
		SwingUtilities.invokeAndWait(() -> SwingUtilities.getWindowAncestor(cafe).dispose());
	}

	DocObject view() {
		// The DocObject of the active window, which commands and tools act on.
		return cafe.getViewPanelManager().getActiveWindow().getDocObject();
	}

	/** The canvas on the screen (without robot.waitForIdle(), see View3DCommandsTest.shot()). */
	BufferedImage shot() throws Exception {
		Component canvas = view().getComponent();
		return robot.createScreenCapture(new Rectangle(canvas.getLocationOnScreen(), canvas.getSize()));
	}

	static int[] pixels(BufferedImage image) {
		// The cast assumes an int-packed raster; an image with another buffer type would fail
		// here.
		return ((DataBufferInt) image.getRaster().getDataBuffer()).getData();
	}

	/**
	 * The Cube's pixels on the canvas, once two shots 300 ms apart are alike (or after 6 s): red,
	 * or yellow while selected.
	 */
	int cubePixels() throws Exception {
		BufferedImage last = null;
		BufferedImage image = shot();
		// At most 20 rounds of 300 ms, about 6 s, ending as soon as two shots in a row are
		// identical.
		for (int i = 0; i < 20 && (last == null || !Arrays.equals(pixels(last), pixels(image))); i++) {
			Thread.sleep(300);
			last = image;
			image = shot();
		}
		int count = 0;
		// Only every second pixel in x and in y is tested, so the count is about a quarter of the
		// cube's area.
		for (int x = 0; x < image.getWidth(); x += 2) {
			for (int y = 0; y < image.getHeight(); y += 2) {
				int rgb = image.getRGB(x, y);
				// Red above 60 and blue below half of red: 0xff0000 passes (255 > 60, 0 < 127),
				// yellow 0xffff00 passes, and white fails because 255 is not below 127.
				if ((rgb >> 16 & 255) > 60 && (rgb & 255) < (rgb >> 16 & 255) / 2) {
					count++;
				}
			}
		}
		return count;
	}

	/** The Cube's pixels once <code>shown</code> holds for them (or after some 10 s). */
	int cubePixels(IntPredicate shown) throws Exception {
		int count = cubePixels();
		// Up to 20 more counts, each with its own settle wait, until the predicate holds.
		for (int i = 0; i < 20 && !shown.test(count); i++) {
			count = cubePixels();
		}
		return count;
	}

	void run(String command) throws Exception {
		// The action runs on the event thread and is waited for, so the command has finished when
		// run returns.
		SwingUtilities.invokeAndWait(() -> cafe.getAction(command).actionPerformed(new ActionEvent(cafe, 0, command)));
	}

	/** Screen point of a canvas point. */
	Point onScreen(double x, double y) {
		Point at = view().getComponent().getLocationOnScreen();
		// Canvas coordinates are rounded and offset by the canvas's screen origin.
		return new Point(at.x + (int) Math.round(x), at.y + (int) Math.round(y));
	}

	/** Screen point of a model point. */
	Point onScreen(double x, double y, double z) {
		Point2d p = new Point2d();
		((Layer3D) view().getLayerList().get(0)).checkVisibility(new Point3d(x, y, z), p, false, false);
		return onScreen(p.x, p.y);
	}

	void click(Point p, int button) {
		robot.mouseMove(p.x, p.y);
		robot.mousePress(button);
		robot.mouseRelease(button);
		// waitForIdle lets the event queue handle the click before the caller goes on.
		robot.waitForIdle();
	}

	static Component find(Container in, Class type, String text) {
		for (Component c : in.getComponents()) {
			// Searches depth first and returns the first match. Labels match on the first word of
			// their text, so "Distance: 1.41" matches "Distance:"; any other match with non-null
			// text is cast to AbstractButton. A null text matches the first component of the type.
			if (type.isInstance(c) && (text == null || text.equals(c instanceof JLabel ? ((JLabel) c).getText().split(" ")[0]
					: ((AbstractButton) c).getText()))) {
				return c;
			}
			Component found = c instanceof Container ? find((Container) c, type, text) : null;
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** Turn on the measurement read-out, its distance mode and the Measure 3D tool. */
	JLabel measureDistances() throws Exception {
		Dimension size = view().getComponent().getSize();
		run("View.MeasurementOn");
		SwingUtilities.invokeAndWait(() -> ((AbstractButton) find(cafe, AbstractButton.class, "Distance")).doClick());
		run("View.Measure3D");
		// the read-out panel narrows the canvas: wait for the layout, then for the next frame to settle
		for (int i = 0; i < 50 && view().getComponent().getSize().equals(size); i++) {
			Thread.sleep(100);
		}
		cubePixels();
		// The read-out label is found by its first word.
		return (JLabel) find(cafe, JLabel.class, "Distance:");
	}

	static double reading(JLabel distance) {
		// Parses the second word, so "Distance: 1.414" gives 1.414.
		return Double.parseDouble(distance.getText().split(" ")[1]);
	}

	@Test
	void theSectionPlaneClipsTheModelAndADragOnACornerMovesIt() throws Exception {
		int whole = cubePixels();
		run("Select3DTool.CrossSection");
		// The section must hide over 20% of the cube: with whole = 4000, clipped must be below
		// 3200.
		int clipped = cubePixels(n -> n < whole * 0.8);
		assertTrue(clipped < whole * 0.8, whole + " -> " + clipped);
		dragACorner(clipped);
	}

	@Test
	void theSectionToolLeavesTheModelCanvasWithItsViewAndComesBackWithIt() throws Exception {
		int whole = cubePixels();
		run("Select3DTool.CrossSection");
		int clipped = cubePixels(n -> n < whole * 0.8);
		Component canvas = view().getComponent();
		run("SelectMode.3DMode");
		// the projection is shown: a move on the model's canvas reaches no cross-section tool
		SwingUtilities.invokeAndWait(() -> canvas.dispatchEvent(
				new MouseEvent(canvas, MouseEvent.MOUSE_MOVED, System.currentTimeMillis(), 0, 10, 10, 0, false)));
		run("SelectMode.3DMode");
		// Once the model is back, the count must settle within 5% of clipped before the drag.
		dragACorner(cubePixels(n -> Math.abs(n - clipped) < clipped / 20));
	}

	/** Drag a corner of the section plane; the Cube's pixels then differ from <code>clipped</code>. */
	void dragACorner(int clipped) throws Exception {
		// The compass state stored under CLIP_LAYERS holds the section's handles; TRANSLATE_1
		// gives a corner in canvas coordinates.
		CompassState compass = (CompassState) view().getProperty(View3DProperty.CLIP_LAYERS);
		Point corner = new Point();
		compass.getPoint(CrossSectionCursor.TRANSLATE_1, corner);
		Point from = onScreen(corner.x, corner.y);
		robot.mouseMove(from.x, from.y);
		robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
		// Ten steps of 6 pixels left and 10 down, ending 60 left and 100 down, so the tool sees a
		// drag rather than one jump.
		for (int i = 1; i <= 10; i++) {
			robot.mouseMove(from.x - 6 * i, from.y + 10 * i);
		}
		robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
		// The count must move by more than 10% of clipped.
		int moved = cubePixels(n -> Math.abs(n - clipped) > clipped / 10);
		assertTrue(Math.abs(moved - clipped) > clipped / 10, clipped + " -> " + moved);
	}

	@Test
	void measuringBetweenTwoPointsOfTheCubeReportsTheirDistance() throws Exception {
		JLabel distance = measureDistances();
		// The two points are opposite corners of the face at y = 1 and differ by 1 in both x and
		// z, so their distance is sqrt(2), about 1.414, and the reading may be off by 0.05.
		click(onScreen(-0.5, 1, -0.5), InputEvent.BUTTON1_DOWN_MASK);
		click(onScreen(0.5, 1, 0.5), InputEvent.BUTTON1_DOWN_MASK);
		assertEquals(Math.sqrt(2), reading(distance), 0.05);
	}

	@Test
	void aDragFromTheFirstPointDrawsTheRubberBand() throws Exception {
		measureDistances();
		Measure3DTool tool = (Measure3DTool) ((ToolAction) cafe.getAction("View.Measure3D")).getTool();
		Point from = onScreen(-0.5, 1, -0.5);
		Point to = onScreen(0.5, 1, 0.5);
		robot.mouseMove(from.x, from.y);
		robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
		for (int i = 1; i <= 10; i++) {
			// Step i moves i tenths of the way, so i = 5 is at the midpoint and i = 10 reaches the
			// second point.
			robot.mouseMove(from.x + (to.x - from.x) * i / 10, from.y + (to.y - from.y) * i / 10);
		}
		robot.waitForIdle();
		Component canvas = view().getComponent();
		BufferedImage drawn = new BufferedImage(canvas.getWidth(), canvas.getHeight(), BufferedImage.TYPE_INT_RGB);
		// The tool paints into a separate image while the button is still held, so the rubber band
		// is drawn mid-drag.
		SwingUtilities.invokeAndWait(() -> tool.paint(drawn.getGraphics(), false));
		robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
		int red = 0;
		for (int rgb : pixels(drawn)) {
			// Only exactly pure red pixels count as the line.
			red += (rgb & 0xffffff) == 0xff0000 ? 1 : 0;
		}
		assertTrue(red > 20, red + " pixels of the line");
	}

	@Test
	void aScaleIsTakenBetweenTwoPointsNotFromAClickOnOne() throws Exception {
		JLabel distance = measureDistances();
		SwingUtilities.invokeAndWait(() -> ((AbstractButton) find(cafe, AbstractButton.class, "Set Scale")).doClick());
		Point a = onScreen(-0.5, 1, -0.5);
		Point b = onScreen(0.5, 1, 0.5);
		click(a, InputEvent.BUTTON1_DOWN_MASK);
		click(b, InputEvent.BUTTON1_DOWN_MASK);
		LengthDialog dialog = null;
		// Polls up to 50 times, every 100 ms, for a LengthDialog that is showing.
		for (int i = 0; i < 50 && dialog == null; i++) {
			Thread.sleep(100);
			for (Window window : Window.getWindows()) {
				dialog = window instanceof LengthDialog && window.isShowing() ? (LengthDialog) window : dialog;
			}
		}
		JTextField length = (JTextField) find(dialog, JTextField.class, null);
		// The dialog opens with the measured span, sqrt(2), filled in.
		assertEquals(Math.sqrt(2), Double.parseDouble(length.getText()), 0.05);
		Container answer = dialog;
		SwingUtilities.invokeAndWait(() -> {
			// Entering 1 makes that span one unit, so the same two clicks must then read 1.0.
			length.setText("1");
			((AbstractButton) find(answer, AbstractButton.class, cafe.getString("Dialog.OK", "OK"))).doClick();
		});
		click(a, InputEvent.BUTTON1_DOWN_MASK);
		click(b, InputEvent.BUTTON1_DOWN_MASK);
		assertEquals(1.0, reading(distance), 0.01);
	}

	@Test
	void measuringWhereThereIsNoModelReportsNothing() throws Exception {
		List errors = new ArrayList();
		// Collects exceptions that no code catches on any thread, so a failure away from the test
		// thread shows up in errors; the handler is reset in finally.
		Thread.setDefaultUncaughtExceptionHandler((thread, e) -> errors.add(e));
		try {
			JLabel distance = measureDistances();
			click(onScreen(10, 10), InputEvent.BUTTON1_DOWN_MASK);
			click(onScreen(40, 10), InputEvent.BUTTON1_DOWN_MASK);
			// Canvas points (10, 10) and (40, 10) miss the model, so the reading must be exactly 0
			// and no error may have been raised.
			assertEquals(0.0, reading(distance));
			assertEquals("[]", errors.toString());
		} finally {
			Thread.setDefaultUncaughtExceptionHandler(null);
		}
	}

	@Test
	void theExplorerListsThePartsAndHidingTheCubeRemovesItsPixels() throws Exception {
		run("View.ModelExplorerOn");
		JTree tree = (JTree) find(cafe, JTree.class, null);
		TreeNode root = (TreeNode) tree.getModel().getRoot();
		List names = new ArrayList();
		for (int i = 0; i < root.getChildCount(); i++) {
			names.add(root.getChildAt(i).toString());
		}
		// The root's children must be listed in this order.
		assertEquals("[Cube, Edge frame, Probe points]", names.toString());
		assertTrue(cubePixels() > 1000);

		Rectangle row = tree.getRowBounds(1);
		// Row 0 is the root, so row 1 is the Cube; the click lands 5 pixels into the row, halfway
		// down it.
		Point cube = new Point(tree.getLocationOnScreen().x + row.x + 5, tree.getLocationOnScreen().y + row.y + row.height / 2);
		click(cube, InputEvent.BUTTON1_DOWN_MASK);
		click(cube, InputEvent.BUTTON3_DOWN_MASK);
		// The right click opens a popup, which is the first element of the menu selection path.
		JPopupMenu menu = (JPopupMenu) MenuSelectionManager.defaultManager().getSelectedPath()[0];
		SwingUtilities.invokeAndWait(() -> ((JMenuItem) find(menu, JMenuItem.class, "Hide")).doClick());
		// Hiding the Cube must bring its pixel count below 20.
		assertTrue(cubePixels(n -> n < 20) < 20);
	}

	@Test
	void theExplorerCentresOnTheSelectedPartAndPassesOverTheRootRow() throws Exception {
		run("View.ModelExplorerOn");
		ModelExplorerPanel panel = (ModelExplorerPanel) find(cafe, ModelExplorerPanel.class, null);
		// the Cube, centred on 0,0,0, then the Probe points, from 0,2,0 to 4,3,0
		SwingUtilities.invokeAndWait(() -> panel.modelTree.setSelectionRow(1));
		SwingUtilities.invokeAndWait(() -> panel.modelTree.setSelectionRow(3));
		// With row 3 selected, the first centre is the middle of the Probe points: ((0 + 4) / 2,
		// (2 + 3) / 2, 0) = (2, 2.5, 0).
		Point3d centre = panel.getPartCenters()[0];
		assertTrue(new Point3d(2, 2.5, 0).epsilonEquals(centre, 1e-6), centre.toString());
		SwingUtilities.invokeAndWait(() -> {
			// Selecting the root row and refreshing must not throw; the test passes once this
			// block completes.
			panel.modelTree.setSelectionRow(0);
			panel.refreshSelected();
		});
	}

	@Test
	void theExplorerHooksTheShownModelOnceAndLetsGoOfItWithTheWindow() throws Exception {
		run("View.ModelExplorerOn");
		ModelExplorerPanel panel = (ModelExplorerPanel) find(cafe, ModelExplorerPanel.class, null);
		Component canvas = view().getComponent();
		run("SelectMode.3DMode");
		run("SelectMode.3DMode");
		// After leaving the model and coming back, the panel must be registered on the canvas
		// exactly once as a mouse listener.
		assertEquals(1, Collections.frequency(Arrays.asList(canvas.getMouseListeners()), panel));
		SwingUtilities.invokeAndWait(() -> cafe.getViewPanelManager().setActiveWindow(null));
		// With no active window the rotate button must be disabled.
		assertFalse(panel.rotateButton.isEnabled());
	}

	@Test
	void theExplorerLetsAPagedDocumentTurnToItsPage() throws Exception {
		// The default window is closed first, so only the package's window is open.
		closeWindow();
		cafe = ViewCafe.open(new String[] { "package.zip" });
		run("View.ModelExplorerOn");
		run("SelectMode.3DMode");
		assertTrue(cafe.isActiveMode(3));
		// the page's commands: the way back to the model, and no model tools
		assertTrue(cafe.getAction("SelectMode.3DMode").isEnabled());
		// On the page, the command back to the model stays enabled while the model tool FreeRotate
		// is disabled.
		assertFalse(cafe.getAction("Select3DTool.FreeRotate").isEnabled());
	}
}
