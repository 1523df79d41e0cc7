/*
 * This screen shows one stored patient's name, email, surgery, disability and picture, looked up
 * by the name and email passed in the starting intent. Each displayed field comes from its own
 * call to PatientDAO.GetALLPATIENTDETAIL with the same keys, so the database is queried five
 * times. The stored image text is Base64-decoded back to bitmap bytes for the image view.
 */
package com.garlania.addpatient;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrarix.BaseActivity;
import com.calrarix.InfoScreen;
import com.calrarix.R;
import net.iharder.Base64;

import java.io.IOException;

public class PatientDetail extends BaseActivity implements View.OnClickListener
{
	private Button btnAction1, btnAction2;
	LayoutInflater inflater;
	View view;
	private ImageView imageView;
	private TextView txtEmail,txtName,txtSurgery,txtDisability,txtTitle;


	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
        inflater = LayoutInflater.from(this);
        view =inflater.inflate(R.layout.layout_patientdetail, getContent());
        btnAction1 = (Button) findViewById(R.id.btnAction1);
        btnAction2 = (Button) findViewById(R.id.btnAction2);
       
        txtTitle =(TextView) findViewById(R.id.txtTitle1);
        // The title is built from the intent's name directly; string concatenation turns a missing
        // extra into the text "null".
        txtTitle.setText("Details of "+getIntent().getStringExtra("patient_name"));
        
        btnAction1.setOnClickListener(this);
        btnAction2.setOnClickListener(this);
        
        txtName = (TextView) findViewById(R.id.txtname);
        txtEmail =(TextView) findViewById(R.id.txtEmail);
        txtSurgery =(TextView) findViewById(R.id.txtSurgey);
        txtDisability =(TextView) findViewById(R.id.txtDisbility);
        imageView =(ImageView) findViewById(R.id.imgView);
        
        // The returned text is whatever the row's image column holds, such as the Base64 PNG
        // written by ADDPatient.
        String encodedImage=PatientDAO.GetALLPATIENTDETAIL(getIntent().getStringExtra("patient_name"),getIntent().getStringExtra("p_emailid")).get("image");
        
        imageView.setImageBitmap(getDecodeImage(encodedImage));
       
        
        // Each line repeats the full query. When nothing matches, get returns null and the text
        // view is left empty.
        txtName.setText(PatientDAO.GetALLPATIENTDETAIL(getIntent().getStringExtra("patient_name"),getIntent().getStringExtra("p_emailid")).get("patient_name"));
        txtDisability.setText(PatientDAO.GetALLPATIENTDETAIL(getIntent().getStringExtra("patient_name"),getIntent().getStringExtra("p_emailid")).get("p_disibility"));
        txtEmail.setText(PatientDAO.GetALLPATIENTDETAIL(getIntent().getStringExtra("patient_name"),getIntent().getStringExtra("p_emailid")).get("p_emailid"));
        txtSurgery.setText(PatientDAO.GetALLPATIENTDETAIL(getIntent().getStringExtra("patient_name"),getIntent().getStringExtra("p_emailid")).get("p_surgey"));
		
	}

	
	/**
	 * Decodes the Base64 text to bytes, then the bytes to a bitmap. BitmapFactory returns null
	 * when the bytes are not an image, and an IOException during decoding is printed with null
	 * returned; in either case setImageBitmap shows no picture.
	 */
	private Bitmap getDecodeImage(String encoded)
	{
		Bitmap bitmap = null;
		try
		{
			// Decode Base64 back to Binary format
			final byte[] decodedByte =Base64.decode(encoded, Base64.NO_OPTIONS);
			bitmap = BitmapFactory.decodeByteArray(decodedByte, 0, decodedByte.length);

		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		return bitmap;
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		final ViewGroup root = (ViewGroup) findViewById(android.R.id.content);
		setAllTypeface(root);
	}

	/**
	 * The same depth-first font pass as on the other screens: every non-group view that is a
	 * TextView gets the asset font.
	 */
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
				// Clicks on any other view are ignored.
				default:
					break;
		}
	}
}
