package com.cydevex;

import android.app.Activity;

/**
 * The base of the sensor screens. A subclass registers and releases its own sensor and location
 * listeners.
 */
public abstract class SensorsActivity extends Activity {
}
