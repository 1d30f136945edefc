/*
 * STAND-IN: one purchase as the store reports it (see IabHelper): its receipt JSON and signature.
 */
package com.norvilix.tomokidsPororoKor.purchase.google;

public class Purchase {
	final String mOriginalJson;
	final String mSignature;

	public Purchase(String originalJson, String signature) {
		mOriginalJson = originalJson;
		mSignature = signature;
	}

	public String getOriginalJson() {
		return mOriginalJson;
	}

	public String getSignature() {
		return mSignature;
	}
}
