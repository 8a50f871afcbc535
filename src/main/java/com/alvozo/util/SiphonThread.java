package com.alvozo.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A thread that copies an input stream into an output stream until the input ends, then closes
 * both. Closing the output finishes a compressing stream and gives a pipe reader its end of data.
 * The caller starts the thread.
 */
public class SiphonThread extends Thread {

	private static final int BLOCK_SIZE = 8192;

	private InputStream in;
	private OutputStream out;

	public SiphonThread(InputStream in, OutputStream out) {
		super("SiphonThread");
		this.in = in;
		this.out = out;
		setDaemon(true);
	}

	public void run() {
		byte[] block = new byte[BLOCK_SIZE];
		try {
			int count;
			while ((count = in.read(block)) != -1) {
				out.write(block, 0, count);
			}
		} catch (IOException e) {
			Status.log(1, "SiphonThread: " + e);
		} finally {
			try {
				out.close();
			} catch (IOException e) {
				Status.log(1, "SiphonThread: " + e);
			}
			try {
				in.close();
			} catch (IOException e) {
			}
		}
	}
}
