/*
 * Runs purchases and restores through the activity's tstorePurchase call and turns the returned
 * RESULT extra into messages for Unity's NativeManager. purchase splits the request string, may
 * ask the user to confirm, and starts request 10001; restore starts request 10003.
 * onActivityResult maps 10001 to a reformatted receipt sent to PurchaseSuccess, and 10003 to a
 * list of purchased product ids sent to PurchaseRestore. pid keeps the split fields between
 * purchase and its result, because the receipt's metaId is read from pid[1].
 */
package com.norvilix.tomokidsPororoKor.purchase;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.norvilix.tomokidsPororoKor.R;
import com.norvilix.tomokidsPororoKor.UnityPlayerNativeActivity;
import com.norvilix.tomokidsPororoKor.config.AppAgent;
import com.norvilix.tomokidsPororoKor.purchase.tstore.Response;
import kr.co.welrirex.playercore.ULog;
import com.unity3d.player.UnityPlayer;

import java.lang.reflect.Type;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TStorePurchase extends BasePurchase {
	public static final String TSTORE_APP_ID = "YOUR_TSTORE_APP_ID";
	
	public static final String INTENTKEY_INAPPPURCHASE_INFOS = "inapppurchase_name";
    public static final String INTENTKEY_IS_PURCHASE_MODE = "is_purchase_mode";

	/**
	 * Restore items count as purchased only when their status code equals this value exactly.
	 */
	private static final String PURCHASED_ITEM_STATUS = "PH00";

	String[] pid;
	String nid = "";
    
    public TStorePurchase(UnityPlayerNativeActivity unityPlayerNativeActivity) {
        super(unityPlayerNativeActivity);
    }

	@Override
	public void purchase(final String productId) {
		pid = productId.split(AppAgent.Split);
		nid = pid[0];
		
		ULog.e(this.getClass().getSimpleName(),productId + ":" + pid.length);
		
		// With four or more fields, a confirmation dialog is shown on the main looper, with field
		// 3, a string resource, a newline and field 2 as its message. Choosing no closes it
		// without calling tstorePurchase and sends nothing to Unity. Both branches pass the whole
		// unsplit string, not only pid[0].
		if(pid.length>=4) {
			Handler h = new Handler(mainActivity.getMainLooper());
			h.post(new Runnable() {
				
				@Override
				public void run() {
					String message = pid[3]+mainActivity.getString(R.string.purchase_message_tstore)+"\n"+pid[2];
					new AlertDialog.Builder(mainActivity)
					.setTitle(R.string.popup_info)
					.setMessage(message)
					.setCancelable(false)
					.setPositiveButton(R.string.popup_yes, new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							mainActivity.tstorePurchase(true, productId, 10001);
						}
					})
					.setNegativeButton(R.string.popup_no, new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
					})
					.show();
				}
			});
		}else{
            mainActivity.tstorePurchase(true, productId, 10001);
		}
    }

	@Override
	public void restore() {
		mainActivity.tstorePurchase(false, null, 10003);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A missing intent, extras or RESULT string is reported as an empty PurchaseRestore,
		// whatever the request code.
		if (data == null || data.getExtras() == null			|| data.getExtras().getString("RESULT") == null) {
			ULog.e("Unity", "data getExtras is null");
			UnityPlayer.UnitySendMessage("NativeManager", "PurchaseRestore", "");
            return;
        }
		
		
		// 응답값 받음.
		String strResult = data.getExtras().getString("RESULT");
		ULog.e("RESULT>>>>", ">>>>" + strResult);
		
		if(requestCode == 10001) {
            // 구매
                AppAgent.purchaseData = getReceiptJson(strResult).toString();
                ULog.e("Unity","appAget.purchaseData : "+AppAgent.purchaseData);
                // The payload is the reformatted receipt JSON followed by ":false".
                UnityPlayer.UnitySendMessage("NativeManager", "PurchaseSuccess",AppAgent.purchaseData +":"+false);

		} else if (requestCode == 10003) {
			// 구매 내역 복원
			GsonBuilder gson_builder = new GsonBuilder();
			// Returns JsonElement values unchanged, so fields of that type in Response keep their
			// raw JSON.
			gson_builder.registerTypeAdapter(JsonElement.class, new JsonDeserializer<JsonElement>() {
				@Override
				public JsonElement deserialize(JsonElement json, Type typeOfT,
						JsonDeserializationContext context)
						throws JsonParseException {

					return json;
				}
			});

			Gson gson = gson_builder.create(); // 특이 응답 파싱을 위해서 사용한다.
			
			Response responseObject = gson.fromJson(strResult,
					Response.class);
			JSONArray list = new JSONArray();
			// A null result or product list throws NullPointerException, which this method does
			// not catch.
			for(Response.Product item : responseObject.result.product) {
				ULog.e("processing",item.id+"/"+item.name+"/"+item.kind);
				// For example, an item with code "PH00" adds {"receipt":{"productId":id}}. An item
				// with a null status, a null code or any other code is skipped.
				boolean isPurchaseComplite = item.status!=null && item.status.code!=null && item.status.code.compareTo(PURCHASED_ITEM_STATUS)==0;
				if(isPurchaseComplite) {
					try {
						JSONObject json = new JSONObject();
						JSONObject productReceipt = new JSONObject();
						json.put("receipt",productReceipt);
						productReceipt.put("productId",item.id);
						list.put(json);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}

			ULog.e("123151",list.toString());
			// When no items are purchased, an empty string is sent rather than "[]".
			if(list.length()==0)
				UnityPlayer.UnitySendMessage("NativeManager", "PurchaseRestore", "");
			else
				UnityPlayer.UnitySendMessage("NativeManager", "PurchaseRestore", list.toString());

		} else {
			ULog.e("Unity","TStore purchase failed!!");
		}
	}
	
	/**
	 * Reads only the first entry of the "product" array and renames its fields. metaType is always
	 * "P", and metaId comes from pid[1], so a purchase with at least two fields must have run. Bad
	 * JSON, a missing key or a short pid prints the error and returns the fields filled so far.
	 */
	JSONObject getReceiptJson(String tstoreReceipt) {
		JSONObject json = new JSONObject();
		JSONObject product;
		try {
			JSONObject jsonReceipt = new JSONObject(tstoreReceipt); 
			product = jsonReceipt.getJSONArray("product").getJSONObject(0);

			json.put("appId", product.getString("appid"));
			json.put("metaId", pid[1]);
			json.put("purchaseDate", product.getString("log_time"));
			json.put("bpInfo", product.getString("bp_info"));
			json.put("tid", product.getString("tid"));
			json.put("productName", product.getString("detail_pname"));
			json.put("metaType", "P");
			json.put("productId", product.getString("product_id"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json;
	}
}
