/*
 * Checks what BillingManager grants in the static Data fields for each known sku, and that it
 * passes every sku, known or not, on to its billing listener.
 */
package com.ant.pushpull;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ant.pushpull.interfaces.IBillingEvent;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

public class BillingManagerTest {

	private final BillingManager manager = new BillingManager(null);
	/**
	 * Every sku the manager passes on, in order.
	 */
	private final List<String> told = new ArrayList<String>();

	@Before
	public void setUp() {
		// Data is static, so each test starts from ads on, no extra heroes and no hints.
		Data.ads = true;
		Data.maxNumberStyle = 0;
		Data.countHint = 0;
		manager.setBillingListener(new IBillingEvent() {
			@Override
			public void premiumPurchase(String id_item) {
				told.add(id_item);
			}

			@Override
			public void consumablePurchase(String id_item) {
				told.add(id_item);
			}
		});
	}

	@Test
	public void premiumSkusTurnAdsOffAndUnlockAllHeroes() {
		manager.premiumPurchase(BillingData.PREMIUM_SKU[0]);
		assertFalse(Data.ads);
		// The first premium sku only turns ads off; heroes stay locked.
		assertEquals(0, Data.maxNumberStyle);

		manager.premiumPurchase(BillingData.PREMIUM_SKU[1]);
		assertEquals(6, Data.maxNumberStyle);

		manager.premiumPurchase(BillingData.PREMIUM_SKU[2]);
		// For the third sku only the hand-off to the listener is checked.
		assertEquals(3, told.size());
	}

	@Test
	public void consumableSkusAddFiveTwentyAndFiftyHints() {
		manager.consumablePurchase(BillingData.CONSUMABLE_SKU[0]);
		assertEquals(5, Data.countHint);
		manager.consumablePurchase(BillingData.CONSUMABLE_SKU[1]);
		// Hint packs add up: 5, then 20 more, then 50 more.
		assertEquals(25, Data.countHint);
		manager.consumablePurchase(BillingData.CONSUMABLE_SKU[2]);
		assertEquals(75, Data.countHint);
	}

	@Test
	public void unknownSkuGrantsNothingButIsPassedOn() {
		manager.consumablePurchase("com.ant.pushpull.unknown");
		manager.premiumPurchase("com.ant.pushpull.unknown");
		assertEquals(0, Data.countHint);
		assertTrue(Data.ads);
		assertEquals(0, Data.maxNumberStyle);
		assertEquals(2, told.size());
	}
}
