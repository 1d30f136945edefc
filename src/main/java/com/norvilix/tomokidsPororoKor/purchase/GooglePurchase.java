/*
 * Runs in-app billing through IabHelper and reports results to Unity's NativeManager object. Both
 * purchase and restore build a fresh helper in setIabHelper. After setup succeeds, an inventory
 * query runs, and its listener either sends restored receipts to PurchaseRestore or posts to a
 * handler that launches the purchase or subscription flow. The purchase listener and
 * onActivityResult finish in purchaseResult, which disposes the helper and sends a
 * receipt-and-signature JSON, or an empty string on failure, to PurchaseSuccess. The listeners
 * read the mode fields, so each entry point sets them before the helper starts.
 */
package com.norvilix.tomokidsPororoKor.purchase;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.norvilix.tomokidsPororoKor.UnityPlayerNativeActivity;
import com.norvilix.tomokidsPororoKor.config.AppAgent;
import com.norvilix.tomokidsPororoKor.purchase.google.IabHelper;
import com.norvilix.tomokidsPororoKor.purchase.google.IabResult;
import com.norvilix.tomokidsPororoKor.purchase.google.Inventory;
import com.norvilix.tomokidsPororoKor.purchase.google.Purchase;
import kr.co.welrirex.playercore.ULog;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class GooglePurchase extends BasePurchase{
	final static String TAG = "PACKAGE APP IAB";
	
	/**
	 * Public key passed to every new IabHelper built in setIabHelper.
	 */
	final String base64EncodedPublicKey = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAl/FwM/BWSg707excf8ACril7" +
			"5k4Rp5OZEuTB1hE9xDJXRrGpiP/1zOnSW52BY1K8X/OQO7EPUWo4WG9R7GmSqi5mgH" +
			"+7HJDGnheZBx10ETydki2HqOsV1h7yIP2q9mPKtjo64x2VYhKiYOtF7sGYIL8aRUWN4" +
			"PN0nFcs8WBM6Pbp9jThxf7lj76p0JJglEGHZ4riipu4BWoSH3CvvQjx1u1C0z51QdKh" +
			"jlbzq4JNGgUoJ4Ktr1aDflelK6JPk82d8kk4U5+ofT11rd40qEo5tNUVxracz9vD3ix" +
			"Ey342P+5opY0egWrLxEkPKUmL4gMZZOspygnmIK9GpU/ENle2pwIDAQAB";
	
	IabHelper mHelper;
	String[] purchaseInfos;
	
	boolean isSubscription = false;
	/**
	 * Static, so the handler launches the product id set by the most recent purchase call on any
	 * instance.
	 */
	static String productId = "";

	public GooglePurchase(UnityPlayerNativeActivity mainActivity) {
		super(mainActivity);
	}

	@Override
	public void purchase(String purchaseInfo) {
		this.isRestoreMode = false;
		// Splits on "%", and field 0 is the product id. For example, "item1%a%b%S" launches a
		// subscription for item1, while a plain "item1" buys item1 as a regular item.
		this.purchaseInfos = purchaseInfo.split(AppAgent.Split);
		
		isPurchasing = true;
		isSubscription = (purchaseInfos.length >= 4) && (purchaseInfos[3] != null) && purchaseInfos[3].equalsIgnoreCase("S");
		productId = purchaseInfos[0];
		
		setIabHelper();
	}
	
	/**
	 * Builds {"receipt": parsed receipt object, "signature": signature}. If the receipt is not
	 * valid JSON, the error is printed and an empty object is returned.
	 */
	JSONObject getReceiptJson(String recepit, String signature) {
		JSONObject json = new JSONObject();
		try {
			JSONObject receiptObject = new JSONObject(recepit);
			json.accumulate("receipt", receiptObject);
			json.accumulate("signature", signature);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json;
	}
	
	@Override
	public void restore() {
		this.isRestoreMode = true;
		setIabHelper();
	}
	
	IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {

		@Override
		public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
			ULog.e(TAG, "onQueryInventoryFinished1");
			// Only purchase mode stops on a failed query. In restore mode the result is not
			// checked, and whatever inventory came back is read.
			if ((!isRestoreMode)  && result.isFailure()) {
				ULog.d(TAG, result.getMessage());
				purchaseResult(null, null);
			} else {
				ULog.e(TAG, "onQueryInventoryFinished2");
				
				if(isRestoreMode) {
					String retValue = "";
					if(inventory==null) {
						UnityPlayer.UnitySendMessage("NativeManager", "PurchaseRestore", retValue);
						return;
					}
					// Each purchase becomes a receipt JSON in a JSON array. When there are no
					// purchases, retValue stays an empty string instead of "[]".
					ArrayList<Purchase> purchaseList = inventory.getPurchaseList(mainActivity.getApplication().getPackageName());
					
					if(purchaseList.size()>0) {
						JSONArray list = new JSONArray();
						for(Purchase purchase: purchaseList)
							list.put(getReceiptJson(purchase.getOriginalJson(), purchase.getSignature()));
						
						retValue = list.toString();
						ULog.e(TAG, retValue);
					}
						
					UnityPlayer.UnitySendMessage("NativeManager", "PurchaseRestore", retValue);
				} else {
						// Launches the purchase flow through the handler after 200 ms instead of
						// directly from this listener.
						hnd.sendEmptyMessageDelayed(0, 200);
				}
			}
		};
	};
	
	@SuppressLint("HandlerLeak")
	Handler hnd = new Handler() {
		
		@Override
		public void dispatchMessage(Message msg) {
				if(isSubscription) {
					mHelper.launchSubscriptionPurchaseFlow(
							mainActivity, productId, 10002,
							mPurchaseFinishedListener);
				} else {
					mHelper.launchPurchaseFlow(
							mainActivity, productId, 10001,
							mPurchaseFinishedListener);
				}
		};
	};
	
	/**
	 * Each call replaces any earlier helper with a new one. If setup fails, no query runs and
	 * nothing is sent to Unity.
	 */
	void setIabHelper() {
		mHelper = new IabHelper(mainActivity, base64EncodedPublicKey);

		mHelper.flagEndAsync();
		// Logging 기능 출력여부 설정
		mHelper.enableDebugLogging(false);
		
		// 설정이 완료되면 OnIabSetupFinishedListner 클래스의
		// onIabSetupFinished() 콜백 메서드가 호출된다.
		mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
			
			@Override
			public void onIabSetupFinished(IabResult result) {
				if(result.isSuccess()) {
					ULog.e(TAG, "onIabSetupFinished");
					mHelper.queryInventoryAsync(mGotInventoryListener);
				}
			}
		});
		
		
	}
	
	// 구글 결제 처리 완료 이후 결과처리 담당 리스너
	IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
		
		@Override
		public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
			ULog.e(TAG, "OnIabPurchaseFinishedListener1");
			if(result.isFailure()) {
				purchaseResult(null, null);
			} else {
				ULog.e(TAG, "OnIabPurchaseFinishedListener2");
				purchaseResult(purchase.getOriginalJson(), purchase.getSignature());
			}
		}
	};
	
	// 용어 설명
	//    - 구매 : 결제처리를 말한다.
	//    - 소비 : 구매한 아이템을 소비한다는 의미로, 구매아이템 목록에서 삭제시킨다.
	//           : 보통 소모성에 사용된다.
	IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
		
		@Override
		public void onConsumeFinished(Purchase purchase, IabResult result) {
			if(!isRestoreMode) {
				ULog.e(TAG, "OnConsumeFinishedListener");
				if(result.isSuccess()) {
					purchaseResult(purchase.getOriginalJson(), purchase.getSignature());
				} else {
					purchaseResult(null, null);
				}
			}
			
		}
	};
	
	/**
	 * Clears the purchasing flag and disposes the helper before reporting, so the next purchase or
	 * restore starts with a new helper. Success needs both receipt and signature to be non-null;
	 * otherwise PurchaseSuccess receives an empty string as the failure signal.
	 */
	void purchaseResult(String recepit, String signature) {
		isPurchasing = false;
		if(mHelper!=null)
			mHelper.dispose();
		mHelper = null;
		
		if(recepit!=null && signature!=null) {
			UnityPlayer.UnitySendMessage("NativeManager", "PurchaseSuccess", getReceiptJson(recepit,signature).toString());
		} else {
			UnityPlayer.UnitySendMessage("NativeManager", "PurchaseSuccess", "");
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			// The helper handles the result first. Only a cancelled result it claims is reported
			// as a failure here; other outcomes arrive through mPurchaseFinishedListener. If
			// mHelper is already null, the exception is caught and printed.
			if (mHelper.handleActivityResult(requestCode, resultCode, data) && resultCode == Activity.RESULT_CANCELED) {
				purchaseResult(null, null);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
