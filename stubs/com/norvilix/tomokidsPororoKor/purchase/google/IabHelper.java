/*
 * STAND-IN for the store's in-app billing helper (the IabHelper sample code that talks to the Play
 * Store's billing service). No store is reachable here: setup and the inventory query succeed, the
 * inventory holds what a test's own call added, and a purchase flow answers at once with a failed
 * (unpaid) result unless a test's own call made the next flow succeed. No key is checked and no
 * signature is made.
 */
package com.norvilix.tomokidsPororoKor.purchase.google;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

public class IabHelper {
	public static final int BILLING_RESPONSE_RESULT_OK = 0;
	public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;

	static final ArrayList<Purchase> sOwned = new ArrayList<Purchase>();
	static Purchase sNextPurchase = null;

	public interface OnIabSetupFinishedListener {
		public void onIabSetupFinished(IabResult result);
	}

	public interface QueryInventoryFinishedListener {
		public void onQueryInventoryFinished(IabResult result, Inventory inv);
	}

	public interface OnIabPurchaseFinishedListener {
		public void onIabPurchaseFinished(IabResult result, Purchase info);
	}

	public interface OnConsumeFinishedListener {
		public void onConsumeFinished(Purchase purchase, IabResult result);
	}

	/** For tests only: the store now reports this purchase as owned. */
	public static void addOwnedPurchase(Purchase purchase) {
		sOwned.add(purchase);
	}

	/** For tests only: the next purchase flow succeeds with this purchase. */
	public static void succeedNextPurchase(Purchase purchase) {
		sNextPurchase = purchase;
	}

	/** For tests only: nothing owned, and flows fail again. */
	public static void reset() {
		sOwned.clear();
		sNextPurchase = null;
	}

	public IabHelper(Context ctx, String base64PublicKey) {
	}

	public void enableDebugLogging(boolean enable) {
	}

	public void flagEndAsync() {
	}

	public void startSetup(OnIabSetupFinishedListener listener) {
		listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
	}

	public void queryInventoryAsync(QueryInventoryFinishedListener listener) {
		listener.onQueryInventoryFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful."),
				new Inventory(new ArrayList<Purchase>(sOwned)));
	}

	public void launchPurchaseFlow(Activity act, String sku, int requestCode, OnIabPurchaseFinishedListener listener) {
		Purchase purchase = sNextPurchase;
		sNextPurchase = null;
		if (purchase == null) {
			listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_USER_CANCELED, "Purchase not paid: " + sku), null);
		} else {
			sOwned.add(purchase);
			listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Success"), purchase);
		}
	}

	public void launchSubscriptionPurchaseFlow(Activity act, String sku, int requestCode, OnIabPurchaseFinishedListener listener) {
		launchPurchaseFlow(act, sku, requestCode, listener);
	}

	/** Flows answer at once, so no activity result belongs to one. */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}

	public void dispose() {
	}
}
