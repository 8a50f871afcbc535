/*
 * Tests Layer3D, the Java 3D layer of a model, both off screen and in a live window; every test is
 * skipped when no display is present. load deflates XGL text and parses it through XglStreamReader
 * into a new layer. snapshot renders a layer into a WIDTH by HEIGHT image with the given view
 * properties, and differingPixels counts the pixels that differ, so each effect is checked as a
 * change against a plain render. finishes runs a step on a daemon thread and reports whether it
 * ended within 20 s, which exposes a lock still held after a failure. The last test builds a small
 * scene graph by hand to check clip distances and picking.
 */
package com.alvozo.extra3d.doc3d.layer;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import com.alvozo.extra3d.doc3d.ShadingMode;
import com.alvozo.extra3d.doc3d.View3DProperty;
import com.alvozo.extra3d.doc3d.ViewPlane;
import com.alvozo.extra3d.loader.XglStreamReader;

import java.awt.Frame;
import java.awt.Graphics2D;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Hashtable;
import java.util.Map;
import java.util.zip.DeflaterOutputStream;

import javax.media.j3d.BranchGroup;
import javax.media.j3d.Locale;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.media.j3d.VirtualUniverse;
import javax.vecmath.Vector3d;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class Layer3DTest {

    /**
     * Size of every snapshot, of the loops in differingPixels and of the live frame.
     */
    private static final int WIDTH = 220;
    private static final int HEIGHT = 170;

    private Frame frame;

    @BeforeEach
    void needsDisplay() {
        assumeFalse(GraphicsEnvironment.isHeadless());
    }

    @AfterEach
    void closeFrame() {
        // Only the explode test sets frame; dispose releases its native window together with the
        // Canvas3D inside it.
        if (frame != null) {
            frame.dispose();
        }
    }

    /** Loads XGL text through the zlib stream reader, as a model from the server. */
    private static Layer3D load(String xgl) throws Exception {
        ByteArrayOutputStream zipped = new ByteArrayOutputStream();
        DeflaterOutputStream out = new DeflaterOutputStream(zipped);
        out.write(xgl.getBytes("UTF-8"));
        out.close();
        Layer3D layer = new Layer3D("model");
        // The reader is given the compressed byte count as the stream's length.
        new XglStreamReader(new ByteArrayInputStream(zipped.toByteArray()), layer,
                            zipped.size(), true).parse();
        return layer;
    }

    private static String sample() throws Exception {
        return new String(Files.readAllBytes(Paths.get("samples/sample-cube.xgl")), "UTF-8");
    }

    private static BufferedImage snapshot(Layer3D layer, Map viewProperties) {
        BufferedImage image = new BufferedImage(WIDTH, HEIGHT, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        // The clip gives the render its area; failedRenderOrCanvasLeavesNoLockTaken shows that
        // render throws without one.
        g.setClip(0, 0, WIDTH, HEIGHT);
        layer.render(g, new RenderContext3D(layer, viewProperties, false, 2), false);
        g.dispose();
        return image;
    }

    private static int differingPixels(BufferedImage a, BufferedImage b) {
        int count = 0;
        for (int x = 0; x < WIDTH; x++) {
            for (int y = 0; y < HEIGHT; y++) {
                // Compares packed RGB values exactly, so any change of colour counts.
                if (a.getRGB(x, y) != b.getRGB(x, y)) {
                    count++;
                }
            }
        }
        return count;
    }

    /** Runs the step on a thread of its own; false when it is still blocked after 20 s. */
    private static boolean finishes(Runnable step) throws InterruptedException {
        Thread thread = new Thread(step);
        // As a daemon, a thread still blocked after the timeout does not keep the JVM from
        // exiting.
        thread.setDaemon(true);
        thread.start();
        thread.join(20000);
        // join also returns on timeout, so isAlive is what tells whether the step finished.
        return !thread.isAlive();
    }

    @Test
    void snapshotDrawsTheModelAndFollowsBoxAndStyle() throws Exception {
        Layer3D layer = load(sample());
        Map properties = new Hashtable();
        BufferedImage plain = snapshot(layer, properties);

        BufferedImage background = new BufferedImage(WIDTH, HEIGHT, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = background.createGraphics();
        g.setColor(java.awt.Color.white);
        g.fillRect(0, 0, WIDTH, HEIGHT);
        // More than 100 non-white pixels shows the model was drawn rather than a blank image.
        assertTrue(differingPixels(plain, background) > 100, "model pixels over the background");

        properties.put(View3DProperty.BOUNDING_BOX, Boolean.TRUE);
        // The same layer is rendered again with the box turned on, and any difference shows the
        // box was drawn.
        assertTrue(differingPixels(plain, snapshot(layer, properties)) > 0, "bounding box shown");

        // Java 3D 1.5.2 shows only the first change of a polygon mode in off-screen renderings,
        // so the wireframe is drawn by a second layer whose first snapshot asks for it.
        Map wireframe = new Hashtable();
        wireframe.put(View3DProperty.DISPLAY_STYLE, ShadingMode.WIREFRAME);
        assertTrue(differingPixels(plain, snapshot(load(sample()), wireframe)) > 0, "wireframe drawn");
    }

    @Test
    void crossSectionClipsTheModelAndReportsItsHandles() throws Exception {
        Layer3D layer = load(sample());
        Map properties = new Hashtable();
        BufferedImage plain = snapshot(layer, properties);

        // The plane is set on the layer's state and the flag in the view properties; the clipped
        // render must differ from the plain one.
        layer.setState(LayerProperty.INITIAL_CROSS_SECTION_PLANE, ViewPlane.YZ_PLANE);
        properties.put(View3DProperty.CROSS_SECTION, Boolean.TRUE);
        assertTrue(differingPixels(plain, snapshot(layer, properties)) > 0);

        // After the section render the layer holds its cursor state, and its north and south
        // handles must lie at different points.
        CompassState handles = (CompassState) layer.getState(LayerProperty.CROSS_SECTION_CURSOR_INFO);
        Point north = new Point();
        Point south = new Point();
        handles.getPoint(CrossSectionCursor.NORTH, north);
        handles.getPoint(CrossSectionCursor.SOUTH, south);
        assertNotEquals(north, south);
    }

    @Test
    void explodeWithoutPickablePartsKeepsTheLayerResponsive() throws Exception {
        // One object only: picking stays off and the layer has no pick target.
        String sample = sample();
        // indexOf finds the start of the first "</OBJECT>" and 9 is that tag's length, so the cut
        // keeps the first object with its closing tag and then closes WORLD.
        String onePart = sample.substring(0, sample.indexOf("</OBJECT>") + 9) + "\n</WORLD>\n";
        Layer3D layer = load(onePart);
        assertTrue(layer.getPickTarget() == null);

        frame = new Frame();
        frame.add(layer.getCanvas3D());
        frame.setSize(WIDTH, HEIGHT);
        frame.setVisible(true);
        // The first frame makes the layer live and publishes the cursor info.
        long end = System.currentTimeMillis() + 20000;
        // Polls every 50 ms, for at most 20 s, for the property that the first live frame sets.
        while (layer.getProperty(LayerEvent.CROSS_SECTION_IMAGE_PLATE_INFO) == null
               && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        assertFalse(layer.getProperty(LayerEvent.CROSS_SECTION_IMAGE_PLATE_INFO) == null, "layer live");

        final Layer3D live = layer;
        final Object[] result = new Object[1];
        // The state changes run on their own thread with a 20 s join, so a hang shows as a missing
        // result instead of a stuck test.
        Thread user = new Thread() {
            public void run() {
                // Explode takes a Point; the box is then hidden and shown again, and the cursor
                // state is read last, so a result shows that each call returned.
                live.setState(LayerProperty.EXPLODE, new Point(5, 5));
                live.setState(LayerProperty.BOUNDING_BOX, Layer3D.HIDDEN_BITS);
                live.setState(LayerProperty.BOUNDING_BOX, Layer3D.VISIBLE_BITS);
                result[0] = live.getState(LayerProperty.CROSS_SECTION_CURSOR_INFO);
            }
        };
        user.setDaemon(true);
        user.start();
        user.join(20000);
        assertTrue(result[0] instanceof CompassState, "state changes after explode go through");

        // A value the explode behavior rejects leaves the scene's access lock free.
        assertTrue(finishes(new Runnable() {
            public void run() {
                live.setState(LayerProperty.EXPLODE, Boolean.TRUE);
                live.setState(LayerProperty.BOUNDING_BOX, Layer3D.HIDDEN_BITS);
                live.getState(LayerProperty.CROSS_SECTION_CURSOR_INFO);
            }
        }), "state changes after a rejected explode value go through");
    }

    @Test
    void failedRenderOrCanvasLeavesNoLockTaken() throws Exception {
        final Layer3D layer = load(sample());
        // A graphics with no clip gives the snapshot no area, and the render fails.
        Graphics2D unclipped = new BufferedImage(WIDTH, HEIGHT, BufferedImage.TYPE_INT_RGB).createGraphics();
        try {
            // A graphics with no clip makes render throw NullPointerException; the next normal
            // snapshot must still end within 20 s.
            layer.render(unclipped, new RenderContext3D(layer, new Hashtable(), false, 2), false);
            fail("render without a clip");
        } catch (NullPointerException expected) {
        }
        assertTrue(finishes(new Runnable() {
            public void run() {
                snapshot(layer, new Hashtable());
            }
        }), "next render");

        try {
            // A 0x0 canvas must be refused with IllegalArgumentException, and a normal acquire and
            // release afterwards must not block.
            BufferedImagePool.acquire(0, 0);
            fail("canvas of no size");
        } catch (IllegalArgumentException expected) {
        }
        assertTrue(finishes(new Runnable() {
            public void run() {
                BufferedImagePool.release(BufferedImagePool.acquire(WIDTH, HEIGHT));
            }
        }), "next canvas");
    }

    @Test
    void liveViewTakesClipDistancesAndPicksInTheCursorFrame() {
        ViewGroup view = new ViewGroup();
        SimpleCanvas3D canvas = new SimpleCanvas3D(true, WIDTH, HEIGHT);
        canvas.getScreen3D().setSize(WIDTH, HEIGHT);
        // The physical screen is 0.0254 / 90 m per pixel, that is 90 pixels per inch: 220 pixels
        // give about 0.0621 m and 170 pixels about 0.0480 m.
        canvas.getScreen3D().setPhysicalScreenWidth(0.0254 / 90 * WIDTH);
        canvas.getScreen3D().setPhysicalScreenHeight(0.0254 / 90 * HEIGHT);
        view.addCanvas(canvas);
        Transform3D turn = new Transform3D();
        turn.rotX(Math.PI / 2);
        view.getRootTransform().setTransform(turn);
        // rotZ replaces turn's matrix; by now the root transform holds the quarter turn about x,
        // and the cursor's group is given the quarter turn about z.
        turn.rotZ(Math.PI / 2);
        TransformGroup cursorPlace = new TransformGroup(turn);
        CursorGroup cursor = new CursorGroup();
        cursorPlace.addChild(cursor);
        BranchGroup scene = new BranchGroup();
        scene.addChild(view);
        scene.addChild(cursorPlace);
        VirtualUniverse universe = new VirtualUniverse();
        // Adding the branch graph to a Locale makes the scene live, which it must be before the
        // off-screen render.
        new Locale(universe).addBranchGraph(scene);

        view.setClipDistances(Layer3D.PERSPECTIVE_FRONT_CLIP, Layer3D.PERSPECTIVE_BACK_CLIP);
        canvas.renderOffScreenBuffer();
        // Blocks until the off-screen frame is done, so the view's state is current before the
        // pick.
        canvas.waitForOffScreenRendering();
        // The view turned about x keeps screen right on world +x, which the cursor, placed a
        // quarter turn about z, calls -y.
        Vector3d pick = cursor.pickVector(new Point(10, 0), view);
        // The universe is removed before the assertion, so Java 3D's resources are freed even when
        // the assertion fails.
        universe.removeAllLocales();
        // A pick 10 pixels right of the centre must point along -y only, with x and z within 1e-9
        // of zero.
        assertTrue(pick.y < 0 && Math.abs(pick.x) < 1e-9 && Math.abs(pick.z) < 1e-9, pick.toString());
    }
}
