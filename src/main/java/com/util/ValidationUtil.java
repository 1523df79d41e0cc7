/*
 * Checks the whole string against Android's Patterns.EMAIL_ADDRESS; null input throws.
 */
package com.util;

import android.util.Patterns;

public class ValidationUtil {

	public static boolean isEmailvalid(String email) {
		return Patterns.EMAIL_ADDRESS.matcher(email).matches();
	}
}
