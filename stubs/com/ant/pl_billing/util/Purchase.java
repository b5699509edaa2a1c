package com.ant.pl_billing.util;

/**
 * Stand-in for the store helper's record of one purchase.
 */
public class Purchase {

	private final String sku;

	public Purchase(String sku) {
		this.sku = sku;
	}

	public String getSku() {
		return sku;
	}
}
