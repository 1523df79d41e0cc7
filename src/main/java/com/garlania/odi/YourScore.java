/*
 * Shows the result passed in the "score" intent extra as a percentage and, for the non-Roland
 * type, a disability band chosen from that value. A "roland" extra of "1" switches the header to
 * Roland-Morris and hides the band. The buttons close the screen, open InfoScreen, or open
 * ADDPatient.
 */
package com.garlania.odi;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.calrarix.BaseActivity;
import com.calrarix.InfoScreen;
import com.calrarix.R;
import com.garlania.addpatient.ADDPatient;

public class YourScore extends BaseActivity implements View.OnClickListener
{
	private Button btnAction1;
	
	private Button btnAction2;
	
	private Context context;
	
	private Button btnEnter;
	
	private Button btnTakeXRay;
	
	private TextView txtScore;
	
	private TextView txtDisability;
	
	LayoutInflater inflater;
	
	private TextView txtHeader;
	
	private Handler handler = new Handler();
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		inflater = LayoutInflater.from(this);
		view = inflater.inflate(R.layout.layout_score,getContent());
		
		this.context = this;
		btnAction1 = (Button) findViewById(R.id.btnAction1);
		btnAction2 = (Button) findViewById(R.id.btnAction2);
		btnEnter = (Button) findViewById(R.id.btnEnterParameter);
		btnTakeXRay = (Button) findViewById(R.id.btnTake);
		
		txtScore = (TextView) findViewById(R.id.txtScore);
		txtHeader = (TextView) findViewById(R.id.txt);
		txtDisability = (TextView) findViewById(R.id.txtDisability);
		
		btnAction1.setOnClickListener(this);
		btnEnter.setOnClickListener(this);
		btnTakeXRay.setOnClickListener(this);
		btnAction2.setOnClickListener(this);
		
		
		
		
		
		
		// Runs on the main thread after onCreate returns. Any exception, such as a missing
		// "roland" extra or a score that does not parse, silently stops the remaining updates.
		handler.post(new Runnable() {
			
			@Override
			public void run() {
				try {
					if (getIntent().getStringExtra("roland").equalsIgnoreCase("1")) {
						txtHeader.setText("Roland-Morris");
						txtDisability.setVisibility(View.GONE);
					}
					
				
				txtScore.setText(getIntent().getStringExtra("score")+" %");
				
				// Bands include their upper limit: 20.0 is Minimal, 20.5 is Moderate, and 46.0 is
				// Severe. A score above 100 matches no band and leaves the disability text as the
				// layout set it.
				if(Double.parseDouble(getIntent().getStringExtra("score"))<=20)
				{
					Log.e("","<<<20");
					txtDisability.setText("Minimal Disability");
				}
				else if(Double.parseDouble(getIntent().getStringExtra("score"))<=40)
				{
					Log.e("","<<<40");
					txtDisability.setText("Moderate Disability");
				}
				else if(Double.parseDouble(getIntent().getStringExtra("score"))<=60)
				{
					Log.e("","<<<60");
					txtDisability.setText("Severe Disability");
				}
				else if(Double.parseDouble(getIntent().getStringExtra("score"))<=80)
				{
					Log.e("","<<<80");
					txtDisability.setText("Crippled");
				}
				else if(Double.parseDouble(getIntent().getStringExtra("score"))<=100)
				{
					Log.e("","<<<100");
					txtDisability.setText("Bed-Bound");
				}
				} catch (Exception e) {
				}
				
				
			}
		});
		
		setDynamicTab() ;
	}
	
	

	@Override
	protected void onResume() 
	{
		super.onResume();
		// The typeface is applied from the content root on every resume, after onCreate has
		// attached the layout.
		ViewGroup root = (ViewGroup) findViewById(android.R.id.content);
		setAllTypeface(root);
	}
	
	/**
	 * Same depth-first typeface walk as in Questionaries: groups with children recurse, and leaf
	 * TextViews and Buttons get GOTHIC.TTF.
	 */
	protected void setAllTypeface(View view) 
	{

		if (view instanceof ViewGroup
				&& ((ViewGroup) view).getChildCount() != 0)
		{
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) 
			{
				setAllTypeface(((ViewGroup) view).getChildAt(i));
			}
			return;
		}
		if (view instanceof TextView) 
        {
            ((TextView) view).setTypeface(Typeface.createFromAsset(getAssets(), "GOTHIC.TTF"));
        }
	}

	View view;
	
	private void setDynamicTab() 
	{
	
	}
	
	@Override
	public void onClick(View v) 
	{
		switch (v.getId()) 
		{
		case R.id.btnAction1:
			finish();
			break;
		case R.id.btnAction2:
			startActivity(new Intent(this, InfoScreen.class));
			break;

		case R.id.btnTake:
			// Opens ADDPatient on top, leaving this screen in the back stack.
			startActivity(new Intent(context, ADDPatient.class));
			break;

		case R.id.btnEnterParameter:
			// Closes the screen the same way btnAction1 does.
			finish();
			
		default:
			break;
		}
	}
}
