/*
 * Picks the IPurchase implementation from AppAgent.Market and gives subclasses the shared activity
 * reference and purchase flags. The subclasses set isRestoreMode and the static isPurchasing while
 * their flows run.
 */
package com.norvilix.tomokidsPororoKor.purchase;

import com.norvilix.tomokidsPororoKor.UnityPlayerNativeActivity;
import com.norvilix.tomokidsPororoKor.config.AppAgent;

public abstract class BasePurchase implements IPurchase {
	protected static boolean isPurchasing;
	protected boolean isRestoreMode = false;
	protected UnityPlayerNativeActivity mainActivity;

	public BasePurchase() {
		
	}

	public BasePurchase(UnityPlayerNativeActivity unityActivity) {
		mainActivity = unityActivity;
	}

	/**
	 * Compares the market code ignoring case: "g" or "G" gives GooglePurchase, "T" gives
	 * TStorePurchase, and "C" gives a CremaPurchase with no activity. Any other value, including
	 * an empty string, falls back to GooglePurchase. A null Market throws NullPointerException.
	 */
	public static IPurchase getPurchase(UnityPlayerNativeActivity unityActivity) {
            if(AppAgent.Market.equalsIgnoreCase("G")) {
                return new GooglePurchase(unityActivity);
            }else if(AppAgent.Market.equalsIgnoreCase("T")) {
                return new TStorePurchase(unityActivity);
            }else if(AppAgent.Market.equalsIgnoreCase("C")) {
                return new CremaPurchase();
            }
		else {
            return new GooglePurchase(unityActivity);
		}
	}

}
