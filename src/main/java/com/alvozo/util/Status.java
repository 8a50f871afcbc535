package com.alvozo.util;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Log and status messages. Levels: 1 errors, 4 warnings, 6 timings and information, 7 per-frame
 * debugging. Messages up to the level in the system property "Status.level" (default 4) are
 * written to System.err. Safe to call from any thread.
 */
public class Status {

	private static int logLevel = Integer.getInteger("Status.level", 4).intValue();
	private static PropertyChangeListener display;

	private Status() {
	}

	/** Writes the message when its level is logged. */
	public static void log(int level, String msg) {
		if (willLog(level)) {
			System.err.println(msg);
		}
	}

	/** Sets the status line that each update is shown on (the category is the property name). */
	public static void setDisplay(PropertyChangeListener statusDisplay) {
		display = statusDisplay;
	}

	/** Returns true when messages of this level are written. */
	public static boolean willLog(int level) {
		return level <= logLevel;
	}

	/**
	 * Reports the status "Status.<category>.<key>"; an empty key clears the status of the
	 * category.
	 */
	public static void update(String category, int field, String key) {
		update(category, field, key, "");
	}

	/** Reports the status "Status.<category>.<key>" followed by arg. */
	public static void update(String category, int field, String key, String arg) {
		if (key.length() == 0) {
			log(6, "Status." + category + " cleared");
		} else {
			log(6, "Status." + category + "." + key + " " + arg);
		}
		PropertyChangeListener d = display;
		if (d != null) {
			d.propertyChange(new PropertyChangeEvent(Status.class, category, key, arg));
		}
	}
}
