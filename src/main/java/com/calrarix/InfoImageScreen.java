/*
 * Shows one reference image with a matching header, chosen by the "angleImage" string extra that
 * InfoScreen sends, and applies the asset font to its text views on every resume. It extends
 * Activity directly, so unlike the BaseActivity subclasses it has no ad view and sets its own
 * layout.
 */
package com.calrarix;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public class InfoImageScreen extends  Activity implements View.OnClickListener{
	private Button btnAction1,btnAction2;
	private TextView txtHeader;
	private ImageView imageView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_infoimage);
		btnAction1 = (Button) findViewById(R.id.btnAction1);
		btnAction2 = (Button) findViewById(R.id.btnAction2);
		btnAction1.setOnClickListener(this);
		btnAction2.setOnClickListener(this);

		imageView = (ImageView) findViewById(R.id.imageView);

		txtHeader = (TextView) findViewById(R.id.textView1);
		
		// Extras are checked only for presence; the value is compared case-insensitively, "1" for
		// Cobb, "2" for sacral slope, "3" for pelvic tilt, and any other value, such as the "4"
		// InfoScreen sends for lumbar, falls to the lumbar image.
		if(getIntent().getExtras() != null){
			if(getIntent().getStringExtra("angleImage").equalsIgnoreCase("1")){
				imageView.setBackgroundResource(R.drawable.cobb);
				txtHeader.setText("Cobb Angle Measures");
			}else if(getIntent().getStringExtra("angleImage").equalsIgnoreCase("2")){
				imageView.setBackgroundResource(R.drawable.sacral);
				txtHeader.setText("Sacral Slope Measures");
			}else if(getIntent().getStringExtra("angleImage").equalsIgnoreCase("3")){
				imageView.setBackgroundResource(R.drawable.pelvic);
				txtHeader.setText("Pelvic Tilt Measures");
			}else{
				imageView.setBackgroundResource(R.drawable.lumbar);
				txtHeader.setText("Lumbar Lordosis Measures");
			}
		}
	} @Override
	protected void onResume() {
		super.onResume();
		ViewGroup root = (ViewGroup) findViewById(android.R.id.content);
		setAllTypeface(root);
	}
	/**
	 * Same recursive walk as in the other screens: non-empty groups recurse into their children,
	 * and each TextView leaf, buttons included, gets GOTHIC.TTF from assets.
	 */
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
			  switch (v.getId()) {
			case R.id.btnAction1:
				finish();
				break;
			case R.id.btnAction2:
				// Opens the info screen as a new activity on top of this one, which is how the
				// list comes back after the Cobb route finished it.
				startActivity(new Intent(this, InfoScreen.class));
				break;
			default:
				break;
			}
   }
}
