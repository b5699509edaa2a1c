package com.ant.pl_billing.util;

/**
 * Stand-in for the store helper's details of one item: its price in the local currency.
 */
public class SkuDetails {

	private final String price;

	public SkuDetails(String price) {
		this.price = price;
	}

	public String getPrice() {
		return price;
	}
}
