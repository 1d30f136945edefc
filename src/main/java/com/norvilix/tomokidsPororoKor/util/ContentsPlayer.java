package com.norvilix.tomokidsPororoKor.util;

import android.app.Activity;
import android.content.Intent;

import kr.co.welrirex.viewer.Player4UxActivity;

public class ContentsPlayer {
	/** UnityPlayerNativeActivity.onActivityResult 가 이 요청 코드로 재생 종료를 받는다. */
	public static final int REQUEST_PLAY_CONTENTS = 1008;

	static boolean isPlaying = false;

	/**
	 * 콘텐츠 뷰어를 실행한다. 재생 중에 다시 불리면 무시한다.
	 * @param arg 콘텐츠 폴더
	 */
	public static void startViewer(Activity activity, String arg) {
		if (isPlaying)
			return;
		isPlaying = true;

		Intent intent = new Intent(activity, Player4UxActivity.class);
		intent.putExtra(Player4UxActivity.EXTRA_CONTENTS_PATH, arg);
		intent.putExtra(Player4UxActivity.EXTRA_HIDE_NAVIGATOION, true);
		activity.startActivityForResult(intent, REQUEST_PLAY_CONTENTS);
	}

	public static void endPlay() {
		isPlaying = false;
	}
}
