/*
 * Shows a calculator screen that adds up stored angle values. SS plus PI goes into edtTotal1, and
 * SS plus LL goes into edtTotal2. onCreate inflates the layout into BaseActivity's content area,
 * binds the views and sets bold, underlined headings. It then queues a runnable that fills the
 * fields from the SharedPreferenceUtil keys "ss", "pi" and "ll", and attaches text watchers that
 * recompute a sum whenever one of its two fields changes. SS appears in two fields, edtSS and
 * edtSS1, and the watchers never copy one into the other. onResume applies the GOTHIC.TTF font to
 * the whole view tree.
 */
package com.garlania.sagittle;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.calrarix.BaseActivity;
import com.calrarix.InfoScreen;
import com.calrarix.R;
import com.garlania.addpatient.ADDPatient;
import com.zalneren.SharedPreferenceUtil;

public class CalculateSagittle extends BaseActivity implements View.OnClickListener {
	private Button btnAction1,btnAction2,btnEnter,btnTake;
	/**
	 * edtSS and edtPI feed edtTotal1, while edtSS1 and edtLL feed edtTotal2, so each total depends
	 * on its own pair only.
	 */
	private EditText edtSS,edtPI,edtLL,edtSS1,edtTotal1,edtTotal2;
	/**
	 * Created on the UI thread along with the activity, so every runnable posted here runs later
	 * on that same thread.
	 */
	private Handler handler = new Handler();
	View view;
	LayoutInflater inflater;
	private TextView txtLumbar, txtPelvic;
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inflater = LayoutInflater.from(this);
		view = inflater.inflate(R.layout.layout_calculate, getContent());
		btnAction1 = (Button) findViewById(R.id.btnAction1);
		btnAction2 = (Button) findViewById(R.id.btnAction2);
		btnEnter = (Button) findViewById(R.id.btnEnter);
		btnTake = (Button) findViewById(R.id.btnTake);
		
		txtPelvic = (TextView) findViewById(R.id.txtPelvic);
		txtLumbar = (TextView) findViewById(R.id.txtLumber);
		edtLL = (EditText) findViewById(R.id.edtLL);
		edtSS = (EditText) findViewById(R.id.edtSS);
		edtSS1 = (EditText) findViewById(R.id.edtSS1);
		edtPI = (EditText) findViewById(R.id.edtPI);
		
		edtTotal1 = (EditText) findViewById(R.id.edtTotal1);
		edtTotal2 = (EditText) findViewById(R.id.edtTotal2);
		btnAction1.setOnClickListener(this);
		btnAction2.setOnClickListener(this);
		btnEnter.setOnClickListener(this);
		btnTake.setOnClickListener(this);
		
		SpannableString spanString = new SpannableString("Lumbar Lordosis");
		spanString.setSpan(new UnderlineSpan(), 0, spanString.length(), 0);
		spanString.setSpan(new StyleSpan(Typeface.BOLD), 0,
				spanString.length(), 0);
		txtLumbar.setText(spanString);
		
		SpannableString spanString1 = new SpannableString("Pelvic Incidence");
		spanString1.setSpan(new UnderlineSpan(), 0, spanString1.length(), 0);
		spanString1.setSpan(new StyleSpan(Typeface.BOLD), 0,
				spanString1.length(), 0);
		txtPelvic.setText(spanString1);
		
