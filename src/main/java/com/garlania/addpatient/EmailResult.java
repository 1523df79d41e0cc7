/*
 * This screen shows the name, disability and surgery of a patient passed in as intent extras, with
 * the email address in a read-only field. When a network connection is reported, the send button
 * opens a chooser for an email to that address. The email's body carries the disability and
 * surgery text. The button then saves the same four fields again through PatientDAO. When offline,
 * it only shows a toast.
 */
package com.garlania.addpatient;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.calrarix.BaseActivity;
import com.calrarix.InfoScreen;
import com.calrarix.R;
import com.util.NetworkUtil;

import java.util.HashMap;

public class EmailResult extends BaseActivity implements View.OnClickListener
{
	private Button btnAction1, btnAction2;
	LayoutInflater inflater;
	View view;
	private Button btnSendResult;
	private TextView txtName,txtDisability,txtSurgery;
	private EditText edtEmail;

	@Override
	public void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		inflater = LayoutInflater.from(this);
		view = inflater.inflate(R.layout.layout_emailresult, getContent());
		btnAction1 = (Button) findViewById(R.id.btnAction1);
		btnAction2 = (Button) findViewById(R.id.btnAction2);
		btnSendResult = (Button) findViewById(R.id.btnSendResult);
		btnAction1.setOnClickListener(this);
		btnAction2.setOnClickListener(this);
		btnSendResult.setOnClickListener(this);
		
		edtEmail = (EditText) findViewById(R.id.edtEmail);
		// Disabled so that the recipient can't be edited; sending reads the address from the
		// intent, not from this field.
		edtEmail.setEnabled(false);
		
		txtName = (TextView) findViewById(R.id.txtName);
		txtDisability =(TextView) findViewById(R.id.txtDisbility);
		txtSurgery =(TextView) findViewById(R.id.txtSurgey);
		
		// getStringExtra returns null for a missing key, which leaves the matching view empty.
		txtName.setText(getIntent().getStringExtra("patient_name"));
		txtDisability.setText(getIntent().getStringExtra("p_disibility"));
		txtSurgery.setText(getIntent().getStringExtra("p_surgey"));
		edtEmail.setText(getIntent().getStringExtra("p_emailid"));
	}

	public void onClick(final View v)
	{
		switch (v.getId())
		{
			case R.id.btnAction1:
				finish();
				break;
			case R.id.btnAction2:
				startActivity(new Intent(this, InfoScreen.class));
				break;
			case R.id.btnSendResult:
			// Nothing is sent or saved while NetworkUtil reports the device as offline.
			if(NetworkUtil.isOnline(EmailResult.this))
			{
				final Intent email = new Intent(Intent.ACTION_SEND);
				final String[] to = new String[] { getIntent().getStringExtra("p_emailid") };

				email.putExtra(Intent.EXTRA_EMAIL, to);
				email.putExtra(Intent.EXTRA_SUBJECT, "Cubb Angle");
				email.putExtra(Intent.EXTRA_TEXT,"Disiblity : "+getIntent().getStringExtra("p_disibility")+ " and Surgey : "+getIntent().getStringExtra("p_surgey"));
				// The message/rfc822 type steers the chooser toward email apps rather than every
				// share target.
				email.setType("message/rfc822");

				startActivity(Intent.createChooser(email, "Choose an Email client :"));
				
				// Posted to the main-thread handler, so the save runs after this click returns
				// while the chooser starts. The image column gets the fixed text shown, not
				// picture data. A missing extra leaves a null value, which bindString rejects
				// inside the DAO, so that insert is dropped.
				handler.post(new Runnable() {
					
					@Override
					public void run() {
						final HashMap<String, String> object = new HashMap<String, String>();
						object.put("p_emailid",getIntent().getStringExtra("p_emailid"));
						object.put("p_disibility", getIntent().getStringExtra("p_disibility"));
						object.put("patient_name", getIntent().getStringExtra("patient_name"));
						object.put("p_surgey", getIntent().getStringExtra("p_surgey"));
						object.put("image", "ImageNAme");

						PatientDAO.ADD_Patient(object);
					}
				});
				
			}else
				Toast.makeText(EmailResult.this, "Internet not connected", Toast.LENGTH_SHORT).show();
				break;
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		final ViewGroup root = (ViewGroup) findViewById(android.R.id.content);
		setAllTypeface(root);
	}

	protected void setAllTypeface(final View view)
	{
		if (view instanceof ViewGroup && ((ViewGroup) view).getChildCount() != 0)
		{
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
			{
				setAllTypeface(((ViewGroup) view).getChildAt(i));
			}
		}
		else
		if (view instanceof TextView)
		{
			((TextView) view).setTypeface(Typeface.createFromAsset(getAssets(), "GOTHIC.TTF"));
		}
	}
	/**
	 * Bound to the main thread's looper because the activity is created there.
	 */
	private Handler handler=new Handler();
}
