/*
 * Stub store whose purchase and activity-result handlers do nothing, while restore at once reports
 * an empty restore result to Unity.
 */
package com.norvilix.tomokidsPororoKor.purchase;

import android.content.Intent;

import com.unity3d.player.UnityPlayer;

public class CremaPurchase extends BasePurchase {

	@Override
	public void purchase(String purchaseInfo) {
		
	}

	@Override
	public void restore() {
		UnityPlayer.UnitySendMessage("NativeManager", "PurchaseRestore", "");
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		
	}

}
