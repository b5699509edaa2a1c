package com.ant.pushpull.interfaces;

/**
 * Same four callbacks as IBillingEvent, but here every implementer must supply all of them.
 */
public interface IBillingManager
{

    /**
     * Блок для покузки CONST_SKU_PREMIUM
     * */
    public void premiumPurchase( String id_item );

    /**
     * Блок для покузки SKU_CONSUMABLE
     * */
    public void consumablePurchase( String id_item );

    /**
     * Блок для добавления цены на CONST_SKU_PREMIUM
     * */
    public void premiumPrice( String[] price );

    /**
     * Блок для добавления цены на SKU_CONSUMABLE
     * */
    public void consumablePrice( String[] price );

}
