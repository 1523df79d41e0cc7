/*
 * Extends TextView, where the library's AdView is a ViewGroup.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Stand-in for the Google Mobile Ads banner view, which can't be had here: a plain placeholder
 * strip that the layout styles. It loads and shows no ads.
 */
public class AdView extends TextView {

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Serves no ads: the placeholder stays as the layout shows it. */
	public void loadAd(AdRequest request) {
	}
}
