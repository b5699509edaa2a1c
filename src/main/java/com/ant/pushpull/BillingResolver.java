/*
 * Connects the Android billing plugin to the game. It builds a PluginBilling from the public key
 * and both SKU lists, and it passes each plugin callback to the IBillingManager through
 * Gdx.app.postRunnable, so game state is changed on the render thread. setBillingManager stores
 * the receiver and is the only place setup starts. The other methods delegate to the plugin, and
 * the Activity has to route its results and its destruction here.
 */
package com.ant.pushpull;

import android.app.Activity;
import android.content.Intent;

import com.ant.pl_billing.IPluginBilling;
import com.ant.pl_billing.PluginBilling;
import com.ant.pushpull.interfaces.IBilling;
import com.ant.pushpull.interfaces.IBillingManager;
import com.badlogic.gdx.Gdx;

public class BillingResolver implements IBilling {

    private PluginBilling mPluginBilling;
    private final String base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";

    private IBillingManager pIBillingManager;


    public BillingResolver(Activity activity) {
        mPluginBilling = new PluginBilling(activity, base64EncodedPublicKey, BillingData.PREMIUM_SKU, BillingData.CONSUMABLE_SKU, new IPluginBilling() {
            @Override
            public void premiumPurchase(final String sku) {
                // Checked when the callback arrives: with no manager set, the event is dropped,
                // not queued.
                if (pIBillingManager != null) {
                    Gdx.app.postRunnable(new Runnable() {
                        @Override
                        public void run() {
                            pIBillingManager.premiumPurchase(sku);
                        }
                    });
                }
            }

            @Override
            public void consumablePurchase(final String sku) {
                if (pIBillingManager != null) {
                    Gdx.app.postRunnable(new Runnable() {
                        @Override
                        public void run() {
                            pIBillingManager.consumablePurchase(sku);
                        }
                    });
                }
            }

            @Override
            public void premiumPrice(final String[] price) {
                if (pIBillingManager != null) {
                    Gdx.app.postRunnable(new Runnable() {
                        @Override
                        public void run() {
                            pIBillingManager.premiumPrice(price);
                        }
                    });
                }
            }

            @Override
            public void consumablePrice(final String[] price) {
                if (pIBillingManager != null) {
                    Gdx.app.postRunnable(new Runnable() {
                        @Override
                        public void run() {
                            pIBillingManager.consumablePrice(price);
                        }
                    });
                }
            }
        });
    }

    /**
     * The manager is stored before setupBilling so that callbacks raised by setup can reach it.
     */
    public void setBillingManager(IBillingManager pIBillingManager) {
        this.pIBillingManager = pIBillingManager;
        mPluginBilling.setupBilling();
    }

    /**
     * Returns the plugin's answer unchanged.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return mPluginBilling.handleActivityResult(requestCode, resultCode, data);
    }

    protected void onDestroy() {
        mPluginBilling.onDestroy();
    }

    /**
     * The outcome reaches the manager only through the purchase callbacks above.
     */
    public void buy(String sku) {
        mPluginBilling.buy(sku);
    }

    public void restorePurchases() {
        mPluginBilling.restorePurchases();
    }

    /**
     * Nothing is returned; prices reach the manager only through the premiumPrice callback above.
     */
    public void getPremiumPrice() {
        mPluginBilling.getPremiumPrice();
    }

    public void getConsumablePrice() {
        mPluginBilling.getConsumablePrice();
    }
}
