/*
 * Robolectric tests that drive UnityPlayerNativeActivity through the calls the game side makes and
 * check what follows: started intents, dialogs, toasts, broadcasts and the strings recorded in
 * UnityPlayer.MESSAGES. Most tests begin with granted(), which creates the activity, grants every
 * permission and drains the activities it started, so each test sees only what its own calls
 * produce. Helpers idle the main looper because toasts, dialogs and button effects arrive through
 * posted tasks; expectExit turns the process exit into an assertion.
 */
package com.norvilix.tomokidsPororoKor;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import com.google.android.gcm.GCMRegistrar;
import com.norvilix.tomokidsPororoKor.config.AppAgent;
import com.norvilix.tomokidsPororoKor.purchase.TStorePurchase;
import com.norvilix.tomokidsPororoKor.purchase.google.IabHelper;
import com.norvilix.tomokidsPororoKor.purchase.google.Purchase;
import com.norvilix.tomokidsPororoKor.purchase.tstore.TStorePaymentActivity;
import com.norvilix.tomokidsPororoKor.util.ContentsPlayer;
import com.norvilix.tomokidsPororoKor.util.IconBadgeUtils;
import com.unity3d.player.UnityPlayer;

import kr.co.welrirex.playercore.MTopLayout;
import kr.co.welrirex.viewer.Player4UxActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UnityPlayerNativeActivityTest {
	/**
	 * Same order as the activity's request; the first test compares them as lists and granted()
	 * pairs them with four results.
	 */
	static final String[] PERMISSIONS = { Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA,
			Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE };

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	Application app;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		// Static state survives from test to test in one process, so each piece is reset: recorded
		// messages, the purchase helpers, the playing flag that would block playContents, the exit
		// flag, and the market that purchase and restore branch on.
		UnityPlayer.MESSAGES.clear();
		IabHelper.reset();
		TStorePaymentActivity.reset();
		ContentsPlayer.endPlay();
		UnityPlayerNativeActivity.isfinish = false;
		AppAgent.Market = "G";
		// The value the first test expects back from getDeviceID.
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "android-id-1");
	}

	@After
	public void tearDown() {
		// Removes any security manager left by expectExit, so later tests are not stopped by a
		// blocked exit.
		System.setSecurityManager(null);
	}

	ActivityController<UnityPlayerNativeActivity> start() {
		// setup() runs create through resume and visible, which is where the activity asks for
		// permissions.
		return Robolectric.buildActivity(UnityPlayerNativeActivity.class).setup();
	}

	UnityPlayerNativeActivity granted() {
		UnityPlayerNativeActivity activity = start().get();
		// Each 0 is PERMISSION_GRANTED, one per requested permission.
		activity.onRequestPermissionsResult(UnityPlayerNativeActivity.PERMISSIONS_REQUEST, PERMISSIONS,
				new int[] { 0, 0, 0, 0 });
		// Pops every activity started for result so far, leaving the queue empty for the test's
		// own calls.
		while (shadowOf(activity).getNextStartedActivityForResult() != null)
			;
		return activity;
	}

	static void idle() {
		// Runs tasks already due on the main looper; tests that need time to pass use idleFor
		// instead.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void assertSent(String message) {
		assertTrue(UnityPlayer.MESSAGES + " lacks " + message, UnityPlayer.MESSAGES.contains(message));
	}

	/** quit() ends the process; the test sees that exit instead. */
	static void expectExit(Runnable call) {
		// checkExit turns System.exit into a SecurityException carrying the status, so the test
		// thread survives and can assert on it; checkPermission allows everything else, including
		// the setSecurityManager(null) that removes this manager.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}

			@Override
			public void checkPermission(java.security.Permission perm) {
			}
		});
		try {
			call.run();
			// Reached only if the call returned without exiting.
			fail("no exit");
		} catch (SecurityException e) {
			assertEquals("exit 0", e.getMessage());
		} finally {
			System.setSecurityManager(null);
		}
	}

	static AlertDialog latestDialog() {
		// Idles first so a dialog shown by a posted task is on screen before it is fetched.
		idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		return dialog;
	}

	static void click(AlertDialog dialog, int which) {
		dialog.getButton(which).performClick();
		// Lets work posted by the button's handler run before the test checks its effects.
		idle();
	}

	@Test
	public void startShowsUnityViewAndAsksPermissionsThenGrantInitsDevice() {
		UnityPlayerNativeActivity activity = start().get();

		FrameLayout frame = activity.findViewById(R.id.fl_unity_act);
		// The game view is the first child of the activity's frame.
		assertSame(activity.mUnityPlayer, frame.getChildAt(0));
		assertEquals(Arrays.asList(PERMISSIONS),
				Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions));
		// Cleared so the badge reset sent after the grant is the first broadcast read below.
		shadowOf(app).clearBroadcastIntents();

		activity.onRequestPermissionsResult(UnityPlayerNativeActivity.PERMISSIONS_REQUEST, PERMISSIONS,
				new int[] { 0, 0, 0, 0 });

		// Read after the grant; the id equals the ANDROID_ID set in setUp.
		assertEquals("android-id-1", activity.getDeviceID(""));
		assertEquals("1.0", activity.getVersion(""));
		assertEquals("en", activity.getLocale(""));
		assertEquals("G", activity.getMarket(""));
		assertFalse(activity.useLog(""));
		// The grant path resets the launcher badge using the activity's own class name.
		Intent badge = shadowOf(app).getBroadcastIntents().get(0);
		assertEquals(IconBadgeUtils.ACTION_BADGE_COUNT_UPDATE, badge.getAction());
		assertEquals(0, badge.getIntExtra("badge_count", -1));
		assertEquals(app.getPackageName(), badge.getStringExtra("badge_count_package_name"));
		assertEquals(UnityPlayerNativeActivity.class.getName(), badge.getStringExtra("badge_count_class_name"));
	}

	@Test
	public void deniedPermissionShowsExitDialog() {
		UnityPlayerNativeActivity activity = start().get();
		// Emptied so the check below shows a denial leaves the device id unset.
		AppAgent.DeviceId = "";

		activity.onRequestPermissionsResult(UnityPlayerNativeActivity.PERMISSIONS_REQUEST, PERMISSIONS,
				new int[] { 0, PackageManager.PERMISSION_DENIED, 0, 0 });

		AlertDialog dialog = latestDialog();
		assertEquals("", AppAgent.DeviceId);
		click(dialog, DialogInterface.BUTTON_POSITIVE);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void playContentsStartsViewerOnFolder() throws Exception {
		UnityPlayerNativeActivity activity = granted();
		File folder = tmp.newFolder("contents");
		// The viewer is given a folder holding a document.st file.
		new File(folder, "document.st").createNewFile();

		activity.playContents(folder.getAbsolutePath());
		ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		// 1008 is ContentsPlayer.REQUEST_PLAY_CONTENTS.
		assertEquals(1008, started.requestCode);
		assertEquals(folder.getAbsolutePath(), started.intent.getStringExtra(Player4UxActivity.EXTRA_CONTENTS_PATH));
		assertTrue(started.intent.hasExtra(Player4UxActivity.EXTRA_HIDE_NAVIGATOION));

		// Builds the viewer from the same intent to check that an MTopLayout is the top child of
		// its main frame.
		Player4UxActivity viewer = Robolectric.buildActivity(Player4UxActivity.class, started.intent).create().get();
		FrameLayout frame = viewer.findViewById(kr.co.welrirex.playerres.R.id.main_frame);
		assertTrue(frame.getChildAt(frame.getChildCount() - 1) instanceof MTopLayout);

		// While playing, ContentsPlayer ignores a second start, so no intent is queued.
		activity.playContents(folder.getAbsolutePath());
		assertNull(shadowOf(activity).getNextStartedActivityForResult());

		// Delivering the viewer's result ends the play, sends EndContentsPlay to the game and lets
		// the next playContents start again.
		shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, null);
		assertSent("NativeManager.EndContentsPlay()");
		activity.playContents(folder.getAbsolutePath());
		assertNotNull(shadowOf(activity).getNextStartedActivityForResult());
	}

	@Test
	public void toastsShowTheText() {
		UnityPlayerNativeActivity activity = granted();

		// Takes both a string resource id and a plain string.
		activity.showToastMessage(R.string.popup_update);
		idle();
		assertEquals("업데이트", ShadowToast.getTextOfLatestToast());
		activity.showToastMessage("hello");
		idle();
		assertEquals("hello", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void sendEmailOffersMailWithDeviceIdAndPackage() {
		UnityPlayerNativeActivity activity = granted();

		activity.sendEmail("");

		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The mail intent travels inside the chooser's EXTRA_INTENT.
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals(activity.getString(R.string.contact_email_address), mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		assertEquals("[뽀로로 한글박사] 문의하기", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		String body = mail.getStringExtra(Intent.EXTRA_TEXT);
		// The body carries the device id and the package name.
		assertTrue(body.contains("android-id-1"));
		assertTrue(body.contains("PackageName:" + app.getPackageName()));
	}

	@Test
	public void openAppLaunchesInstalledPackageElseOpensStore() {
		UnityPlayerNativeActivity activity = granted();
		// Installs a package with a main launcher activity, so IsInstalledApp sees it and openApp
		// can launch it.
		PackageInfo info = new PackageInfo();
		info.packageName = "com.partner.app";
		shadowOf(app.getPackageManager()).installPackage(info);
		ComponentName main = new ComponentName("com.partner.app", "com.partner.app.Main");
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, filter);

		assertTrue(activity.IsInstalledApp("com.partner.app"));
		// The argument is a store link and a package joined by %; an installed package is
		// launched, a missing one gets its store link opened.
		activity.openApp("market://details?id=com.partner.app%com.partner.app");
		assertEquals(main, shadowOf(activity).getNextStartedActivity().getComponent());

		assertFalse(activity.IsInstalledApp("com.missing.app"));
		activity.openApp("market://details?id=com.missing.app%com.missing.app");
		Intent store = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://details?id=com.missing.app", store.getDataString());

		activity.openPororoTV("");
		assertEquals("market://details?id=kr.co.iconix.pororotv", shadowOf(activity).getNextStartedActivity().getDataString());
	}

	@Test
	public void marketLinkForms() {
		UnityPlayerNativeActivity activity = granted();

		// An empty argument gives the app's own store link, a bare package gets the market prefix,
		// and for a link with % only the part before it is used.
		assertEquals("market://details?id=com.norvilix.tomokidsPororoKor", activity.getDefaultMarketLink(""));
		assertEquals("market://details?id=com.other.app", activity.getDefaultMarketLink("com.other.app"));
		assertEquals("http://store/page", activity.getDefaultMarketLink("http://store/page%com.other.app"));
		assertEquals("http://store/page", activity.getDefaultMarketLink("http://store/page"));

		activity.goMarketLink("com.other.app");
		assertEquals("market://details?id=com.other.app", shadowOf(activity).getNextStartedActivity().getDataString());
	}

	@Test
	public void escapeKeyDownArmsForFiveSecondsThenQuits() {
		final UnityPlayerNativeActivity activity = granted();

		// The first press shows the exit hint and sets isfinish; after 5000 ms of looper time it
		// is cleared again.
		activity.escapeKeyDown("");
		idle();
		assertEquals(activity.getString(R.string.msg_back_on_exit), ShadowToast.getTextOfLatestToast());
		assertTrue(UnityPlayerNativeActivity.isfinish);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
		assertFalse(UnityPlayerNativeActivity.isfinish);

		// This press arms the flag again, so the next one, inside the window, exits with status 0.
		activity.escapeKeyDown("");
		expectExit(new Runnable() {
			@Override
			public void run() {
				activity.escapeKeyDown("");
			}
		});
	}

	@Test
	public void showMessagePartCounts() {
		UnityPlayerNativeActivity activity = granted();

		// Parts split on %: title, message and a third part that adds the negative button; the
		// positive one sends DialogYes.
		activity.showMessage("title%message%x");
		AlertDialog dialog = latestDialog();
		assertEquals("title", shadowOf(dialog).getTitle());
		assertEquals("message", shadowOf(dialog).getMessage());
		assertTrue(dialog.getButton(DialogInterface.BUTTON_NEGATIVE).isShown());
		click(dialog, DialogInterface.BUTTON_POSITIVE);
		assertSent("NativeManager.DialogYes()");

		// With the third part empty only the positive button shows.
		activity.showMessage("title%message%");
		dialog = latestDialog();
		assertEquals("확인", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText());
		assertFalse(dialog.getButton(DialogInterface.BUTTON_NEGATIVE).isShown());

		// A single part becomes the message, under the popup_info title.
		activity.showMessage("just a message");
		dialog = latestDialog();
		assertEquals(activity.getString(R.string.popup_info), shadowOf(dialog).getTitle());
		assertEquals("just a message", shadowOf(dialog).getMessage());
	}

	@Test
	public void appUpdateOptionalContinuesOrGoesToStoreAndQuits() {
		final UnityPlayerNativeActivity activity = granted();

		// N marks an optional update whose negative button lets the game continue.
		activity.appUpdate("N%new version");
		AlertDialog dialog = latestDialog();
		assertEquals(activity.getString(R.string.popup_update), shadowOf(dialog).getTitle());
		click(dialog, DialogInterface.BUTTON_NEGATIVE);
		assertSent("NativeManager.ContinueApp()");

		// Y forces it: no negative button, and the positive button opens the store page and then
		// exits.
		activity.appUpdate("Y%must update");
		final AlertDialog forced = latestDialog();
		assertFalse(forced.getButton(DialogInterface.BUTTON_NEGATIVE).isShown());
		expectExit(new Runnable() {
			@Override
			public void run() {
				forced.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
				idle();
			}
		});
		// The store intent is still recorded after the exit is caught.
		assertEquals("market://details?id=com.norvilix.tomokidsPororoKor",
				shadowOf(activity).getNextStartedActivity().getDataString());
	}

	@Test
	public void googlePurchaseIsUnpaidAndRestoreListsOwned() throws Exception {
		UnityPlayerNativeActivity activity = granted();

		// With no result prepared in IabHelper, the purchase still ends in an empty
		// PurchaseSuccess after 200 ms of looper time.
		activity.purchase("pid%meta%name%S");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertSent("NativeManager.PurchaseSuccess()");

		// Restore with nothing owned sends an empty argument.
		activity.restore("");
		assertSent("NativeManager.PurchaseRestore()");

		UnityPlayer.MESSAGES.clear();
		// An owned purchase comes back as a JSON array of objects holding receipt and signature.
		IabHelper.addOwnedPurchase(new Purchase("{\"productId\":\"pid\"}", "sig"));
		activity.restore("");
		// Strips the call wrapper to leave only its argument.
		String arg = UnityPlayer.MESSAGES.get(0).replaceFirst("^NativeManager.PurchaseRestore\\((.*)\\)$", "$1");
		JSONObject receipt = new JSONArray(arg).getJSONObject(0);
		assertEquals("pid", receipt.getJSONObject("receipt").getString("productId"));
		assertEquals("sig", receipt.getString("signature"));
	}

	@Test
	public void googlePurchaseThatSucceedsSendsReceipt() throws Exception {
		UnityPlayerNativeActivity activity = granted();
		// Prepares the next purchase to succeed with this receipt.
		IabHelper.succeedNextPurchase(new Purchase("{\"productId\":\"pid\"}", "sig"));

		activity.purchase("pid%meta%name");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));

		String arg = UnityPlayer.MESSAGES.get(0).replaceFirst("^NativeManager.PurchaseSuccess\\((.*)\\)$", "$1");
		assertEquals("pid", new JSONObject(arg).getJSONObject("receipt").getString("productId"));
	}

	/** Runs the T store payment that the activity started for requestCode and hands its answer back. */
	static Intent payThroughTStore(UnityPlayerNativeActivity activity, int requestCode) {
		ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(requestCode, started.requestCode);
		assertEquals(TStorePaymentActivity.class.getName(), started.intent.getComponent().getClassName());
		// The payment activity finishes inside create, so its result code and intent are ready to
		// hand back.
		TStorePaymentActivity payment = Robolectric.buildActivity(TStorePaymentActivity.class, started.intent).create().get();
		assertTrue(payment.isFinishing());
		shadowOf(activity).receiveResult(started.intent, shadowOf(payment).getResultCode(), shadowOf(payment).getResultIntent());
		return started.intent;
	}

	@Test
	public void tstorePurchaseAndRestoreGoThroughThePayment() throws Exception {
		// Set before the activity starts so purchase and restore take the T branch.
		AppAgent.Market = "T";
		UnityPlayerNativeActivity activity = granted();

		activity.purchase("pid%meta%name%1100");
		AlertDialog dialog = latestDialog();
		// Purchase first asks for confirmation with the price, a store message and, on a new line,
		// the product name.
		assertEquals("1100" + activity.getString(R.string.purchase_message_tstore) + "\nname", shadowOf(dialog).getMessage());
		click(dialog, DialogInterface.BUTTON_POSITIVE);
		// 10001 is the purchase request; the whole info string goes along unchanged.
		Intent request = payThroughTStore(activity, 10001);
		assertTrue(request.getBooleanExtra(TStorePurchase.INTENTKEY_IS_PURCHASE_MODE, false));
		assertEquals("pid%meta%name%1100", request.getStringExtra(TStorePurchase.INTENTKEY_INAPPPURCHASE_INFOS));
		// A payment without a prepared success reports only an empty PurchaseRestore.
		assertEquals(Arrays.asList("NativeManager.PurchaseRestore()"), UnityPlayer.MESSAGES);

		UnityPlayer.MESSAGES.clear();
		TStorePaymentActivity.succeedNextPurchase();
		activity.purchase("pid%meta%name%1100");
		click(latestDialog(), DialogInterface.BUTTON_POSITIVE);
		payThroughTStore(activity, 10001);
		// Success sends the stored purchaseData followed by :false.
		assertEquals(Arrays.asList("NativeManager.PurchaseSuccess(" + AppAgent.purchaseData + ":false)"), UnityPlayer.MESSAGES);
		JSONObject receipt = new JSONObject(AppAgent.purchaseData);
		assertEquals(activity.getPackageName(), receipt.getString("appId"));
		assertEquals("meta", receipt.getString("metaId"));
		assertEquals("name", receipt.getString("productName"));
		assertEquals("pid", receipt.getString("productId"));
		assertFalse(receipt.getString("tid").isEmpty());

		UnityPlayer.MESSAGES.clear();
		// Two history entries; only the one with status PH00 comes back in the restore.
		TStorePaymentActivity.addHistory("p1", "Book", "non-consumable", "PH00");
		TStorePaymentActivity.addHistory("p2", "Song", "non-consumable", "PH01");
		activity.restore("");
		// Restore uses request 10003 with purchase mode off.
		assertFalse(payThroughTStore(activity, 10003).getBooleanExtra(TStorePurchase.INTENTKEY_IS_PURCHASE_MODE, true));
		assertEquals(Arrays.asList("NativeManager.PurchaseRestore([{\"receipt\":{\"productId\":\"p1\"}}])"), UnityPlayer.MESSAGES);
	}

	@Test
	public void cremaRestoreSendsEmpty() {
		AppAgent.Market = "C";
		// Market C answers restore with an empty argument.
		granted().restore("");
		assertSent("NativeManager.PurchaseRestore()");
	}

	@Test
	public void registerGcmRegistersThenReportsId() {
		UnityPlayerNativeActivity activity = granted();
		// Starts unregistered so the first call has no id to report.
		GCMRegistrar.unregister(activity);

		// The first call registers and sends nothing; the second finds the id and sends
		// RegPushServer with it.
		activity.registerGCM("");
		assertTrue(UnityPlayer.MESSAGES.isEmpty());
		String id = GCMRegistrar.getRegistrationId(activity);
		assertFalse(id.isEmpty());

		activity.registerGCM("");
		assertEquals("NativeManager.RegPushServer(" + id + ")", UnityPlayer.MESSAGES.get(0));

		activity.unregisterGCM();
		assertEquals("", GCMRegistrar.getRegistrationId(activity));
	}

	@Test
	public void lifecycleReachesUnityPlayer() {
		ActivityController<UnityPlayerNativeActivity> controller = start();
		UnityPlayerNativeActivity activity = controller.get();
		// The player records each lifecycle call it receives as a string.
		List<String> calls = activity.mUnityPlayer.calls;

		controller.pause().resume();
		activity.onWindowFocusChanged(false);
		Configuration config = new Configuration(activity.getResources().getConfiguration());
		config.orientation = Configuration.ORIENTATION_PORTRAIT;
		activity.onConfigurationChanged(config);
		long now = SystemClock.uptimeMillis();
		// KEYCODE_A is 29 and the repeat count 3, giving onKeyMultiple 29 3.
		assertTrue(activity.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_MULTIPLE, KeyEvent.KEYCODE_A, 3)));
		controller.pause().stop().destroy();

		// setup gives init and resume, pause and resume repeat, portrait is orientation 1, stop
		// adds nothing and destroy ends with quit.
		assertEquals(Arrays.asList("init 1 false", "resume", "pause", "resume", "windowFocusChanged false",
				"configurationChanged 1", "onKeyMultiple 29 3", "pause", "quit"), calls);
	}
}
