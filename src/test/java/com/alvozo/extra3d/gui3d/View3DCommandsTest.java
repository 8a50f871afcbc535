/*
 * Drives the 3D view commands through the client's real Swing menu items and through mouse and
 * wheel events dispatched onto the canvas, then checks the model's view properties and screen
 * captures of the canvas. One client and one sample model are opened in open() and shared by every
 * test through the static fields. modelViewAtIsometric resets mode, tool, view and zoom before
 * each test, so no test relies on the state another test left. The pixel helpers turn captures
 * into counts of differing pixels and centres of the non-background pixels, and the assertions
 * compare those numbers.
 */
package com.alvozo.extra3d.gui3d;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import com.alvozo.c.PropertyStore;
import com.alvozo.client.ViewCafe;
import com.alvozo.client.ViewCafeTest;
import com.alvozo.client.ViewPanelManager;
import com.alvozo.core.ToolAction;
import com.alvozo.d.DocObject;
import com.alvozo.d.UnsupportedActionException;
import com.alvozo.extra3d.doc3d.Doc3DViewProjectionMode;
import com.alvozo.extra3d.doc3d.ShadingMode;
import com.alvozo.extra3d.doc3d.View3DProperty;
import com.alvozo.extra3d.doc3d.ViewDirection;
import com.alvozo.extra3d.doc3d.ViewModelAction;
import com.alvozo.extra3d.doc3d.layer.Layer3D;
import com.alvozo.gui.DocumentWindow;
import com.alvozo.util.Config;

import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics2D;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

import javax.media.j3d.Transform3D;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.vecmath.Vector3d;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The 3D view commands that GUI3D.createActions registers, chosen from the menus of the client
 * as ViewCafe starts it (and mouse drags on its canvas), on the sample model from the server.
 * One client serves the whole class; each test starts from the isometric, fitted model view.
 */
class View3DCommandsTest {

	/**
	 * JUnit creates this directory once for the class, and it is handed to the server as its
	 * document folder.
	 */
	@TempDir
	static File documents;
	static ViewCafe cafe;
	static DocObject model;
	static Component canvas;
	/**
	 * Read right after the model opens and before any BeforeEach changes them, so the tests can
	 * check the values the client was configured with.
	 */
	static Object startStyle, startView, startStep;

	@BeforeAll
	static void open() throws Exception {
		// Robot and the client window need a display, so the whole class is skipped on a headless
		// machine; cafe then stays null, which close() checks.
		assumeFalse(GraphicsEnvironment.isHeadless());
		ViewCafeTest.startServer(documents);
		// another test class in this JVM may have left the mode-switched state on
		UpdateUI.setModeSwitched(false);
		cafe = ViewCafe.open(new String[] { "sample-cube.xgl" });
		model = window().getDocObject();
		canvas = model.getComponent();
		startStyle = model.getProperty(View3DProperty.DISPLAY_STYLE);
		startView = model.getProperty(View3DProperty.PREDEFINED_VIEW);
		startStep = model.getProperty(View3DProperty.AUTOSPIN_DIRECTION);
		// Waits up to 100 × 200 ms = 20 s for at least 100 non-background pixels, meaning the
		// model has been drawn; if that never happens the loop just ends and the tests run anyway.
		for (int i = 0; i < 100 && modelPixels(shot()) < 100; i++) {
			Thread.sleep(200);
		}
	}

	@AfterAll
	static void close() throws Exception {
		if (cafe != null) {
			// The window is disposed on the event thread, which is where Swing expects it.
			SwingUtilities.invokeAndWait(() -> SwingUtilities.getWindowAncestor(cafe).dispose());
		}
		ViewCafeTest.stopServer();
	}

	@BeforeEach
	void modelViewAtIsometric() throws Exception {
		// The mode command toggles between the model view (mode 2) and the projection (mode 3), so
		// it is chosen only when the model view is not active; choosing it every time would switch
		// away from the model view.
		if (!cafe.isActiveMode(2)) {
			choose("SelectMode.3DMode");
		}
		choose("Select3DTool.FreeRotate");
		choose("Select3DView.IsometricView");
		choose("Select3DZoom.ZoomFit");
		// Lets the redraw finish, so a test's first shot shows the reset view and not a frame on
		// the way to it.
		settled();
	}

	static DocumentWindow window() {
		return cafe.getViewPanelManager().getActiveWindow();
	}

