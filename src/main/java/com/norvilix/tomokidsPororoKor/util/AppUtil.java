package com.norvilix.tomokidsPororoKor.util;

import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

public class AppUtil {
	/**
	 * 토스트 메시지를 메인 스레드에서 보여준다. 유니티 스레드에서 불려도 된다.
	 */
	public static void showToastMessage(final Context context, final String msg) {
		new Handler(context.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
			}
		});
	}
}
