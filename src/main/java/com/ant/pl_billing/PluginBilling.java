package com.ant.pl_billing;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;

import com.ant.pl_billing.util.IabHelper;
import com.ant.pl_billing.util.IabResult;
import com.ant.pl_billing.util.Inventory;
import com.ant.pl_billing.util.Purchase;

import java.util.Arrays;

public class PluginBilling {
	
	static final String TAG = "pl_billing_1.0";
	private static final int RC_REQUEST = 10001; 	// some small number to identify the request
	
	private String base64EncodedPublicKey = "";
	
	private String[] PREMIUM_SKU;
	private String[] CONSUMABLE_SKU;
	
	private Activity 			mActivity;
	private IPluginBilling 		pIPlugin;
	
	// The helper object
    private IabHelper mHelper;
		
	public PluginBilling(Activity activity, String base64EncodedPublicKey, String[] PREMIUM_SKU, String[] CONSUMABLE_SKU, IPluginBilling pIPlugin){
		this.mActivity = activity;
		this.pIPlugin = pIPlugin;
		this.base64EncodedPublicKey = base64EncodedPublicKey;
		this.PREMIUM_SKU = PREMIUM_SKU;
		this.CONSUMABLE_SKU = CONSUMABLE_SKU;
	}
	
	public void setupBilling(){
	
		// Create the helper, passing it our context and the public key to verify signatures with
        mHelper = new IabHelper(mActivity, base64EncodedPublicKey);

        // Debug logging stays off
        try {
			mHelper.enableDebugLogging(false);
		} catch (MyIllegalStateException e1) {
			e1.printStackTrace();
		}
        
        // Start setup. This is asynchronous and the specified listener
        // will be called once setup completes.
        try {
			mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
			   @Override
			   public void onIabSetupFinished(IabResult result) {
	
			      if (!result.isSuccess()) {
			         // Setup failed, so the inventory cannot be queried
			         return;
			      }
				try {
					mHelper.queryInventoryAsync(mGotInventoryListener);
				} catch (MyIllegalStateException e) {
					e.printStackTrace();
				}
			   }
			});
		} catch (MyIllegalStateException e) {
			e.printStackTrace();
		}
	}
	
	public void restorePurchases(){
		
		if (mHelper != null) {
			mActivity.runOnUiThread(new Runnable() {
	    		@Override
	    		public void run() {
	    			try {
						mHelper.queryInventoryAsync(mGotInventoryListener);
					} catch (MyIllegalStateException e) {
						e.printStackTrace();
					}
	        	}
	    	});
		}
	}
	
	public void buy(String sku){
		
		  String payload = "brl" + "117" + Build.SERIAL + Build.MANUFACTURER + Build.MODEL;
		  if (payload.length() > 31){
			  payload = payload.substring(0, 31);
		  }

		  if (mHelper != null) {
			  try {
				mHelper.launchPurchaseFlow(mActivity, sku, RC_REQUEST, mPurchaseFinishedListener, payload);
			  } catch (MyIllegalStateException e) {
				e.printStackTrace();
			  }
		  }
	}

	public void premiumPurchase(String sku){
		pIPlugin.premiumPurchase(sku);
	}
	
	public void consumablePurchase(String sku){
		pIPlugin.consumablePurchase(sku);
	}	
	
	// get local currency for Premium price
	public void getPremiumPrice(){
		if (mHelper != null && PREMIUM_SKU != null) {
			
			mActivity.runOnUiThread(new Runnable() {
	    		@Override
	    		public void run() {
	    			try {
						mHelper.queryInventoryAsync(true, Arrays.asList(PREMIUM_SKU), mPremiumPriceInventoryListener);
					} catch (MyIllegalStateException e) {
						e.printStackTrace();
					}
	        	}
	    	});
		}
	}
	
	// get local currency for Consumable price
	public void getConsumablePrice(){
		if (mHelper != null && CONSUMABLE_SKU != null) {
			
			mActivity.runOnUiThread(new Runnable() {
	    		@Override
	    		public void run() {
	    			try {
						mHelper.queryInventoryAsync(true, Arrays.asList(CONSUMABLE_SKU), mConsumePriceInventoryListener);
					} catch (MyIllegalStateException e) {
						e.printStackTrace();
					}
	        	}
	    	});
		}
	}
	
	// Listener that's called when we finish querying the items and subscriptions we own
    IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
    	@Override
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
            
            // Have we been disposed of in the meantime? If so, quit.
            if (mHelper == null || result.isFailure()) { return; }

            // Check for premium purchase delivery -- if we own premium
            if (PREMIUM_SKU != null){
            	for(int i = 0; i < PREMIUM_SKU.length; i++){
            		 Purchase premiumPurchase = inventory.getPurchase(PREMIUM_SKU[i]);
            		 if (premiumPurchase != null && verDevPayload(premiumPurchase)) { 
            		 premiumPurchase(premiumPurchase.getSku()); }
            	}
            }
            
            // Check for consumables purchase delivery -- if we own something for consumables, and we have not yet consumed it
            if (CONSUMABLE_SKU != null){
            	for(int j = 0; j < CONSUMABLE_SKU.length; j++){
	            	 Purchase iPurchase = inventory.getPurchase(CONSUMABLE_SKU[j]);
	            	 if (iPurchase != null && verDevPayload(iPurchase)) {
			            try{
			            	mHelper.consumeAsync(iPurchase, mConsumeFinishedListener);  
						}catch (MyIllegalStateException e) {
							e.printStackTrace();
						}
			            return;
	            	 }
            	}
            }
        }
    };
    
    // Callback for when a purchase is finished
    IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
        @Override
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {

            // if we were disposed of in the meantime, quit.
            if (mHelper == null || result.isFailure()) { return; }

            if (!verDevPayload(purchase)) {
                return;
            }

            if (PREMIUM_SKU != null){
            	for(int i = 0; i < PREMIUM_SKU.length; i++){
            		 if (purchase.getSku().equals(PREMIUM_SKU[i])) {
         		   		premiumPurchase(purchase.getSku());
         		   		break;
            		 }
            	}
            }
            if(CONSUMABLE_SKU != null){
	            for(int j = 0; j < CONSUMABLE_SKU.length; j++){
	            	if (purchase.getSku().equals(CONSUMABLE_SKU[j])) {
	            		try{
	            			// Purchase is consumable, so consume it
	            			mHelper.consumeAsync(purchase, mConsumeFinishedListener);
	            		}catch (MyIllegalStateException e) {
	            			e.printStackTrace();
	            		}
	            		return;
	            	}
	            }
            }
        }
    };
    
    IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
        @Override
        public void onConsumeFinished(Purchase purchase, IabResult result) {

            // if we were disposed of in the meantime, quit.
            if (mHelper == null) return;

            if (result.isSuccess() && CONSUMABLE_SKU != null) {
                // successfully consumed, so report the consumable sku
            	for ( int i = 0; i < CONSUMABLE_SKU.length; i++){
            		if(purchase.getSku().equals(CONSUMABLE_SKU[i])){
            			consumablePurchase(purchase.getSku());
		   				break;
            		}
            	}
            }
        }
    };
    
    IabHelper.QueryInventoryFinishedListener mPremiumPriceInventoryListener = new IabHelper.QueryInventoryFinishedListener() {

		@Override
		public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
			if (mHelper == null || inventory == null || result.isFailure()) {return;}
			if(PREMIUM_SKU != null){
				String[] pricePremium = new String[PREMIUM_SKU.length];
				for(int i = 0; i < PREMIUM_SKU.length; i++){
					if(inventory.getSkuDetails(PREMIUM_SKU[i]) != null){ // null if the item is missing from the store
						pricePremium[i] = inventory.getSkuDetails(PREMIUM_SKU[i]).getPrice();
					}
				}
				
				pIPlugin.premiumPrice(pricePremium);
			}
		}
	};
	
	IabHelper.QueryInventoryFinishedListener mConsumePriceInventoryListener = new IabHelper.QueryInventoryFinishedListener() {

		@Override
		public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
			if (mHelper == null || inventory == null || result.isFailure()) {return;}
			if(CONSUMABLE_SKU != null){
				String[] priceConsumable = new String[CONSUMABLE_SKU.length];
				for(int i = 0; i < CONSUMABLE_SKU.length; i++){
					if(inventory.getSkuDetails(CONSUMABLE_SKU[i]) != null){ // null if the item is missing from the store
						priceConsumable[i] = inventory.getSkuDetails(CONSUMABLE_SKU[i]).getPrice();
					}
				}
				
				pIPlugin.consumablePrice(priceConsumable);
			}
		}
	};
	
    /**
     * Accepts every purchase; the developer payload is not checked.
     */
    boolean verDevPayload(Purchase p) {
        return true;
    }
	
	public boolean handleActivityResult (int requestCode, int resultCode, Intent data){
		// Pass on the activity result to the helper for handling
		boolean juge = false;
	    if (mHelper != null) {
	    	try {
				juge = mHelper.handleActivityResult(requestCode, resultCode, data);
			} catch (MyIllegalStateException e) {
				e.printStackTrace();
			}
	    } 
	    return juge;       
	}
	
	public void onDestroy(){
        if (mHelper != null){
        	mHelper.dispose();
            mHelper = null;
        }
	}
}
