/*
 * Measures a compass bearing from the accelerometer and magnetometer and turns Start/Stop presses
 * into stored angle readings. Sensor events are smoothed into the static grav and mag arrays and
 * combined into an orientation. The bearing is corrected by the magnetic declination that location
 * updates supply through gmf, then published in whole degrees. The click handler counts presses
 * and sets start, and onSensorChanged reads both to choose what to show and which
 * SharedPreferenceUtil key to write. Listeners are registered in onStart and removed in onStop;
 * the wake lock is held from onResume to onPause.
 */
package com.garlania.calrarix;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.hardware.GeomagneticField;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.calrarix.InfoScreen;
import com.calrarix.R;
import com.cydevex.GlobalData;
import com.cydevex.LowPassFilter;
import com.cydevex.SensorsActivity;
import com.garlania.addpatient.ADDPatient;
import com.zalneren.SharedPreferenceUtil;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class CalraRix extends SensorsActivity implements View.OnClickListener, SensorEventListener, LocationListener {
	private Context context;
	private Button btnAction1, btnAction2, btnEnter, btnTake, btnStart;
	private TextView txtStart;
	private static TextView txtScore;
	/**
	 * Only ever set to true, by the first Start press, so from then on every sensor event checks
	 * presses.
	 */
	private Boolean start = false;

	/**
	 * Incremented on every Start/Stop press and never reset here, so readings happen only on the
	 * first pass through presses 1 to 4.
	 */
	private int presses = 0;
	private double aCobb = 0.0, bCobb = 0.0, sagittleAngle = 0.0; 

	/**
	 * Shared by all instances; onSensorChanged uses compareAndSet to drop events that arrive while
	 * an earlier event is still being handled.
	 */
	private static final AtomicBoolean computing = new AtomicBoolean(false);
	/**
	 * minTime for requestLocationUpdates, in milliseconds (30 s). MIN_DISTANCE, in metres, is 0,
	 * so updates are not limited by distance.
	 */
	private static final int MIN_TIME = 30 * 1000;
	private static final int MIN_DISTANCE = 0;
	/**
	 * Created in onCreate, acquired in onResume and released in onPause, so each acquire is paired
	 * with one release.
	 */
	private static PowerManager.WakeLock wakeLock = null;

	/****************************** sensor *******************************/

	private static final float[] grav = new float[3]; // smoothed accelerometer reading
	private static final float[] mag = new float[3]; // smoothed magnetometer reading
	private static final float[] rotation = new float[9];
	private static final float[] orientation = new float[3];
	/**
	 * Holds the array returned by the last filter call; its values are copied into grav or mag,
	 * not kept as a reference.
	 */
	private static float[] smoothed = new float[3];

	private static SensorManager sensorMgr = null;
	private static List<Sensor> sensors = null;
	private static Sensor sensorGrav = null;
	private static Sensor sensorMag = null;

	/****************************** Location *******************************/

	private static LocationManager locationMgr = null;
	private static Location currentLocation = null;
	/**
	 * Rebuilt on each location change; while it is null, the bearing is the uncorrected magnetic
	 * azimuth.
	 */
	private static GeomagneticField gmf = null;
	private static double bearing = 0;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.layout_calrarix);
		defineAll();
		PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
		// FULL_WAKE_LOCK keeps the screen on while the measurement runs.
		wakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK,
				"DoNotDimScreen");
	}

	private void defineAll() {
		btnAction1 = (Button) findViewById(R.id.btnAction1);
		btnAction2 = (Button) findViewById(R.id.btnAction2);
		btnEnter = (Button) findViewById(R.id.btnEnter);
		btnTake = (Button) findViewById(R.id.btnTake);
		btnStart = (Button) findViewById(R.id.btnStartStop);

		txtStart = (TextView) findViewById(R.id.txtStartStop);

		// get score place
		txtScore = (TextView) findViewById(R.id.txtScore);

		btnTake.setOnClickListener(this);
		btnEnter.setOnClickListener(this);
		btnAction1.setOnClickListener(this);
		btnAction2.setOnClickListener(this);
		btnStart.setOnClickListener(this);

		// Extras present and param_type "Cobb Angle" changes only the subtitle; any other
		// param_type shows the sagittal title with the "sagital" extra as subtitle.
		if (getIntent().getExtras() != null) {

			TextView txtTitle = (TextView) findViewById(R.id.txtTitle);
			TextView txtSubtitle = (TextView) findViewById(R.id.txtSubtitle);
			if (getIntent().getStringExtra("param_type")
					.equalsIgnoreCase("Cobb Angle")) {
				txtSubtitle.setText("Cobb Angle Measure");
			} else {
				txtTitle.setText("Sagittal Balance");
				txtSubtitle.setText(getIntent().getStringExtra("sagital"));
			}
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		try {
			// initialize your android device sensor capabilities
			sensorMgr = (SensorManager) getSystemService(SENSOR_SERVICE);

			// The first accelerometer and the first magnetometer listed are used; both feed
			// getRotationMatrix.
			sensors = sensorMgr.getSensorList(Sensor.TYPE_ACCELEROMETER);
			if (sensors.size() > 0) {
				sensorGrav = sensors.get(0);
			}

			sensors = sensorMgr.getSensorList(Sensor.TYPE_MAGNETIC_FIELD);
			if (sensors.size() > 0) {
				sensorMag = sensors.get(0);
			}

			sensorMgr.registerListener(this, sensorGrav,
					SensorManager.SENSOR_DELAY_NORMAL);
			sensorMgr.registerListener(this, sensorMag,
					SensorManager.SENSOR_DELAY_NORMAL);

			locationMgr = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

			locationMgr.requestLocationUpdates(LocationManager.GPS_PROVIDER, MIN_TIME, MIN_DISTANCE, this);

			try {
				// fallback location when no last known location is available
				final Location last = new Location(
						"ATL");
				last.setLatitude(last.getLatitude());
				last.setLongitude(last.getLongitude());
				last.setAltitude(1.0);

				try {
					// get last known location, if available
					final Location gpsLoc = locationMgr
							.getLastKnownLocation(LocationManager.GPS_PROVIDER);
					final Location netLoc = locationMgr
							.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
					if (gpsLoc != null)
						currentLocation = gpsLoc;
					else if (netLoc != null)
						currentLocation = netLoc;
					else
						currentLocation = last;
				} catch (final Exception ex2) {
					currentLocation = last;
				}

				// Called directly so gmf holds a declination before the first GPS fix arrives.
				onLocationChanged(currentLocation);

			} catch (final Exception ex3) {
				ex3.printStackTrace();
			}
		} catch (final Exception ex1) {
			try {
				if (sensorMgr != null) {
					sensorMgr.unregisterListener(this, sensorGrav);
					sensorMgr.unregisterListener(this, sensorMag);
					sensorMgr = null;
				}
				if (locationMgr != null) {
					locationMgr.removeUpdates(this);
					locationMgr = null;
				}
			} catch (final Exception ex4) {
				ex4.printStackTrace();
			}
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		try {
			// Each removal has its own try, so a failure in one still lets the others run.
			try {
				sensorMgr.unregisterListener(this, sensorGrav);
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				sensorMgr.unregisterListener(this, sensorMag);
			} catch (Exception e) {
				e.printStackTrace();
			}
			sensorMgr = null;
			try {
				locationMgr.removeUpdates(this);
			} catch (Exception e) {
				e.printStackTrace();
			}
			locationMgr = null;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public void onSensorChanged(final SensorEvent event) {
		if (!computing.compareAndSet(false, true))
			return;

		if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {

			// Writing the result back into grav means the next filter call receives the latest
			// smoothed reading.
			smoothed = LowPassFilter.filter(event.values, grav);
			grav[0] = smoothed[0];
			grav[1] = smoothed[1];
			grav[2] = smoothed[2];

		}

		else if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {

			smoothed = LowPassFilter.filter(event.values, mag);
			mag[0] = smoothed[0];
			mag[1] = smoothed[1];
			mag[2] = smoothed[2];

		}

		// Uses whichever grav and mag values are current, even if only one sensor has reported so
		// far.
		SensorManager.getRotationMatrix(rotation, null, grav, mag);

		SensorManager.getOrientation(rotation, orientation);

		// Azimuth in radians, -π..π, becomes degrees; e.g. -0.5236 rad gives -30°, plus
		// declination 2 gives -28, and the wrap below gives 332.
		bearing = Math.toDegrees(orientation[0]);
		if (gmf != null)
			bearing += gmf.getDeclination();

		if (bearing < 0)
			bearing = 360 + bearing;

		// Truncated toward zero, so 331.9 becomes 331.
		GlobalData.setBearing((int) bearing);

		// presses counts the Start/Stop presses: 1 records the live bearing, 2 stops and saves,
		// 3 shows the difference from the recorded bearing, 4 stops and saves again.
		if (start) {
			if (presses == 1
					&& getIntent().getStringExtra("param_type")
							.equalsIgnoreCase("Cobb Angle")) {
				txtScore.setText((int) bearing + "");
				SharedPreferenceUtil.putValue("aCobb", (int) bearing);
				SharedPreferenceUtil.save();
			}
			if (presses == 3
					&& getIntent().getStringExtra("param_type")
							.equalsIgnoreCase("Cobb Angle")) {
				// Difference between the bearing saved at press 1 and the live one; e.g. aCobb 40
				// and bearing 25 show "40 - 25 = 15".
				int score = SharedPreferenceUtil.getInt("aCobb", 0)
						- (int) bearing;
				txtScore.setText(SharedPreferenceUtil.getInt("aCobb", 0)
						+ " - " + (int) bearing + " = " + score);
			}
			if (getIntent().getStringExtra("sagital").equalsIgnoreCase(
					"Sacral Slope Angle") && presses == 1) {
				txtScore.setText((int) bearing + "");
				SharedPreferenceUtil.putValue("ss", (int) bearing+"");
				SharedPreferenceUtil.save();
			}

			if (getIntent().getStringExtra("sagital").equalsIgnoreCase(
					"Pelvic Tilt Angle") && presses == 1) {
				txtScore.setText((int) bearing + "");
				SharedPreferenceUtil.putValue("pi", (int) bearing+"");
				SharedPreferenceUtil.save();
			}

			if (getIntent().getStringExtra("sagital").equalsIgnoreCase(
					"Ll Angle") && presses == 1) {
				txtScore.setText((int) bearing + "");
				SharedPreferenceUtil.putValue("ll", (int) bearing+"");
				SharedPreferenceUtil.save();
			}

		}

		computing.set(false);
	}

	@Override
	public void onAccuracyChanged(final Sensor sensor, final int accuracy) {
	}

	@Override
	public void onLocationChanged(final Location location) {
		// A null location raises NullPointerException instead of keeping the previous location.
		if (location == null)
			throw new NullPointerException();
		else
			currentLocation = location;

		// GeomagneticField takes the time in milliseconds, here the current time, and its
		// getDeclination is added to the bearing.
		gmf = new GeomagneticField((float) currentLocation.getLatitude(),
				(float) currentLocation.getLongitude(),
				(float) currentLocation.getAltitude(),
				System.currentTimeMillis());
	}

	@Override
	public void onProviderDisabled(final String provider) {
	}

	@Override
	public void onProviderEnabled(final String provider) {
	}

	@Override
	public void onStatusChanged(final String provider, final int status,
			final Bundle bundle) {
	}

	@Override
	protected void onResume() {
		super.onResume();
		wakeLock.acquire();

		ViewGroup root = (ViewGroup) findViewById(android.R.id.content);
		// Walks the whole content view each time the activity resumes.
		setAllTypeface(root);
	}

	// applies the GOTHIC typeface to every TextView in the hierarchy
	protected void setAllTypeface(View view) {
		// A ViewGroup with no children falls to the else branch, where it is styled only if it is
		// a TextView.
		if (view instanceof ViewGroup
				&& ((ViewGroup) view).getChildCount() != 0) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				setAllTypeface(((ViewGroup) view).getChildAt(i));
		} else {
			if (view instanceof TextView) {
				((TextView) view).setTypeface(Typeface.createFromAsset(
						getAssets(), "GOTHIC.TTF"));
			}
			return;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		wakeLock.release();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnAction1:
			finish();
			break;

		case R.id.btnAction2:

			startActivity(new Intent(CalraRix.this, InfoScreen.class));

			break;

		case R.id.btnEnter:
			finish();
			break;

		case R.id.btnTake:
			startActivity(new Intent(context, ADDPatient.class));
			break;

		case R.id.btnStartStop:
			presses++;
			// The button label, not start, decides whether this press is a Start or a Stop, so
			// labels alternate with odd and even presses.
			if (txtStart.getText().toString().equalsIgnoreCase("Start")) {
				btnStart.setBackgroundResource(R.drawable.stop_icon);
				txtStart.setText("Stop");
				start = true;
			} else {
				if (presses == 2) {
					// Stop keeps the bearing measured since Start.
					aCobb = sagittleAngle = bearing;
					// HALF_EVEN to two decimals; e.g. 123.456 becomes 123.46. round2Decimal1 holds
					// the same value, since both angles are the same bearing.
					BigDecimal round2Decimal = new BigDecimal(aCobb)
							.setScale(2, RoundingMode.HALF_EVEN);
					BigDecimal round2Decimal1 = new BigDecimal(sagittleAngle).setScale(2, RoundingMode.HALF_EVEN);
					// "a" stores the unrounded bearing, which press 4 reads back.
					SharedPreferenceUtil.putValue("a", aCobb + "");

					if (getIntent().getStringExtra("sagital")
							.equalsIgnoreCase("Sacral Slope Angle")) {
						SharedPreferenceUtil.putValue("ss", round2Decimal.doubleValue()
								+ "");
					}
					if (getIntent().getStringExtra("sagital")
							.equalsIgnoreCase("Pelvic Tilt Angle")) {
						SharedPreferenceUtil.putValue("pi", round2Decimal1.doubleValue()+"");
					}
					if (getIntent().getStringExtra("sagital")
							.equalsIgnoreCase("Ll Angle")) {
						SharedPreferenceUtil.putValue("ll", round2Decimal.doubleValue()+"");
					}
					SharedPreferenceUtil.save();
				} else if (presses == 4) {
					bCobb = bearing;
					// Stores the absolute difference between press 2 and press 4 bearings; e.g. a
					// = 30.0 and bCobb = 50.5 store "20.5".
					SharedPreferenceUtil.putValue(
							"a+b",
							Math.abs(Double.parseDouble(SharedPreferenceUtil
									.getString("a", "")) - bCobb) + "");
					SharedPreferenceUtil.save();
				}
				btnStart.setBackgroundResource(R.drawable.start_icon);
				txtStart.setText("Start");
			}
			break;

		default:
			break;
		}
	}

}
