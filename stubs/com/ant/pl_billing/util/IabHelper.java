/*
 * Keeps the helper's call order: startSetup must come first and may run only once, and every later
 * call except dispose throws once dispose has run.
 */
package com.ant.pl_billing.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.ant.pl_billing.MyIllegalStateException;

import java.util.List;

/**
 * Stand-in for the in-app billing store helper: a store that sells nothing here. Setup succeeds,
 * inventories hold no purchases and no prices, every purchase flow fails and no activity result
 * belongs to it. Listeners are called at once, on the caller's thread.
 */
public class IabHelper {

	public static final int BILLING_RESPONSE_RESULT_OK = 0;
	public static final int BILLING_RESPONSE_RESULT_ITEM_UNAVAILABLE = 4;
	public static final int BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED = 8;

	private boolean setupDone = false;
	private boolean disposed = false;

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult result, Inventory inventory);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase purchase);
	}

	public interface OnConsumeFinishedListener {
		void onConsumeFinished(Purchase purchase, IabResult result);
	}

	public IabHelper(Context context, String base64PublicKey) {
	}

	public void enableDebugLogging(boolean enable) throws MyIllegalStateException {
		checkNotDisposed();
	}

	public void startSetup(OnIabSetupFinishedListener listener) throws MyIllegalStateException {
		checkNotDisposed();
		if (setupDone) throw new MyIllegalStateException("IAB helper is already set up.");
		setupDone = true;
		listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
	}

	public void queryInventoryAsync(QueryInventoryFinishedListener listener) throws MyIllegalStateException {
		queryInventoryAsync(false, null, listener);
	}

	public void queryInventoryAsync(boolean querySkuDetails, List<String> moreSkus,
			QueryInventoryFinishedListener listener) throws MyIllegalStateException {
		checkSetupDone("queryInventory");
		listener.onQueryInventoryFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful."),
				new Inventory());
	}

	public void launchPurchaseFlow(Activity activity, String sku, int requestCode,
			OnIabPurchaseFinishedListener listener, String extraData) throws MyIllegalStateException {
		checkSetupDone("launchPurchaseFlow");
		// Unlike the real helper, which opens the store's purchase screen and reports through
		// handleActivityResult, this answers at once with a failure and no purchase.
		listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_ITEM_UNAVAILABLE,
				"Item unavailable: " + sku), null);
	}

	public void consumeAsync(Purchase purchase, OnConsumeFinishedListener listener) throws MyIllegalStateException {
		checkSetupDone("consume");
		listener.onConsumeFinished(purchase, new IabResult(BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED,
				"Item not owned: " + purchase.getSku()));
	}

	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) throws MyIllegalStateException {
		checkSetupDone("handleActivityResult");
		return false;
	}

	public void dispose() {
		setupDone = false;
		disposed = true;
	}

	private void checkNotDisposed() throws MyIllegalStateException {
		if (disposed) throw new MyIllegalStateException("IabHelper was disposed of.");
	}

	private void checkSetupDone(String operation) throws MyIllegalStateException {
		checkNotDisposed();
		if (!setupDone) throw new MyIllegalStateException("IAB helper is not set up. Can't perform operation: " + operation);
	}
}
