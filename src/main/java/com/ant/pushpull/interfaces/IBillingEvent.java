package com.ant.pushpull.interfaces;

/**
 * Every callback is an empty no-op, so a subclass overrides only the events it cares about.
 */
public abstract class IBillingEvent
{

    /**
     * Блок для покузки CONST_SKU_PREMIUM
     * */
    public void premiumPurchase( String id_item )
    {
    }

    /**
     * Блок для покузки SKU_CONSUMABLE
     * */
    public void consumablePurchase( String id_item )
    {
    }

    /**
     * Блок для добавления цены на CONST_SKU_PREMIUM
     * */
    public void premiumPrice( String[] price )
    {
    }

    /**
     * Блок для добавления цены на SKU_CONSUMABLE
     * */
    public void consumablePrice( String[] price )
    {

    }
}
