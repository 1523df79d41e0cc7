/*
 * Its Builder offers only build, without the library's targeting setters.
 */
package com.google.android.gms.ads;

/**
 * Stand-in for the Google Mobile Ads request, which can't be had here; it carries nothing, as the
 * stand-in AdView serves no ads.
 */
public class AdRequest {

	public static class Builder {

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
