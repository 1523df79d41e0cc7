/*
 * Robolectric tests of the launcher menu Choseparameter and the info screens it reaches, driven
 * through the Screens helpers. The first test checks what launching leaves behind, namely the
 * three sagittal preferences holding "a" and the database file present. It then picks each spinner
 * entry in turn and checks the started screen and its extras, and that a pause and resume returns
 * the spinner to its prompt without starting anything. The other tests check that each info button
 * opens its picture screen and that the screens show the banner and the asset font.
 */
package com.calrarix;

import static com.calrarix.Screens.idle;
import static com.calrarix.Screens.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.garlania.calrarix.CalraRix;
import com.garlania.odi.Questionaries;
import com.garlania.sagittle.SagittleBalance;
import com.google.android.gms.ads.AdView;
import com.zalneren.SharedPreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ChoseparameterTest {

	@Test
	public void launcherMenuOpensEachParameterScreen() {
		ActivityController<Choseparameter> controller = Robolectric.buildActivity(Choseparameter.class).setup();
		Choseparameter menu = controller.get();
		// Runs the main looper so work the menu posted during setup is done before the preferences
		// and the database file are checked.
		idle();
		assertEquals("a", SharedPreferenceUtil.getString("ss", ""));
		assertEquals("a", SharedPreferenceUtil.getString("ll", ""));
		assertEquals("a", SharedPreferenceUtil.getString("pi", ""));
		assertTrue(menu.getDatabasePath(menu.getString(R.string.dbname)).exists());

		Spinner spinner = menu.findViewById(R.id.spnPramater);
		String[] entries = { "Select Your Parameter", "Oswestry Disability Index", "Cobb Angle", "Sagittal Balance", "Roland-Morris" };
		// Index 0 is the prompt and starts nothing, so the loop begins at 1; both questionnaire
		// entries open Questionaries, told apart only by the param_type extra.
		Class<?>[] screens = { null, Questionaries.class, CalraRix.class, SagittleBalance.class, Questionaries.class };
		assertEquals(entries.length, spinner.getCount());
		assertNull(shadowOf(menu).getNextStartedActivity());
		for (int position = 1; position < entries.length; position++) {
			// Spinner items are maps, so the label is read through the param_type key.
			assertEquals(entries[position], ((Map<?, ?>) spinner.getItemAtPosition(position)).get("param_type"));
			spinner.setSelection(position);
			idle();
			Intent intent = shadowOf(menu).getNextStartedActivity();
			assertEquals(screens[position].getName(), intent.getComponent().getClassName());
			assertEquals(entries[position], intent.getStringExtra("param_type"));
			// Only the Cobb Angle entry at position 2 carries sagital, with the value "1"; the
			// other entries leave it absent.
			assertEquals(position == 2 ? "1" : null, intent.getStringExtra("sagital"));

			// Pausing and resuming, as on return from the started screen, must put the spinner
			// back on position 0, and selecting the prompt must start nothing.
			controller.pause().resume();
			idle();
			assertEquals(0, spinner.getSelectedItemPosition());
			assertNull(shadowOf(menu).getNextStartedActivity());
		}

		// The second action button opens InfoScreen and the first finishes the menu.
		menu.findViewById(R.id.btnAction2).performClick();
		next(menu, InfoScreen.class);
		menu.findViewById(R.id.btnAction1).performClick();
		assertTrue(menu.isFinishing());
	}

	@Test
	public void infoButtonsShowTheirPictures() {
		InfoScreen info = Robolectric.buildActivity(InfoScreen.class).setup().get();
		int[] buttons = { R.id.btnCalraRixMeasure, R.id.btnSacralSlopeMasure, R.id.btnPelvicTiltMeasure, R.id.btnLumbar };
		int[] pictures = { R.drawable.cobb, R.drawable.sacral, R.drawable.pelvic, R.drawable.lumbar };
		String[] headers = { "Cobb Angle Measures", "Sacral Slope Measures", "Pelvic Tilt Measures", "Lumbar Lordosis Measures" };
		for (int i = 0; i < buttons.length; i++) {
			info.findViewById(buttons[i]).performClick();
			InfoImageScreen picture = next(info, InfoImageScreen.class);
			// Pictures are numbered from 1 in button order and passed as a string in angleImage.
			assertEquals(String.valueOf(i + 1), picture.getIntent().getStringExtra("angleImage"));
			assertEquals(headers[i], ((TextView) picture.findViewById(R.id.textView1)).getText().toString());
			ImageView image = picture.findViewById(R.id.imageView);
			// getCreatedFromResId tells which drawable resource the background was loaded from.
			assertEquals(pictures[i], shadowOf(image.getBackground()).getCreatedFromResId());
		}
	}

	@Test
	public void screensShowTheBannerAndTheAppFont() {
		Activity[] screens = { Robolectric.buildActivity(Choseparameter.class).setup().get(),
				Robolectric.buildActivity(InfoScreen.class).setup().get() };
		// Built from the same asset the screens load; each screen's typeface is compared against
		// this one.
		Typeface gothic = Typeface.createFromAsset(screens[0].getAssets(), "GOTHIC.TTF");
		for (Activity screen : screens) {
			AdView banner = screen.findViewById(R.id.adView);
			assertEquals(View.VISIBLE, banner.getVisibility());
			assertEquals(gothic, ((TextView) screen.findViewById(R.id.btnAction1)).getTypeface());
		}
		// InfoImageScreen started without extras must still set the header font.
		InfoImageScreen picture = Robolectric.buildActivity(InfoImageScreen.class).setup().get();
		assertEquals(gothic, ((TextView) picture.findViewById(R.id.textView1)).getTypeface());
	}
}
