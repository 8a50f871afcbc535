/*
 * Wraps an input stream of known total length, counts bytes as they are read, and posts a rounded
 * percentage through Status each time another hundredth of the total has passed. When progress
 * monitors are turned on in the client's GUI settings and the system is not Windows 95, 98 or Me,
 * a one-second Swing timer is started with this stream as its target. In that mode, reads also
 * pause for a millisecond at most once every 600 ms. A static abort flag, shared by all instances
 * and reset by each constructor, makes both read methods report end of stream.
 */
package com.alvozo.extra3d.loader;

import com.alvozo.client.ViewCafe;
import com.alvozo.util.Status;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.util.StringTokenizer;

import javax.swing.ProgressMonitor;
import javax.swing.Timer;

/** ProgressInputStream uses a initial knowledge of the size of data it's
 * reading in, and knowledge of the current position, in order to 
 * update the progress status.
 */
public class ProgressInputStream extends InputStream {
	InputStream source;
	Timer timer;
	ProgressMonitor pm;
	ProgressMonitor monitor;
	Float percent;
	String percentText;
	/**
	 * lastCheck and now throttle the pauses in the read methods to at most one per 600 ms.
	 */
	long lastCheck, now;
	long total;
	/**
	 * bytesRead counts the bytes delivered so far, and step is one percent of total, rounded down.
	 */
	long bytesRead, step;
	/**
	 * This is the byte count at which the next status update is due. It is clamped to total, so
	 * the last byte always triggers an update.
	 */
	long nextThreshold;
	/**
	 * The flag is static, so one abort ends reading in every instance.
	 */
	static boolean aborted = false;
	boolean enabled = false;
	int lastCount;
	int readCounter = 0;
	

	/**
	 * On abort, it closes the monitor and stops the timer. Otherwise it copies the latest
	 * percentage and text into the monitor and stops once 99% is reached.
	 */
	private class ProgressUpdater implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			if (aborted) {
				if (pm != null) {
					pm.close();
				}
				timer.stop();
				return;
			}
			if (pm != null) {
				pm.setProgress(percent.intValue());
				pm.setNote(percentText);
			}
			if (percent.intValue() >= 99) {
				timer.stop();
			}
		}
	}
	
	public ProgressInputStream(InputStream source, long total) {
		this.source = source;
		this.total = total;
		bytesRead = 0;
		// For a total of 250000, step is 2500, so the status updates about once per percent.
		// Totals under 100 round to 0 and are raised to 1 below.
		step = (long)(total / 100.0);
		// A step of zero would never move the threshold past the bytes read.
		if (step < 1) {
			step = 1;
		}
		nextThreshold = 0;
		aborted = false;
		try {
			enabled = ViewCafe.client.getGuiBuilder().getString("ProgressMonitors", "off").equalsIgnoreCase("on");
		} catch (Exception e) {
		}
        // The token after "Windows" in os.name is taken as the version.
        StringTokenizer toke = new StringTokenizer(System.getProperty("os.name"), " ");
        if (toke.nextToken().equals("Windows")) {
        	String version = toke.nextToken();
            if (version.equals("95") || version.equals("98") || version.equals("Me")) {
            	enabled = false;
            }
        }
		if (enabled) {
			pm = null;
			percent = new Float(0);
			percentText = "0%";
			timer = new Timer(1000, new com.alvozo.extra3d.loader.ProgressUpdater(this));
			timer.start();
			lastCheck = System.currentTimeMillis();
		}
	}
	

	/** @see java.io.InputStream#read()
	 */
	public int read() throws IOException {
		if (ProgressInputStream.isAborted()) {
			return -1;
		}
		int val = source.read();
		if (enabled) {
			// Checking the clock only on every 32nd call keeps the timing check cheap on
			// single-byte reads.
			if (++readCounter % 32 == 0) {
				now = System.currentTimeMillis();
				if ((now - lastCheck) > 600) {
					lastCheck = now;
					try {
						// An interrupted sleep marks the client load as failed, but reading still
						// continues.
						Thread.sleep(1);
					} catch (InterruptedException e) {
						ViewCafe.client.loadFailed = true;
						e.printStackTrace();
					}
				}
			}
		}
		if (val != -1) {
			++bytesRead;
		}
		if (bytesRead >= nextThreshold || (bytesRead == total)) {
			// The percentage is bytesRead over total times 100, so 125000 of 250000 gives 50.0 and
			// the text "50%".
			percent = new Float(((float)bytesRead / (float)total) * 100.0);
			percentText = Math.round(percent.floatValue()) + "%";
			Status.update("Client", 1, "Get3DModel", percentText);
			while (nextThreshold <= bytesRead) {
				nextThreshold += step;
			}
			if (nextThreshold > total) {
				nextThreshold = total;
			}
		}
		return val;
	}

	/** @see java.io.InputStream#read(byte[], int, int)
	 */
	public int read(byte[] bytes, int start, int length) throws IOException {
		if (ProgressInputStream.isAborted()) {
			return -1;
		}
		lastCount = -1;

		try {
			lastCount = source.read(bytes, start, length);
			if (enabled) {
				if (++readCounter % 32 == 0) {
					now = System.currentTimeMillis();
					if ((now - lastCheck) > 600) {
						lastCheck = now;
						try {
							Thread.sleep(1);
						} catch (InterruptedException e) {
							ViewCafe.client.loadFailed = true;
							e.printStackTrace();
						}
					}
				}
			}
		} catch (EOFException e) {
			// A truncated zlib stream is treated as the normal end of data: lastCount stays -1, so
			// the caller sees end of stream. Any other EOFException marks the load as failed and
			// is rethrown.
			if (!(e.getMessage()).equals("Unexpected end of ZLIB input stream")) {
				ViewCafe.client.loadFailed = true;
				throw e;
			}
		}

		if (lastCount != -1) {
			bytesRead += lastCount;
		}
		if (bytesRead >= nextThreshold || (bytesRead == total)) {
			percent = new Float(((float)bytesRead / (float)total) * 100.0);
			percentText = Math.round(percent.floatValue()) + "%";
			Status.update("Client", 1, "Get3DModel", percentText);
			// The threshold moves past bytesRead in whole steps. With a step of 2500 and a bulk
			// read that brings bytesRead to 7000, it moves from 2500 to 5000 to 7500.
			while (nextThreshold <= bytesRead) {
				nextThreshold += step;
			}
			if (nextThreshold > total) {
				nextThreshold = total;
			}
		}
		// The value returned is the wrapped stream's count, or -1 at end of stream.
		return lastCount;
	}

	/** @see java.io.InputStream#available()
	 */
	public int available() throws IOException {
		return source.available();
	}

	/** @see java.io.InputStream#close()
	 */
	public void close() throws IOException {
		// The timer and monitor end with the stream, also when the load stopped short of 100%.
		if (timer != null) {
			timer.stop();
		}
		if (monitor != null) {
			monitor.close();
		}
		source.close();
	}

	public static boolean isAborted() {
		return aborted;
	}
}
