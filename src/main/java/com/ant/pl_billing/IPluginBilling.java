package com.ant.pl_billing;

/**
 * What PluginBilling reports back to the game: purchases and store prices.
 */
public interface IPluginBilling {

	public void premiumPurchase(String sku);
	public void consumablePurchase(String sku);
	public void premiumPrice(String[] price);
	public void consumablePrice(String[] price);
}
