/*
 * Lets the user pick one of four measurement parameters from a spinner and opens the matching
 * screen, passing the chosen label along as the "param_type" extra. onCreate inflates the layout
 * into the content area from BaseActivity, fills the spinner through setSpinner and routes
 * selections by list position. onResume puts the spinner back on the placeholder row and applies
 * the asset font to every text view. The routing depends on the order in which setSpinner adds
 * rows to dataList.
 */
package com.calrarix;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.garlania.calrarix.CalraRix;
import com.garlania.odi.Questionaries;
import com.garlania.sagittle.SagittleBalance;

import java.util.ArrayList;
import java.util.HashMap;

public class Choseparameter extends BaseActivity implements View.OnClickListener {
	private Button btnAction1,btnAction2;
	private SimpleAdapter parameterAdapter;
	private Spinner spnparameter;
	/**
	 * Rows backing the spinner adapter; each map holds "param_id" and the "param_type" label that
	 * is both shown and forwarded, and a row's index is the position the selection listener
	 * branches on.
	 */
	private ArrayList<HashMap<String, String>> dataList = new ArrayList<HashMap<String, String>>();
	LayoutInflater inflater;
	View view;
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inflater = LayoutInflater.from(this);
		// Passing getContent() as root attaches the inflated layout to ll_content, which is why
		// the plain findViewById calls below can find its buttons and spinner.
		view = inflater.inflate(R.layout.layout_selectparameter, getContent());

		
		btnAction1 = (Button) findViewById(R.id.btnAction1);
		btnAction2 = (Button) findViewById(R.id.btnAction2);
		btnAction1.setOnClickListener(this);
		btnAction2.setOnClickListener(this);

		spnparameter = (Spinner) findViewById(R.id.spnPramater);
		setSpinner();

		/*
		 * To show the parameter selection by default
		 * if parameter is not selected we cannot show next screen.
		 * so we have added empty parameter id as first item and 
		 * we are displaying the setected id by using setSelection.
		 * */
		spnparameter.setSelection(0);
		
		
		/*
		 * on Parameter click open the questionnaire, Cobb angle or sagittal balance screen
		 * */
		spnparameter.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Position 0 is the placeholder row and matches no branch, so the first selection
				// dispatched after the listener is set opens nothing. Example: picking
				// "Roland-Morris" gives position 4 and opens Questionaries with param_type
				// "Roland-Morris".
				if(position == 1 || position == 4){
					Intent i = new Intent(Choseparameter.this, Questionaries.class);
					i.putExtra("param_type", dataList.get(position).get("param_type"));
					startActivity(i);
				}
				else if(position == 3 ){
					Intent i = new Intent(Choseparameter.this, SagittleBalance.class);
					i.putExtra("param_type", dataList.get(position).get("param_type"));
					startActivity(i);
				
				} else if(position == 2){
					Intent i = new Intent(Choseparameter.this, CalraRix.class);
					i.putExtra("param_type", dataList.get(position).get("param_type"));
					// Only the Cobb Angle route adds this extra.
					i.putExtra("sagital", "1");
					startActivity(i);
				
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}
	
	/**
	 set the parameter as first time, and user can select from the dropdown.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// A Spinner reports no new selection when the same position is picked again, so resetting
		// to the placeholder here lets the user reopen the screen they just came back from.
		spnparameter.setSelection(0);
		ViewGroup root = (ViewGroup) findViewById(android.R.id.content);
		setAllTypeface(root);


	}
	
	/**
	 * set typeface from asset folder to all containing text view
	 * @param viewGroup
	 */
	protected void setAllTypeface(View viewGroup) {
		 // Recurses into every child of a non-empty group; leaves, including empty groups, drop to
		 // the TextView check, and since Button is a TextView subclass buttons get the font too.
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

	/**
	 Add Parameter Data
	 */
	private void setSpinner() {

		HashMap<String, String> hashmap = new HashMap<String, String>();
		hashmap.put("param_id", "0");
		hashmap.put("param_type", "Select Your Parameter");
		dataList.add(hashmap);
		
		HashMap<String, String> hashmap1 = new HashMap<String, String>();
		hashmap1.put("param_id", "0");
		hashmap1.put("param_type", "Oswestry Disability Index");
		dataList.add(hashmap1);
		
		HashMap<String, String> hashmap2 = new HashMap<String, String>();
		hashmap2.put("param_id", "1");
		hashmap2.put("param_type", "Cobb Angle");
		dataList.add(hashmap2);

		HashMap<String, String> hashmap3 = new HashMap<String, String>();
		hashmap3.put("param_id", "2");
		hashmap3.put("param_type", "Sagittal Balance");
		dataList.add(hashmap3);

		HashMap<String, String> hashmap4 = new HashMap<String, String>();
		hashmap4.put("param_id", "3");
		hashmap4.put("param_type", "Roland-Morris");
		dataList.add(hashmap4);


		parameterAdapter = new SimpleAdapter(this, dataList,
				R.layout.listitem_spinner, new String[] { "param_type" },
				new int[] { R.id.txt_title });

		spnparameter.setAdapter(parameterAdapter);
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnAction1:
			finish();
			break;
		// Opens the info screen without finishing this one, so back returns here.
		case R.id.btnAction2:
			startActivity(new Intent(this, InfoScreen.class));
			break;
		default:
			break;
		}
	}
}
