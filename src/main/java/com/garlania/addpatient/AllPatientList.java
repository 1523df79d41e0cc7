/*
 * Screen listing the patients that onCreate loads from PatientDAO, each row bound to its
 * patient_name value. A row tap passes that row's name and email as extras, the first action
 * button closes the screen and the second opens InfoScreen. The asset font is applied on every
 * resume by walking the whole content view.
 */
package com.garlania.addpatient;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.calrarix.BaseActivity;
import com.calrarix.InfoScreen;
import com.calrarix.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Lists every stored patient by name; choosing one opens PatientDetail, which looks the patient up
 * by name and email.
 */
public class AllPatientList extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener
{
	/**
	 * The same list backs the adapter, so an adapter position in onItemClick indexes the map shown
	 * in that row.
	 */
	private ArrayList<HashMap<String, String>> patientList;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The layout goes into the container that BaseActivity returns from getContent(); the
		// button and list lookups below need it attached first.
		LayoutInflater.from(this).inflate(R.layout.layout_allpatientlist, getContent());
		findViewById(R.id.btnAction1).setOnClickListener(this);
		findViewById(R.id.btnAction2).setOnClickListener(this);

		patientList = PatientDAO.GetALLPATIENTLIST();
		ListView listView = (ListView) findViewById(R.id.listView);
		listView.setAdapter(new SimpleAdapter(this, patientList, R.layout.listitem_spinner,
				new String[] { "patient_name" }, new int[] { R.id.txt_title }));
		listView.setOnItemClickListener(this);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Starting at the window's content root covers the inflated layout and any list rows
		// already attached at that moment.
		setAllTypeface(findViewById(android.R.id.content));
	}

	/** Gives every leaf TextView below view the asset font. */
	protected void setAllTypeface(View view)
	{
		// ViewGroups are only descended into; any other TextView, including Buttons and EditTexts,
		// gets the font, and each one gets its own Typeface created from the asset.
		if (view instanceof ViewGroup)
		{
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
			{
				setAllTypeface(((ViewGroup) view).getChildAt(i));
			}
		}
		else if (view instanceof TextView)
		{
			((TextView) view).setTypeface(Typeface.createFromAsset(getAssets(), "GOTHIC.TTF"));
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		Intent intent = new Intent(this, PatientDetail.class);
		// Both values are read from the clicked row's map; a row without p_emailid sends a null
		// extra.
		intent.putExtra("patient_name", patientList.get(position).get("patient_name"));
		intent.putExtra("p_emailid", patientList.get(position).get("p_emailid"));
		startActivity(intent);
	}

	@Override
	public void onClick(View v)
	{
		// Only the two action buttons are registered with this listener; any other id is ignored.
		switch (v.getId())
		{
			case R.id.btnAction1:
				finish();
				break;
			case R.id.btnAction2:
				startActivity(new Intent(this, InfoScreen.class));
				break;
			default:
				break;
		}
	}
}
