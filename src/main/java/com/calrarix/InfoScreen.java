/*
 * Lists the measurement guides and opens InfoImageScreen for the one tapped, telling it which
 * image to show through the "angleImage" extra. It inflates its layout into the content area
 * provided by BaseActivity and reapplies the asset font on each resume.
 */
package com.calrarix;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

public class InfoScreen extends BaseActivity implements View.OnClickListener {
	private Button btnCobb, btnLumbar, btnPelvic, btnSacralSlope,btnAction1,btnAction2;
	LayoutInflater inflater;
	View view;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inflater = LayoutInflater.from(this);
		// Inflating into getContent() has to come before the findViewById calls, since the buttons
		// are in the activity's view hierarchy only once attached.
		view = inflater.inflate(R.layout.layout_info, getContent());
		
		btnCobb = (Button) findViewById(R.id.btnCalraRixMeasure);
		btnLumbar = (Button) findViewById(R.id.btnLumbar);
		btnPelvic = (Button) findViewById(R.id.btnPelvicTiltMeasure);
		btnSacralSlope = (Button) findViewById(R.id.btnSacralSlopeMasure);

		btnAction1 = (Button) findViewById(R.id.btnAction1);
		btnAction2 = (Button) findViewById(R.id.btnAction2);
		btnAction1.setOnClickListener(this);
		btnAction2.setOnClickListener(this);
		btnCobb.setOnClickListener(this);
		btnLumbar.setOnClickListener(this);
		btnPelvic.setOnClickListener(this);
		btnSacralSlope.setOnClickListener(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		ViewGroup root = (ViewGroup) findViewById(android.R.id.content);
		setAllTypeface(root);
	}
	
	protected void setAllTypeface(View viewGroup) {
		 if(viewGroup instanceof ViewGroup 
				 && ((ViewGroup) viewGroup).getChildCount() != 0){
	            for(int i = 0; i < ((ViewGroup) viewGroup).getChildCount() ; i++){
	            	setAllTypeface(((ViewGroup) viewGroup).getChildAt(i));
	            }
	            return;
	        }
 
	        if(viewGroup instanceof TextView)
	        	((TextView) viewGroup).setTypeface(Typeface.createFromAsset(getAssets(),"GOTHIC.TTF"));
	    }

	@Override
	public void onClick(View v) {
		// Codes sent: "1" Cobb, "2" sacral slope, "3" pelvic tilt, "4" lumbar; InfoImageScreen
		// shows lumbar for any code it does not match.
		Intent intent;
		switch (v.getId()) {
		case R.id.btnAction1:
			finish();
			break;
		case R.id.btnCalraRixMeasure:
			intent = new Intent(this, InfoImageScreen.class);
			intent.putExtra("angleImage", "1");
			startActivity(intent);
			// Only the Cobb route finishes this screen, so back from that image skips this list.
			finish();
			break;
		case R.id.btnPelvicTiltMeasure:
			intent = new Intent(this, InfoImageScreen.class);
			intent.putExtra("angleImage", "3");
			startActivity(intent);
			break;
		case R.id.btnLumbar:
			intent = new Intent(this, InfoImageScreen.class);
			intent.putExtra("angleImage", "4");
			startActivity(intent);
			break;
		case R.id.btnSacralSlopeMasure:
			intent = new Intent(this, InfoImageScreen.class);
			intent.putExtra("angleImage", "2");
			startActivity(intent);
			break;
		// btnAction2 has a listener but no case here, so a tap on it ends up in default and does
		// nothing.
		default:
			break;
		}
	}
}