	/** The menu item of a command, in the menu of its group. */
	static JMenuItem item(String command) {
		// The command is split at its first dot into label keys, e.g. "DisplayStyle.FlatShading"
		// gives "Menu.DisplayStyle.Label" and "Command.FlatShading.Label".
		String group = cafe.getLabel("Menu." + command.substring(0, command.indexOf('.')) + ".Label");
		String label = cafe.getLabel("Command." + command.substring(command.indexOf('.') + 1) + ".Label");
		JMenuBar bar = ((JFrame) SwingUtilities.getWindowAncestor(cafe)).getJMenuBar();
		for (int m = 0; m < bar.getMenuCount(); m++) {
			JMenu menu = bar.getMenu(m);
			// The loop body runs only for the menu whose text is the group label, and it looks
			// only at that menu's direct items.
			for (int i = 0; menu.getText().equals(group) && i < menu.getItemCount(); i++) {
				if (menu.getItem(i).getText().equals(label)) {
					return menu.getItem(i);
				}
			}
		}
		throw new AssertionError("no menu item for " + command);
	}

	/** Choose the command from its menu, as a user does; a disabled item does nothing. */
	static JMenuItem choose(String command) throws Exception {
		JMenuItem item = item(command);
		// doClick(0) presses without delay; invokeAndWait returns only after the listeners have
		// run on the event thread, so the property checks that follow see the effect.
		SwingUtilities.invokeAndWait(() -> item.doClick(0));
		return item;
	}

	/** Drag with the left button on the canvas from (x, y), by (dx, dy) per step. */
	static void drag(int x, int y, int dx, int dy, int steps) throws Exception {
		// The events go straight to the canvas and not through the operating system; the button
		// mask is set while pressing and dragging and cleared on release because the button is up
		// by then.
		mouse(MouseEvent.MOUSE_PRESSED, x, y, InputEvent.BUTTON1_DOWN_MASK);
		for (int i = 1; i <= steps; i++) {
			mouse(MouseEvent.MOUSE_DRAGGED, x + i * dx, y + i * dy, InputEvent.BUTTON1_DOWN_MASK);
			// Spaces the steps 30 ms apart, so 5 steps take about 150 ms.
			Thread.sleep(30);
		}
		// Released at the last drag point, e.g. drag(300, 300, 8, 0, 5) ends at (340, 300).
		mouse(MouseEvent.MOUSE_RELEASED, x + steps * dx, y + steps * dy, 0);
	}

	static void mouse(int id, int x, int y, int modifiers) throws Exception {
		SwingUtilities.invokeAndWait(() -> canvas.dispatchEvent(new MouseEvent(canvas, id,
				System.currentTimeMillis(), modifiers, x, y, 1, false, MouseEvent.BUTTON1)));
	}

	/**
	 * The canvas on the screen. Without robot.waitForIdle(): while the canvas is drawn frame after
	 * frame (FpsCounterBehavior) that call often takes seconds, up to its 10 s limit, and the
	 * input of these tests is dispatched with invokeAndWait anyway.
	 */
	static BufferedImage shot() throws Exception {
		Robot robot = new Robot();
		// Screen coordinates; the canvas must be showing on screen, or getLocationOnScreen throws.
		Point at = canvas.getLocationOnScreen();
		return robot.createScreenCapture(new Rectangle(at.x, at.y, canvas.getWidth(), canvas.getHeight()));
	}

	/**
	 * The settled canvas once it differs from <code>before</code>, so that no frame drawn on the
	 * way is taken; fails when it has not changed within 5 s.
	 */
	static BufferedImage changedFrom(BufferedImage before) throws Exception {
		BufferedImage now = shot();
		// A change needs at least 20 differing pixels, so a few flickering pixels do not count; it
		// polls at most 25 times 200 ms apart.
		for (int i = 0; i < 25 && differing(before, now) < 20; i++) {
			Thread.sleep(200);
			now = shot();
		}
		assertTrue(differing(before, now) >= 20, "the canvas did not change");
		// Once a change appears, the method waits for the frames to stop changing and returns that
		// image, not the first changed one.
		return settled();
	}

	/** The canvas once two shots 300 ms apart are alike (or after 6 s). */
	static BufferedImage settled() throws Exception {
		BufferedImage last = shot();
		// Up to 20 polls 300 ms apart; a canvas that never settles gives its last shot, and no
		// failure is raised here.
		for (int i = 0; i < 20; i++) {
			Thread.sleep(300);
			BufferedImage now = shot();
			if (differing(last, now) == 0) {
				return now;
			}
			last = now;
		}
		return last;
	}

