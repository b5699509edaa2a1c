package com.google.android.gms.ads;

/**
 * Stand-in for the ad service's request. No ad is fetched here.
 */
public class AdRequest {

	public static class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
