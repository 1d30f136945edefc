/*
 * STAND-IN for the native player engine (libplayercore through JNI): it reads document.st,
 * renders with GL and calls back into AudioManager, VideoManager and BroadcastMessageQueue. That
 * engine is not available, so this plain Java class keeps the static members the project calls.
 * What the engine would report next sits in static fields that start empty; every call that tells
 * the engine something is appended to CALLS ("notifyAudioPlayed 7") so a run sees it.
 */
package kr.co.welrirex.playercore;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CoreLib {
	/** What the engine was told, oldest first. */
	public static final List<String> CALLS = new ArrayList<String>();

	/** The global object version of the loaded content. */
	public static int curGlobalVersion = 27;

	/** The requests of the next frame, handed over by checkSupportInfo. */
	public static SupportInfo nextSupportInfo = new SupportInfo();
	/** An error text the next loadContent answers instead of reading the document. */
	public static String nextLoadError = null;
	public static final List<AppObjectOperation> appObjectOperations = new ArrayList<AppObjectOperation>();
	public static final HashMap<Long, AppObjectInfo> appObjectInfos = new HashMap<Long, AppObjectInfo>();
	public static final List<TextEditObjectOperation> textEditObjectOperations = new ArrayList<TextEditObjectOperation>();
	public static final HashMap<Long, TextEditObjectInfo> textEditObjectInfos = new HashMap<Long, TextEditObjectInfo>();
	public static final List<ClickEventObject> clickEventObjects = new ArrayList<ClickEventObject>();

	static void tell(String call) {
		synchronized (CALLS) {
			CALLS.add(call);
		}
	}

	public static void init() {
	}

	public static void uninit() {
	}

	public static String loadContent(String path, int width, int height, String remoteReadServer) {
		if (nextLoadError != null) {
			String error = nextLoadError;
			nextLoadError = null;
			return error;
		}
		return new File(path).isFile() ? "NO_ERROR" : "Could not open file: " + path;
	}

	/** The size MTopLayout scales text boxes from. */
	public static void getContentInfo(ContentInfo info) {
		info.width = 1024;
		info.height = 768;
	}

	public static void initDocument() {
	}

	public static void uninitDocument() {
	}

	public static void startDocument() {
		tell("startDocument");
	}

	public static void refreshContent(int width, int height, float dpiScale) {
	}

	public static void readTextFeatures(String contentDir) {
	}

	public static void pause() {
	}

	public static void resume() {
	}

	/** True would mean the content ended abnormally. */
	public static boolean update() {
		return false;
	}

	public static void draw() {
	}

	public static int curGlobalVersion() {
		return curGlobalVersion;
	}

	public static float getAudioVolume(int id) {
		return 1f;
	}

	/** Copies the pending requests into info and clears them. */
	public static void checkSupportInfo(SupportInfo info) {
		copy(SupportInfo.class, nextSupportInfo, info);
		nextSupportInfo = new SupportInfo();
	}

	/** What the engine reports is plain public fields: they are copied into the caller's object. */
	static <T> void copy(Class<T> type, T from, T into) {
		try {
			for (Field field : type.getFields())
				field.set(into, field.get(from));
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}

	public static boolean existsAppObjectOperations() {
		return !appObjectOperations.isEmpty();
	}

	public static AppObjectOperation[] checkAppObjectOperations() {
		AppObjectOperation[] operations = appObjectOperations.toArray(new AppObjectOperation[0]);
		appObjectOperations.clear();
		return operations;
	}

	public static void checkAppObjectInfo(long id, AppObjectInfo info) {
		copy(AppObjectInfo.class, appObjectInfos.containsKey(id) ? appObjectInfos.get(id) : new AppObjectInfo(), info);
	}

	public static boolean existsTextEditObjectOperations() {
		return !textEditObjectOperations.isEmpty();
	}

	public static TextEditObjectOperation[] checkTextEditObjectOperations() {
		TextEditObjectOperation[] operations = textEditObjectOperations.toArray(new TextEditObjectOperation[0]);
		textEditObjectOperations.clear();
		return operations;
	}

	public static void checkTextEditObjectInfo(long id, TextEditObjectInfo info) {
		copy(TextEditObjectInfo.class, textEditObjectInfos.containsKey(id) ? textEditObjectInfos.get(id) : new TextEditObjectInfo(), info);
	}

	public static ClickEventObject[] getClickEventObjects() {
		return clickEventObjects.toArray(new ClickEventObject[0]);
	}

	public static void textEditUpdate(String text) {
		tell("textEditUpdate " + text);
	}

	public static void setTextEditObjTextString(String text) {
		tell("setTextEditObjTextString " + text);
	}

	public static void pressEvent(int pointerId, float x, float y, boolean propagate) {
		tell("pressEvent " + pointerId + " " + x + " " + y + " " + propagate);
	}

	public static void moveEvent(int pointerId, float x, float y) {
		tell("moveEvent " + pointerId + " " + x + " " + y);
	}

	public static void releaseEvent(int pointerId, float x, float y) {
		tell("releaseEvent " + pointerId + " " + x + " " + y);
	}

	public static void notifyAudioPlayed(int id) {
		tell("notifyAudioPlayed " + id);
	}

	public static void notifyAudioPaused(int id) {
		tell("notifyAudioPaused " + id);
	}

	public static void notifyAudioResumed(int id) {
		tell("notifyAudioResumed " + id);
	}

	public static void notifyAudioStopped(int id) {
		tell("notifyAudioStopped " + id);
	}

	public static void notifyVideoPlayed(int id) {
		tell("notifyVideoPlayed " + id);
	}

	public static void notifyVideoStopped() {
		tell("notifyVideoStopped");
	}

	public static void notifyVideoStoppedById(int id) {
		tell("notifyVideoStoppedById " + id);
	}

	public static void recordStoppedEvent() {
		tell("recordStoppedEvent");
	}

	public static void recordFailedEvent() {
		tell("recordFailedEvent");
	}

	public static void recordMergeCompletedEvent() {
		tell("recordMergeCompletedEvent");
	}

	public static void photoSetFileName(String path) {
		tell("photoSetFileName " + path);
	}

	public static void photoSaveComplete() {
		tell("photoSaveComplete");
	}

	public static void setCoreCameraState(boolean on) {
		tell("setCoreCameraState " + on);
	}

	public static void setIsTegra(boolean isTegra) {
		tell("setIsTegra " + isTegra);
	}
}
