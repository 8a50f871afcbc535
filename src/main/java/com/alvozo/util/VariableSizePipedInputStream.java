package com.alvozo.util;

import java.io.IOException;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;

/**
 * A piped input stream whose buffer size the caller chooses, in kilobytes.
 */
public class VariableSizePipedInputStream extends PipedInputStream {

	/** Creates an unconnected pipe with a buffer of size kilobytes. */
	public VariableSizePipedInputStream(int size) {
		super(size * 1024);
	}

	/** Creates a pipe with a buffer of size kilobytes, connected to src. */
	public VariableSizePipedInputStream(PipedOutputStream src, int size) throws IOException {
		super(src, size * 1024);
	}
}
