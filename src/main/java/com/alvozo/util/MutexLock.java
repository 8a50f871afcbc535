package com.alvozo.util;

/**
 * The lock handed out by Mutex.obtain. Releasing it gives its permit back to the mutex; a second
 * release does nothing.
 */
public class MutexLock {

	private Mutex mutex;

	MutexLock(Mutex mutex) {
		this.mutex = mutex;
	}

	/** Gives the permit back to the mutex, once. */
	public synchronized void release() {
		if (mutex != null) {
			mutex.release();
			mutex = null;
		}
	}
}
