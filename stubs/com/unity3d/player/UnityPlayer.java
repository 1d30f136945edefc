/*
 * STAND-IN for the Unity engine's player (com.unity3d.player.UnityPlayer from Unity's
 * classes.jar). The engine and its native libraries are not rebuilt here: this FrameLayout takes
 * the calls UnityPlayerNativeActivity makes and keeps what it was told, so a run can see it.
 * UnitySendMessage logs each message to the game and appends it to MESSAGES.
 */
package com.unity3d.player;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class UnityPlayer extends FrameLayout {
	/** Messages sent to the game, as "object.method(arg)". */
	public static final List<String> MESSAGES = new ArrayList<String>();

	/** What the player was told, oldest first. */
	public final List<String> calls = new ArrayList<String>();

	final Bundle mSettings = new Bundle();

	public UnityPlayer(Context context) {
		super(context);
	}

	public static void UnitySendMessage(String object, String method, String arg) {
		Log.i("UnityPlayer", object + "." + method + "(" + arg + ")");
		synchronized (MESSAGES) {
			MESSAGES.add(object + "." + method + "(" + arg + ")");
		}
	}

	/** Player settings; empty, so the caller's defaults apply. */
	public Bundle getSettings() {
		return mSettings;
	}

	public void init(int glesMode, boolean trueColor8888) {
		calls.add("init " + glesMode + " " + trueColor8888);
	}

	public View getView() {
		return this;
	}

	public void quit() {
		calls.add("quit");
	}

	public void pause() {
		calls.add("pause");
	}

	public void resume() {
		calls.add("resume");
	}

	public void configurationChanged(Configuration newConfig) {
		calls.add("configurationChanged " + newConfig.orientation);
	}

	public void windowFocusChanged(boolean hasFocus) {
		calls.add("windowFocusChanged " + hasFocus);
	}

	@Override
	public boolean onKeyMultiple(int keyCode, int repeatCount, KeyEvent event) {
		calls.add("onKeyMultiple " + keyCode + " " + repeatCount);
		return true;
	}
}
