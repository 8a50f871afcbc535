/*
 * Tests how Doc3DDocumentBridge.createDocument picks a document type for a file and a support
 * level. pagedPackage writes a zip into the JUnit temporary folder; it holds one 40x30 PNG page
 * and the sample cube model. open passes a file to the bridge with empty properties and a minimal
 * Handler. A package with a page and a model at level "3D+" gives a PagedDoc3D with one page,
 * while level "Basic" or a plain text file gives null.
 */
package com.alvozo.extra3d.doc3d.bridge;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alvozo.coreserver.XrefStatus;
import com.alvozo.d.DocObject;
import com.alvozo.d.DocumentBase;
import com.alvozo.doc2d.Doc2DViewEssence;
import com.alvozo.doc2d.layer.raster.RasterImage;
import com.alvozo.extra3d.doc3d.Doc3DThumbnailView;
import com.alvozo.extra3d.doc3d.Doc3DViewId;
import com.alvozo.extra3d.doc3d.PagedDoc3D;
import com.alvozo.serverapi.DocumentFile;
import com.alvozo.serverapi.DocumentHandlerBase;

import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class Doc3DDocumentBridgeTest {

	@TempDir
	File folder;

	/**
	 * Handler with no original files. Cache ids are the extension plus a counter, so "png" gives
	 * "png1" and then "png2", and no two ids from one handler repeat.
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

	File pagedPackage() throws Exception {
		File zip = new File(folder, "paged.zip");
		ZipOutputStream out = new ZipOutputStream(Files.newOutputStream(zip.toPath()));
		out.putNextEntry(new ZipEntry("page1.png"));
		ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", out);
		// putNextEntry closes the current entry, so the PNG entry ends here.
		out.putNextEntry(new ZipEntry("cube.xgl"));
		out.write(Files.readAllBytes(new File("samples/sample-cube.xgl").toPath()));
		// close finishes the last entry and writes the zip's central directory; without it the
		// package could not be read.
		out.close();
		return zip;
	}

	DocumentBase open(File file, String level) throws Exception {
		return new Doc3DDocumentBridge().createDocument(new Properties(), new Properties(),
				new String[] {file.getPath()}, new Properties[] {new Properties()}, level, false, false,
				new XrefStatus(), new HashMap(), new Handler(), null);
	}

	@Test
	void packageWithPagesAndModelGivesPagedDoc3D() throws Exception {
		DocumentBase document = open(pagedPackage(), "3D+");
		assertTrue(document instanceof PagedDoc3D);
		assertTrue(((PagedDoc3D) document).getPageCount() == 1);
	}

	@Test
	void pageViewsGive2DEssencesAndThumbnailsCentreThePage() throws Exception {
		PagedDoc3D document = (PagedDoc3D) open(pagedPackage(), "3D+");
		DocObject page = document.getView(new Doc3DViewId(1));
		// Page 1's view must give Doc2DViewEssence(1) as its "2D" essence.
		assertEquals(new Doc2DViewEssence(1), page.getEssence("2D"));
		// A tall thumbnail in a wide panel: the centre of the 40x30 page lands in the panel centre.
		Doc3DThumbnailView thumbnail = new Doc3DThumbnailView(document, new Doc3DViewId(1),
				RasterImage.create(new BufferedImage(40, 80, BufferedImage.TYPE_INT_RGB)));
		assertEquals(new Doc2DViewEssence(1), thumbnail.getEssence("2D"));
		// The size is set and a paint run before the transform is read. The page centre (20, 15)
		// of the 40x30 page must then map to (150, 50), the centre of the 300x100 panel.
		thumbnail.getComponent().setSize(300, 100);
		thumbnail.paint(new BufferedImage(300, 100, BufferedImage.TYPE_INT_RGB).getGraphics(), false);
		Point2D centre = thumbnail.getViewTransform().transform(new Point2D.Double(20, 15), null);
		assertEquals(new Point2D.Double(150, 50), centre);
	}

	@Test
	void basicLevelDeclinesTheExtendedFormat() throws Exception {
		// The same package at level "Basic" must be refused with null.
		assertNull(open(pagedPackage(), "Basic"));
	}

	@Test
	void unknownFormatIsDeclined() throws Exception {
		File text = new File(folder, "notes.txt");
		Files.writeString(text.toPath(), "no document");
		// A plain text file matches no format the bridge opens, so createDocument returns null.
		assertNull(open(text, "3D+"));
	}
}
