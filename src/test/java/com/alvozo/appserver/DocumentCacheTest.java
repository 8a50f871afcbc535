/*
 * Builds a DocumentServiceImpl in this JVM over a document folder holding a zipped model and an
 * empty cache folder, then opens the zip twice. The producer behind each returned document is read
 * by reflection and compared: the first open converts the model, and the second must hand back
 * exactly the bytes the first left in the cache, flagged as a compressed size.
 */
package com.alvozo.appserver;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alvozo.doc.DocBase;
import com.alvozo.extra3d.doc3d.Doc3DProducer;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.zip.InflaterInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** With a cache folder the first open keeps the model's ZGL bytes there and the second open serves them. */
class DocumentCacheTest {

	@TempDir
	File folder;

	/**
	 * DocBase keeps its producer private, so reflection is the only way the test reaches it.
	 */
	static Doc3DProducer producerOf(Object document) throws Exception {
		Field producer = DocBase.class.getDeclaredField("producer");
		producer.setAccessible(true);
		return (Doc3DProducer) producer.get(document);
	}

	@Test
	void firstOpenFillsTheCacheAndSecondOpenReadsIt() throws Exception {
		byte[] xgl = Files.readAllBytes(new File("samples/sample-cube.xgl").toPath());
		File documents = new File(folder, "documents");
		File cache = new File(folder, "cache");
		documents.mkdir();
		cache.mkdir();
		// The document is a zip holding the sample under another entry name.
		ZipOutputStream zip = new ZipOutputStream(Files.newOutputStream(new File(documents, "model.zip").toPath()));
		zip.putNextEntry(new ZipEntry("cube.xgl"));
		zip.write(xgl);
		zip.close();
		DocumentServiceImpl service = new DocumentServiceImpl(0, null, documents, cache, "Basic");

		Doc3DProducer first = producerOf(service.openDocument("model.zip"));
		byte[] sent = first.getModel().readAll();
		// The first open converts the model itself, so its size is not flagged as compressed, and
		// the bytes it sends inflate back to the sample.
		assertFalse(first.isModelSizeCompressed());
		assertArrayEquals(xgl, new InflaterInputStream(new ByteArrayInputStream(sent)).readAllBytes());
		// Exactly one cache file with .L3D in its name must exist, holding the same bytes that
		// were sent.
		File[] kept = cache.listFiles((dir, name) -> name.contains(".L3D"));
		assertEquals(1, kept.length);
		assertArrayEquals(sent, Files.readAllBytes(kept[0].toPath()));

		Doc3DProducer second = producerOf(service.openDocument("model.zip"));
		// The second open serves the cached bytes: the size is flagged compressed and equals the
		// cached length, and the content is identical.
		assertTrue(second.isModelSizeCompressed());
		assertEquals(sent.length, second.getModelSize());
		assertArrayEquals(sent, second.getModel().readAll());
	}
}
