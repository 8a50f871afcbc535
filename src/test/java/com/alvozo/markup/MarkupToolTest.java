/*
 * Opens a sample cube model in a client view inside a frame, finds the cube on screen by picking
 * along rows, then drives the callout and dimension commands with synthetic mouse presses posted
 * to the event dispatch thread. Dialogs the tools open are found among the open windows and
 * answered in code. Each test then checks the view's markup list and, where something is drawn,
 * that a fresh off-screen render differs from one taken before. Setup must run first, since every
 * helper relies on view, layer and the run x0..x1 on row y it finds; teardown disposes the frame
 * and unexports the producer.
 */
package com.alvozo.markup;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import com.alvozo.client.ViewCafe;
import com.alvozo.d.DocObject;
import com.alvozo.extra3d.callout.Callout3D;
import com.alvozo.extra3d.callout.Dimension3D;
import com.alvozo.extra3d.doc3d.Doc3D;
import com.alvozo.extra3d.doc3d.Doc3DView;
import com.alvozo.extra3d.doc3d.bridge.Doc3DXGLProducerImpl;
import com.alvozo.extra3d.doc3d.layer.Layer3D;

import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.rmi.server.UnicastRemoteObject;
import java.util.HashMap;
import java.util.LinkedList;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.vecmath.Point3d;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Places markups on the sample cube with synthetic clicks, through the commands the client
 * registers from the markup profile.
 */
class MarkupToolTest {

	/**
	 * Exported as a remote object while alive; close unexports it by force, so it is kept for
	 * teardown.
	 */
	private Doc3DXGLProducerImpl producer;
	private JFrame frame;
	private ViewCafe cafe;
	private DocObject view;
	private Layer3D layer;
	/** A horizontal run of pixels over the cube: from x0 to x1 on row y. */
	private int x0, x1, y;

