/*
 * STAND-IN for the T store payment (the T store app and its in-app billing library), started by
 * UnityPlayerNativeActivity.tstorePurchase. No store is reachable here: a purchase answers unpaid
 * (RESULT_CANCELED, no RESULT) unless a test's own call made the next one succeed, and then RESULT
 * is a receipt for that product; a restore answers RESULT with the purchase history that tests' own
 * calls put there, empty at first. No key, app id, setting or date is checked.
 */
package com.norvilix.tomokidsPororoKor.purchase.tstore;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.norvilix.tomokidsPororoKor.config.AppAgent;
import com.norvilix.tomokidsPororoKor.purchase.TStorePurchase;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

public class TStorePaymentActivity extends Activity {
	static boolean sPayNext = false;
	static JSONArray sHistory = new JSONArray();

	/** For tests only: the next purchase is paid. */
	public static void succeedNextPurchase() {
		sPayNext = true;
	}

	/** For tests only: the history lists this product with this status code ("PH00": purchased). */
	public static void addHistory(String id, String name, String kind, String statusCode) throws JSONException {
		sHistory.put(new JSONObject().put("id", id).put("name", name).put("kind", kind)
				.put("status", new JSONObject().put("code", statusCode)));
	}

	/** For tests only: no history, and purchases are unpaid again. */
	public static void reset() {
		sPayNext = false;
		sHistory = new JSONArray();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent request = getIntent();
		try {
			if (!request.getBooleanExtra(TStorePurchase.INTENTKEY_IS_PURCHASE_MODE, false)) {
				JSONObject result = new JSONObject().put("product", sHistory);
				answer(new JSONObject().put("result", result));
			} else if (sPayNext) {
				sPayNext = false;
				String[] product = request.getStringExtra(TStorePurchase.INTENTKEY_INAPPPURCHASE_INFOS).split(AppAgent.Split);
				JSONObject receipt = new JSONObject().put("appid", getPackageName())
						.put("log_time", new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date()))
						.put("bp_info", "").put("tid", UUID.randomUUID().toString())
						.put("detail_pname", product[product.length > 2 ? 2 : 0]).put("product_id", product[0]);
				answer(new JSONObject().put("product", new JSONArray().put(receipt)));
			} else {
				setResult(RESULT_CANCELED);
			}
		} catch (JSONException e) {
			setResult(RESULT_CANCELED);
		}
		finish();
	}

	void answer(JSONObject result) {
		setResult(RESULT_OK, new Intent().putExtra("RESULT", result.toString()));
	}
}
