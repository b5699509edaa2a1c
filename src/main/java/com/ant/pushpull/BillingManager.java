/*
 * Applies store purchase results to the static fields in Data, then hands every event, purchases
 * and prices alike, to the one registered IBillingEvent listener, if any. When these calls come
 * through BillingResolver, they run on the libGDX render thread.
 */
package com.ant.pushpull;

import com.ant.pushpull.interfaces.IBillingEvent;
import com.ant.pushpull.interfaces.IBillingManager;

public class BillingManager implements IBillingManager {

    private IBillingEvent eventListener = null;

    public BillingManager(GameRenderer mGameManager) {
    }

    public void setBillingListener(IBillingEvent eventListener) {
        this.eventListener = eventListener;
    }

    /**
     * Clears the listener only if it is still the one given, so a scene that is disposed after
     * its successor registered does not remove the successor's listener.
     */
    public void removeBillingListener(IBillingEvent eventListener) {
        if (this.eventListener == eventListener) {
            this.eventListener = null;
        }
    }

    /**
     * Data changes before the listener runs, so the listener sees the new values. Index 0 turns
     * ads off, index 1 raises maxNumberStyle to maxNumCountStyle, and any other ID changes nothing
     * here. Nothing is stored until Data.saveData runs.
     */
    public void premiumPurchase(String sku) {
        if (sku.equals(BillingData.PREMIUM_SKU[0])) {
            Data.ads = false;
        }
        else if (sku.equals(BillingData.PREMIUM_SKU[1])) {
            Data.maxNumberStyle = Data.maxNumCountStyle;
        }

        if (eventListener != null)
            eventListener.premiumPurchase(sku);

    }

    /**
     * The three packs add 5, 20 or 50 to countHint; an unknown ID changes nothing but still
     * reaches the listener.
     */
    public void consumablePurchase(String sku) {
        if (sku.equals(BillingData.CONSUMABLE_SKU[0])) {
            Data.countHint += Data.countPlusHint1;
        }
        else if (sku.equals(BillingData.CONSUMABLE_SKU[1])) {
            Data.countHint += Data.countPlusHint2;
        }
        else if (sku.equals(BillingData.CONSUMABLE_SKU[2])) {
            Data.countHint += Data.countPlusHint3;
        }
        if (eventListener != null)
            eventListener.consumablePurchase(sku);
    }

    public void premiumPrice(String[] price) {
        if (eventListener != null) {
            eventListener.premiumPrice(price);
        }
    }

    public void consumablePrice(String[] price) {
        if (eventListener != null) {
            eventListener.consumablePrice(price);
        }
    }
}
