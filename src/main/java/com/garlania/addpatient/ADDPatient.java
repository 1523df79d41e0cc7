/*
 * This screen enters a new patient record made of an email, a disability index, a name, a surgery,
 * and an optional camera picture. Tapping the picture opens a one-option dialog that launches the
 * camera; the returned thumbnail is shown, kept as a bitmap, and also Base64-encoded as PNG text.
 * The add button validates the four text fields, writes them plus the encoded picture through
 * PatientDAO, then opens the patient list. The email button instead hands the same fields and the
 * bitmap to EmailResult without saving. The bitmap and encoded text are shared fields filled in
 * onActivityResult and read by the click handlers.
 */
package com.garlania.addpatient;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calrarix.BaseActivity;
import com.calrarix.InfoScreen;
import com.calrarix.R;
import net.iharder.Base64;
import com.util.ValidationUtil;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.util.HashMap;

public class ADDPatient extends BaseActivity implements View.OnClickListener
{
	private Button btnAction1, btnAction2,btnAddInfo,btnEmailResult;
	LayoutInflater inflater;
	View view;
	private ImageView imageView;
	private LinearLayout imgLayout;
	private EditText edtEmailID,edtIndex,edtName,edtSurgery;
	/**
	 * Request codes passed to startActivityForResult and matched again in onActivityResult to tell
	 * which launched activity has returned.
	 */
	private static final int SELECT_PICTURE = 100;
	private static final int REQUEST_CAMERA = 200;

