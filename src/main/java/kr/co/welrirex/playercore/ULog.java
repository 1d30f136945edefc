/*
 * Wraps android.util.Log so each level writes only while the static useLog flag is true; setting
 * it false silences every call made through this class.
 */
package kr.co.welrirex.playercore;

import android.util.Log;

public class ULog {
	public static boolean useLog = true;
	
	public static void e(String tag, String msg) {
		if (useLog) {
			Log.e(tag, msg);
		}
	}


	public static void e(String tag, String msg, Exception e) {
		if (useLog) {
			Log.e(tag, msg, e);
		}
	}
	
	public static void v(String tag, String msg) {
		if (useLog) {
			Log.v(tag, msg);
		}
	}
	
	public static void i(String tag, String msg) {
		if (useLog) {
			Log.i(tag, msg);
		}
	}

	public static void w(String tag, String msg) {
		if (useLog) {
			Log.w(tag, msg);
		}
	}
	
	public static void d(String tag, String msg) {
		if (useLog) {
			Log.d(tag, msg);
		}
	}
}
