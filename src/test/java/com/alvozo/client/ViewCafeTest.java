/*
 * Runs the client as a user would against a real server process. The server is started once for
 * the class on a temporary document folder holding a model, a PNG image and three zip packages,
 * and its RMI port reaches the client through a system property. Each test opens one document with
 * ViewCafe.open, then inspects the window in one of three ways: through its Swing tree, by
 * painting components off screen, or with a Robot that reads screen pixels and sends real clicks.
 * All tests are skipped without a display.
 */
package com.alvozo.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import com.alvozo.appserver.AppServer;
import com.alvozo.d.PagedDocument;
import com.alvozo.doc2d.Doc2DView;
import com.alvozo.extra3d.doc3d.View3DProperty;
import com.alvozo.gui.DocumentWindow;
import com.alvozo.util.Status;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics2D;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashSet;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Starts the server program in its own JVM and the client in this one, as a user does.
 */
public class ViewCafeTest {

	/**
	 * One server process for all tests of this class, and for the 3D tool tests that call
	 * startServer.
	 */
	static Process server;
	/**
	 * The window opened by the current test; it is disposed after the test.
	 */
	ViewCafe cafe;

	/** The server's document folder: the sample, a PNG image and a package of two pages and the sample. */
	@TempDir
	static File documents;

