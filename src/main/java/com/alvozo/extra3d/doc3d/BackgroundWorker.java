package com.alvozo.extra3d.doc3d;

import com.alvozo.extra3d.loader.NestedParseException;
import com.alvozo.extra3d.loader.XglStreamReader;

/**
 * <code>BackgroundWorker</code> runs the reader task and then marks the
 * document's layer as ready.
 * 
 */

public class BackgroundWorker extends Thread {
	XglStreamReader task;
	private final Doc3D doc;

	public BackgroundWorker(Doc3D doc, XglStreamReader task) {
		this.doc = doc;
		this.task = task;
	}
	
	public void run() {
		try {
		task.parse();
		} catch (NestedParseException e) {
			e.printStackTrace();
		}
		// Set even after a NestedParseException, so it marks the end of parsing, not success. An
		// unchecked exception skips it.
		doc.layerReady = true;
	}
}
