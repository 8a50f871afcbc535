package com.alvozo.util;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;
import java.util.AbstractMap;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * A hash map that holds its values weakly: once a value is only reachable through the map it may
 * be collected, and its entry disappears.
 */
public class WeakValueHashMap extends AbstractMap {

	private HashMap map = new HashMap();
	private ReferenceQueue queue = new ReferenceQueue();

	/** A weak reference to a value that remembers its key. */
	private static class WeakValue extends WeakReference {
		Object key;

		WeakValue(Object key, Object value, ReferenceQueue queue) {
			super(value, queue);
			this.key = key;
		}
	}

	public WeakValueHashMap() {
	}

	/** Removes the entries whose values have been collected. */
	private void purge() {
		WeakValue ref;
		while ((ref = (WeakValue) queue.poll()) != null) {
			if (map.get(ref.key) == ref) {
				map.remove(ref.key);
			}
		}
	}

	public Object get(Object key) {
		purge();
		WeakValue ref = (WeakValue) map.get(key);
		return ref == null ? null : ref.get();
	}

	public Object put(Object key, Object value) {
		purge();
		WeakValue old = (WeakValue) map.put(key, new WeakValue(key, value, queue));
		return old == null ? null : old.get();
	}

	public Object remove(Object key) {
		purge();
		WeakValue old = (WeakValue) map.remove(key);
		return old == null ? null : old.get();
	}

	public int size() {
		purge();
		return map.size();
	}

	/** Returns a copy of the entries whose values are still present. */
	public Set entrySet() {
		purge();
		HashMap live = new HashMap();
		for (Iterator it = map.entrySet().iterator(); it.hasNext();) {
			Map.Entry entry = (Map.Entry) it.next();
			Object value = ((WeakValue) entry.getValue()).get();
			if (value != null) {
				live.put(entry.getKey(), value);
			}
		}
		return live.entrySet();
	}
}
