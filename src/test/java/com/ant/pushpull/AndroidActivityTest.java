/*
 * Runs the real AndroidActivity under Robolectric and checks what it wires up and forwards: the
 * game view and resolvers, ads, links, the network check, the locale, lifecycle calls into the
 * game and the store helper, and purchase grants. Every IabHelper built during a test is
 * intercepted by Mockito's construction mock, so calls to it can be verified while its own methods
 * still run. A helper appears only after setBillingManager, so tests that need one call
 * startBilling first. Grants land in the static Data fields, and only once runPosted runs the
 * queued render-thread jobs.
 */
package com.ant.pushpull;

import static org.junit.Assert.*;
import static org.mockito.ArgumentMatchers.*;
import static org.mockito.Mockito.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.ant.pl_billing.util.IabHelper;
import com.ant.pl_billing.util.IabResult;
import com.ant.pl_billing.util.Purchase;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.utils.Array;
import com.google.android.gms.ads.AdView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.ArgumentCaptor;
import org.mockito.MockedConstruction;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/**
 * The phone's side of the game through the real AndroidActivity. Each store helper made is
 * the unpaid stand-in running its own code; Mockito only records the calls made to it. Only these
 * tests report a purchase as paid.
 */
@RunWith(RobolectricTestRunner.class)
public class AndroidActivityTest {

	/**
	 * Intercepts IabHelper construction from setUp until tearDown; constructed() lists the
	 * intercepted helpers in creation order.
	 */
	private MockedConstruction<IabHelper> store;
	private AndroidActivity activity;

	@Before
	public void setUp() {
		// CALLS_REAL_METHODS makes each intercepted helper run its own code while Mockito still
		// records the calls for verify.
		store = mockConstruction(IabHelper.class, withSettings().defaultAnswer(CALLS_REAL_METHODS));
		activity = Robolectric.buildActivity(AndroidActivity.class).setup().get();
	}

	@After
	public void tearDown() {
		// Closing releases the construction interception on this thread; left open, the next
		// test's setUp could not register it again.
		store.close();
	}

	// What GameRenderer.create does on the GL thread, which has no surface here.
	private IabHelper startBilling(AndroidActivity a) {
		// The newest constructed entry is the helper this call built, even when a test builds a
		// second activity and a second helper.
		a.setBillingManager(new BillingManager(null));
		return store.constructed().get(store.constructed().size() - 1);
	}

	private RelativeLayout layout() {
		// Child 0 of the content frame is the activity's RelativeLayout; inside it the game view
		// is child 0 and the banner, once added, child 1.
		return (RelativeLayout) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
	}

