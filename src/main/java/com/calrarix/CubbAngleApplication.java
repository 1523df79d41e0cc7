/*
 * Runs once per process start, before any activity: initialises the preference helper and the
 * version 1 database named by R.string.dbname, then stores "a" under three keys and saves them.
 */
package com.calrarix;

import android.app.Application;

import com.zalneren.DatabaseUtil;
import com.zalneren.SharedPreferenceUtil;

/**
 * Initialises the shared preferences and the database at start-up.
 */
public class CubbAngleApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();

		SharedPreferenceUtil.init(this);
		DatabaseUtil.init(this, getString(R.string.dbname),
				1, null);
		
		SharedPreferenceUtil.putValue("ss", "a");
		SharedPreferenceUtil.putValue("ll", "a");
		SharedPreferenceUtil.putValue("pi", "a");
		SharedPreferenceUtil.save();

	}

}
