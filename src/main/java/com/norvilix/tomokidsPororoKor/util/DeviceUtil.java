/*
 * Three static lookups about the running device and app. getLocale gives the language code of the
 * current configuration, getDeviceId prefers the telephony id, and getVersion reads the package's
 * versionName, returning an empty string when the package lookup fails.
 */
package com.norvilix.tomokidsPororoKor.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

public class DeviceUtil {
	public static String getLocale(Context context) {
		return context.getResources().getConfiguration().locale.getLanguage();
	}

	/**
	 * 전화 권한이 있으면 단말 ID, 없거나 얻지 못하면 ANDROID_ID.
	 */
	@SuppressWarnings("deprecation")
	public static String getDeviceId(Context context) {
		String deviceId = null;
		// The telephony call is made only with READ_PHONE_STATE granted; a SecurityException is
		// still caught and leaves deviceId null, so the ANDROID_ID fallback below covers null,
		// empty and failed cases alike.
		if (context.checkCallingOrSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
			try {
				TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
				deviceId = tm.getDeviceId();
			} catch (SecurityException e) {
				e.printStackTrace();
			}
		}
		if (deviceId == null || deviceId.length() == 0)
			deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		return deviceId;
	}

	public static String getVersion(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return "";
		}
	}
}
