/*
 * Runs the server program as a separate process in a temporary working folder and checks it end to
 * end. An RMI client opens the sample model and gets its bytes deflated, and a path that climbs
 * out of the document folder is refused. The test then checks that the open was written to the
 * month's usage log, and that the HTTP port serves that log as a page and answers 404 for other
 * paths. Both ports are picked fresh in the test, so the run does not clash with a server already
 * listening.
 */
package com.alvozo.appserver;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alvozo.d.DocumentBase;
import com.alvozo.doc.DocBase;
import com.alvozo.extra3d.doc3d.Doc3DProducer;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.rmi.registry.LocateRegistry;
import java.util.zip.InflaterInputStream;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Starts the server program in its own JVM and working folder (the usage log is written there)
 * and uses it as a client does.
 */
class AppServerTest {

	/**
	 * The server's working folder, where the month usage log is written and read back by the test.
	 */
	@TempDir
	File folder;

	Process server;

	/**
	 * Runs after each test even when an assertion failed earlier, so the server process never
	 * outlives the test.
	 */
	@AfterEach
	void stopServer() {
		if (server != null) {
			server.destroy();
		}
	}

	/**
	 * Binding port 0 lets the system pick an unused port; the socket is closed again so the server
	 * process can bind that port itself.
	 */
	static int freePort() throws Exception {
		ServerSocket socket = new ServerSocket(0);
		int port = socket.getLocalPort();
		socket.close();
		return port;
	}

	static String get(int port, String path) throws Exception {
		Socket socket = new Socket("127.0.0.1", port);
		OutputStream out = socket.getOutputStream();
		// A minimal HTTP/1.0 GET with a Host header, sent as ASCII.
		out.write(("GET " + path + " HTTP/1.0\r\nHost: 127.0.0.1\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
		out.flush();
		// readAllBytes returns only at end of stream, so the answer is complete once the server
		// closes the connection; the status line, headers and body come back as one string.
		String answer = new String(socket.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		socket.close();
		return answer;
	}

	@Test
	void clientOpensTheSampleAndTheVisitIsReported() throws Exception {
		// Made canonical because the server runs in another working folder and needs an absolute
		// path to the samples.
		File samples = new File("samples").getCanonicalFile();
		int rmiPort = freePort();
		int httpPort = freePort();
		server = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
				"--add-exports", "java.desktop/sun.awt=ALL-UNNAMED", "-Djava.library.path=/usr/lib/jni",
				"-DServer.RMIPort=" + rmiPort, "-DServer.HTTPPort=" + httpPort,
				"-DServer.DocumentFolder=" + samples, "-DServer.CacheFolder=",
				"-cp", System.getProperty("java.class.path"), AppServer.class.getName())
				.directory(folder).redirectErrorStream(true).start();
		// The server's output and errors share one stream; lines are skipped up to the start
		// banner, and a null line means the process ended before printing it.
		BufferedReader log = new BufferedReader(new InputStreamReader(server.getInputStream()));
		String line;
		while ((line = log.readLine()) != null && !line.startsWith("ViewCafe server:")) {
		}
		assertNotNull(line, "server did not start");

		DocumentService service = (DocumentService) LocateRegistry.getRegistry("127.0.0.1", rmiPort)
				.lookup(AppServer.SERVICE_NAME);
		DocumentBase document = service.openDocument("sample-cube.xgl");
		// The producer is a private field of DocBase, read by reflection to see what was sent to
		// the client.
		Field field = DocBase.class.getDeclaredField("producer");
		field.setAccessible(true);
		Doc3DProducer producer = (Doc3DProducer) field.get(document);
		assertTrue(producer.get3DLayerId().startsWith("L3D."));
		byte[] sent = producer.getModel().readAll();
		// The model arrives zlib-deflated; inflating it must give back the sample file byte for
		// byte.
		assertArrayEquals(Files.readAllBytes(new File(samples, "sample-cube.xgl").toPath()),
				new InflaterInputStream(new ByteArrayInputStream(sent)).readAllBytes());

		// A relative name that leads out of the document folder must be refused with the server's
		// message instead of being opened.
		Exception refused = assertThrows(Exception.class, () -> service.openDocument("../samples/../../etc/passwd"));
		assertTrue(refused.getMessage().contains("Not a document of this server"), refused.getMessage());

		// Report.createFileName names the current month's log in the server's working folder; a
		// readable first record there shows that the open above was logged.
		RandomAccessFile usage = new RandomAccessFile(new File(folder, Report.createFileName()), "r");
		ReportEvent event = new ReportEvent().readReportEvent(usage);
		usage.close();
		assertNotNull(event);
		String page = get(httpPort, "/usagereport.log");
		assertTrue(page.startsWith("HTTP/1.1 200"), page);
		// The log page must contain that record in its own HTML form.
		assertTrue(page.contains(event.toHTML()), page);

		// A path escaping upward and an ordinary page name both get 404.
		assertTrue(get(httpPort, "/../etc/passwd").startsWith("HTTP/1.1 404"));
		assertTrue(get(httpPort, "/index.html").startsWith("HTTP/1.1 404"));
	}
}
