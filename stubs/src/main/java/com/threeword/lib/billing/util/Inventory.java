/*
 * Stand-in for com.threeword.lib.billing.util.Inventory, part of a billing library that can't be
 * had: the purchases owned and not yet consumed, by SKU.
 */
package com.threeword.lib.billing.util;

import java.util.HashMap;
import java.util.Map;

public class Inventory {

	private final Map<String, Purchase> mPurchases = new HashMap<String, Purchase>();

	public Purchase getPurchase(String sku) {
		return mPurchases.get(sku);
	}

	public void addPurchase(Purchase purchase) {
		mPurchases.put(purchase.getSku(), purchase);
	}

	public void erasePurchase(String sku) {
		mPurchases.remove(sku);
	}

	@Override
	public String toString() {
		return "Inventory" + mPurchases.keySet();
	}
}
