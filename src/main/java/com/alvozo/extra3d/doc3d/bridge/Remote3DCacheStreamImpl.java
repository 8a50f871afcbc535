/*
 * Works like Remote3DStreamImpl, but its open places a CacheZGLSaveOutputStream, built with the
 * given cache layer and finisher, between the source data and the pipe. Reading and closing are
 * inherited unchanged.
 */
package com.alvozo.extra3d.doc3d.bridge;

import com.alvozo.cache.CacheLayer3D;
import com.alvozo.cache.CacheStreamFinisher;
import com.alvozo.cache.CacheZGLSaveOutputStream;
import com.alvozo.extra3d.doc3d.Remote3DStream;
import com.alvozo.util.SiphonThread;
import com.alvozo.util.VariableSizePipedInputStream;

import java.io.IOException;
import java.io.InputStream;
import java.io.PipedOutputStream;
import java.rmi.RemoteException;
import java.util.zip.DeflaterOutputStream;

public class Remote3DCacheStreamImpl extends Remote3DStreamImpl implements Remote3DStream {

	CacheLayer3D layer;
	CacheZGLSaveOutputStream cacheOutput;
	CacheStreamFinisher finisher;

	public Remote3DCacheStreamImpl(InputStream source, boolean compressed, CacheLayer3D layer,
	        CacheStreamFinisher finisher) throws RemoteException {
		super(source, compressed);
		this.layer = layer;
		this.finisher = finisher;
	}

	public void open() throws RemoteException, IOException {
		pipeOutput = new PipedOutputStream();
		pipeInput = new VariableSizePipedInputStream(pipeOutput, 16);
		// The cache stream is given pipeOutput, so when the source is uncompressed the deflater
		// writes into cacheOutput and not straight into the pipe.
		cacheOutput = new CacheZGLSaveOutputStream(pipeOutput, layer, finisher);
		if ( !compressed) {
			deflater = new DeflaterOutputStream(cacheOutput);
			new SiphonThread(source, deflater).start();
		} else {
			new SiphonThread(source, cacheOutput).start();
		}
		// input is set last, so the lazy null check in the inherited read keeps calling open until
		// the pipe and the background thread exist.
		input = pipeInput;
	}

}
