/*
 * Runs Player4UxActivity under Robolectric against a temporary content folder and checks how it
 * starts: loading a folder's document.st, extracting a zip beside it or the bundled zip into app
 * files, and reporting load failures as dialogs or toasts. Later tests drive the running content
 * by setting requests on CoreLib.nextSupportInfo or queuing engine messages, then calling update
 * on the content layout. They check the intents, results, logs, vibration and process kill that
 * follow. AsyncTask work runs inline by default, so extraction finishes during create.
 */
package kr.co.welrirex.viewer;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import kr.co.welrirex.playercore.BroadcastMessageQueue;
import kr.co.welrirex.playercore.CoreLib;
import kr.co.welrirex.playercore.MTopLayout;
import kr.co.welrirex.playercore.SupportInfo;
import kr.co.welrirex.playerres.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.Executor;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class Player4UxActivityTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	File folder;

	@Before
	public void setUp() throws IOException {
		// CoreLib state is static and would otherwise carry calls and a forced load error over
		// from another test.
		CoreLib.CALLS.clear();
		CoreLib.nextLoadError = null;
		folder = tmp.newFolder("content");
		// Runs each AsyncTask on the calling thread, so extraction finishes before create returns.
		ShadowPausedAsyncTask.overrideExecutor(DIRECT);
	}

	static final Executor DIRECT = new Executor() {
		@Override
		public void execute(Runnable command) {
			command.run();
		}
	};

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void write(File file, String text) throws IOException {
		Files.write(file.toPath(), text.getBytes("UTF-8"));
	}

	/**
	 * Arguments come in name, text pairs; an odd count would fail on the missing text.
	 */
	static void zip(File file, String... namesAndTexts) throws IOException {
		ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file));
		for (int i = 0; i < namesAndTexts.length; i += 2) {
			out.putNextEntry(new ZipEntry(namesAndTexts[i]));
			out.write(namesAndTexts[i + 1].getBytes("UTF-8"));
			out.closeEntry();
		}
		out.close();
	}

	static ActivityController<Player4UxActivity> controller(Intent intent) {
		return Robolectric.buildActivity(Player4UxActivity.class, intent);
	}

	Intent intent() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Player4UxActivity.class);
		intent.putExtra(Player4UxActivity.EXTRA_CONTENTS_PATH, folder.getAbsolutePath());
		return intent;
	}

	Player4UxActivity open() {
		// Only created, not resumed, so the content is driven by explicit update calls.
		return controller(intent()).create().get();
	}

	static MTopLayout content(Activity activity) {
		FrameLayout frame = activity.findViewById(R.id.main_frame);
		View last = frame.getChildAt(frame.getChildCount() - 1);
		// Null means no content layout was added, as when loading failed.
		return last instanceof MTopLayout ? (MTopLayout) last : null;
	}

	static AlertDialog latestDialog() {
		// The dialog is shown by posted work, so the looper is drained first.
		idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		return dialog;
	}

	@Test
	public void folderWithDocumentLoadsAndAddsContentLayout() throws IOException {
		write(new File(folder, "document.st"), "doc");

		Player4UxActivity activity = open();

		MTopLayout layout = content(activity);
		assertEquals(folder.getAbsolutePath(), MTopLayout.getContentDir());
		// 1024 is the width the content info reports for this document.
		assertEquals(1024, layout.getContentInfo().width);
		layout.update();
		// An update is needed before the requested orientation is set to sensor landscape.
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, activity.getRequestedOrientation());
	}

	@Test
	public void folderWithZipIsExtractedBesideItAndStarted() throws IOException {
		zip(new File(folder, Player4UxActivity.ZIP_FILE), "document.st", "doc", "images/a.png", "img");
		Bundle config = new Bundle();
		config.putString("lang", "ko");
		Intent intent = intent().putExtra(Player4UxActivity.EXTRA_XML_CONFIG, config);

		// An executor that drops tasks leaves extraction unfinished, so the progress layout is
		// still visible.
		ShadowPausedAsyncTask.overrideExecutor(new Executor() {
			@Override
			public void execute(Runnable command) {
			}
		});
		Player4UxActivity pending = controller(intent).create().get();
		assertEquals(View.VISIBLE, pending.findViewById(R.id.progress_layout).getVisibility());
		ShadowPausedAsyncTask.overrideExecutor(DIRECT);

		// A second activity with the inline executor extracts the zip and starts the content.
		Player4UxActivity activity = controller(intent).create().get();
		idle();

		// Entries are extracted into the zip's own folder, keeping subfolders.
		assertEquals("doc", new String(Files.readAllBytes(new File(folder, "document.st").toPath()), "UTF-8"));
		assertTrue(new File(folder, "images/a.png").exists());
		assertEquals(View.GONE, activity.findViewById(R.id.progress_layout).getVisibility());
		assertTrue(content(activity) != null);
		// The config bundle is written as XML: key lang becomes the element <lang>ko</lang> under
		// <root>.
		assertEquals("<root>\n\t<lang>ko</lang>\n</root>",
				new String(Files.readAllBytes(new File(folder, "xmlConfig.xml").toPath()), "UTF-8"));
	}

	@Test
	public void zipEntryOutsideFolderOrBrokenZipShowsErrorAndFinishes() throws IOException {
		// An entry whose path climbs out of the folder must not be written and must abort the
		// load.
		zip(new File(folder, Player4UxActivity.ZIP_FILE), "../escaped.st", "x");

		Player4UxActivity activity = open();
		idle();

		assertFalse(new File(folder.getParentFile(), "escaped.st").exists());
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.contents_construct_error),
				ShadowToast.getTextOfLatestToast());
		assertTrue(activity.isFinishing());

		// A file that is not a zip takes the same error path: toast and finish.
		write(new File(folder, Player4UxActivity.ZIP_FILE), "not a zip");
		ShadowToast.reset();
		activity = open();
		idle();
		assertEquals(activity.getString(R.string.contents_construct_error), ShadowToast.getTextOfLatestToast());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void noFolderExtractsBundledZipIntoFiles() throws IOException {
		// Without a contents path, the bundled zip is extracted into the app's files folder, which
		// becomes the content folder.
		Player4UxActivity activity = controller(new Intent(RuntimeEnvironment.getApplication(), Player4UxActivity.class))
				.create().get();
		idle();

		assertTrue(activity.getFileStreamPath("document.st").exists());
		assertTrue(new File(activity.getFilesDir(), "images/cover.png").exists());
		TextView total = activity.findViewById(R.id.progress_text);
		// 2 / 2(100%) means both bundled entries were extracted.
		assertEquals(activity.getString(R.string.progress_total) + " : 2 / 2(100%)", total.getText().toString());
		assertEquals(activity.getFilesDir().getAbsolutePath(), MTopLayout.getContentDir());
		assertTrue(content(activity) != null);
	}

	@Test
	public void loadOutcomes() throws IOException {
		File document = new File(folder, "document.st");
		write(document, "doc");

		// This message gets its own dialog, with the localized version-mismatch text instead of
		// the raw message.
		CoreLib.nextLoadError = "Could not open file: Object version mismatch";
		Player4UxActivity activity = open();
		AlertDialog dialog = latestDialog();
		assertEquals(activity.getString(R.string.object_version_mismatch), shadowOf(dialog).getMessage());
		assertNull(content(activity));
		// Only confirming the dialog finishes the activity.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(activity.isFinishing());

		// Any other load error is shown as a raw toast, and the activity finishes at once.
		CoreLib.nextLoadError = "Could not open file: broken";
		activity = open();
		assertTrue(ShadowToast.showedToast("Could not open file: broken"));
		assertTrue(activity.isFinishing());
		assertNull(content(activity));

		activity = open();
		// The document is removed after the first start, so starting again finds no file and
		// reports its path.
		document.delete();
		activity.startContent(false);
		dialog = latestDialog();
		assertEquals(activity.getString(R.string.file_not_found) + "( " + document.getPath() + " )",
				shadowOf(dialog).getMessage());
	}

	@Test
	public void engineMessagesSetResultsAndFinish() throws IOException {
		write(new File(folder, "document.st"), "doc");
		ActivityController<Player4UxActivity> running = controller(intent()).create().resume();
		BroadcastMessageQueue.add("__close");
		// Handling the close message takes posted tasks; up to 20 are run one at a time so a
		// failure ends the loop instead of hanging.
		for (int i = 0; i < 20 && !running.get().isFinishing(); i++)
			shadowOf(Looper.getMainLooper()).runOneTask();
		assertTrue(running.get().isFinishing());
		running.pause();

		// Each case is the message, the expected result code, and the expected result text or
		// null.
		String[][] cases = { { "__continue", "" + Player4UxActivity.RESULT_CONTINUE, null },
				{ "EXTRA_JSON{\"a\":1}", "" + Player4UxActivity.RESULT_CODE_JSON, "{\"a\":1}" } };
		for (String[] c : cases) {
			Player4UxActivity activity = open();
			BroadcastMessageQueue.add(c[0]);
			content(activity).update();
			assertTrue(c[0], activity.isFinishing());
			if (c[1] != null)
				assertEquals(Integer.parseInt(c[1]), shadowOf(activity).getResultCode());
			if (c[2] != null)
				assertEquals(c[2], shadowOf(activity).getResultIntent().getStringExtra(Player4UxActivity.EXTRA_RESULT));
		}

		Player4UxActivity activity = open();
		// Text and XML results are set without finishing, so one activity can take several in
		// turn.
		BroadcastMessageQueue.add("EXTRA_TEXThello");
		content(activity).update();
		assertEquals(Player4UxActivity.RESULT_CODE_TEXT, shadowOf(activity).getResultCode());
		assertEquals("hello", shadowOf(activity).getResultIntent().getStringExtra(Player4UxActivity.EXTRA_RESULT));
		BroadcastMessageQueue.add("EXTRA_XML<a/>");
		content(activity).update();
		assertEquals(Player4UxActivity.RESULT_CODE_XML, shadowOf(activity).getResultCode());
		assertEquals("<a/>", shadowOf(activity).getResultIntent().getStringExtra(Player4UxActivity.EXTRA_RESULT));
		BroadcastMessageQueue.add("EXTRA_TEXT");
		content(activity).update();
		// A bare EXTRA_TEXT gives an empty result, not null.
		assertEquals("", shadowOf(activity).getResultIntent().getStringExtra(Player4UxActivity.EXTRA_RESULT));
		assertFalse(activity.isFinishing());
	}

	@Test
	public void engineRequestsOpenUrlsPagesAndVibrate() throws IOException {
		write(new File(folder, "document.st"), "doc");
		Player4UxActivity activity = controller(intent().putExtra(Player4UxActivity.TRACKER_ID, "UA-1")).create().get();
		MTopLayout layout = content(activity);

		CoreLib.nextSupportInfo.showUrl = true;
		CoreLib.nextSupportInfo.url = "www.example.com";
		layout.update();
		Intent view = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://www.example.com", view.getDataString());
		layout.update();
		// A second update without setting the request again must start nothing.
		assertNull(shadowOf(activity).getNextStartedActivity());

		CoreLib.nextSupportInfo.showAppLaunchUrl = true;
		CoreLib.nextSupportInfo.appLaunchUrl = "tel:0101234";
		layout.update();
		// A tel: link opens the dialer, while other links, such as market: below, use a plain view
		// intent.
		assertEquals(Intent.ACTION_DIAL, shadowOf(activity).getNextStartedActivity().getAction());
		CoreLib.nextSupportInfo.showAppLaunchUrl = true;
		CoreLib.nextSupportInfo.appLaunchUrl = "market://details?id=x";
		layout.update();
		assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());

		ShadowLog.clear();
		// The same page name is sent twice; the log count below expects it logged once.
		for (int i = 0; i < 2; i++) {
			CoreLib.nextSupportInfo.ispageName = true;
			CoreLib.nextSupportInfo.pageName = "page2";
			layout.update();
		}
		int pages = 0;
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("test"))
			if (item.msg.equals("pagename:page2"))
				pages++;
		assertEquals(1, pages);

		CoreLib.nextSupportInfo.isVibrateAction = true;
		CoreLib.nextSupportInfo.vibrateActionTime = 300;
		layout.update();
		// The vibration length is passed through unchanged in milliseconds.
		assertEquals(300, shadowOf((android.os.Vibrator) activity.getSystemService(Activity.VIBRATOR_SERVICE)).getMilliseconds());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void photoAlbumPicksImageAndHandsJpegToEngine() throws IOException {
		write(new File(folder, "document.st"), "doc");
		Player4UxActivity activity = open();

		CoreLib.nextSupportInfo.photoAlbum = true;
		content(activity).update();
		org.robolectric.shadows.ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
		// The picker is started for result with request code 111, which the returned result must
		// match.
		assertEquals(111, picker.requestCode);
		assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());

		File picked = new File(folder, "picked.png");
		// A 4x3 PNG lets the test tell, by width, that the saved JPEG came from this picture.
		android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(4, 3, android.graphics.Bitmap.Config.ARGB_8888);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, png);
		Files.write(picked.toPath(), png.toByteArray());
		shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

		// The picked image is re-encoded as JPEG at this fixed external storage path, which is
		// handed to the engine.
		File saved = new File(Environment.getExternalStorageDirectory(), "player4uxCameraCapture.jpg");
		assertTrue(CoreLib.CALLS.contains("photoSetFileName " + saved.getPath()));
		android.graphics.BitmapFactory.Options options = new android.graphics.BitmapFactory.Options();
		// Only bounds are decoded, which is enough to check the type and width.
		options.inJustDecodeBounds = true;
		android.graphics.BitmapFactory.decodeFile(saved.getPath(), options);
		assertEquals("image/jpeg", options.outMimeType);
		assertEquals(4, options.outWidth);
	}

	@Test
	public void backKeyTwiceWithinTwoSecondsEnds() throws IOException {
		write(new File(folder, "document.st"), "doc");
		Player4UxActivity activity = open();

		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		// The first back press only warns with a toast.
		assertEquals(activity.getString(R.string.net_back_exit), ShadowToast.getTextOfLatestToast());
		// After 2000 ms the window has lapsed, so the next press counts as a first press again and
		// kills nothing.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertFalse(ShadowProcess.wasKilled(android.os.Process.myPid()));

		// A press straight after the previous one falls within the window and kills the process.
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));

		// Keys other than back are not consumed.
		assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
	}
}
