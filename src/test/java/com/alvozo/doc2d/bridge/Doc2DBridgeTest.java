/*
 * Checks Doc2DBridge.createDocument on single files. A PNG becomes a one-page Doc2DDocument whose
 * first layer carries the image's pixels. A model file is declined with null, and a text file is
 * refused with an exception that names it. A small document handler stands in for the server side,
 * giving no original files and counting cache IDs.
 */
package com.alvozo.doc2d.bridge;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alvozo.coreserver.XrefStatus;
import com.alvozo.d.DocumentBase;
import com.alvozo.doc.DocBase;
import com.alvozo.doc2d.Doc2DDocument;
import com.alvozo.doc2d.Doc2DPage;
import com.alvozo.doc2d.Doc2DProducer;
import com.alvozo.doc2d.layer.Layer;
import com.alvozo.doc2d.layer.raster.RasterImage;
import com.alvozo.serverapi.DocumentFile;
import com.alvozo.serverapi.DocumentHandlerBase;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Properties;
import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class Doc2DBridgeTest {

	@TempDir
	File folder;

	/**
	 * Cache IDs are the extension followed by a counter, for example x1 and then x2 for two calls
	 * with x.
	 */
	static class Handler extends DocumentHandlerBase {
		int ids;

		public DocumentFile[] getOriginalFiles() {
			return new DocumentFile[0];
		}

		public String getNewCacheID(long format, String ext) {
			return ext + (++ids);
		}
	}

	/**
	 * Opens one file with empty property sets, the handler above and a fresh XrefStatus and map.
	 */
	DocumentBase open(File file) throws Exception {
		return new Doc2DBridge().createDocument(new Properties(), new Properties(),
				new String[] {file.getPath()}, new Properties[] {new Properties()}, "Basic", false, false,
				new XrefStatus(), new HashMap(), new Handler(), null);
	}

	/** An image is a one-page document whose page layer carries the image. */
	@Test
	void imageGivesOnePageDocument() throws Exception {
		File png = new File(folder, "plan.png");
		BufferedImage image = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
		// One marked pixel lets the test check that the layer holds this image's own pixels.
		image.setRGB(5, 6, 0x123456);
		ImageIO.write(image, "png", png);

		DocumentBase document = open(png);
		assertTrue(document instanceof Doc2DDocument);
		assertEquals("Standard", document.getProperty("DocumentType"));

		// The producer is a private field of DocBase, read by reflection.
		Field field = DocBase.class.getDeclaredField("producer");
		field.setAccessible(true);
		Doc2DProducer producer = (Doc2DProducer) field.get(document);
		assertEquals(1, producer.getPageCount());
		Doc2DPage page = producer.getPage(1);
		// The page's first layer, source 0, holds the raster; its width and the marked pixel, with
		// alpha masked off, must match the written image.
		Layer layer = (Layer) page.getLayers(document).get(0);
		RasterImage pixels = (RasterImage) layer.getSource((short) 0).getImage();
		assertEquals(40, pixels.getWidth());
		assertEquals(0x123456, pixels.getImage().getRGB(5, 6) & 0xffffff);
	}

	@Test
	void modelFileIsDeclinedAndUnknownFileRefused() throws Exception {
		// The model file gives null rather than a document.
		assertNull(open(new File("samples/sample-cube.xgl")));
		File text = new File(folder, "notes.txt");
		Files.writeString(text.toPath(), "no document");
		Exception e = assertThrows(Exception.class, () -> open(text));
		assertTrue(e.getMessage().contains("notes.txt"), e.getMessage());
	}
}
