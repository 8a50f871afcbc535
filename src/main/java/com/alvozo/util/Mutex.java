package com.alvozo.util;

import java.util.concurrent.Semaphore;

/**
 * A counting semaphore used as a lock. A thread obtains a MutexLock from the mutex, does its work
 * and releases the lock; while all permits are taken, further obtains wait. It is not re-entrant.
 */
public class Mutex {

	/** Fair, so waiting threads get the permits in the order they asked. */
	private Semaphore permits;

	/**
	 * Creates a mutex that lets the given number of holders in at once (1 for plain mutual
	 * exclusion).
	 */
	public Mutex(int permits) {
		this.permits = new Semaphore(permits, true);
	}

	/**
	 * Waits until a permit is free and returns the lock that gives it back. Interrupts do not end
	 * the wait.
	 */
	public static MutexLock obtain(Mutex m) {
		m.permits.acquireUninterruptibly();
		return new MutexLock(m);
	}

	/**
	 * Waits until a permit is free and returns the lock that gives it back.
	 *
	 * @throws InterruptedException if the thread is interrupted while it waits
	 */
	public MutexLock obtain() throws InterruptedException {
		permits.acquire();
		return new MutexLock(this);
	}

	/** Gives one permit back; called by MutexLock.release. */
	void release() {
		permits.release();
	}
}
