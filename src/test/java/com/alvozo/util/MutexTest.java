/*
 * Checks that a Mutex held through the static obtain blocks a second obtain on another thread
 * until it is released. After 300 ms the other thread has not got the lock, and after release it
 * gets it within 5 seconds.
 */
package com.alvozo.util;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class MutexTest {

	@Test
	void secondObtainWaitsUntilRelease() throws Exception {
		final Mutex mutex = new Mutex(1);
		MutexLock held = Mutex.obtain(mutex);
		// An array lets the anonymous thread set a result that the test thread reads after join.
		final boolean[] obtained = new boolean[1];
		Thread other = new Thread() {
			public void run() {
				try {
					MutexLock lock = mutex.obtain();
					obtained[0] = true;
					lock.release();
				} catch (InterruptedException e) {
				}
			}
		};
		other.start();
		other.join(300);
		assertFalse(obtained[0]);

		held.release();
		other.join(5000);
		assertTrue(obtained[0]);
	}
}