	static int differing(BufferedImage a, BufferedImage b) {
		// Images of different sizes count as entirely different, so they pass the change test in
		// changedFrom and fail any assertion that expects 0.
		if (a.getWidth() != b.getWidth() || a.getHeight() != b.getHeight()) {
			return Integer.MAX_VALUE;
		}
		int count = 0;
		for (int x = 0; x < a.getWidth(); x++) {
			for (int y = 0; y < a.getHeight(); y++) {
				// Exact ARGB comparison, with no tolerance for small colour shifts.
				if (a.getRGB(x, y) != b.getRGB(x, y)) {
					count++;
				}
			}
		}
		return count;
	}

	/** Pixels not of the background colour (the corner's). */
	static int modelPixels(BufferedImage image) {
		return (int) centreOfModel(image)[2];
	}

	/** x and y of the centre of the model's pixels, and their number. */
	static double[] centreOfModel(BufferedImage image) {
		// Any pixel whose colour differs from the top-left pixel counts as the model, including
		// anti-aliased edges and a drawn bounding box.
		int background = image.getRGB(0, 0);
		double x = 0, y = 0, n = 0;
		for (int i = 0; i < image.getWidth(); i++) {
			for (int j = 0; j < image.getHeight(); j++) {
				if (image.getRGB(i, j) != background) {
					x += i;
					y += j;
					n++;
				}
			}
		}
		// Math.max(n, 1) prevents a division by zero on an empty picture, which then yields (0, 0)
		// with a count of 0.
		return new double[] { x / Math.max(n, 1), y / Math.max(n, 1), n };
	}

	@Test
	void displayStylesFollowTheSettingAndTheMenu() throws Exception {
		// Client.properties: InitialDisplayStyle=Smooth Shading
		assertEquals(ShadingMode.SMOOTH, startStyle);
		assertTrue(item("DisplayStyle.SmoothShading").isSelected());
		BufferedImage smooth = shot();

		String[] commands = { "FlatShading", "Wireframe", "Points", "SmoothShading" };
		ShadingMode[] styles = { ShadingMode.FLAT, ShadingMode.WIREFRAME, ShadingMode.POINTS, ShadingMode.SMOOTH };
		BufferedImage[] shown = new BufferedImage[4];
		for (int i = 0; i < 4; i++) {
			JMenuItem item = choose("DisplayStyle." + commands[i]);
			assertEquals(styles[i], model.getProperty(View3DProperty.DISPLAY_STYLE));
			assertTrue(item.isSelected(), commands[i]);
			// (i + 3) % 4 is the command chosen just before this one, e.g. for i = 0 it is
			// SmoothShading; the check shows that choosing one style clears the previous style's
			// selection.
			assertFalse(item("DisplayStyle." + commands[(i + 3) % 4]).isSelected(), commands[(i + 3) % 4]);
			// The first shot only waits to settle and is not required to differ from the smooth
			// picture; each later shot must differ from the one before by at least 20 pixels.
			shown[i] = i == 0 ? settled() : changedFrom(shown[i - 1]);
		}
		assertTrue(modelPixels(shown[1]) < modelPixels(smooth), "wireframe draws only the edges");
		assertTrue(modelPixels(shown[2]) < modelPixels(shown[1]), "points draw only the vertices");
		// Going back to smooth shading must reproduce the starting picture pixel for pixel.
		assertEquals(0, differing(smooth, shown[3]));
	}

	@Test
	void aListenerAddedLaterLearnsTheChosenStyle() throws Exception {
		choose("DisplayStyle.Wireframe");
		try {
			// TreeMap keeps the keys sorted, so the string compared below does not depend on the
			// order in which the listeners were called.
			Map told = new TreeMap();
			for (String style : new String[] { "SmoothShading", "Wireframe" }) {
				// The listeners are added after Wireframe was chosen; the assertion expects each
				// action to report its current selected state to a new listener straight away.
				cafe.getAction("DisplayStyle." + style).addPropertyChangeListener(e -> told.put(style, e.getNewValue()));
			}
			assertEquals("{SmoothShading=false, Wireframe=true}", told.toString());
		} finally {
			// Puts back the configured style for later tests, even when the assertion fails.
			choose("DisplayStyle.SmoothShading");
		}
	}

