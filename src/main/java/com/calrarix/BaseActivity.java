package com.calrarix;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

/**
 * Subclasses inflate their screen into getContent() after super.onCreate; showAdv runs here, so
 * every subclass shows the banner and requests an ad once per creation.
 */
public abstract class BaseActivity extends Activity {


	protected LinearLayout ll_content;
	//Ad View
	private AdView mAdView;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Get the master activity layout
		setContentView(R.layout.layout_base);

		// get the frame
		ll_content = (LinearLayout) findViewById(R.id.ll_content);
		mAdView = (AdView) findViewById(R.id.adView);
		showAdv();
	}


	protected LinearLayout getContent(){
		return ll_content;
	}


	protected void showAdv(){
		mAdView.setVisibility(View.VISIBLE);
		// Create an ad request.
		AdRequest adRequest = new AdRequest.Builder().build();
		// Start loading the ad in the background.
		mAdView.loadAd(adRequest);
	}
}
