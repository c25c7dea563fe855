/*
 * Times one interval: stop stores the seconds since start, and getElapsedSeconds returns that
 * stored value, which stays zero until stop runs.
 */
package com.lorreria.lib.BAGLE.util;

public final class Stopwatch {
	public Stopwatch() {
		this.reset();
	}

	public final void start() {
		this.startTime = this.lapStart = System.currentTimeMillis();
	}

	public final float getElapsedSeconds() {
		return this.elapsedSeconds;
	}

	public final void stop() {
		this.stopTime = System.currentTimeMillis();
		this.elapsedSeconds = (stopTime - startTime) / 1000.0f;
	}

	public final void reset() {
		this.startTime = this.stopTime;
		this.elapsedSeconds = 0.0f;
	}

	long startTime;

	long lapStart;
	long stopTime;
	float elapsedSeconds;
}
