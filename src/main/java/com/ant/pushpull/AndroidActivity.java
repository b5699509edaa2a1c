/*
 * Hosts the libGDX game inside a RelativeLayout and serves as the game's platform bridge for
 * links, locale, network state, installed apps, ads and billing. onCreate builds the
 * BillingResolver first, then hands this activity (as action and ads resolver) and that resolver
 * to GameRenderer. Ad calls from the game never touch views directly: they post AdsData codes to
 * adHandler, which creates the banner, toggles it and loads or shows the interstitial. The game
 * registers an IGlobalResolver through setGlobal to receive focus messages and shutdown, and the
 * billing resolver receives activity results and shutdown.
 */
package com.ant.pushpull;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.ant.pushpull.interfaces.IBillingManager;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Locale;

public class AndroidActivity extends AndroidApplication implements IActionResolver, IAdsResolver  {
	
    /**
     * Null until the game calls setGlobal, so every use is null-checked.
     */
    private IGlobalResolver pIGlobalResolver;
    private RelativeLayout layout;
    private Activity mActivity;
    
    /**
     * Must exist before the game view is built, and finish, onDestroy and onActivityResult call it
     * without a null check.
     */
    private BillingResolver mBillingResolver;
    
    /**
     * Assigned only when adHandler processes ADS_INIT, so it stays null until that message has
     * run.
     */
    private AdView adView;
    private AdRequest adRequest; 
    private RelativeLayout.LayoutParams adParams;
    
    private String ID_Banner = "ca-app-pub-xxxxxx"; 
    private String ID_Fullscreen = "ca-app-pub-xxxxxx";
    
    protected InterstitialAd interstitial;
    
    @Override
    public void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        mActivity = this;
        
        // Keeps the display awake while the game runs.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    	
        AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
        config.useImmersiveMode = true;
        
        layout = new RelativeLayout(this);
        // Fullscreen is applied before setContentView so the layout starts without the status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        
        mBillingResolver = new BillingResolver(this);
        
        // The activity is passed twice because GameRenderer takes it as both action resolver and
        // ads resolver.
        View gameView = initializeForView(new GameRenderer(this, this, mBillingResolver), config);
        layout.addView(gameView);
        
        // Hook it all up
        setContentView(layout);
        
        // Create an ad.
        interstitial = new InterstitialAd(mActivity);
        interstitial.setAdUnitId(ID_Fullscreen);
        
