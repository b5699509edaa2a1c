/*
 * Platform services the renderer calls; GameRenderer reads getLanguage in create and registers
 * itself and its BillingManager through the setters.
 */
package com.ant.pushpull;

import com.ant.pushpull.interfaces.IBillingManager;

public interface IActionResolver {

	public boolean getNetworkState(boolean popup);
	public boolean checkApp(String packageApp);
	public String getLanguage();
	
	public void setGlobal(IGlobalResolver global);
	public void openUrl(String url);
	public void setBillingManager(IBillingManager billingManager);

}
