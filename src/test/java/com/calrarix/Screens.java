package com.calrarix;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.Spinner;

import org.robolectric.Robolectric;

/** Taps through the app as a user does: the launcher's menu and the screens each one starts. */
public final class Screens {

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The screen that from started last, checked to be of the given class, created and shown. */
	public static <T extends Activity> T next(Activity from, Class<T> screen) {
		idle();
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		T activity = Robolectric.buildActivity(screen, intent).setup().get();
		idle();
		return activity;
	}

	/** Starts the app at its launcher and picks a menu entry. */
	public static <T extends Activity> T fromMenu(int position, Class<T> screen) {
		Choseparameter menu = Robolectric.buildActivity(Choseparameter.class).setup().get();
		idle();
		((Spinner) menu.findViewById(R.id.spnPramater)).setSelection(position);
		return next(menu, screen);
	}
}
