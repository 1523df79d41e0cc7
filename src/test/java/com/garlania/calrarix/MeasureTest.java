/*
 * Robolectric tests of CalraRix, the heading-based angle measure, used for the Cobb angle and for
 * the three sagittal angles that feed CalculateSagittle. The @Before sets up a fake accelerometer
 * and magnetometer and a last known GPS fix, and works out the magnetic declination at that fix.
 * point sends readings for a flat phone at a given heading until the readings settle and returns
 * the bearing the screen should then show. The tests check the start/stop cycle, the score text,
 * the stored preference values, and that the wake lock and the sensor and location listeners are
 * released.
 */
package com.garlania.calrarix;

import static com.calrarix.Screens.choose;
import static com.calrarix.Screens.fromMenu;
import static com.calrarix.Screens.idle;
import static com.calrarix.Screens.launcher;
import static com.calrarix.Screens.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.GeomagneticField;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.PowerManager;
import android.view.KeyEvent;
import android.widget.TextView;

import com.calrarix.R;
import com.garlania.addpatient.ADDPatient;
import com.garlania.sagittle.CalculateSagittle;
import com.garlania.sagittle.SagittleBalance;
import com.zalneren.SharedPreferenceUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowSensor;

@RunWith(RobolectricTestRunner.class)
public class MeasureTest {

	private SensorManager sensors;
	private LocationManager locations;
	private Sensor accelerometer;
	private Sensor magnetometer;
	/**
	 * Declination at the fix at the current time; point adds it to a magnetic heading to get the
	 * bearing the tests expect on screen.
	 */
	private float declination;

