/*
 * Tests a Doc3D made by Doc3DDocumentBridge on the far side of a real RMI registry. startRegistry
 * runs once for the class: it binds a BridgeSource in a registry on a free local port.
 * openRemotely looks up that source, asks it to open a path, receives the document by value and
 * reads its private producer field by reflection. The producer must arrive as the RMI stub,
 * deliver the model as deflate-compressed bytes that inflate to the original, and serve only its
 * own layer id.
 */
package com.alvozo.extra3d.doc3d.bridge;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alvozo.coreserver.XrefStatus;
import com.alvozo.d.DocumentBase;
import com.alvozo.doc.DocBase;
import com.alvozo.doc2d.layer.Layer;
import com.alvozo.extra3d.doc3d.Doc3DProducer;
import com.alvozo.serverapi.DocumentFile;
import com.alvozo.serverapi.DocumentHandlerBase;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.UnicastRemoteObject;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.InflaterInputStream;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** A bridge-made Doc3D travels by value over RMI; its producer and model stream work through the _Stub classes. */
class Doc3DStreamingTest {

	static final File SAMPLE = new File("samples/sample-cube.xgl");

	/**
	 * RMI needs the interface to extend Remote and each method to declare RemoteException.
	 */
	public interface DocumentSource extends Remote {
		DocumentBase open(String path) throws Exception, RemoteException;
	}

	/**
	 * UnicastRemoteObject exports the object when it is built, so binding it gives clients a stub,
	 * and open runs on the registry's side.
	 */
	static class BridgeSource extends UnicastRemoteObject implements DocumentSource {
		BridgeSource() throws RemoteException {
		}

		public DocumentBase open(String path) throws Exception {
			Map files = new HashMap();
			// The map links the path to a DocumentFile named by the file name, so the bridge can
			// find the file it is asked to open.
			files.put(path, new DocumentFile(new File(path).getName(), path));
			return new Doc3DDocumentBridge().createDocument(new Properties(), new Properties(), new String[] {path},
					new Properties[] {new Properties()}, "Basic", false, false, new XrefStatus(), files,
					new DocumentHandlerBase() {
						public DocumentFile[] getOriginalFiles() {
							return new DocumentFile[0];
						}
					}, null);
		}
	}

	static int port;
	static Registry registry;
	static BridgeSource source;

	@TempDir
	File folder;

	@BeforeAll
	static void startRegistry() throws Exception {
		// The hostname is set to loopback before anything is exported, so the stubs made
		// afterwards point at 127.0.0.1.
		System.setProperty("java.rmi.server.hostname", "127.0.0.1");
		// Binding port 0 picks a free port; closing the socket frees it again for createRegistry.
		ServerSocket free = new ServerSocket(0);
		port = free.getLocalPort();
		free.close();
		registry = LocateRegistry.createRegistry(port);
		source = new BridgeSource();
		registry.rebind("source", source);
	}

	static Doc3DProducer openRemotely(String path) throws Exception {
		DocumentSource remote = (DocumentSource) LocateRegistry.getRegistry("127.0.0.1", port).lookup("source");
		DocumentBase document = remote.open(path);
		// producer is a private field declared on DocBase, so setAccessible is needed to read it
		// from the received document.
		Field producer = DocBase.class.getDeclaredField("producer");
		producer.setAccessible(true);
		return (Doc3DProducer) producer.get(document);
	}

	@Test
	void xglAndZglModelsArriveByteExact() throws Exception {
		byte[] xgl = Files.readAllBytes(SAMPLE.toPath());
		File zgl = new File(folder, "sample-cube.zgl");
		// Writes a zlib-deflated copy of the sample as a .zgl file, so the loop tries both a plain
		// and a compressed model file.
		OutputStream out = new DeflaterOutputStream(Files.newOutputStream(zgl.toPath()));
		out.write(xgl);
		out.close();

		for (File file : new File[] {SAMPLE.getCanonicalFile(), zgl}) {
			Doc3DProducer producer = openRemotely(file.getPath());
			// The producer must be the generated stub, so its calls go back to the server; the
			// class name is printed on failure.
			assertTrue(producer instanceof Doc3DXGLProducerImpl_Stub, producer.getClass().getName());
			byte[] sent = producer.getModel().readAll();
			// For both files the bytes sent are deflate-compressed, so inflating them must give
			// the original XGL exactly.
			assertArrayEquals(xgl, new InflaterInputStream(new ByteArrayInputStream(sent)).readAllBytes(), file.getName());
		}
	}

	@Test
	void producerServesItsPageLayerAndRefusesOtherIds() throws Exception {
		Doc3DProducer producer = openRemotely(SAMPLE.getCanonicalPath());
		// The first id in the list is taken as the page layer's id.
		String id = (String) producer.getLayerIds(false).get(0);
		Layer layer = producer.getLayer(id);
		assertEquals(id, layer.getName());
		// The sample's page layer must be 52800 units wide.
		assertEquals(52800.0, layer.getBounds().getWidth());
		// An id with one extra character must be refused, and the exception that reaches the
		// client carries the message "Invalid layer id".
		Exception e = assertThrows(Exception.class, () -> producer.getLayer(id + "x"));
		assertEquals("Invalid layer id", e.getMessage());
	}
}
