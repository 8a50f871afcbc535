/*
 * Checks that a Layer still paints the same after Java serialization. Each test builds or fetches
 * a layer and passes it through sendAndReceive, which writes it to an in-memory object stream and
 * reads a copy back. paint then draws the copy onto a white 100x100 image at a given scale, and
 * the test checks single pixel colours. The XGL test exports a producer over RMI, so it unexports
 * it in a finally block.
 */
package com.alvozo.doc2d.layer;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.rmi.server.UnicastRemoteObject;
import java.util.HashMap;

import org.junit.jupiter.api.Test;

import com.alvozo.doc2d.layer.raster.RasterImage;
import com.alvozo.extra3d.doc3d.bridge.Doc3DXGLProducerImpl;
import com.alvozo.util.Rectangle2DDouble;

class LayerTest {

	/**
	 * The image is filled white first, so any pixel the layer leaves alone reads 0xffffff. The
	 * scale is set before painting, so a layer coordinate c lands on pixel c times scale.
	 */
	private static BufferedImage paint(Layer layer, double scale) {
		BufferedImage image = new BufferedImage(100, 100, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(Color.white);
		g.fillRect(0, 0, 100, 100);
		g.scale(scale, scale);
		layer.paint(g);
		g.dispose();
		return image;
	}

	/**
	 * Returns a deserialized copy rather than the given layer, so the tests see only the state
	 * that survives the object stream.
	 */
	private static Layer sendAndReceive(Layer layer) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ObjectOutputStream out = new ObjectOutputStream(bytes);
		out.writeObject(layer);
		out.close();
		return (Layer) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
	}

	@Test
	void xglPageLayerPaintsItsBlackFill() throws Exception {
		Doc3DXGLProducerImpl producer = new Doc3DXGLProducerImpl(
			new String[] {"samples/sample-cube.xgl"}, 567, new HashMap());
		try {
			Layer layer = sendAndReceive(producer.getLayer(Doc3DXGLProducerImpl.layerId));
			// 52800 x 40800 at 1/1000 covers 52 x 40 pixels
			BufferedImage image = paint(layer, 0.001);
			// Masking with 0xffffff drops the alpha byte of getRGB, so only the colour is
			// compared.
			assertEquals(0x000000, image.getRGB(10, 10) & 0xffffff);
			// The fill's edge falls at 52.8 x 40.8 pixels, so pixel (52, 40) is still black while
			// (60, 10) and (10, 50) lie outside it.
			assertEquals(0x000000, image.getRGB(52, 40) & 0xffffff);
			assertEquals(0xffffff, image.getRGB(60, 10) & 0xffffff);
			assertEquals(0xffffff, image.getRGB(10, 50) & 0xffffff);
		} finally {
			// Passing true unexports the producer even if calls are still in progress, so it does
			// not outlive the test.
			UnicastRemoteObject.unexportObject(producer, true);
		}
	}

	@Test
	void rasterFillPaintsTheImagePixelsAfterTransfer() throws Exception {
		BufferedImage source = new BufferedImage(2, 1, BufferedImage.TYPE_INT_ARGB);
		source.setRGB(0, 0, 0xffff0000);
		source.setRGB(1, 0, 0xff0000ff);
		Layer layer = new Layer("page");
		// The 2x1 source is red on the left and blue on the right; the returned index is the
		// handle the FillLayer uses to refer to it.
		short index = layer.addSource(new RasterSource(new Resolution(1, 1, true), RasterImage.create(source), 2, 1));
		LayerGroup group = new LayerGroup((short) 0, false);
		group.add(new FillLayer((short) 0, new Rectangle2DDouble(0, 0, 200, 100), index, Color.green));
		layer.addGroup(group);

		// At scale 0.5 the 200x100 fill covers pixels 0..99 by 0..49, and the 2-pixel source is
		// stretched over it. Pixel (20, 25) is in the left half and reads red, (80, 25) is in the
		// right half and reads blue, and (80, 75) lies below the fill and stays white.
		BufferedImage image = paint(sendAndReceive(layer), 0.5);
		assertEquals(0xff0000, image.getRGB(20, 25) & 0xffffff);
		assertEquals(0x0000ff, image.getRGB(80, 25) & 0xffffff);
		assertEquals(0xffffff, image.getRGB(80, 75) & 0xffffff);
	}
}
