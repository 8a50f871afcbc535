/*
 * Server-side remote stream that hands an InputStream to clients in chunks. open connects a pipe
 * and starts a SiphonThread with the source and the pipe's output, going through a deflater when
 * the data is not compressed yet. read then pulls whatever the pipe holds. read opens the stream
 * lazily, so clients may skip open, and close releases the piped input once it exists.
 */
package com.alvozo.extra3d.doc3d.bridge;

import com.alvozo.extra3d.doc3d.ByteArrayWithFlag;
import com.alvozo.extra3d.doc3d.Remote3DStream;
import com.alvozo.util.SiphonThread;
import com.alvozo.util.VariableSizePipedInputStream;

import java.io.IOException;
import java.io.InputStream;
import java.io.PipedOutputStream;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.zip.DeflaterOutputStream;

public class Remote3DStreamImpl extends UnicastRemoteObject implements Remote3DStream {

	InputStream source;
	InputStream input;
	PipedOutputStream pipeOutput;
	VariableSizePipedInputStream pipeInput;
	DeflaterOutputStream deflater;
	// when false, the source data is deflated before it is piped
	boolean compressed = false;

	/**
	 * Constructing a UnicastRemoteObject exports this object, which is why the constructor can
	 * throw RemoteException.
	 */
	public Remote3DStreamImpl(InputStream source, boolean compressed) throws RemoteException {
		this.source = source;
		this.compressed = compressed;
	}

	public void open() throws RemoteException, IOException {
		pipeOutput = new PipedOutputStream();
		pipeInput = new VariableSizePipedInputStream(pipeOutput, 16);
		if ( !compressed) {
			deflater = new DeflaterOutputStream(pipeOutput);
			new SiphonThread(source, deflater).start();
		} else {
			new SiphonThread(source, pipeOutput).start();
		}
		input = pipeInput;
	}

	/**
	 * Blocks on a single-byte read, so a call waits for at least one byte or for the end of the
	 * stream. After that it takes only what available() reports. For example, with size 10 and 3
	 * bytes pending, len is 4; with 20 pending, len stays at 10.
	 */
	public ByteArrayWithFlag read(int size) throws RemoteException, IOException {
		if (input == null) {
			open();
		}
		if (size < 0) {
			throw new IOException("Invalid read size: " + size);
		}
		if (size == 0) {
			return new ByteArrayWithFlag(new byte[0], false);
		}
		int first = this.input.read();
		if (first == -1) {
			// A null array with the flag set marks the end of the stream. It differs from the
			// empty, unflagged array that size 0 returns.
			return new ByteArrayWithFlag(null, true);
		}
		int pending = this.input.available();
		int len = (pending < size - 1) ? pending + 1 : size;
		byte[] b = new byte[len];
		b[0] = (byte) first;
		int bytes = 1;
		if (len > 1) {
			// This read may fill fewer slots than were asked for, so bytes counts only what
			// actually arrived.
			int more = this.input.read(b, 1, len - 1);
			if (more > 0) {
				bytes += more;
			}
		}
		byte[] buf = b;
		// A short read leaves unused slots, so the array is trimmed to the bytes actually filled.
		if (bytes < b.length) {
			buf = new byte[bytes];
			System.arraycopy(b, 0, buf, 0, bytes);
		}
		return new ByteArrayWithFlag(buf, false);
	}

	// closes the piped input if the stream was opened
	public void close() throws IOException {
		if (input != null) {
			this.input.close();
		}
	}
}
