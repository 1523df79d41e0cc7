/*
 * Holds one process-wide bearing value, and both accessors lock the same object so that a write
 * made on one thread is visible to readers on others.
 */
package com.cydevex;

public abstract class GlobalData {
	private static final Object lock = new Object();

	private static float bearing = 0.0f;

	public static void setBearing(float param) {
		synchronized (lock) {
			bearing = param;
		}
	}

	public static float getBearing() {
		synchronized (lock) {
			return bearing;
		}
	}

}