	@BeforeEach
	void showSample() throws Exception {
		// Skips every test rather than failing it on a machine without a display, since a JFrame
		// needs one.
		assumeFalse(GraphicsEnvironment.isHeadless());
		String path = new File("samples/sample-cube.xgl").getPath();
		producer = new Doc3DXGLProducerImpl(new String[] {path}, 567, new HashMap());
		final Doc3D doc = new Doc3D(producer, producer.getProperties(), false);
		// Frame and view are built on the event dispatch thread, and invokeAndWait blocks until
		// showDocument returns; its checked exception is rethrown unchecked, which invokeAndWait
		// reports as an InvocationTargetException.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				cafe = new ViewCafe();
				frame = new JFrame();
				frame.getContentPane().add(cafe);
				frame.setSize(640, 520);
				frame.setVisible(true);
				try {
					cafe.showDocument(doc);
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			}
		});
		view = cafe.getToolContext().getActiveWindow().getDocObject();
		layer = (Layer3D) view.getLayerList().get(0);
		// wait until the model is loaded and stands still, then take the longest row run over it
		String last = "";
		// Polls every 200 ms, at most 100 times, and stops once the run is at least 40 pixels wide
		// and unchanged since the previous scan, so the model is loaded and no longer moving; the
		// first pass always scans because the width starts at zero.
		for (int i = 0; i < 100 && (x1 - x0 < 40 || !last.equals(x0 + "," + x1 + "," + y)); i++) {
			last = x0 + "," + x1 + "," + y;
			Thread.sleep(200);
			findCube();
		}
		assertTrue(x1 - x0 >= 40, "cube not found in the view");
	}

	/**
	 * Picks at every 4th column of every 8th row and keeps the widest run of consecutive hits,
	 * with both ends pulled one step inward: hits at 100..196 and a miss at 200 give x0=104 and
	 * x1=192. A run that reaches the right edge without a miss is not counted.
	 */
	private void findCube() {
		Component canvas = view.getComponent();
		// Reset before each scan, so a view with no hits leaves the run at zero width.
		x0 = x1 = y = 0;
		for (int row = 0; row < canvas.getHeight(); row += 8) {
			int start = -1;
			for (int x = 0; x < canvas.getWidth(); x += 4) {
				boolean hit = pick(x, row) != null;
				if (hit && start < 0)
					start = x;
				if (!hit && start >= 0) {
					// Compares the span from first to last hit with the current width; only a
					// strictly longer run replaces it, so on a tie the row scanned first is kept.
					if (x - 4 - start > x1 - x0) {
						x0 = start + 4;
						x1 = x - 8;
						y = row;
					}
					start = -1;
				}
			}
		}
	}

	@AfterEach
	void close() throws Exception {
		if (frame != null)
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					frame.dispose();
				}
			});
		// Both guards cover a setup that stopped early, such as a skipped headless run, where
		// frame and producer are still null.
		if (producer != null)
			UnicastRemoteObject.unexportObject(producer, true);
	}

	/**
	 * Asks the layer for the 3D point under a bare mouse event at (x,y) on the canvas; null is
	 * treated as a miss.
	 */
	private Point3d pick(int x, int y) {
		return layer.pickPoint(new MouseEvent(view.getComponent(), 0, 0L, 0, x, y, 1, false));
	}

	/**
	 * Fires the named client action directly, without going through a menu or button.
	 */
	private void command(String name) {
		cafe.getAction(name).actionPerformed(new ActionEvent(cafe, 0, name));
	}

	/** Presses the left button at (x,y) on the EDT without waiting for it. */
	private void press(final int x, final int y) {
		// Posting with invokeLater lets the test thread go on to wait for a dialog the press may
		// open; only a pressed event is sent, with no release.
		final Component canvas = view.getComponent();
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				canvas.dispatchEvent(new MouseEvent(canvas, MouseEvent.MOUSE_PRESSED,
						System.currentTimeMillis(), InputEvent.BUTTON1_DOWN_MASK, x, y, 1, false,
						MouseEvent.BUTTON1));
			}
		});
	}

	/**
	 * Same as press but with a click count of 2; one pressed event carries the double click.
	 */
	private void doubleClick(final int x, final int y) {
		final Component canvas = view.getComponent();
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				canvas.dispatchEvent(new MouseEvent(canvas, MouseEvent.MOUSE_PRESSED,
						System.currentTimeMillis(), InputEvent.BUTTON1_DOWN_MASK, x, y, 2, false,
						MouseEvent.BUTTON1));
			}
		});
	}

	/**
	 * An empty task run with invokeAndWait returns only after every event posted before it has
	 * been handled.
	 */
	private void waitForEvents() throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
			}
		});
	}

	/**
	 * Answers the property dialog, the one with a text area (not, say, a progress monitor): text
	 * != null types it and confirms, null cancels.
	 */
	private void answerDialog(final String text) throws Exception {
		JOptionPane pane = null;
		// Polls the windows every 100 ms, up to 100 times; a showing dialog counts only if it
		// holds a text area, and its option pane is taken.
		for (int i = 0; i < 100 && pane == null; i++) {
			Window[] windows = Window.getWindows();
			for (int w = 0; w < windows.length; w++)
				if (windows[w] instanceof JDialog && windows[w].isShowing()
						&& find((JDialog) windows[w], JTextArea.class) != null)
					pane = (JOptionPane) find((JDialog) windows[w], JOptionPane.class);
			if (pane == null)
				Thread.sleep(100);
		}
		assertNotNull(pane, "no property dialog");
		final JOptionPane dialog = pane;
		// Setting the pane's value on the event dispatch thread answers the dialog like pressing
		// that button; the text is set first so the OK answer carries it.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				if (text == null) {
					dialog.setValue(Integer.valueOf(JOptionPane.CANCEL_OPTION));
				} else {
					((JTextArea) find(dialog, JTextArea.class)).setText(text);
					dialog.setValue(Integer.valueOf(JOptionPane.OK_OPTION));
				}
			}
		});
		// Lets what the answer triggers run before the test reads the markups.
		waitForEvents();
	}

	/**
	 * Depth-first search of the component tree, starting with the container itself; returns the
	 * first match or null.
	 */
	private static Component find(Container c, Class type) {
		if (type.isInstance(c))
			return c;
		for (int i = 0; i < c.getComponentCount(); i++) {
			if (c.getComponent(i) instanceof Container) {
				Component found = find((Container) c.getComponent(i), type);
				if (found != null)
					return found;
			}
		}
		return null;
	}

	/**
	 * Paints the view into an RGB image the size of the canvas so two renders can be compared
	 * pixel by pixel; the clip covers the whole image.
	 */
	private BufferedImage render() {
		Component canvas = view.getComponent();
		BufferedImage image = new BufferedImage(canvas.getWidth(), canvas.getHeight(),
				BufferedImage.TYPE_INT_RGB);
		Graphics g = image.getGraphics();
		g.setClip(0, 0, image.getWidth(), image.getHeight());
		((Doc3DView) view).paintTo(g);
		return image;
	}

	/**
	 * Expects both images to be the same size, as two renders of an unresized canvas are; returns
	 * at the first differing pixel.
	 */
	private static boolean same(BufferedImage a, BufferedImage b) {
		for (int y = 0; y < a.getHeight(); y++)
			for (int x = 0; x < a.getWidth(); x++)
				if (a.getRGB(x, y) != b.getRGB(x, y))
					return false;
		return true;
	}

	private LinkedList markups() {
		return ((Doc3D) view.getDocument()).getMarkupList().getMarkups(view);
	}

	@Test
	void twoClicksAndATextPlaceADrawnCallout() throws Exception {
		// The first press lands on the cube at the middle of the run, and the second lands 80
		// pixels right of and above its right end; the dialog then supplies the text.
		command("Select3DTool.Callout");
		BufferedImage before = render();
		press((x0 + x1) / 2, y);
		press(x1 + 80, y - 80);
		answerDialog("corner");

		LinkedList placed = markups();
		assertEquals(1, placed.size());
		assertEquals("corner", ((Callout3D) placed.get(0)).getText());
		assertFalse(same(before, render()), "the callout changed nothing in the rendered view");
	}

	@Test
	void doubleClickOnACalloutEditsItsText() throws Exception {
		command("Select3DTool.Callout");
		press((x0 + x1) / 2, y);
		press(x1 + 80, y - 80);
		answerDialog("corner");
		// inside the text box, which grows up and right from the second click
		press(x1 + 85, y - 85);
		// Makes sure the selecting press has been handled before the double click is queued.
		waitForEvents();
		doubleClick(x1 + 85, y - 85);
		answerDialog("edge");

		LinkedList placed = markups();
		assertEquals(1, placed.size());
		assertEquals("edge", ((Callout3D) placed.get(0)).getText());
	}

	@Test
	void cancellingTheDialogDiscardsTheCallout() throws Exception {
		command("Select3DTool.Callout");
		press((x0 + x1) / 2, y);
		press(x1 + 80, y - 80);
		// Null cancels the dialog, so no markup may remain.
		answerDialog(null);

		assertTrue(markups().isEmpty());
	}

	@Test
	void threeClicksPlaceADimensionLabelledWithTheDistance() throws Exception {
		// The expected length is the 3D distance between the points under the run's two ends,
		// picked before the tool is active.
		Point3d p0 = pick(x0, y);
		Point3d p1 = pick(x1, y);
		command("Select3DTool.Dimension");
		BufferedImage before = render();
		// Two presses fix the measured ends and a third, 60 pixels below the middle of the run,
		// completes the dimension; no dialog follows, so flushing events is enough.
		press(x0, y);
		press(x1, y);
		press((x0 + x1) / 2, y + 60);
		waitForEvents();

		LinkedList placed = markups();
		assertEquals(1, placed.size());
		Dimension3D dimension = (Dimension3D) placed.get(0);
		// The label text must parse to the picked distance within 1e-4, with millimetres as the
		// units.
		assertEquals(p0.distance(p1), Double.parseDouble(dimension.labelText), 1e-4);
		assertEquals("mm", dimension.units);
		assertFalse(same(before, render()), "the dimension changed nothing in the rendered view");
	}
}
