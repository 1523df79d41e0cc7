/*
 * Test helpers that walk the app as a user would. started reads the last intent an activity
 * started and checks its target; next builds the screen from that intent, so its extras reach the
 * screen as they do in the app. launcher, choose and fromMenu combine these to start at
 * Choseparameter and pick a spinner entry. Each step runs the main looper first, so posted work
 * has finished before anything is checked.
 */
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

	/** The intent that from started last, checked to be for the given screen. */
	public static Intent started(Activity from, Class<? extends Activity> screen) {
		idle();
		// getNextStartedActivity consumes the intent, so each one can be read only once; with none
		// pending it returns null and the next line throws.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/** The screen that from started last, created and shown. */
	public static <T extends Activity> T next(Activity from, Class<T> screen) {
		T activity = Robolectric.buildActivity(screen, started(from, screen)).setup().get();
		idle();
		return activity;
	}

	public static Choseparameter launcher() {
		Choseparameter menu = Robolectric.buildActivity(Choseparameter.class).setup().get();
		idle();
		return menu;
	}

	/** Picks a menu entry on the launcher and returns the intent it started. */
	public static Intent choose(Choseparameter menu, int position, Class<? extends Activity> screen) {
		((Spinner) menu.findViewById(R.id.spnPramater)).setSelection(position);
		return started(menu, screen);
	}

	/** Starts the app at its launcher and picks a menu entry. */
	public static <T extends Activity> T fromMenu(int position, Class<T> screen) {
		T activity = Robolectric.buildActivity(screen, choose(launcher(), position, screen)).setup().get();
		idle();
		return activity;
	}
}
