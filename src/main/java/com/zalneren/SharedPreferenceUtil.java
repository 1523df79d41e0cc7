/*
 * init must run first and sets both fields. Every putValue goes into one shared Editor until save
 * commits, so getString and getInt keep returning the old value until then.
 */
package com.zalneren;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's one preferences file. putValue collects changes, and save writes them.
 */
public class SharedPreferenceUtil {

	private static SharedPreferences preferences;
	private static SharedPreferences.Editor editor;

	public static void init(Context context) {
		preferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
		editor = preferences.edit();
	}

	public static void putValue(String key, String value) {
		editor.putString(key, value);
	}

	public static void putValue(String key, int value) {
		editor.putInt(key, value);
	}

	public static void save() {
		// commit writes synchronously and returns whether it succeeded; that result is ignored,
		// and the editor stays usable for later puts.
		editor.commit();
	}

	public static String getString(String key, String defValue) {
		return preferences.getString(key, defValue);
	}

	public static int getInt(String key, int defValue) {
		return preferences.getInt(key, defValue);
	}
}
