package com.alvozo.util;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PipedOutputStream;
import java.util.Random;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.InflaterInputStream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/**
 * The model stream path: the server deflates the file through a SiphonThread into a pipe and
 * hands it out in chunks (Remote3DStreamImpl); the client siphons the chunks into its own pipe and
 * inflates them (XglStreamReader).
 */
class PipeTest {

	@Test
	@Timeout(60)
	void multiMegabyteStreamArrivesIntactThroughBothPipes() throws Exception {
		byte[] data = new byte[3 * 1024 * 1024 + 17];
		Random random = new Random(7);
		for (int i = 0; i < data.length; i++) {
			data[i] = (byte) ('a' + random.nextInt(20));
		}

		// server side, as Remote3DStreamImpl.open and read
		PipedOutputStream serverOut = new PipedOutputStream();
		VariableSizePipedInputStream serverIn = new VariableSizePipedInputStream(serverOut, 16);
		new SiphonThread(new ByteArrayInputStream(data), new DeflaterOutputStream(serverOut)).start();
		ByteArrayOutputStream sent = new ByteArrayOutputStream();
		int first;
		while ((first = serverIn.read()) != -1) {
			sent.write(first);
			byte[] chunk = new byte[serverIn.available()];
			int count = serverIn.read(chunk, 0, chunk.length);
			sent.write(chunk, 0, Math.max(count, 0));
		}

		// client side, as XglStreamReader for an uncompressed model
		VariableSizePipedInputStream clientIn = new VariableSizePipedInputStream(128);
		PipedOutputStream clientOut = new PipedOutputStream(clientIn);
		new SiphonThread(new ByteArrayInputStream(sent.toByteArray()), clientOut).start();
		InputStream decoded = new InflaterInputStream(clientIn);
		ByteArrayOutputStream received = new ByteArrayOutputStream();
		byte[] block = new byte[5000];
		int count;
		while ((count = decoded.read(block)) != -1) {
			received.write(block, 0, count);
		}

		assertArrayEquals(data, received.toByteArray());
		assertEquals(-1, clientIn.read());
	}
}
