/*
 * Stand-in for com.threeword.lib.billing.IabManager, a billing library that can't be had (and the
 * store service behind it is not rebuilt): the members this project calls. Its store stand-in
 * answers every purchase as unpaid, so a purchase ends in onError. Only code among the tests may
 * set sStorePaid; then a purchase is recorded as owned, handed to handlePurchase and can be
 * consumed.
 */
package com.threeword.lib.billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.threeword.lib.billing.util.Inventory;
import com.threeword.lib.billing.util.Purchase;

public abstract class IabManager {

	private static final String TAG = IabManager.class.getSimpleName();

	/** Store response codes given to onError. */
	public static final int RESULT_ERROR = 6;
	public static final int RESULT_ITEM_NOT_OWNED = 8;

	/** The store stand-in's answer to a purchase; false (unpaid) unless a test sets it. */
	static boolean sStorePaid = false;

	public enum IabRequestType {
		SETUP, QUERY_INVENTORY, PURCHASE, CONSUME
	}

	public interface OnIabListener {
		void onSetup();
		void onQuery(Inventory inv);
		void onPurchase(Purchase info);
		void onConsume(Purchase purchase);
		void onError(IabRequestType requestType, int errorCode, String errorMessage);
	}

	private final String mPublicKey;
	private boolean mDebug;
	private boolean mSetupDone;
	private int mOrderCount;
	private OnIabListener mListener;
	private final Inventory mInventory = new Inventory();

	public IabManager(String base64PublicKey) {
		mPublicKey = base64PublicKey;
	}

	protected abstract void handleSetup();

	protected abstract void handleQueryInventory(Inventory inv);

	protected abstract void handlePurchase(Purchase purchase);

	protected abstract void handleConsume(Purchase purchase);

	public void setDebug(boolean debug) {
		mDebug = debug;
	}

	/** One listener at a time: the latest registered one gets the results. */
	public void registerInAppListener(OnIabListener listener) {
		mListener = listener;
	}

	/** Sets up billing, then queries the inventory of owned purchases. */
	public void startUp(Context context) {
		log("startUp >>> key length : " + (mPublicKey == null ? 0 : mPublicKey.length()));
		mSetupDone = true;
		handleSetup();
		if (mListener != null) {
			mListener.onSetup();
		}
		handleQueryInventory(mInventory);
		if (mListener != null) {
			mListener.onQuery(mInventory);
		}
	}

	public void purchase(Activity act, String sku, String payload) {
		if (!mSetupDone) {
			error(IabRequestType.PURCHASE, RESULT_ERROR, "Billing is not set up");
			return;
		}
		if (!sStorePaid) {
			error(IabRequestType.PURCHASE, RESULT_ERROR, "Purchase not paid : " + sku);
			return;
		}
		Purchase purchase = new Purchase(sku, payload, sku + "." + (++mOrderCount));
		mInventory.addPurchase(purchase);
		handlePurchase(purchase);
		if (mListener != null) {
			mListener.onPurchase(purchase);
		}
	}

	/** No store activity is ever started here, so no result belongs to billing. */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}

	public void consume(Purchase purchase) {
		consume(purchase.getSku());
	}

	public void consume(String sku) {
		Purchase owned = mInventory.getPurchase(sku);
		if (owned == null) {
			error(IabRequestType.CONSUME, RESULT_ITEM_NOT_OWNED, "Item not owned : " + sku);
			return;
		}
		mInventory.erasePurchase(sku);
		handleConsume(owned);
		if (mListener != null) {
			mListener.onConsume(owned);
		}
	}

	private void error(IabRequestType type, int code, String message) {
		log("error >>> " + type + " : " + message);
		if (mListener != null) {
			mListener.onError(type, code, message);
		}
	}

	private void log(String msg) {
		if (mDebug) {
			Log.d(TAG, msg);
		}
	}
}
