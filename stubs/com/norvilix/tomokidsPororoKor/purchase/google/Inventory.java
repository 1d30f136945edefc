/*
 * STAND-IN: the billing helper's inventory (see IabHelper), holding the owned purchases.
 */
package com.norvilix.tomokidsPororoKor.purchase.google;

import java.util.ArrayList;

public class Inventory {
	final ArrayList<Purchase> mPurchases;

	Inventory(ArrayList<Purchase> purchases) {
		mPurchases = purchases;
	}

	public ArrayList<Purchase> getPurchaseList(String packageName) {
		return new ArrayList<Purchase>(mPurchases);
	}
}
