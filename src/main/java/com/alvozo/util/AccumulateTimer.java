package com.alvozo.util;

/**
 * Adds up the time spent between startTimer and stopTimer calls and reports the total.
 */
public class AccumulateTimer {

	private String name;
	private String description;
	private long total = 0;
	private long start = -1;

	public AccumulateTimer(String name, String description) {
		this.name = name;
		this.description = description;
	}

	public void startTimer() {
		start = System.currentTimeMillis();
	}

	/** Adds the time since the last startTimer to the total. */
	public void stopTimer() {
		if (start >= 0) {
			total += System.currentTimeMillis() - start;
			start = -1;
		}
	}

	/** Logs the name, description and total time at level 6. */
	public void printResult() {
		Status.log(6, name + " (" + description + "): " + total + " ms");
	}
}