		// "a" marks a value that has not been measured yet
		handler.post(new Runnable() {
			
			@Override
			public void run() {
				// Each field is filled only when its key is not "a". The sums below are computed
				// from the stored strings rather than the field text: ss "30" and pi "50" give
				// String.valueOf(80.0), shown as "80.0".
				if(!SharedPreferenceUtil.getString("ss", "").equalsIgnoreCase("a")){
					edtSS.setText(SharedPreferenceUtil.getString("ss", ""));
					edtSS1.setText(SharedPreferenceUtil.getString("ss", ""));
				}
				if(!SharedPreferenceUtil.getString("pi", "").equalsIgnoreCase("a")){
					edtPI.setText(SharedPreferenceUtil.getString("pi", ""));
				}
				if(!SharedPreferenceUtil.getString("ll", "").equalsIgnoreCase("a")){
					edtLL.setText(SharedPreferenceUtil.getString("ll", ""));
				}
				
				if(!SharedPreferenceUtil.getString("pi", "").equalsIgnoreCase("a") && !SharedPreferenceUtil.getString("ss", "").equalsIgnoreCase("a")){
					edtTotal1.setText(String.valueOf(Double.parseDouble(SharedPreferenceUtil.getString("ss", ""))+Double.parseDouble(SharedPreferenceUtil.getString("pi", ""))));
				}
				
				if(!SharedPreferenceUtil.getString("ll", "").equalsIgnoreCase("a") && !SharedPreferenceUtil.getString("ss", "").equalsIgnoreCase("a")){
					edtTotal2.setText(String.valueOf(Double.parseDouble(SharedPreferenceUtil.getString("ss", ""))+Double.parseDouble(SharedPreferenceUtil.getString("ll", ""))));
				}
				
			}
		});
		// The watchers are attached before the queued runnable runs, so its setText calls also
		// trigger them, and they post their own recomputation from the field text.
		setOnTextChangeListener();
	}

	@Override
	public void onClick(View v) {
		// btnAction1 and btnEnter both just finish this screen, and nothing typed here is written
		// back to SharedPreferenceUtil. btnTake opens ADDPatient.
		switch (v.getId()) {
		case R.id.btnAction1:
			finish();
			break;

		case R.id.btnAction2:
			startActivity(new Intent(this, InfoScreen.class));
			break;

		case R.id.btnEnter:
			finish();
			break;
		case R.id.btnTake:
			startActivity(new Intent(this, ADDPatient.class));
			break;
		}

	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Starts from the window's content root, so views outside the inflated layout get the font
		// as well.
		ViewGroup root = (ViewGroup) findViewById(android.R.id.content);
		setAllTypeface(root);
	}

	/**
	 * A ViewGroup with children is searched recursively. Any other TextView, including Button and
	 * EditText subclasses, gets the font. createFromAsset runs once per TextView on every resume.
	 */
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
	
	/**
	 * Each watcher posts its work to handler, so the sum runs on a later loop pass and reads the
	 * current text of both fields in its pair.
	 */
	private void setOnTextChangeListener() {
		edtSS.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				handler.post(new Runnable() {
					
					@Override
					public void run() {
						// The sum is updated only when both fields hold numbers. Clearing either
						// field leaves the previous total shown.
						if(edtSS.getText().toString().length() > 0 && edtPI.getText().toString().length() > 0){
							try {
								// PI "45" and SS "12.5" give 57.5, shown as "57.5". The order of
								// the operands does not change the result.
								edtTotal1.setText(String.valueOf(Double.parseDouble(edtPI.getText().toString())+Double.parseDouble(edtSS.getText().toString())));
							} catch (NumberFormatException e) {
								// A field holding only "." or "-" is not a number yet, so the total stays.
							}
						}
					}
				});
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		
		edtPI.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				handler.post(new Runnable() {
					
					@Override
					public void run() {
						// Mirrors the edtSS watcher, so editing either SS or PI refreshes
						// edtTotal1 under the same rules.
						if(edtSS.getText().toString().length() > 0 && edtPI.getText().toString().length() > 0){
							try {
								edtTotal1.setText(String.valueOf(Double.parseDouble(edtPI.getText().toString())+Double.parseDouble(edtSS.getText().toString())));
							} catch (NumberFormatException e) {
							}
						}
					}
				});
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		
		edtSS1.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				handler.post(new Runnable() {
					
					@Override
					public void run() {
						// This sum reads edtSS1, not edtSS, so editing edtSS never changes
						// edtTotal2.
						if(edtSS1.getText().toString().length() > 0 && edtLL.getText().toString().length() > 0){
							try {
								edtTotal2.setText(String.valueOf(Double.parseDouble(edtSS1.getText().toString())+Double.parseDouble(edtLL.getText().toString())));
							} catch (NumberFormatException e) {
							}
						}
					}
				});
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		
		edtLL.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				handler.post(new Runnable() {
					
					@Override
					public void run() {
						// Mirrors the edtSS1 watcher. Text that does not parse, such as "-",
						// leaves edtTotal2 as it was.
						if(edtSS1.getText().toString().length() > 0 && edtLL.getText().toString().length() > 0){
							try {
								edtTotal2.setText(String.valueOf(Double.parseDouble(edtSS1.getText().toString())+Double.parseDouble(edtLL.getText().toString())));
							} catch (NumberFormatException e) {
							}
						}
					}
				});
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
	}

}
