/*
 * Integer codes that AndroidActivity posts to its ad Handler, whose switch uses them to create,
 * show, hide, load or display ads.
 */
package com.ant.pushpull;

public final class AdsData {
	
	public static final int ADS_VISIBLE_OFF            = 0;
	public static final int ADS_VISIBLE_ON             = 1;
	public static final int ADS_INIT                   = 2;
	public static final int ADS_INTERSTITIAL_INIT  	   = 3;
	public static final int ADS_INTERSTITIAL_GET	   = 4;
	public static final int ADS_INTERSTITIAL_SHOW      = 5;
}
