/*
 * Logs a frame rate at level 7 on every frame, from the wall-clock gap between the end of one
 * wakeup and the start of the next.
 */
package com.alvozo.extra3d.doc3d.layer;

import com.alvozo.util.Status;

import java.util.Enumeration;

import javax.media.j3d.Behavior;
import javax.media.j3d.WakeupOnElapsedFrames;

/**
 * Custom behavior to calculate and dump (to the logs) frame per second
 * information.
 */
public class FpsCounterBehavior extends Behavior {
	private long	lastFrameTime;
	private long	currentTime;
	private long	frameTime;

	public void processStimulus(Enumeration criteria) {
		currentTime = System.currentTimeMillis();
		frameTime = currentTime - lastFrameTime;

		// A 20 ms gap gives 50; a 0 ms gap gives Infinity, since the division is floating point.
		double fps = 1.0 / (frameTime / 1000.0);

		Status.log(7, "FPS = " + fps);

		wakeupOn(new WakeupOnElapsedFrames(0, false));

		lastFrameTime = System.currentTimeMillis();
	}

	public void initialize() {
		wakeupOn(new WakeupOnElapsedFrames(0, false));
		lastFrameTime = System.currentTimeMillis();
	}
}
