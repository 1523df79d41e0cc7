/*
 * Callers keep the returned array and pass it back as previous with the next reading. The first
 * call returns the caller's input array itself, so later calls write into that array.
 */
package com.cydevex;

/**
 * Smooths sensor readings: each previous value moves a fixed share of the way toward the new
 * reading, which damps the jitter of the accelerometer and magnetometer.
 */
public class LowPassFilter {

	private static final float ALPHA = 0.25f;

	/** Updates previous in place and returns it; with no previous, the input itself. */
	public static float[] filter(float[] input, float[] previous) {
		if (previous == null) {
			return input;
		}
		for (int i = 0; i < input.length; i++) {
			// Each element moves a quarter of its gap: previous 10 and input 14 give 10 + 0.25 × 4
			// = 11. previous must be at least as long as input.
			previous[i] = previous[i] + ALPHA * (input[i] - previous[i]);
		}
		return previous;
	}
}