	private static void idle() {
		// Runs what is queued on the main looper, so ad calls handed to the UI thread have taken
		// effect before the asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	// One render-thread turn of the queued Gdx.app.postRunnable jobs.
	private void runPosted() {
		Array<Runnable> posted = activity.getRunnables();
		synchronized (posted) {
			// Each job runs once, then the queue is emptied, as after one turn of the render
			// thread.
			for (int i = 0; i < posted.size; i++) posted.get(i).run();
			posted.clear();
		}
	}

	private static void assertGranted(boolean ads, int maxNumberStyle, int countHint) {
		assertEquals(ads, Data.ads);
		assertEquals(maxNumberStyle, Data.maxNumberStyle);
		assertEquals(countHint, Data.countHint);
	}

	@Test
	public void onCreateBuildsGameViewBillingAndInterstitial() {
		assertSame(((AndroidGraphics) activity.getGraphics()).getView(), layout().getChildAt(0));
		GameRenderer game = (GameRenderer) activity.getApplicationListener();
		assertSame(activity, game.actionResolver);
		assertSame(activity, game.adsResolver);
		assertTrue(game.billingResolver instanceof BillingResolver);
		assertNotNull(activity.interstitial);
	}

	@Test
	public void setBillingManagerStartsStoreSetup() throws Exception {
		// Building the activity alone makes no helper; only setBillingManager does.
		assertTrue(store.constructed().isEmpty());
		verify(startBilling(activity)).startSetup(any());
	}

	@Test
	public void bannerAndInterstitial() {
		activity.initAdvt();
		idle();
		AdView banner = (AdView) layout().getChildAt(1);
		// Banner visibility changes show only after the looper runs, hence idle() before each
		// check.
		activity.setVisibleAdvt(false);
		idle();
		assertEquals(View.GONE, banner.getVisibility());
		activity.setVisibleAdvt(true);
		idle();
		assertEquals(View.VISIBLE, banner.getVisibility());

		activity.loadInterstitialAd();
		idle();
		assertTrue(activity.interstitial.isLoaded());
		activity.showInterstitialAd();
		idle();
		// Showing the interstitial uses it up, so it no longer reports loaded.
		assertFalse(activity.interstitial.isLoaded());
	}

	@Test
	public void openUrlStartsViewIntent() {
		String url = "https://play.google.com/store/apps/details?id=com.ant.pushpull";
		activity.openUrl(url);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(Uri.parse(url), intent.getData());
	}

	@Test
	public void networkStateWarnsWhenOffline() {
		// Sets Language's static strings to English so INTERNET_CONNECTION holds the text the
		// toast must show.
		new Language("en_US");
		ConnectivityManager cm = activity.getSystemService(ConnectivityManager.class);
		shadowOf(cm).setActiveNetworkInfo(null);
		assertFalse(activity.getNetworkState(true));
		assertEquals(Language.INTERNET_CONNECTION, ShadowToast.getTextOfLatestToast());

		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		assertTrue(activity.getNetworkState(true));
		// Still one toast: being online shows none.
		assertEquals(1, ShadowToast.shownToastCount());
	}

	@Test
	public void checkAppKnowsInstalledPackages() {
		// Without a resource apk Robolectric names the app org.robolectric.default.
		assertTrue(activity.checkApp(activity.getPackageName()));
		assertFalse(activity.checkApp("com.example.not.installed"));
	}

	@Test
	public void languageFollowsDeviceLocale() {
		assertEquals("en_US", activity.getLanguage());
		new Language(activity.getLanguage());
		assertEquals(Language.Locale.EN, Language.language);
		assertEquals("wait", Language.GR_WAIT);

		// Affects only activities built after this line; the first one keeps en_US.
		RuntimeEnvironment.setQualifiers("ru-rRU");
		AndroidActivity ru = Robolectric.buildActivity(AndroidActivity.class).setup().get();
		assertEquals("ru_RU", ru.getLanguage());
		new Language(ru.getLanguage());
		assertEquals(Language.Locale.RU, Language.language);
		assertEquals("\u0436\u0434\u0438\u0442\u0435", Language.GR_WAIT);
		new Language("de_DE"); // German has no strings of its own here: English
		assertEquals(Language.Locale.DE, Language.language);
		assertEquals("wait", Language.GR_WAIT);
	}

	@Test
	public void focusResultsAndEndReachGameAndStore() throws Exception {
		IGlobalResolver game = mock(IGlobalResolver.class);
		activity.setGlobal(game);
		IabHelper helper = startBilling(activity);
		activity.onWindowFocusChanged(true);
		activity.onWindowFocusChanged(false);
		// Each focus change reaches the game as the text of the boolean.
		verify(game).globalMessage("true");
		verify(game).globalMessage("false");

		Intent data = new Intent();
		activity.onActivityResult(10001, Activity.RESULT_OK, data);
		verify(helper).handleActivityResult(10001, Activity.RESULT_OK, data);

		// finish() alone is enough for the game's onDestroy and the helper's dispose.
		activity.finish();
		verify(game).onDestroy();
		verify(helper).dispose();

		ActivityController<AndroidActivity> other = Robolectric.buildActivity(AndroidActivity.class).setup();
		IabHelper otherHelper = startBilling(other.get());
		// A full pause, stop and destroy also disposes that activity's helper.
		other.pause().stop().destroy();
		verify(otherHelper).dispose();
	}

	@Test
	public void buyGrantsOnlyWhatTheStoreReportsPaid() throws Exception {
		// Data fields are static and outlive each test, so they are reset to the unbought state
		// first.
		Data.ads = true;
		Data.maxNumberStyle = 0;
		Data.countHint = 0;
		IabHelper helper = startBilling(activity);
		String[] skus = {BillingData.PREMIUM_SKU[0], BillingData.PREMIUM_SKU[1], BillingData.PREMIUM_SKU[2],
				BillingData.CONSUMABLE_SKU[0], BillingData.CONSUMABLE_SKU[1], BillingData.CONSUMABLE_SKU[2]};
		GameRenderer game = (GameRenderer) activity.getApplicationListener();
		for (String sku : skus) game.billingResolver.buy(sku);
		// Asking to buy, even once the posted jobs have run, grants nothing; grants follow only
		// the store's reports below.
		runPosted();
		assertGranted(true, 0, 0);

		// Only the test reports each purchase paid, then each consumable consumed.
		ArgumentCaptor<IabHelper.OnIabPurchaseFinishedListener> bought =
				ArgumentCaptor.forClass(IabHelper.OnIabPurchaseFinishedListener.class);
		verify(helper, times(skus.length)).launchPurchaseFlow(same(activity), anyString(), anyInt(), bought.capture(), anyString());
		// getValue gives the last captured listener; every sku is reported paid through it, with
		// code 0 taken as success.
		for (String sku : skus) bought.getValue().onIabPurchaseFinished(new IabResult(0, "Paid."), new Purchase(sku));
		ArgumentCaptor<IabHelper.OnConsumeFinishedListener> consumed =
				ArgumentCaptor.forClass(IabHelper.OnConsumeFinishedListener.class);
		// Only the three consumables are sent to be consumed; the three premium skus are not.
		verify(helper, times(3)).consumeAsync(any(), consumed.capture());
		for (int i = 0; i < 3; i++) {
			consumed.getValue().onConsumeFinished(new Purchase(BillingData.CONSUMABLE_SKU[i]), new IabResult(0, "Consumed."));
		}
		assertGranted(true, 0, 0); // not before the render thread runs the posted jobs
		runPosted();
		// The premium skus turn ads off and open style 6; the consumables add 5, 20 and 50 hints,
		// 75 in all.
		assertGranted(false, 6, 5 + 20 + 50);
	}
}