	@Before
	public void phoneWithSensorsAndALocation() {
		Context app = RuntimeEnvironment.getApplication();
		sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
		accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		magnetometer = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD);
		shadowOf(sensors).addSensor(accelerometer);
		shadowOf(sensors).addSensor(magnetometer);
		// The declination below uses the same latitude, longitude and altitude as this fix, or the
		// expected bearings would not match.
		Location seattle = new Location(LocationManager.GPS_PROVIDER);
		seattle.setLatitude(47.6);
		seattle.setLongitude(-122.3);
		seattle.setAltitude(50);
		locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, seattle);
		declination = new GeomagneticField(47.6f, -122.3f, 50f, System.currentTimeMillis()).getDeclination();
	}

	/** Holds the phone flat, turned azimuth degrees east of magnetic north, until the filter settles; returns the true bearing. */
	private double point(double azimuth) {
		double turn = Math.toRadians(azimuth);
		// A horizontal field of strength 30 turned by the heading, plus a vertical part of -40;
		// with gravity along +z this is a flat phone whose top points azimuth degrees east of
		// magnetic north.
		float[] field = { (float) (-30 * Math.sin(turn)), (float) (30 * Math.cos(turn)), -40 };
		// Sixty rounds give the smoothed readings time to settle; the accelerometer goes first in
		// each round so both latest values are fresh.
		for (int i = 0; i < 60; i++) {
			shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[] { 0, 0, 9.81f }).build());
			shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(magnetometer, field).build());
		}
		// Adding 360 before the modulo keeps a negative sum in range: azimuth 2 with a declination
		// of -5 gives (2 - 5 + 360) % 360 = 357.
		return (azimuth + declination + 360) % 360;
	}

	private static String text(CalraRix screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	@Test
	public void cobbAngleShowsTheLiveBearingThenTheDifference() {
		ActivityController<CalraRix> controller = Robolectric.buildActivity(CalraRix.class,
				choose(launcher(), 2, CalraRix.class)).setup();
		CalraRix cobb = controller.get();
		// Setting up the measure screen takes a wake lock, which pause must release.
		PowerManager.WakeLock wakeLock = ShadowPowerManager.getLatestWakeLock();
		assertTrue(wakeLock.isHeld());
		assertEquals("Cobb Angle Measure", text(cobb, R.id.txtSubtitle));

		cobb.findViewById(R.id.btnStartStop).performClick();
		assertEquals("Stop", text(cobb, R.id.txtStartStop));
		// The reading for 80 is only passed through; the score checked is the one after 45,
		// showing that the screen follows the live bearing.
		point(80);
		// The cast drops the fraction, matching the whole degrees the screen shows.
		int first = (int) point(45);
		assertEquals(String.valueOf(first), text(cobb, R.id.txtScore));
		cobb.findViewById(R.id.btnStartStop).performClick();
		assertEquals("Start", text(cobb, R.id.txtStartStop));
		// Once stopped, new readings no longer change the score.
		point(90);
		assertEquals(String.valueOf(first), text(cobb, R.id.txtScore));

		cobb.findViewById(R.id.btnStartStop).performClick();
		int second = (int) point(10);
		// The second run shows first - second = difference, all in whole degrees.
		assertEquals(first + " - " + second + " = " + (first - second), text(cobb, R.id.txtScore));
		cobb.findViewById(R.id.btnStartStop).performClick();
		// a+b holds the unrounded difference, in which the declination cancels: 45 - 10 = 35
		// wherever the fix is.
		assertEquals(35, Double.parseDouble(SharedPreferenceUtil.getString("a+b", "")), 0.01);

		assertTrue(shadowOf(locations).getLocationUpdateListeners().contains(cobb));
		// Pause releases only the wake lock; stop is what unregisters the sensor and location
		// listeners.
		controller.pause();
		assertFalse(wakeLock.isHeld());
		controller.stop();
		assertFalse(shadowOf(sensors).hasListener(cobb));
		assertFalse(shadowOf(locations).getLocationUpdateListeners().contains(cobb));
	}

	@Test
	public void sagittalBalanceMeasuresEachAngleAndSumsThem() {
		SagittleBalance menu = fromMenu(3, SagittleBalance.class);
		int[] buttons = { R.id.btnSlopAngle, R.id.btnTittAngle, R.id.btnLiAngle };
		String[] labels = { "Sacral Slope Angle", "Pelvic Tilt Angle", "Ll Angle" };
		String[] keys = { "ss", "pi", "ll" };
		double[] azimuths = { 40, 10, 30 };
		// Each button opens CalraRix for one angle, and stopping stores the unrounded bearing
		// under that angle's key.
		for (int i = 0; i < buttons.length; i++) {
			menu.findViewById(buttons[i]).performClick();
			CalraRix measure = next(menu, CalraRix.class);
			assertEquals("Sagittal Balance", text(measure, R.id.txtTitle));
			assertEquals(labels[i], text(measure, R.id.txtSubtitle));
			measure.findViewById(R.id.btnStartStop).performClick();
			double bearing = point(azimuths[i]);
			assertEquals(String.valueOf((int) bearing), text(measure, R.id.txtScore));
			measure.findViewById(R.id.btnStartStop).performClick();
			assertEquals(bearing, Double.parseDouble(SharedPreferenceUtil.getString(keys[i], "")), 0.006);
		}

		menu.findViewById(R.id.btnCalculate).performClick();
		CalculateSagittle calculator = next(menu, CalculateSagittle.class);
		String ss = SharedPreferenceUtil.getString("ss", "");
		String pi = SharedPreferenceUtil.getString("pi", "");
		String ll = SharedPreferenceUtil.getString("ll", "");
		// edtSS and edtSS1 both show ss; Total1 shows ss + pi and Total2 shows ss + ll, each
		// formatted with String.valueOf of the double sum.
		int[] fields = { R.id.edtSS, R.id.edtSS1, R.id.edtPI, R.id.edtLL, R.id.edtTotal1, R.id.edtTotal2 };
		String[] shown = { ss, ss, pi, ll, String.valueOf(Double.parseDouble(ss) + Double.parseDouble(pi)),
				String.valueOf(Double.parseDouble(ss) + Double.parseDouble(ll)) };
		for (int i = 0; i < fields.length; i++) {
			assertEquals(shown[i], ((TextView) calculator.findViewById(fields[i])).getText().toString());
		}
		((TextView) calculator.findViewById(R.id.edtPI)).setText("10");
		((TextView) calculator.findViewById(R.id.edtSS1)).setText("20.5");
		// Runs whatever the edits posted, so the totals are recomputed before the next edit.
		idle();
		((TextView) calculator.findViewById(R.id.edtSS)).setText(".");
		// With "." in edtSS, which is not a number, Total1 still uses the stored ss: ss + 10 after
		// edtPI was set to 10. Total2 becomes 20.5 + ll from the edited edtSS1.
		idle();
		assertEquals(String.valueOf(Double.parseDouble(ss) + 10), ((TextView) calculator.findViewById(R.id.edtTotal1)).getText().toString());
		assertEquals(String.valueOf(20.5 + Double.parseDouble(ll)), ((TextView) calculator.findViewById(R.id.edtTotal2)).getText().toString());
		calculator.findViewById(R.id.btnTake).performClick();
		next(calculator, ADDPatient.class);

		// Back on the sagittal menu resets all three keys to "a" and finishes it.
		menu.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		for (String key : keys) {
			assertEquals("a", SharedPreferenceUtil.getString(key, ""));
		}
		assertTrue(menu.isFinishing());
		menu = fromMenu(3, SagittleBalance.class);
		// A value put under ss is overwritten with "a" when the first action button leaves the
		// menu.
		SharedPreferenceUtil.putValue("ss", "12");
		menu.findViewById(R.id.btnAction1).performClick();
		assertEquals("a", SharedPreferenceUtil.getString("ss", ""));
		assertTrue(menu.isFinishing());
	}
}
