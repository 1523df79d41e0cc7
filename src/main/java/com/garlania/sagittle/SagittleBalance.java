package com.garlania.sagittle;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.calrarix.BaseActivity;
import com.calrarix.InfoScreen;
import com.calrarix.R;
import com.garlania.calrarix.CalraRix;
import com.zalneren.SharedPreferenceUtil;

/**
 * This menu screen opens CalraRix for each angle button, or opens the calculator. Leaving it
 * through btnAction1 or Back marks all stored values as unmeasured.
 */
public class SagittleBalance extends BaseActivity implements View.OnClickListener {

	private Button btnAction1, btnAction2, btnLiAngle, btnTiltAngle,
			btnSlopeAngle, btnCalculate;

	View view;
	LayoutInflater inflater;
	private Context context;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inflater = LayoutInflater.from(this);
		view = inflater.inflate(R.layout.layout_sagittal, getContent());
		context = this;
		initAndSetListener();
	}

	private void initAndSetListener() {
		btnLiAngle = (Button) findViewById(R.id.btnLiAngle);
		btnTiltAngle = (Button) findViewById(R.id.btnTittAngle);
		btnSlopeAngle = (Button) findViewById(R.id.btnSlopAngle);
		btnAction1 = (Button) findViewById(R.id.btnAction1);
		btnAction2 = (Button) findViewById(R.id.btnAction2);
		btnCalculate = (Button) findViewById(R.id.btnCalculate);
		btnAction1.setOnClickListener(this);
		btnCalculate.setOnClickListener(this);
		btnAction2.setOnClickListener(this);

		btnLiAngle.setOnClickListener(this);
		btnSlopeAngle.setOnClickListener(this);
		btnTiltAngle.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		ViewGroup root = (ViewGroup) findViewById(android.R.id.content);
		setAllTypeface(root);
	}

	protected void setAllTypeface(View v) {
		if (v instanceof ViewGroup
				&& ((ViewGroup) v).getChildCount() != 0) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				setAllTypeface(((ViewGroup) v).getChildAt(i));
		} else if ( v instanceof TextView) {
			((TextView) v).setTypeface(Typeface.createFromAsset(
					getAssets(), "GOTHIC.TTF"));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnAction1:
			// reset the stored measurements to "not measured"
			SharedPreferenceUtil.putValue("ss", "a");
			SharedPreferenceUtil.putValue("ll", "a");
			SharedPreferenceUtil.putValue("pi", "a");
			// The reset is saved before finish() so the next screen that reads these keys sees
			// "a".
			SharedPreferenceUtil.save();
			finish();
			break;

		case R.id.btnAction2:
			startActivity(new Intent(this, InfoScreen.class));
			break;

		case R.id.btnSlopAngle:
			Intent slopeIntent = new Intent(context, CalraRix.class);
			// The button's label text is sent as the "sagital" extra, so changing a label changes
			// the value that CalraRix receives.
			slopeIntent.putExtra("sagital", btnSlopeAngle.getText().toString());
			slopeIntent.putExtra("param_type", "");
			startActivity(slopeIntent);
			break;

		case R.id.btnTittAngle:
			Intent tiltIntent = new Intent(context, CalraRix.class);
			tiltIntent.putExtra("sagital", btnTiltAngle.getText().toString());
			tiltIntent.putExtra("param_type", "");
			startActivity(tiltIntent);
			break;

		case R.id.btnLiAngle:
			Intent lordosisIntent = new Intent(context, CalraRix.class);
			lordosisIntent.putExtra("sagital", btnLiAngle.getText().toString());
			lordosisIntent.putExtra("param_type", "");
			startActivity(lordosisIntent);
			break;

		// The calculator reads the stored ss, pi and ll keys. Any key still holding "a" leaves its
		// field empty there.
		case R.id.btnCalculate:
			startActivity(new Intent(context, CalculateSagittle.class));
			break;
		}

	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	  
	    // Back resets the stored values and closes the screen itself; returning true consumes the
	    // key, so super.onKeyDown is not called for it.
	    if(keyCode == KeyEvent.KEYCODE_BACK){
	    	SharedPreferenceUtil.putValue("ss", "a");
			SharedPreferenceUtil.putValue("ll", "a");
			SharedPreferenceUtil.putValue("pi", "a");
			SharedPreferenceUtil.save();
			finish();
	        return true;

	    } else {
	        // All other keys keep the default handling.
	        return super.onKeyDown(keyCode,event);
	    }
	}

}
