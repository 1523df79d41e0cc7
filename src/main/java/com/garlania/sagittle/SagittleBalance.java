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

	private Button btnAction1, btnAction2, btnLiAngle, btnTittAngle,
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
		initAndSetListner();
	}

	private void initAndSetListner() {
		btnLiAngle = (Button) findViewById(R.id.btnLiAngle);
		btnTittAngle = (Button) findViewById(R.id.btnTittAngle);
		btnSlopeAngle = (Button) findViewById(R.id.btnSlopAngle);
		btnAction1 = (Button) findViewById(R.id.btnAction1);
		btnAction2 = (Button) findViewById(R.id.btnAction2);
		btnCalculate = (Button) findViewById(R.id.btnCalculate);
		btnAction1.setOnClickListener(this);
		btnCalculate.setOnClickListener(this);
		btnAction2.setOnClickListener(this);

		btnLiAngle.setOnClickListener(this);
		btnSlopeAngle.setOnClickListener(this);
		btnTittAngle.setOnClickListener(this);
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
			Intent int1 = new Intent(context, CalraRix.class);
			// The button's label text is sent as the "sagital" extra, so changing a label changes
			// the value that CalraRix receives.
			int1.putExtra("sagital", btnSlopeAngle.getText().toString());
			int1.putExtra("param_type", "");
			startActivity(int1);
			break;

		case R.id.btnTittAngle:
			Intent int2 = new Intent(context, CalraRix.class);
			int2.putExtra("sagital", btnTittAngle.getText().toString());
			int2.putExtra("param_type", "");
			startActivity(int2);
			break;

		case R.id.btnLiAngle:
			Intent int3 = new Intent(context, CalraRix.class);
			int3.putExtra("sagital", btnLiAngle.getText().toString());
			int3.putExtra("param_type", "");
			startActivity(int3);
			break;

		// The calculator reads the stored ss, pi and ll keys. Any key still holding "a" leaves its
		// field empty there.
		case R.id.btnCalculate:
			Intent int4 = new Intent(context, CalculateSagittle.class);
			startActivity(int4);
			break;
		}

	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	  
	    boolean result;
	    // Back resets the stored values and closes the screen itself; returning true consumes the
	    // key, so super.onKeyDown is not called for it.
	    if(keyCode == KeyEvent.KEYCODE_BACK){
	    	SharedPreferenceUtil.putValue("ss", "a");
			SharedPreferenceUtil.putValue("ll", "a");
			SharedPreferenceUtil.putValue("pi", "a");
			SharedPreferenceUtil.save();
			finish();
	        result=true;

	    } else {
	        // All other keys keep the default handling.
	        result =  super.onKeyDown(keyCode,event);
	    }
	    return result;
	}

}