	/**
	 * A 200 by 150 image, black except for a 160 by 110 rectangle of the colour starting at
	 * (20,20); the middle pixel (100,75) lies inside the rectangle, which the middle checks rely
	 * on.
	 */
	static byte[] png(Color colour) throws Exception {
		BufferedImage image = new BufferedImage(200, 150, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(colour);
		g.fillRect(20, 20, 160, 110);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}

	@BeforeAll
	static void startServer() throws Exception {
		// Without a display the client cannot open windows, so the class is skipped before any
		// server starts.
		assumeFalse(GraphicsEnvironment.isHeadless());
		startServer(documents);
	}

	/** Start the server on a document folder; the tests of the 3D tools start it the same way. */
	public static void startServer(File documents) throws Exception {
		// The sample is read relative to the test run's working directory.
		byte[] cube = Files.readAllBytes(Paths.get("samples/sample-cube.xgl"));
		Files.write(new File(documents, "sample-cube.xgl").toPath(), cube);
		Files.write(new File(documents, "page.png").toPath(), png(Color.red));
		// package.zip holds two pages and a model, model.zip only a model, and empty.zip only a
		// text file.
		ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(documents, "package.zip")));
		zip.putNextEntry(new ZipEntry("page1.png"));
		zip.write(png(Color.green));
		zip.putNextEntry(new ZipEntry("page2.png"));
		zip.write(png(Color.blue));
		zip.putNextEntry(new ZipEntry("model.xgl"));
		zip.write(cube);
		zip.close();
		zip = new ZipOutputStream(new FileOutputStream(new File(documents, "model.zip")));
		zip.putNextEntry(new ZipEntry("model.xgl"));
		zip.write(cube);
		zip.close();
		zip = new ZipOutputStream(new FileOutputStream(new File(documents, "empty.zip")));
		zip.putNextEntry(new ZipEntry("notes.txt"));
		zip.write("neither pages nor a model".getBytes());
		zip.close();
		int rmiPort = freePort();
		// The server runs with the document folder as its working directory and with fresh RMI and
		// HTTP ports.
		server = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
				"--add-exports", "java.desktop/sun.awt=ALL-UNNAMED", "-Djava.library.path=/usr/lib/jni",
				"-DServer.RMIPort=" + rmiPort, "-DServer.HTTPPort=" + freePort(),
				"-DServer.DocumentFolder=" + documents.getCanonicalPath(),
				"-DServer.CacheFolder=", "-cp", System.getProperty("java.class.path"),
				AppServer.class.getName())
				.directory(documents).redirectErrorStream(true).start();
		// Lines are skipped up to the start banner; a null line means the server ended before
		// printing it.
		BufferedReader log = new BufferedReader(new InputStreamReader(server.getInputStream()));
		String line;
		while ((line = log.readLine()) != null && !line.startsWith("ViewCafe server:")) {
		}
		assertNotNull(line, "server did not start");
		// ViewCafe.open in this JVM takes the RMI port from this property;
		// anUnreachableServerEndsWithAMessage replaces it for a while and puts it back.
		System.setProperty("Server.RMIPort", String.valueOf(rmiPort));
	}

	@AfterAll
	public static void stopServer() {
		if (server != null) {
			server.destroy();
		}
	}

	@BeforeEach
	void needsDisplay() {
		assumeFalse(GraphicsEnvironment.isHeadless());
	}

	@AfterEach
	void closeWindow() throws Exception {
		if (cafe != null) {
			// The frame is disposed on the event thread and the test waits for it, so the next
			// test starts without this window.
			SwingUtilities.invokeAndWait(() -> SwingUtilities.getWindowAncestor(cafe).dispose());
		}
	}

	static int freePort() throws Exception {
		ServerSocket socket = new ServerSocket(0);
		int port = socket.getLocalPort();
		socket.close();
		return port;
	}

	/** The number of colours the component shows on the screen, once it shows two or after 20 s. */
	static int coloursShown(Component canvas) throws Exception {
		// Each round waits half a second and for pending events, captures the component's screen
		// area and counts distinct colours on a 4-pixel grid; a canvas showing only its background
		// gives 1.
		Robot robot = new Robot();
		int colours = 0;
		for (int i = 0; i < 40 && colours < 2; i++) {
			Thread.sleep(500);
			robot.waitForIdle();
			Point at = canvas.getLocationOnScreen();
			BufferedImage image = robot.createScreenCapture(new Rectangle(at.x, at.y, canvas.getWidth(), canvas.getHeight()));
			Set seen = new HashSet();
			for (int x = 0; x < image.getWidth(); x += 4) {
				for (int y = 0; y < image.getHeight(); y += 4) {
					seen.add(image.getRGB(x, y));
				}
			}
			colours = seen.size();
		}
		return colours;
	}

	/** The colour of the middle pixel of the component, painted as the window shows it. */
	static int middle(Component component) throws Exception {
		// validate lays the window out first so the component has its final size; a zero width or
		// height would make the BufferedImage constructor throw.
		SwingUtilities.invokeAndWait(() -> SwingUtilities.getWindowAncestor(component).validate());
		BufferedImage image = new BufferedImage(component.getWidth(), component.getHeight(), BufferedImage.TYPE_INT_RGB);
		SwingUtilities.invokeAndWait(() -> {
			Graphics2D g = image.createGraphics();
			// Painted on the event thread into an image off screen, so the result does not depend
			// on what covers the window.
			component.paint(g);
			g.dispose();
		});
		// The alpha byte is masked off so the value compares with plain 0xRRGGBB constants.
		return image.getRGB(image.getWidth() / 2, image.getHeight() / 2) & 0xffffff;
	}

	@Test
	void theMainWindowShowsTheModel() throws Exception {
		cafe = ViewCafe.open(new String[] { "sample-cube.xgl" });
		Component canvas = cafe.getViewPanelManager().getActiveWindow().getDocObject().getComponent();
		// Two or more colours mean the model is drawn over the background.
		assertTrue(coloursShown(canvas) >= 2, "the canvas shows only its background");
		assertTrue(cafe.isActiveMode(2));
	}

	@Test
	void theStatusLineShowsTheLoaderStatus() throws Exception {
		cafe = ViewCafe.open(new String[] { "sample-cube.xgl" });
		DocumentWindow window = cafe.getViewPanelManager().getActiveWindow();
		// Waits up to 10 seconds, in 100 ms steps, until the view reports the model data loaded,
		// before setting a status of its own.
		for (int i = 0; i < 100 && !Boolean.TRUE.equals(window.getDocObject().getProperty(View3DProperty.MODEL_DATA_LOADED)); i++) {
			Thread.sleep(100);
		}
		Status.update("Client", 1, "Get3DModel", "45%");
		// An empty task run with invokeAndWait returns only after the events queued before it, so
		// any label change already queued has run.
		SwingUtilities.invokeAndWait(() -> { });
		// The status line is the JLabel in the south of the client's BorderLayout; the Get3DModel
		// step shows as Loading Model followed by the given text.
		JLabel line = (JLabel) ((BorderLayout) cafe.getLayout()).getLayoutComponent(BorderLayout.SOUTH);
		assertEquals("Loading Model 45%", line.getText());
	}

	@Test
	void theMenusHoldTheCommandsAndToggleThem() throws Exception {
		cafe = ViewCafe.open(new String[] { "sample-cube.xgl" });
		JMenuBar bar = ((JFrame) SwingUtilities.getWindowAncestor(cafe)).getJMenuBar();
		Set labels = new HashSet();
		JMenuItem boundingBox = null;
		for (int m = 0; m < bar.getMenuCount(); m++) {
			JMenu menu = bar.getMenu(m);
			for (int i = 0; i < menu.getItemCount(); i++) {
				JMenuItem item = menu.getItem(i);
				// Each label is the menu text and the item text joined by a slash; only direct
				// items of the menu bar's menus are seen.
				labels.add(menu.getText() + "/" + item.getText());
				// Items are found by the text getLabel gives for a command key, not by a fixed
				// string.
				if (item.getText().equals(cafe.getLabel("Command.BoundingBox.Label"))) {
					boundingBox = item;
				}
			}
		}
		for (String view : new String[] { "Front", "Back", "Left", "Right", "Top", "Bottom", "Isometric" }) {
			assertTrue(labels.contains("Views/" + cafe.getLabel("Command." + view + "View.Label")), view);
		}
		assertTrue(labels.contains("Tools/" + cafe.getLabel("Command.FreeRotate.Label")));

		JCheckBoxMenuItem item = (JCheckBoxMenuItem) boundingBox;
		// Clicking on the event thread must turn the bounding box on in the active view's
		// properties and leave the check box selected.
		SwingUtilities.invokeAndWait(() -> item.doClick());
		Object shown = cafe.getViewPanelManager().getActiveWindow().getDocObject().getProperty(View3DProperty.BOUNDING_BOX);
		assertEquals(Boolean.TRUE, shown);
		assertTrue(item.isSelected());
	}

	@Test
	void crossSectionOnThenOffLeavesItsItemUnchecked() throws Exception {
		cafe = ViewCafe.open(new String[] { "sample-cube.xgl" });
		JMenuBar bar = ((JFrame) SwingUtilities.getWindowAncestor(cafe)).getJMenuBar();
		JMenuItem crossSection = null;
		for (int m = 0; m < bar.getMenuCount(); m++) {
			for (int i = 0; i < bar.getMenu(m).getItemCount(); i++) {
				if (bar.getMenu(m).getItem(i).getText().equals(cafe.getLabel("Command.CrossSection.Label"))) {
					crossSection = bar.getMenu(m).getItem(i);
				}
			}
		}
		JMenuItem item = crossSection;
		// Two clicks switch the cross section on and off; the item's check state must follow both.
		SwingUtilities.invokeAndWait(() -> item.doClick());
		assertTrue(item.isSelected());
		SwingUtilities.invokeAndWait(() -> item.doClick());
		assertFalse(item.isSelected());
	}

	@Test
	void aRightClickOpensThePopupMenuOfTheView() throws Exception {
		cafe = ViewCafe.open(new String[] { "sample-cube.xgl" });
		Component canvas = cafe.getViewPanelManager().getActiveWindow().getDocObject().getComponent();
		// the canvas takes the click once it is on the screen and draws the model
		coloursShown(canvas);
		Robot robot = new Robot();
		robot.waitForIdle();
		Point at = canvas.getLocationOnScreen();
		// A right click 40 pixels in from the canvas's top-left corner, made with real mouse
		// events.
		robot.mouseMove(at.x + 40, at.y + 40);
		robot.mousePress(InputEvent.BUTTON3_DOWN_MASK);
		robot.mouseRelease(InputEvent.BUTTON3_DOWN_MASK);
		robot.waitForIdle();
		// The open popup is the first element of the selected menu path.
		MenuElement[] path = MenuSelectionManager.defaultManager().getSelectedPath();
		assertTrue(path.length > 0, "no popup menu");
		JPopupMenu popup = (JPopupMenu) path[0];
		// the model view gets the menu of the last filter that accepts it, ModelModePopupMenu
		assertEquals(cafe.getLabel("Command.FreeRotate.Label"), ((JMenuItem) popup.getComponent(0)).getText());
		// Clearing the selection closes the popup so it does not stay open into the next test.
		SwingUtilities.invokeAndWait(() -> MenuSelectionManager.defaultManager().clearSelectedPath());
	}

	@Test
	void aPagedDocumentShowsThumbnailsThatOpenTheirPage() throws Exception {
		cafe = ViewCafe.open(new String[] { "package.zip" });
		JScrollPane west = (JScrollPane) ((BorderLayout) cafe.getLayout()).getLayoutComponent(BorderLayout.WEST);
		// The west scroll pane's view holds the thumbnail strip as its first child, one thumbnail
		// per page, so the package's model gets none.
		Container strip = (Container) ((Container) west.getViewport().getView()).getComponent(0);
		assertEquals(2, strip.getComponentCount());
		// The first thumbnail's middle is green like page 1.
		assertEquals(0x00ff00, middle(strip.getComponent(0)));
		DocumentWindow window = cafe.getViewPanelManager().getActiveWindow();
		PagedDocument document = (PagedDocument) window.getDocument();
		// the document opens on its model; the 3D mode command leaves it for the current page
		SwingUtilities.invokeAndWait(() -> cafe.getApi().runCommand(cafe, "SelectMode.3DMode"));
		assertEquals(document.pageToViewId(1), window.getDocObject().getViewId());
		Component second = strip.getComponent(1);
		// A single left click at (10,10), dispatched on the event thread, must switch the view to
		// page 2, whose middle is blue.
		SwingUtilities.invokeAndWait(() -> second.dispatchEvent(
				new MouseEvent(second, MouseEvent.MOUSE_CLICKED, 0, 0, 10, 10, 1, false, MouseEvent.BUTTON1)));
		assertEquals(document.pageToViewId(2), window.getDocObject().getViewId());
		assertEquals(0x0000ff, middle(window.getDocObject().getComponent()));
		assertTrue(cafe.isActiveMode(3));
	}

	@Test
	void anImageIsShownInA2DView() throws Exception {
		cafe = ViewCafe.open(new String[] { "page.png" });
		// An image file opens in a 2D view that shows its red middle, and free rotation is
		// disabled there.
		assertTrue(cafe.getViewPanelManager().getActiveWindow().getDocObject() instanceof Doc2DView);
		assertEquals(0xff0000, middle(cafe.getViewPanelManager().getActiveWindow().getDocObject().getComponent()));
		assertTrue(cafe.isActiveMode(1));
		assertFalse(cafe.getAction("Select3DTool.FreeRotate").isEnabled());
	}

	@Test
	void aModelOnlyPackageShowsTheModel() throws Exception {
		// A zip holding only a model opens like the bare model file.
		cafe = ViewCafe.open(new String[] { "model.zip" });
		Component canvas = cafe.getViewPanelManager().getActiveWindow().getDocObject().getComponent();
		assertTrue(coloursShown(canvas) >= 2, "the canvas shows only its background");
		assertTrue(cafe.isActiveMode(2));
	}

	@Test
	void aPackageWithoutPagesOrModelIsRefused() {
		Exception e = assertThrows(Exception.class, () -> ViewCafe.open(new String[] { "empty.zip" }));
		// The client's message wraps the server's reason after "The server did not open" and the
		// document name.
		assertEquals("The server did not open empty.zip: Not a document this server can show: empty.zip", e.getMessage());
	}

	@Test
	void aRefusedDocumentEndsWithAMessage() {
		Exception e = assertThrows(Exception.class, () -> ViewCafe.open(new String[] { "no-such-model.xgl" }));
		assertTrue(e.getMessage().startsWith("The server did not open no-such-model.xgl: "), e.getMessage());
	}

	@Test
	void anUnreachableServerEndsWithAMessage() throws Exception {
		String port = System.getProperty("Server.RMIPort");
		// A fresh port with nothing listening; the finally block restores the real port so later
		// tests still reach the server.
		System.setProperty("Server.RMIPort", String.valueOf(freePort()));
		try {
			Exception e = assertThrows(Exception.class, () -> ViewCafe.open(new String[] { "sample-cube.xgl" }));
			assertTrue(e.getMessage().startsWith("Cannot reach the document server at 127.0.0.1:"), e.getMessage());
		} finally {
			System.setProperty("Server.RMIPort", port);
		}
	}
}
