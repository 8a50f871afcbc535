package com.alvozo.extra3d.doc3d.layer;

import java.util.Enumeration;
import java.util.Iterator;
import java.util.Vector;

import javax.media.j3d.Behavior;
import javax.media.j3d.WakeupOnElapsedFrames;

/**
 * A Custom Behavior to call the dispose method for a vector of items with the <code>Disposable</code> 
 * interface implemented.  If a single item is provided, then it is added to the internal 
 * Vector of items.  When the frame wakeup fires, the dispose method is called for all contained
 * items.
 */
public class FrameUpdateBehavior extends Behavior {

	private WakeupOnElapsedFrames	frameWakeup;
	private Vector					items;

	public FrameUpdateBehavior() {
		this(new Vector());
	}

	public FrameUpdateBehavior(Disposable item) {
		this();
		addItem(item);
	}

	/**
	 * The given Vector is kept, not copied, so later add and remove calls change the caller's
	 * list.
	 */
	public FrameUpdateBehavior(Vector itemList) {
		items = itemList;

		// This wakeup is passive and fires after a frame. processStimulus never re-arms it, so
		// items are disposed on the first wakeup only.
		frameWakeup = new WakeupOnElapsedFrames(0, true);
	}

	public void processStimulus(Enumeration criteria) {
		Disposable d;
		for (Iterator itemWalker = items.iterator(); itemWalker.hasNext();) {
			d = (Disposable) itemWalker.next();
			d.dispose();
		}
	}

	public void initialize() {
		wakeupOn(frameWakeup);
	}

	public void addItem(Disposable item) {
		items.add(item);
	}

	public void addAllItems(Vector itemList) {
		items.addAll(itemList);
	}

	public void removeItem(Disposable item) {
		items.remove(item);
	}
}
