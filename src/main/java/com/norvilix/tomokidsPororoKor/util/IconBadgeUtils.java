/*
 * Sends a badge-count broadcast that sets this package's launcher icon count to 0, naming the
 * package and its launcher activity's class.
 */
package com.norvilix.tomokidsPororoKor.util;

import android.content.Context;
import android.content.Intent;

public class IconBadgeUtils {
	public static final String ACTION_BADGE_COUNT_UPDATE = "android.intent.action.BADGE_COUNT_UPDATE";

	/**
	 * 런처 아이콘의 배지 숫자를 0으로 만든다.
	 */
	public static void resetBadge(Context context) {
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// Without a launch intent or its component there is no class name to send, so nothing is
		// broadcast.
		if (launch == null || launch.getComponent() == null)
			return;

		Intent intent = new Intent(ACTION_BADGE_COUNT_UPDATE);
		intent.putExtra("badge_count", 0);
		intent.putExtra("badge_count_package_name", context.getPackageName());
		intent.putExtra("badge_count_class_name", launch.getComponent().getClassName());
		context.sendBroadcast(intent);
	}
}