	@Override
	public void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		inflater = LayoutInflater.from(this);
		// Inflates this screen's layout into the container supplied by the base activity; the
		// findViewById lookups below depend on it being attached first.
		view =inflater.inflate(R.layout.layout_addpatientinformation, getContent());
		btnAction1 = (Button) findViewById(R.id.btnAction1);
		btnAction2 = (Button) findViewById(R.id.btnAction2);
		btnAddInfo = (Button) findViewById(R.id.btnAddInfo);
		btnEmailResult =(Button) findViewById(R.id.btnEmailResult);
		edtEmailID = (EditText) findViewById(R.id.edtemail);
		edtName = (EditText) findViewById(R.id.edtname);
		edtIndex = (EditText) findViewById(R.id.edtIndex);
		imageView= (ImageView) findViewById(R.id.imgXray);
		edtSurgery =(EditText) findViewById(R.id.edtSurgey);
		btnAction1.setOnClickListener(this);
		// The picture itself acts as the button that starts a capture.
		imageView.setClickable(true);
		imageView.setOnClickListener(this);
		btnAction2.setOnClickListener(this);
		btnAddInfo.setOnClickListener(this);
		btnEmailResult.setOnClickListener(this);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Re-applies the font on each resume, starting from the window's content root so that
		// every text-bearing view below it is reached.
		final ViewGroup root = (ViewGroup) findViewById(android.R.id.content);
		setAllTypeface(root);
	}

	/**
	 * Walks the view tree depth-first. A group with children only recurses, and any other view
	 * that is a TextView (Button and EditText are subclasses) gets the GOTHIC.TTF asset font. A
	 * new Typeface is loaded from assets for each such view.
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
				case R.id.imgXray: 
				getPhoto();
				break;
				case R.id.btnAddInfo:
				// Nothing is saved and no navigation happens unless Validate passes; Validate
				// shows its own toast on failure.
				if(Validate())
				{
					// These keys match the ones PatientDAO.ADD_Patient reads to bind its insert.
					final HashMap<String, String> object = new HashMap<String, String>();
					object.put("p_emailid",edtEmailID.getText().toString());
					object.put("p_disibility", edtIndex.getText().toString());
					object.put("patient_name", edtName.getText().toString());
					object.put("p_surgey",	edtSurgery.getText().toString());
					
					// The DAO binds each value with bindString, which rejects null, so a null
					// image_str is turned into a string here; the concatenation yields the text
					// "null".
					if(image_str!=null)
						object.put("image", image_str);
					else
						object.put("image", image_str+"");
					
					// Runs synchronously on the UI thread. A failed insert is caught inside the
					// DAO, so the list screen opens either way.
					PatientDAO.ADD_Patient(object);
					
				startActivity(new Intent(this, AllPatientList.class));
				}
				break;

				case R.id.btnEmailResult:
				// The bitmap is sent as a Parcelable extra when a picture exists, and otherwise an
				// empty string goes under the same key. EmailResult reads only the four string
				// extras.
				handler.post(new Runnable(){
		
				@Override
				public void run()
				{
					final Intent intent = new Intent(ADDPatient.this,EmailResult.class);
					intent.putExtra("p_emailid",edtEmailID.getText().toString());
					intent.putExtra("p_disibility",edtIndex.getText().toString());
					intent.putExtra("patient_name", edtName.getText().toString());
					intent.putExtra("p_surgey",edtSurgery.getText().toString());
					if(bmp!=null)
						intent.putExtra("image", bmp);
					else
						intent.putExtra("image", "");
					startActivity(intent);
					}
				});	
				break;
		}
	}

	private void getPhoto()
	{
		// There is a single option, so item index 0 is the only choice that starts anything;
		// dismissing the dialog does nothing.
		final CharSequence[] items = { "Take New Image With camera" };

		final AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Choose Your Option");
		builder.setItems(items, new DialogInterface.OnClickListener()
				{
					public void onClick(final DialogInterface dialog, final int item)
					{
						if (item == 0)
						{
							// ACTION_IMAGE_CAPTURE with no output URI makes the camera return a
							// small thumbnail bitmap in the result extras under "data".
							final Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
							startActivityForResult(intent, REQUEST_CAMERA);
						}
					}
				});
		final AlertDialog alert = builder.create();
		alert.show();
	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		System.out.println("On Activity Result " + resultCode + Integer.toString(requestCode));

		// Cancelled or failed results are ignored, leaving any earlier picture and its encoding in
		// place.
		if (resultCode == RESULT_OK)
		{
			if (requestCode == SELECT_PICTURE)
			{
				// Gallery branch: resolves the content URI to a file path and decodes it. On
				// success it shows and encodes the picture; a failed decode keeps the previous
				// picture.
				final Uri selectedImageUri = data.getData();
				selectedImagePath = getPath(selectedImageUri, this);

				final Bitmap bmp = getImageBitmap(selectedImagePath);
				if (bmp != null)
				{
					this.imageView.setImageBitmap(bmp);
					uploadImage(bmp);
				}
			}

			if (requestCode == REQUEST_CAMERA)
			{
				// Takes the camera thumbnail from the extras, shows it, and stores and encodes it
				// through uploadImage.
				final Bitmap mPicture = (Bitmap) data.getExtras().get("data");
				this.imageView.setImageBitmap(mPicture);
				uploadImage(mPicture);
			}
		}
	}


	/**
	 * The last picture taken. It is null until one arrives, and the email button passes it on to
	 * EmailResult.
	 */
	private Bitmap bmp = null;

	/**
	 * Queries the file-path column for a content URI through a managed cursor and returns that
	 * column from the first row.
	 */
	private String getPath(final Uri uri, final Activity activity)
	{
		final String[] projection = { MediaStore.MediaColumns.DATA };
		final Cursor cursor = activity.managedQuery(uri, projection, null, null, null);
		final int column_index = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);
		cursor.moveToFirst();
		return cursor.getString(column_index);
	}

	/**
	 * Decodes an image file into a bitmap. Any exception, such as a missing file, is printed and
	 * null is returned; BitmapFactory also returns null for data it cannot decode.
	 */
	private Bitmap getImageBitmap(final String imageFilePath)
	{
		Bitmap bMap = null;
		try
		{

			final FileInputStream in = new FileInputStream(imageFilePath);
			final BufferedInputStream buf = new BufferedInputStream(in, 8);

			bMap = BitmapFactory.decodeStream(buf);
			if (in != null)
			{
				in.close();

			}
			if (buf != null)
			{
				buf.close();
			}
		}
		catch (final Exception e)
		{
			System.out.println("error in fetching image..." + e);
		}
		return bMap;
	}

	/**
	 * Created with no looper argument while the activity is constructed on the main thread, so
	 * posted runnables run there after the current click returns.
	 */
	private Handler handler = new Handler();

	/**
	 * Stores the bitmap for the email button and replaces image_str with its PNG bytes in Base64.
	 * PNG is lossless, so the quality argument of 10 has no effect.
	 */
	private void uploadImage(final Bitmap bmp)
	{
		this.bmp = bmp;
		final ByteArrayOutputStream stream = new ByteArrayOutputStream();
		bmp.compress(Bitmap.CompressFormat.PNG, 10, stream);
		final byte[] byte_arr = stream.toByteArray();
		image_str = Base64.encodeBytes(byte_arr);
	}

	private String selectedImagePath = "";
	/**
	 * Base64 text of the last picture. It starts empty, so a record added without a photo stores
	 * an empty image value.
	 */
	private String image_str = "";
	
	
	/**
	 * Checks the fields in order: email, index, name and surgery must each be non-empty, then the
	 * trimmed email must pass ValidationUtil. Only the first failure is shown as a toast. For
	 * example, with email and index filled but name empty, it shows "Please Enter Name" and
	 * returns false without checking surgery or the email format.
	 */
	private boolean Validate()
	{
		boolean valid=false;
		
	if(edtEmailID.getText().toString().length()<1)
	{
		Toast.makeText(ADDPatient.this, "Please Enter Valid Email", Toast.LENGTH_SHORT).show();
	}else if(edtIndex.getText().toString().length()<1)
	{
		Toast.makeText(ADDPatient.this, "Please Enter Disbility", Toast.LENGTH_SHORT).show();
	}else if(edtName.getText().toString().length()<1)
	{
		Toast.makeText(ADDPatient.this, "Please Enter Name", Toast.LENGTH_SHORT).show();
	}else if(edtSurgery.getText().toString().length()<1)
	{
		Toast.makeText(ADDPatient.this, "Please Enter Surgey", Toast.LENGTH_SHORT).show();
	}
	else if(!ValidationUtil.isEmailvalid(edtEmailID.getText().toString().trim()))
	{
			Toast.makeText(ADDPatient.this, "Please Enter Valid Email", Toast.LENGTH_SHORT).show();
		}else
		{
			valid=true;
		}
		
		return valid;
	}
}
