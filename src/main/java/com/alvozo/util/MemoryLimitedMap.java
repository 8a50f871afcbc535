package com.alvozo.util;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A map that drops its least recently used entries when memory runs low. Checked on each put:
 * while more than three quarters of the maximum heap is in use, the eldest entry goes, down to
 * one entry.
 */
public class MemoryLimitedMap extends LinkedHashMap {

	public MemoryLimitedMap() {
		super(16, 0.75f, true);
	}

	protected boolean removeEldestEntry(Map.Entry eldest) {
		Runtime runtime = Runtime.getRuntime();
		long used = runtime.totalMemory() - runtime.freeMemory();
		return size() > 1 && used > runtime.maxMemory() / 4 * 3;
	}
}
