/*
 * Advertising hooks supplied by the platform and held by GameRenderer.
 */
package com.ant.pushpull;

public interface IAdsResolver {

	public void initAdvt();
	public void loadInterstitialAd(); 
	public void showInterstitialAd();
	public void setVisibleAdvt(boolean visible);
}
