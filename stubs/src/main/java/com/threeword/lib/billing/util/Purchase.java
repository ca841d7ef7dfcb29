/*
 * Stand-in for com.threeword.lib.billing.util.Purchase, part of a billing library that can't be had:
 * one purchase of a product as the store stand-in in IabManager records it.
 */
package com.threeword.lib.billing.util;

public class Purchase {

	private final String mSku;
	private final String mDeveloperPayload;
	private final String mToken;

	public Purchase(String sku, String developerPayload, String token) {
		mSku = sku;
		mDeveloperPayload = developerPayload;
		mToken = token;
	}

	public String getSku() {
		return mSku;
	}

	public String getDeveloperPayload() {
		return mDeveloperPayload;
	}

	public String getToken() {
		return mToken;
	}

	@Override
	public String toString() {
		return "Purchase(sku:" + mSku + ", token:" + mToken + ")";
	}
}
