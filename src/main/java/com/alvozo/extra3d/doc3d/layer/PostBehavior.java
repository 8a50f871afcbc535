package com.alvozo.extra3d.doc3d.layer;

import com.alvozo.util.Mutex;
import com.alvozo.util.MutexLock;

import java.util.Enumeration;

import javax.media.j3d.Behavior;
import javax.media.j3d.View;

/**
 * Hands values to behavior objects that are woken asynchronously via the
 * <code>Behavior.postId(int)</code> mechanism.
 * 
 *         A value is posted with <code>postValue(LayerProperty, Object)</code>,
 *         or requested with <code>renderAndAwait(LayerProperty)</code>; both
 *         serialize posting threads through an internal lock and then call
 *         <code>postId(int)</code> with the hash code of the given id.
 * 
 *         The awakened behavior obtains the lock from
 *         <code>obtainAccessLock()</code> and takes the value with
 *         <code>takeValue()</code>, or hands back a result with
 *         <code>setValue(Object)</code>.
 */
public class PostBehavior extends Behavior {
	/**
	 * A single value slot. valueReady tells whether it is filled, and both are guarded by
	 * valueMonitor.
	 */
	private Object	value;
	private boolean	valueReady;
	private Object	valueMonitor;

	private Mutex	postMutex;
	private Mutex	accessMutex;

	private View	view;

	public PostBehavior(View view) {
		this.view = view;

		valueReady = false;
		valueMonitor = new Object();

		postMutex = new Mutex(1);
		accessMutex = new Mutex(1);
	}

	/**
	 * Empty because this behavior never waits on anything. It only serves as the source of postId.
	 */
	public void processStimulus(Enumeration criteria) {
	}

	public void initialize() {
	}

	public void postValue(LayerProperty behaviorId, Object theValue) {
		MutexLock postLock = obtainPostLock();

		synchronized (valueMonitor) {
			// One value at a time: this waits until the previous value is taken. Interrupts are
			// ignored and the wait is retried.
			while (valueReady)
				try {
					valueMonitor.wait();
				} catch (InterruptedException ie) {
				}

			value = theValue;
			valueReady = true;

			// Posted while holding the monitor, so the woken behavior blocks in takeValue until
			// this block exits.
			postId(behaviorId.hashCode());
		}

		postLock.release();
	}

	public Object takeValue() {
		synchronized (valueMonitor) {
			if (!valueReady)
				throw new IllegalStateException(
						"There is no value available for the awakened behavior.");

			valueReady = false;
			// Wakes one poster waiting for the slot to empty.
			valueMonitor.notify();

			return value;
		}
	}

	public Object renderAndAwait(LayerProperty behaviorId) {
		MutexLock access = obtainPostLock();

		synchronized (valueMonitor) {

			while (valueReady)
				try {
					valueMonitor.wait();
				} catch (InterruptedException ie) {
				}

			// One frame is rendered with the view stopped, then the view restarts. The post then
			// makes the target behavior compute its result and call setValue.
			view.stopView();
			view.renderOnce();

			view.startView();

			postId(behaviorId.hashCode());

			// Waits until setValue fills the slot.
			while (!valueReady)
				try {
					valueMonitor.wait();
				} catch (InterruptedException ie) {
				}

			Object result = value;
			valueReady = false;

			// The post lock is released while the monitor is still held, so the next poster can
			// proceed only after this returns.
			access.release();
			return result;
		}
	}

	public void setValue(Object o) {
		synchronized (valueMonitor) {
			value = o;
			valueReady = true;

			valueMonitor.notify();
		}
	}

	public MutexLock obtainAccessLock() {
		MutexLock lock = null;

		// Interrupts are swallowed and the obtain is retried. The caller owns the lock and must
		// release it.
		while (lock == null)
			try {
				lock = accessMutex.obtain();
			} catch (InterruptedException ie) {
			}

		return lock;
	}

	private MutexLock obtainPostLock() {
		MutexLock lock = null;

		while (lock == null)
			try {
				lock = postMutex.obtain();
			} catch (InterruptedException ie) {
			}

		return lock;
	}
}