        // FLURRY Report
        FlurryAgent.init(this, "YOUR_FLURRY_API_KEY");
    }
    
    @Override
	public void onWindowFocusChanged(boolean hasFocus){
		
		// Focus reaches the game as the string "true" or "false", and is dropped if no global
		// resolver is set yet.
		sendMessage(""+hasFocus);
		
		super.onWindowFocusChanged(hasFocus);
	}
    
	@Override
	protected void onPause() {
		super.onPause();
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
    public void onStart() {
      super.onStart();
      // FLURRY Report
      FlurryAgent.onStartSession(this);
    }   
		
	@Override
	public void onStop(){
		super.onStop();
		//FLURRY Report
        FlurryAgent.onEndSession(this);
	}
	
	@Override
	public void finish() {
		// onDestroy repeats these same release steps, so each resolver's onDestroy can be called
		// more than once for one activity.
		if (pIGlobalResolver != null) {
			pIGlobalResolver.onDestroy();
        }
		
        if (adView != null) {
			adView.destroy();
		}
        mBillingResolver.onDestroy();
        
        super.finish();
    }
	
	@Override
	protected void onDestroy() {
		
        if (pIGlobalResolver != null) {
			pIGlobalResolver.onDestroy();
        }
        
        if (adView != null) {
			adView.destroy();
		}
        mBillingResolver.onDestroy();
        
        super.onDestroy();
    }
	
	@Override
	protected void onActivityResult (int requestCode, int resultCode, Intent data) {
		// The billing resolver returns true when the result belonged to its purchase flow;
		// anything else gets the default handling.
		if(!mBillingResolver.handleActivityResult(requestCode, resultCode, data)){
			super.onActivityResult(requestCode, resultCode, data);
		}
    }
	
	@Override
	public boolean onKeyLongPress(int keyCode, KeyEvent event){
		// A long press of the search key is consumed by returning true; all other keys keep
		// default behaviour.
		return (keyCode == KeyEvent.KEYCODE_SEARCH) ? true: super.onKeyLongPress(keyCode, event);
	}
	
    public void sendMessage(String msg){
    	if (pIGlobalResolver != null) {
			pIGlobalResolver.globalMessage(msg);
		}
    }
    
    @Override
    public void setGlobal(IGlobalResolver pIGlobalResolver) {
    	this.pIGlobalResolver = pIGlobalResolver;
    }
    
    @Override
    public void openUrl(final String mUrl) {
    	// OPEN WEBSITE
    	mActivity.runOnUiThread(new Runnable() {
    		@Override
    		public void run() {
    			Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(mUrl));
	        	// Any failure to start the view intent, such as no app able to open the URL, is
	        	// ignored silently.
	        	try { 
	        		mActivity.startActivity(browserIntent);  
	        	} catch(Exception e) {}
        	}
    	});
    }

	@Override
	public String getLanguage() {
		// Language code of the device's current locale
		Configuration sysConfig = getResources().getConfiguration();
		Locale curLocale = sysConfig.locale;
		// Locale.toString joins language and country with an underscore, for example "en_US", or
		// gives just "en" when no country is set.
		return curLocale.toString();
	}
	
	public void showToast(final String str){
		mActivity.runOnUiThread(new Runnable() {
    		@Override
    		public void run() {
    			Toast.makeText(mActivity, str, Toast.LENGTH_LONG).show();
        	}
    	});
	}

	@Override
	public boolean getNetworkState(boolean popup) {
		
		final ConnectivityManager conn =  (ConnectivityManager)mActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
		final NetworkInfo networkInfo = conn.getActiveNetworkInfo();
		
		// No active network makes getActiveNetworkInfo return null, which yields false without
		// touching networkInfo.
		final boolean state = networkInfo != null && networkInfo.isAvailable() && networkInfo.isConnected();
		
		if(state){
			return true;
		}else{
			// The warning toast is posted through runOnUiThread, so callers on the game thread can
			// ask for it.
			if(popup) showToast(Language.INTERNET_CONNECTION);
			return false;
		}
	}
	
	// ----------------------------------------- 
	// -----------------------------------------
	//                    A D S
	
	protected Handler adHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // adHandler is built with the no-argument Handler constructor during activity
            // construction, so these cases run on the main thread whatever thread posted the code.
            switch (msg.what) {
            case AdsData.ADS_VISIBLE_ON:
            	adView.setVisibility(View.VISIBLE);
            	// A fresh request is built each time, so the banner loads a new ad whenever it is
            	// made visible.
            	adRequest = new AdRequest.Builder().build();
            	
                try {            		
                	// NoClassDefFoundError is swallowed so a missing ads class leaves the game
                	// running without the ad.
                	adView.loadAd(adRequest);               
            	} catch (NoClassDefFoundError e) { }
                
                break;

            case AdsData.ADS_VISIBLE_OFF:
            	adView.setVisibility(View.GONE);
            	
            	break;
            	
            case AdsData.ADS_INIT:
            	// The banner sits at the bottom centre of the layout, over the game view.
            	adView 			= new AdView(mActivity);
            	adView.setAdUnitId(ID_Banner);
            	adView.setAdSize(AdSize.SMART_BANNER);
                adParams 		= new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, 
                				  											  RelativeLayout.LayoutParams.WRAP_CONTENT);
                adParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                adParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                
            	layout.addView(adView, adParams);
            	break;
            	
            /*
             * --- INTERSTITIAL ---
             */
            case AdsData.ADS_INTERSTITIAL_GET:// LOAD INTERSTITIAL AD
            	adRequest = new AdRequest.Builder().build();
            	
                try {
                	interstitial.loadAd(adRequest);
            	} catch (NoClassDefFoundError e) { }

               break;

            case AdsData.ADS_INTERSTITIAL_SHOW: // SHOW INTERSTITIAL AD
            	// Showing happens only once a load has completed; otherwise the request is dropped
            	// and loadInterstitialAd must be called first.
            	if (interstitial != null && interstitial.isLoaded()) {
            		interstitial.show();
            	}
                break;
            }
        }
    };
	
	@Override
	public void initAdvt() {
		
		// Posts ADS_INIT only while no banner exists.
		if(adView == null) adHandler.sendEmptyMessage(AdsData.ADS_INIT);
		
	}
	
	@Override
	public void setVisibleAdvt(boolean isVisible) {	
		
		// Does nothing until the ADS_INIT message has been handled and adView exists.
		if(adView != null) adHandler.sendEmptyMessage((isVisible)? AdsData.ADS_VISIBLE_ON : AdsData.ADS_VISIBLE_OFF);
		
	}
	
	@Override
	public void showInterstitialAd() {
		
		// Posted unconditionally; the handler decides whether an ad is ready.
		adHandler.sendEmptyMessage(AdsData.ADS_INTERSTITIAL_SHOW);
		
	}
	
	@Override
	public void loadInterstitialAd() {
		if(interstitial != null) adHandler.sendEmptyMessage(AdsData.ADS_INTERSTITIAL_GET);
		
	}

	@Override
	public boolean checkApp(String packageApp) {
		PackageManager pm = mActivity.getPackageManager();
		PackageInfo pi = null;
		try {
			// An uninstalled package makes getPackageInfo throw NameNotFoundException, which
			// leaves pi null and the method returns false.
			pi = pm.getPackageInfo(packageApp, 0);
		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
		}
		return pi != null;
	}

	@Override
	public void setBillingManager(IBillingManager pIBillingManager) {
		// Billing manager wiring is forwarded unchanged to the billing resolver.
		mBillingResolver.setBillingManager(pIBillingManager);
	}
	
}
