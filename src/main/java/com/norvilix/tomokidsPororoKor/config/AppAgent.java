/*
 * Holds process-wide static settings and state that the purchase classes read: feature flags, the
 * field separator for purchase request strings, the selected market code, and receipt and device
 * values.
 */
package com.norvilix.tomokidsPororoKor.config;

public class AppAgent {
	///////////////////////////////////////////////////////////////////
	// 설정 데이터
	public static final boolean FEATURE_TSTORE_PURCHASE_DEV_MODE = false;
	public static final boolean FEATURE_CREMA_MODE = false;
	public static final boolean FEATURE_USE_LOG = false;
	///////////////////////////////////////////////////////////////////
	
	
	public static final String Split = "%";
	
	static final String MARKET_GOOGLE = "G";
	static final String MARKET_TSTORE = "T";
	/**
	 * Defaults to "G", so BasePurchase.getPurchase builds a GooglePurchase unless another code is
	 * assigned here first.
	 */
	public static String Market = MARKET_GOOGLE;
	public static String purchaseData = "";
	public static String dataSignature = "";
	
	public static String DeviceId = "";
	public static String Version = "";
	public static String Locale = "";
}
