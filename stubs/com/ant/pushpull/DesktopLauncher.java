/*
 * Runs the game in a desktop window, with one instance passed to GameRenderer as all three
 * platform resolvers. Window focus changes go to the global resolver as "true" or "false", but
 * only once setGlobal has stored one; earlier focus events are dropped.
 */
package com.ant.pushpull;

import com.ant.pushpull.interfaces.IBilling;
import com.ant.pushpull.interfaces.IBillingManager;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3WindowAdapter;

import java.util.Locale;

/**
 * Stand-in for the phone: opens a 1024x600 desktop window that runs the real GameRenderer, and
 * plays the Android side's part (AndroidActivity's IActionResolver and IAdsResolver,
 * BillingResolver's IBilling). The store here sells nothing and ads are only printed.
 */
public class DesktopLauncher implements IActionResolver, IAdsResolver, IBilling {

	private IGlobalResolver pIGlobalResolver;
	private IBillingManager pIBillingManager;

	public static void main(String[] args) {
		final DesktopLauncher platform = new DesktopLauncher();
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setTitle("Push Pull");
		config.setWindowedMode(GameRenderer.WIN_WIDTH_CONST, GameRenderer.WIN_HEIGHT_CONST);
		config.setWindowListener(new Lwjgl3WindowAdapter() {
			@Override
			public void focusGained() {
				platform.sendMessage("true");
			}

			@Override
			public void focusLost() {
				platform.sendMessage("false");
			}
		});
		new Lwjgl3Application(new GameRenderer(platform, platform, platform), config);
	}

	public void sendMessage(String msg) {
		if (pIGlobalResolver != null) {
			pIGlobalResolver.globalMessage(msg);
		}
	}

	@Override
	public boolean getNetworkState(boolean popup) {
		return true;
	}

	@Override
	public boolean checkApp(String packageApp) {
		return false;
	}

	@Override
	public String getLanguage() {
		return Locale.getDefault().toString();
	}

	@Override
	public void setGlobal(IGlobalResolver pIGlobalResolver) {
		this.pIGlobalResolver = pIGlobalResolver;
	}

	@Override
	public void openUrl(String url) {
		System.out.println("openUrl: " + url);
	}

	@Override
	public void setBillingManager(IBillingManager pIBillingManager) {
		this.pIBillingManager = pIBillingManager;
	}

	@Override
	public void initAdvt() {
		System.out.println("ads: initAdvt");
	}

	@Override
	public void loadInterstitialAd() {
		System.out.println("ads: loadInterstitialAd");
	}

	@Override
	public void showInterstitialAd() {
		System.out.println("ads: showInterstitialAd");
	}

	@Override
	public void setVisibleAdvt(boolean visible) {
		System.out.println("ads: setVisibleAdvt " + visible);
	}

	@Override
	public void buy(String id_item) {
		System.out.println("store: buy " + id_item + " - not paid, nothing granted");
	}

	@Override
	public void getPremiumPrice() {
		System.out.println("store: getPremiumPrice - no prices here");
	}

	@Override
	public void getConsumablePrice() {
		System.out.println("store: getConsumablePrice - no prices here");
	}

	@Override
	public void restorePurchases() {
		System.out.println("store: restorePurchases - nothing was bought");
	}
}