	@Test
	void anEmptyAutospinStepSettingKeepsFiveDegrees() throws Exception {
		// The proxy answers "" when the first argument is the autospin step key and passes every
		// other call on to the running client.
		PropertyStore settings = (PropertyStore) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class[] { PropertyStore.class },
				(proxy, method, args) -> "InitialAutospinStep".equals(args[0]) ? "" : method.invoke(cafe, args));
		ViewPanelManager context = new ViewPanelManager();
		GUI3D.initialize3DUI(context, settings);
		// The empty setting gives the same step as the configured one: -5 degrees about y, in
		// radians.
		assertEquals(new Vector3d(0, Math.toRadians(-5), 0), context.getProperty(View3DProperty.AUTOSPIN_STEP));
	}

	@Test
	void aMarkupToolWithoutATypeIsPassedOver() throws Exception {
		// the profile names a third 3D markup tool and gives it no type
		Config profile = Config.load("MarkupProfile");
		// Reflection reaches Config's private properties field, so an entry can be added to the
		// loaded profile.
		Field entries = Config.class.getDeclaredField("properties");
		entries.setAccessible(true);
		((Properties) entries.get(profile)).setProperty("3DTool3.Name", "Note");
		ViewCafe[] other = new ViewCafe[1];
		try {
			// Built on the event thread; the anonymous subclass hands the constructor the altered
			// profile.
			SwingUtilities.invokeAndWait(() -> other[0] = new ViewCafe() {
				public Config getMarkupProfileConfig() {
					return profile;
				}
			});
		} finally {
			// Points the static instance and client fields at the shared client again, so later
			// tests and static lookups reach it and not the extra one built here.
			ViewCafe.instance = ViewCafe.client = cafe;
		}
		// The tool without a type is skipped, and the tools before it still get their actions.
		assertTrue(other[0].getAction("Select3DTool.Dimension") instanceof ToolAction);
	}

	@Test
	void togglesFlipTheViewAndTheirMenuState() throws Exception {
		// The view starts with perspective projection, so the first toggle switches it off.
		BufferedImage perspective = shot();
		JMenuItem item = choose("3D.PerspectiveProjection");
		assertEquals(Boolean.FALSE, model.getProperty(View3DProperty.PERSPECTIVE_PROJECTION));
		assertFalse(item.isSelected());
		BufferedImage orthographic = changedFrom(perspective);
		choose("3D.PerspectiveProjection");
		assertEquals(Boolean.TRUE, model.getProperty(View3DProperty.PERSPECTIVE_PROJECTION));
		assertTrue(item.isSelected());
		perspective = changedFrom(orthographic);

		item = choose("3D.BoundingBox");
		// Drawing the box adds non-background pixels around the model.
		assertTrue(modelPixels(changedFrom(perspective)) > modelPixels(perspective), "the box is drawn");
		choose("3D.BoundingBox");
		assertFalse(item.isSelected());

		// fast animation draws flat, culled faces while the mouse drags the model
		item = choose("3D.FastAnimation");
		assertEquals(Boolean.TRUE, model.getProperty(View3DProperty.FAST_ANIMATION));
		assertTrue(item.isSelected());
		// A press and a single drag with no release, so the fast-animation styles can be checked
		// while the drag is still going on.
		mouse(MouseEvent.MOUSE_PRESSED, 300, 300, InputEvent.BUTTON1_DOWN_MASK);
		mouse(MouseEvent.MOUSE_DRAGGED, 320, 300, InputEvent.BUTTON1_DOWN_MASK);
		assertEquals(ShadingMode.FLAT, model.getProperty(View3DProperty.DISPLAY_STYLE));
		assertEquals(Boolean.TRUE, model.getProperty(View3DProperty.BACK_FACE_CULLING));
		mouse(MouseEvent.MOUSE_RELEASED, 320, 300, 0);
		// On release the configured smooth shading returns and back-face culling is off again.
		assertEquals(ShadingMode.SMOOTH, model.getProperty(View3DProperty.DISPLAY_STYLE));
		assertEquals(Boolean.FALSE, model.getProperty(View3DProperty.BACK_FACE_CULLING));
		choose("3D.FastAnimation");
		assertEquals(Boolean.FALSE, model.getProperty(View3DProperty.FAST_ANIMATION));
	}

	@Test
	void standardViewsTurnTheCamera() throws Exception {
		// Client.properties: InitialView=Isometric
		assertEquals(ViewDirection.ISOMETRIC, startView);
		String[] commands = { "Front", "Back", "Left", "Right", "Top", "Bottom", "Isometric" };
		ViewDirection[] directions = { ViewDirection.FRONT, ViewDirection.BACK, ViewDirection.LEFT,
				ViewDirection.RIGHT, ViewDirection.TOP, ViewDirection.BOTTOM, ViewDirection.ISOMETRIC };
		BufferedImage last = shot();
		for (int i = 0; i < commands.length; i++) {
			choose("Select3DView." + commands[i] + "View");
			assertEquals(directions[i], model.getProperty(View3DProperty.PREDEFINED_VIEW));
			// Every standard view must change the picture from the one before, Front from the
			// isometric start and Isometric at the end from Bottom.
			last = changedFrom(last);
		}
	}

	@Test
	void zoomCommandsScaleTheModel() throws Exception {
		assertEquals(Boolean.TRUE, model.getProperty(View3DProperty.LINE_WIDTH));
		BufferedImage fitted = shot();
		choose("View.ZoomMagnify3D");
		BufferedImage magnified = changedFrom(fitted);
		assertTrue(modelPixels(magnified) > modelPixels(fitted), "magnified");
		choose("View.ZoomReduce3D");
		// The first reduce undoes the magnify and the second one brings the model below its fitted
		// size, which the assertion after the settle checks.
		choose("View.ZoomReduce3D");
		BufferedImage reduced = changedFrom(magnified);
		assertTrue(modelPixels(reduced) < modelPixels(fitted), "reduced");
		choose("Select3DZoom.ZoomFit");
		// Fitting again must reproduce the fitted picture exactly.
		assertEquals(0, differing(fitted, changedFrom(reduced)), "fitted again");
	}

	@Test
	void rotateCommandsTurnAboutTheViewAxis() throws Exception {
		BufferedImage start = shot();
		choose("View.Rotate90Right3D");
		BufferedImage right = changedFrom(start);
		// More than 1000 differing pixels marks a real turn; fewer than 200 after the reverse
		// command allows for small differences in drawing.
		assertTrue(differing(start, right) > 1000);
		choose("View.Rotate90Left3D");
		assertTrue(differing(start, changedFrom(right)) < 200, "left undoes right");
		choose("View.Rotate180_3D");
		BufferedImage half = changedFrom(start);
		assertTrue(differing(start, half) > 1000);
		choose("View.Rotate180_3D");
		assertTrue(differing(start, changedFrom(half)) < 200, "twice 180 is a full turn");
	}

	@Test
	void mouseToolsRotateZoomPanAndSpin() throws Exception {
		BufferedImage start = shot();
		assertTrue(item("Select3DTool.FreeRotate").isSelected());
		// Five steps of 8 pixels drag from (300, 300) to (340, 300).
		drag(300, 300, 8, 0, 5);
		changedFrom(start);

		choose("Select3DView.IsometricView");
		assertTrue(choose("Select3DTool.FreeZoom").isSelected());
		// With free zoom, dragging 50 pixels down shrinks the model, as the assertion below
		// requires.
		drag(300, 300, 0, 10, 5);
		int zoomed = modelPixels(changedFrom(start));
		assertTrue(zoomed < modelPixels(start), modelPixels(start) + " -> " + zoomed);

		choose("Select3DView.IsometricView");
		// The start picture is taken again, so the pan is measured from the view as it is after
		// choosing isometric once more.
		start = settled();
		choose("SelectTool.Pan3D");
		drag(300, 300, 12, 0, 5);
		double[] before = centreOfModel(start);
		double[] after = centreOfModel(changedFrom(start));
		// The 60-pixel drag to the right must move the model's centre more than 20 pixels to the
		// right.
		assertTrue(after[0] - before[0] > 20, before[0] + " -> " + after[0]);

		// Client.properties: InitialAutospinStep=5 degrees about y
		assertEquals(new Vector3d(0, Math.toRadians(-5), 0), startStep);
		choose("Select3DTool.Autospin");
		assertEquals(Boolean.TRUE, model.getProperty(View3DProperty.AUTOSPIN));
		BufferedImage spinning = shot();
		// Any change of at least 20 pixels shows that the model is spinning.
		changedFrom(spinning);
		choose("Select3DTool.FreeRotate");
		assertEquals(Boolean.FALSE, model.getProperty(View3DProperty.AUTOSPIN));
		BufferedImage stopped = settled();
		// After the picture settles, another 500 ms with no change at all shows that the spin has
		// stopped.
		Thread.sleep(500);
		assertEquals(0, differing(stopped, shot()));
	}

	@Test
	void partToolsMoveTheSelectedPartAndTheModeSwitchPutsThemBack() throws Exception {
		choose("View.ModelExplorerOn");
		JTree tree = (JTree) find(SwingUtilities.getWindowAncestor(cafe), JTree.class);
		// Waits up to 5 s for the tree to show at least the root and one part.
		for (int i = 0; i < 50 && tree.getRowCount() < 2; i++) {
			Thread.sleep(100);
		}
		// Row 1 is the first part below the root; the assertion below checks that it is the cube.
		SwingUtilities.invokeAndWait(() -> tree.setSelectionRow(1));
		Layer3D layer = (Layer3D) model.getLayerList().get(0);
		SceneNode3D cube = null;
		Map start = transforms(layer);
		for (Iterator i = layer.getPickTarget().iterator(); i.hasNext(); ) {
			SceneNode3D node = (SceneNode3D) i.next();
			if (node.toString().equals("Cube")) {
				cube = node;
			}
		}
		assertEquals("Cube", tree.getSelectionPath().getLastPathComponent().toString());

		// the Model Explorer's buttons invoke these commands
		Map last = start;
		for (String tool : new String[] { "PartFreeRotate", "PartFreeZoom", "PartFreePan" }) {
			// The actions are invoked directly, the way the Model Explorer's buttons invoke them,
			// and not through a menu.
			cafe.getAction("Select3DTool." + tool).actionPerformed(new ActionEvent(this, 0, "Select3DTool." + tool));
			drag(300, 300, 6, 6, 5);
			Map now = transforms(layer);
			for (Iterator i = now.keySet().iterator(); i.hasNext(); ) {
				Object node = i.next();
				// For every part, its transform has changed exactly when that part is the selected
				// cube, so the other parts must not move.
				assertEquals(node == cube, !now.get(node).equals(last.get(node)), tool + " on " + node);
			}
			last = now;
		}
		cafe.getAction("Select3DTool.Explode").actionPerformed(new ActionEvent(this, 0, "Select3DTool.Explode"));
		drag(300, 300, 10, 0, 5);
		// Explode must change the transform of at least one part.
		assertNotEquals(last, transforms(layer), "explode moves parts");
		Map moved = transforms(layer);

		// the projection shows the parts where the model put them; the model view gets them back
		choose("SelectMode.3DMode");
		// In the projection the parts stand where the model put them; switching back brings the
		// moved transforms back.
		assertEquals(start, transforms(layer));
		choose("SelectMode.3DMode");
		assertEquals(moved, transforms(layer));
		// Restores each part's transform, so later tests start from the model as loaded.
		for (Iterator i = layer.getPickTarget().iterator(); i.hasNext(); ) {
			((SceneNode3D) i.next()).restoreTransform();
		}
		choose("View.ModelExplorerOff");
	}

	static Map transforms(Layer3D layer) {
		Map transforms = new HashMap();
		for (Iterator i = layer.getPickTarget().iterator(); i.hasNext(); ) {
			SceneNode3D node = (SceneNode3D) i.next();
			// Each node's transform is copied into a new Transform3D, so the map keeps the values
			// from this moment and can be compared with Map.equals.
			Transform3D transform = new Transform3D();
			node.transformGroup.getTransform(transform);
			transforms.put(node, transform);
		}
		return transforms;
	}

	static Component find(Container container, Class type) {
		// Depth-first search that returns the first match in child order; a branch holding a match
		// is searched a second time to return it.
		for (int i = 0; i < container.getComponentCount(); i++) {
			Component child = container.getComponent(i);
			if (type.isInstance(child)) {
				return child;
			}
			if (child instanceof Container && find((Container) child, type) != null) {
				return find((Container) child, type);
			}
		}
		return null;
	}

	@Test
	void theWheelPansTheViewUpAndDown() throws Exception {
		BufferedImage start = shot();
		wheel(3);
		BufferedImage down = changedFrom(start);
		// Image y grows downward, so three wheel clicks must move the model's centre more than 10
		// pixels down.
		assertTrue(centreOfModel(down)[1] - centreOfModel(start)[1] > 10, "down");
		wheel(-6);
		// Six clicks the other way end three clicks above the start, so the centre must lie more
		// than 10 pixels above its starting height.
		assertTrue(centreOfModel(changedFrom(down))[1] < centreOfModel(start)[1] - 10, "up");
	}

	static void wheel(int clicks) throws Exception {
		for (int i = 0; i < Math.abs(clicks); i++) {
			// One event per click, each with a scroll amount of 3 and a rotation of +1 or -1; zero
			// clicks send nothing.
			SwingUtilities.invokeAndWait(() -> canvas.dispatchEvent(new MouseWheelEvent(canvas,
					MouseEvent.MOUSE_WHEEL, System.currentTimeMillis(), 0, 300, 300, 0, false,
					MouseWheelEvent.WHEEL_UNIT_SCROLL, 3, Integer.signum(clicks))));
		}
	}

	@Test
	void theModeCommandSwitchesToTheProjectionAndBack() throws Exception {
		choose("SelectMode.3DMode");
		DocObject projection = window().getDocObject();
		assertTrue(projection instanceof Doc3DViewProjectionMode);
		assertTrue(cafe.isActiveMode(3));
		for (String command : new String[] { "DisplayStyle.SmoothShading", "3D.BoundingBox",
				"Select3DView.TopView", "Select3DTool.FreeRotate", "View.ZoomMagnify3D" }) {
			// These model-view commands are disabled while the projection is shown.
			assertFalse(item(command).isEnabled(), command);
		}
		// The mode command stays enabled, so the user can switch back.
		assertTrue(item("SelectMode.3DMode").isEnabled());
		// the four views of the model, one in each quarter of the page
		BufferedImage page = paint(projection.getComponent());
		// quarter % 2 picks the column and quarter / 2 the row: 0 top left, 1 top right, 2 bottom
		// left, 3 bottom right.
		int w = page.getWidth() / 2, h = page.getHeight() / 2;
		for (int quarter = 0; quarter < 4; quarter++) {
			int red = 0;
			for (int x = quarter % 2 * w; x < quarter % 2 * w + w; x++) {
				for (int y = quarter / 2 * h; y < quarter / 2 * h + h; y++) {
					int rgb = page.getRGB(x, y);
					// Counts a pixel as red when its red channel exceeds green by more than 40,
					// e.g. 0xC83232 has red 200 > 50 + 40.
					red += (rgb >> 16 & 0xff) > (rgb >> 8 & 0xff) + 40 ? 1 : 0;
				}
			}
			assertTrue(red > 200, "the cube in quarter " + quarter);
		}

		choose("SelectMode.3DMode");
		assertEquals(model, window().getDocObject());
		assertTrue(cafe.isActiveMode(2));
		assertTrue(item("DisplayStyle.SmoothShading").isEnabled());
		// The tool chosen before the switch is still selected after switching back.
		assertTrue(item("Select3DTool.FreeRotate").isSelected());
	}

	/** The component painted into an image, as the window paints it. */
	static BufferedImage paint(Component component) throws Exception {
		BufferedImage image = new BufferedImage(component.getWidth(), component.getHeight(), BufferedImage.TYPE_INT_RGB);
		SwingUtilities.invokeAndWait(() -> {
			Graphics2D g = image.createGraphics();
			// A white background, which never counts as red in the quarter test, fills whatever
			// the component leaves unpainted.
			g.setColor(java.awt.Color.white);
			g.fillRect(0, 0, image.getWidth(), image.getHeight());
			component.paint(g);
			g.dispose();
		});
		return image;
	}

	@Test
	void theProjectionRejectsAZoomAndStaysAsItWas() throws Exception {
		choose("SelectMode.3DMode");
		DocObject projection = window().getDocObject();
		BufferedImage before = paint(projection.getComponent());
		// Asked directly, the projection refuses to scale the view.
		assertThrows(UnsupportedActionException.class,
				() -> projection.performAction(ViewModelAction.SCALE_VIEW, new Vector3d(2, 2, 2)));
		// the command is disabled; invoked anyway it changes nothing
		assertFalse(cafe.getAction("View.ZoomMagnify3D").isEnabled());
		// The action is invoked directly, which a disabled menu item would not allow.
		cafe.getAction("View.ZoomMagnify3D").actionPerformed(new ActionEvent(this, 0, "View.ZoomMagnify3D"));
		assertEquals(projection, window().getDocObject());
		// The repainted projection must be pixel-identical to the picture before.
		assertEquals(0, differing(before, paint(projection.getComponent())));
	}
}
