/*
 * Starts a purchase from an info string, restores past purchases, and takes activity results back.
 */
package com.norvilix.tomokidsPororoKor.purchase;

import android.content.Intent;

public interface IPurchase {
	public void purchase(String purchaseInfo);

	public void restore();

	public void onActivityResult(int requestCode, int resultCode, Intent data);
}
