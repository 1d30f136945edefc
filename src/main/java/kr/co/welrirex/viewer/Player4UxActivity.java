/*
 * Hosts a content player: it finds a packaged document (document.st), unzips it first when needed,
 * loads it into CoreLib and shows it in an MTopLayout inside the main frame. onCreate picks the
 * source and then either starts the content at once or runs an AsyncTask that unpacks it and calls
 * startContent on the UI thread. The source is either an asset zip extracted into app-private
 * storage or content.zip in a folder passed in the intent. startContent checks the load result and
 * passes ContentInfo to repositionContent, which builds the layout once and wires its message,
 * app-launch and page listeners. A Runnable that reposts itself drives the layout's redraw loop
 * from onResume until onPause. The activity also shows the core's audio popups and returns results
 * to its caller through setResult.
 */
package kr.co.welrirex.viewer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.SystemProperties;
import android.util.Xml;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringWriter;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

import kr.co.welrirex.playercore.ContentInfo;
import kr.co.welrirex.playercore.CoreLib;
import kr.co.welrirex.playercore.IActionListener;
import kr.co.welrirex.playercore.IAudioPopup;
import kr.co.welrirex.playercore.MTopLayout;
import kr.co.welrirex.playercore.ULog;
import kr.co.welrirex.playercore.VideoManager;
import kr.co.welrirex.playerres.R;
import kr.co.welrirex.popup.FileNameAlert;
import kr.co.welrirex.popup.InformationAlert;

import org.xmlpull.v1.XmlSerializer;

public class Player4UxActivity extends Activity implements IAudioPopup {
	static final String mContentName = "2pm_sample_video";
	/**
	 * Zip bundled in the APK assets; ExtractZipFileTaskInLocal unpacks it into getFilesDir().
	 */
	private static final String ASSET_FILE = "document.zip";
	/**
	 * Document file that CoreLib loads; whether it already exists in the target folder decides if
	 * extraction is skipped.
	 */
	private static final String DOC_FILE = "document.st";
	/**
	 * Zip expected inside the folder given by EXTRA_CONTENTS_PATH; it is extracted next to itself.
	 */
	public static final String ZIP_FILE = "content.zip";

	/**
	 * Intent extra keys read in onCreate; EXTRA_RESULT is the key for data sent back through
	 * setResult.
	 */
	public static final String EXTRA_CONTENTS_PATH = "contents_path";
    public static final String EXTRA_REMOTE_READ_SERVER = "remote_read_server";
    public static final String EXTRA_RESULT = "result";
    public static final String EXTRA_XML_CONFIG = "xml_config";
    public static final String TRACKER_ID = "tracker_id";
    /**
     * hideNavigationBar is switched on just by this key being present, whatever its value.
     */
    public static final String EXTRA_HIDE_NAVIGATOION = "hide_navigation";

    // 결과 반환을 위한 값
    public static final int RESULT_CODE_TEXT = 1001;
    public static final int RESULT_CODE_XML = 1002;
    public static final int RESULT_CODE_JSON = 1003;
    /**
     * RESULT_CONTINUE carries no data; it is set when the content sends "__continue".
     */
    public static final int RESULT_CONTINUE = 1004;

	boolean mIsTestMode = false;
	boolean mDeleteImages = false;
	/**
	 * Set by startContent. True means the document lives in getFilesDir(), false means it lives
	 * under mContentsPath; repositionContent passes the flag on to the layout.
	 */
	boolean mIsLocalFilePlaying;
	MTopLayout mLayout;
	ProgressBar mProgressBar;
	TextView mProgressText;
	Dialog mProgressDlg;
	/**
	 * Null when no folder came in the intent; startContent, writeXmlConfig and saveCaptureImage
	 * then fall back to getFilesDir().
	 */
	private String mContentsPath;
    private String mRemoteReadServer;
    private XAPKFile xAPK;
	private String xAPKFileName;
	private String mContentsDir;
	/**
	 * Gate for HandlerCallback: while true the callback keeps reposting itself. onPause clears it;
	 * onResume sets it and posts the callback once.
	 */
	boolean mRunMainLoop = true;
	Handler mMainLoopHandler = new Handler();
	HandlerCallback mMainLoopCallback = new HandlerCallback();

	// Tracker ID passed in the intent
	private String mTrackerID = "";

	/**
	 * Each run reposts itself first, so the layout is serviced on every pass of the main looper.
	 * It invalidates the view only when the app objects changed, and otherwise lets the layout
	 * update itself.
	 */
	class HandlerCallback implements Runnable {
		@Override
		public void run() {
			if (mRunMainLoop == true)
				mMainLoopHandler.post(this);

			if (mLayout != null) {
				if (mLayout.appObjectsChanged())
					mLayout.invalidate();
				else
					mLayout.update();
			}
		}
	}

	/**
	 * Holds the intent flag so the bars are hidden again on resume, on pause and after volume
	 * keys.
	 */
	boolean hideNavigationBar = false;

	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);

		ULog.useLog = true;

        // Force GPU rendering is on: ask the user to change the developer options
		if (SystemProperties.getBoolean("persist.sys.ui.hw", false)) {
			// Nothing else is set up on this branch: CoreLib.init and setContentView are skipped.
			// The only way out is the button, which opens developer settings and finishes the
			// activity.
			new AlertDialog.Builder(Player4UxActivity.this)
					.setTitle(R.string.notification)
					.setMessage(R.string.force_gpu_notify)
					.setPositiveButton(R.string.go_to_developer_option,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									startActivity(new Intent(android.provider.Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS));
									finish();
								}
							})
					.setCancelable(false)
					.show();
		} else {
			// CoreLib is initialised here, before any content is loaded, and released in
			// onDestroy.
			CoreLib.init();
			setContentView(R.layout.main);

			File sdCard = Environment.getExternalStorageDirectory();

			Intent i = getIntent();
			mContentsPath = i.getStringExtra(EXTRA_CONTENTS_PATH);

			hideNavigationBar = i.hasExtra(EXTRA_HIDE_NAVIGATOION);
			if (hideNavigationBar) {
				hideNavigationBar(0);
			}

			mRemoteReadServer = i.getStringExtra(EXTRA_REMOTE_READ_SERVER);

			// mTrackerID starts as "", so a fresh instance always takes the intent value, which is
			// null when the extra is absent.
			if (mTrackerID == null || mTrackerID.equals(""))
				mTrackerID = i.getStringExtra(TRACKER_ID);

			Bundle xmlConfig = i.getBundleExtra(EXTRA_XML_CONFIG);
			// The config is written before any extraction or loading, into mContentsPath or
			// getFilesDir(), so the file is in place when the content starts.
			if (xmlConfig != null)
				writeXmlConfig(xmlConfig);

			if (mIsTestMode == true) {
				File folder = new File(sdCard.getAbsolutePath() + "/"
						+ "Player4UX/" + mContentName);
				mContentsPath = folder.getAbsolutePath();
				if (mDeleteImages == true) {
					File files[] = folder.listFiles();
					for (File file : files) {
						String fileName = file.getName();
						String ext = fileName
								.substring(fileName.lastIndexOf('.') + 1);
						if (ext.equalsIgnoreCase("jpg")
								|| ext.equalsIgnoreCase("png"))
							file.delete();
					}
				}

				ULog.e("Log", "startContent start");
				startContent(false);
				ULog.e("Log", "startContent end");
			} else {
				// No folder in the intent: the asset zip is extracted when the app's versionCode
				// rose since the last run or when document.st is missing from getFilesDir().
				// Otherwise the files already there are played.
				if (mContentsPath == null) {
					if (isVersionUpdated()) {
						findViewById(R.id.progress_layout).setVisibility(
								View.VISIBLE);
						new ExtractZipFileTaskInLocal().execute();
					} else {
						// 파일이 존재하는지 검사
						File docFile = getFileStreamPath(DOC_FILE);
						if (!docFile.exists()) {
							findViewById(R.id.progress_layout).setVisibility(
									View.VISIBLE);
							new ExtractZipFileTaskInLocal().execute();
						} else {
							// 그냥 실행
							startContent(true);
						}
					}
				} else {
					// 파라메터로 zip파일 위치를 전달할 때 처리 부분
					File zipFile = new File(mContentsPath, ZIP_FILE);

					// 파일이 존재하는지 검사
					File docFile = new File(zipFile.getParent() + "/"
							+ DOC_FILE);
					// Extraction is skipped whenever document.st already sits in the given folder,
					// so a replaced content.zip is not unpacked again while that file exists.
					if (!docFile.exists()) {
						findViewById(R.id.progress_layout).setVisibility(
								View.VISIBLE);
						new ExtractZipFileTaskInSdcard(zipFile).execute();
					} else {
						startContent(false);
					}
				}
			}
		}
	}

	/**
	 * Posts the change on a new Handler after delay ms. API 11 to 13 get only STATUS_BAR_HIDDEN,
	 * API 14 and up get the full immersive flag set, and older versions are left as they are.
	 */
	@SuppressLint("NewApi")
	private void hideNavigationBar(long delay) {
		// Navigation bar hide on Android v4.0 and higher
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				final int SDK_INT = Build.VERSION.SDK_INT;
				if (SDK_INT >= 11 && SDK_INT < 14) {
					getWindow().getDecorView().setSystemUiVisibility(View.STATUS_BAR_HIDDEN);
				} else if (SDK_INT >= 14) {
					int flag = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
							| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
							| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
							| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide
																	// nav bar
							| View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
							| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
					getWindow().getDecorView().setSystemUiVisibility(flag);
				}
			}
		}, delay);
	}

	private void checkExpansionFiles() {
		try {
			final PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            xAPK = new XAPKFile(true, info.versionCode, 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

        if (this.expansionFilesDelivered()) {
			File root = Environment.getExternalStorageDirectory();
			mContentsPath = root.toString() + ExpansionHelper.EXP_PATH + this.getPackageName();
			mContentsDir = root.toString() + ExpansionHelper.EXP_PATH + this.getPackageName() + File.separator + xAPKFileName.split(".obb")[0];
			(new File(mContentsDir)).mkdirs();
			File mediaFile = new File(mContentsDir, ".nomedia");
			if (mediaFile.exists() == false) {
				try {
					mediaFile.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			File zipFile = new File(mContentsPath + File.separator + xAPKFileName);
			File docFile = new File(mContentsDir + "/" + DOC_FILE);
			if (docFile.exists() == false) {
				findViewById(R.id.progress_layout).setVisibility(View.VISIBLE);
				new ExtractZipFileTaskInSdcard(zipFile).execute();
			} else {
				startContent(false);
			}
		} else {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(R.string.notification);
			builder.setMessage(R.string.expansion_file_not_found);
			builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					dialog.cancel();
					finish();
				}
			});
			builder.create();
			builder.show();
		}
	}

	private static class XAPKFile {
		public final boolean mIsMain;
		public final int mFileVersion;
		public final long mFileSize;

        XAPKFile(boolean isMain, int fileVersion, long fileSize) {
			mIsMain = isMain;
			mFileVersion = fileVersion;
			mFileSize = fileSize;
		}
	}

    private boolean expansionFilesDelivered() {
        xAPKFileName = ExpansionHelper.getExpansionAPKFileName(this, xAPK.mIsMain, xAPK.mFileVersion);
        return ExpansionHelper.doesFileExist(this, xAPKFileName, xAPK.mFileSize, false);
	}

    /**
     * Turns each bundle key into a child element of root holding getString(key), one per line with
     * a tab indent, and writes the text as xmlConfig.xml. Example: a bundle with skin=dark gives
     * root, a newline, a tab, <skin>dark</skin>, a newline and the closing root tag.
     */
    private void writeXmlConfig(Bundle xmlConfig) {
		Set<String> tagList = xmlConfig.keySet();

		XmlSerializer xmlData = Xml.newSerializer();
		StringWriter xmlText = new StringWriter();
		try {

			xmlData.setOutput(xmlText);

			xmlData.startTag("", "root");
			xmlData.text("\n");

			for (String tag : tagList) {
				xmlData.text("\t");
				xmlData.startTag("", tag);
				xmlData.text(xmlConfig.getString(tag));
				xmlData.endTag("", tag);
				xmlData.text("\n");
			}

			xmlData.endTag("", "root");
			xmlData.endDocument();

			// Same fallback as startContent: the intent folder when one was given, otherwise the
			// app's files directory.
			String path = (mContentsPath == null ? getFilesDir().getAbsolutePath() : mContentsPath) + "/" + "xmlConfig.xml";
			File file = new File(path);
			FileOutputStream fileOutputStream = new FileOutputStream(file);
			fileOutputStream.write(xmlText.toString().getBytes());
			fileOutputStream.close();

		} catch (Exception e) {
			// Any serializer or file error is rethrown unchecked, so it propagates out of
			// onCreate.
			throw new RuntimeException(e);
		}
	}

	/**
	 * Saves a screen capture through the layout and streams that file into WallpaperManager; an
	 * IOException is only printed. Called when the content sends a message starting with
	 * "capture".
	 */
	private void setWallpaper() {
		String path = mLayout.screenCapture(true);
		ULog.e("test", "setWallpaper path = " + path);
		WallpaperManager manager = WallpaperManager
				.getInstance(getApplicationContext());
		try {
			FileInputStream in = new FileInputStream(path);
			manager.setStream(in);
			in.close();

		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private void saveCaptureImage(String imageName) {
		String path;
		if (mContentsPath == null)
			path = getFilesDir().getAbsolutePath();
		else
			path = mContentsPath;
		File sdImageMainDirectory = new File(path + "/" + imageName);
		File sdImageSaveDirectory = new File(Environment
				.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
				imageName);

		InputStream in;
		OutputStream out;

		try {
			in = new FileInputStream(sdImageMainDirectory);
			out = new FileOutputStream(sdImageSaveDirectory);

			byte[] buf = new byte[1024];
			int len;
			while ((len = in.read(buf)) > 0) {
				out.write(buf, 0, len);
			}

			in.close();
			out.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri
				.fromFile(sdImageSaveDirectory)));

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.alert_capture_title);
		builder.setMessage(R.string.alert_capture_message);
		builder.setPositiveButton(R.string.ok,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
		builder.create();
		builder.show();
	}

	/**
	 * handlerExitToast never acts on this message. It only lets hasMessages tell whether a back
	 * press happened within the last FINISH_TIMER ms.
	 */
	private final int HANDLER_BACKPRESS_TOASTEND = 0;
	/**
	 * Double-press window in milliseconds, also passed as the toast duration.
	 */
	private final int FINISH_TIMER = 2000;

	Handler handlerExitToast = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = true;

		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK: {
			if (mLayout != null) {
				if (VideoManager.isPlayingFullscreenVideo()) {
					mLayout.stopVideo();
				} else {
					if (handlerExitToast.hasMessages(HANDLER_BACKPRESS_TOASTEND) == true) {
						android.os.Process.killProcess(android.os.Process.myPid());
					} else {
						Toast.makeText(this, R.string.net_back_exit, FINISH_TIMER)
								.show();
						handlerExitToast.sendEmptyMessageDelayed(HANDLER_BACKPRESS_TOASTEND, FINISH_TIMER);
					}
				}
			} else {
				if (handlerExitToast.hasMessages(HANDLER_BACKPRESS_TOASTEND) == true) {
					finish();
				} else {
					Toast.makeText(this, R.string.net_back_exit, FINISH_TIMER)
							.show();
					handlerExitToast.sendEmptyMessageDelayed(HANDLER_BACKPRESS_TOASTEND, FINISH_TIMER);
				}
			}
			break;
		}
		case KeyEvent.KEYCODE_VOLUME_UP:
		case KeyEvent.KEYCODE_VOLUME_DOWN:
			// Volume keys reapply the bar flags after 100 ms and then fall through to default
			// handling, so the volume still changes.
			hideNavigationBar(100);
			ret = super.onKeyDown(keyCode, event);
			break;
		default:
			ret = super.onKeyDown(keyCode, event);
			break;
		}
		return ret;
	}

	@Override
	public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

		if (mLayout != null) {
			// Only the new orientation is forwarded; the layout itself is not rebuilt.
			mLayout.notifyOrientationChanged(newConfig.orientation);
		}
	}

	/**
	 * Reads the document from getFilesDir() for asset content and from mContentsPath otherwise. A
	 * missing file shows a warning that finishes on OK, and an object version mismatch gets its
	 * own dialog. Any other result except "NO_ERROR" is toasted and the activity finishes. Only a
	 * clean load queries ContentInfo and moves on to repositionContent.
	 */
	public void startContent(boolean isLocalFilePlaying) {
		mIsLocalFilePlaying = isLocalFilePlaying;
		String writeDir;
		if (isLocalFilePlaying)
			writeDir = getFilesDir().getAbsolutePath();
		else
			writeDir = mContentsPath;

		String docPath = writeDir + "/" + DOC_FILE;
		File docFile = new File(docPath);
		if (!docFile.exists()) {
			String message = getString(R.string.file_not_found) + "( "+ docPath + " )";
			
			new AlertDialog.Builder(Player4UxActivity.this)
				.setTitle(R.string.warning)
				.setMessage(message)
				.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				}).show();
		} else {
			// loadContent reports problems as a returned status string rather than throwing; the
			// comparisons below depend on its exact text.
			String errStr = CoreLib.loadContent(docPath, 0, 0, mRemoteReadServer);

			if(errStr.contentEquals("Could not open file: Object version mismatch")){
				String message = getString(R.string.object_version_mismatch);
				new AlertDialog.Builder(Player4UxActivity.this)
							.setTitle(R.string.warning)
							.setMessage(message)
							.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
									finish();
								}
							}).show();
			} else {
				if (!errStr.contentEquals("NO_ERROR")) {
					Toast.makeText(this, errStr, 3000).show();
					finish();
					return;
				}

				ContentInfo contentInfo = new ContentInfo();
				CoreLib.getContentInfo(contentInfo);
				repositionContent(contentInfo);
			}
		}
	}

	public void repositionContent(ContentInfo contentInfo) {
		// The orientation reported by the core is overwritten with 3 before the layout sees it.
		contentInfo.orientation = 3;

		// The layout and its listeners are built only on the first call; later calls just pass in
		// the new ContentInfo.
		if (mLayout == null) {
			mLayout = new MTopLayout(this, false);

			mLayout.setOnMessageListener(new MTopLayout.OnMessageListener() {
				@Override
				public void onMessage(String param) {
					ULog.e("test", "message111 = " + param);
					if (param.contentEquals("__close"))
						Player4UxActivity.this.finish();
					if (param.contentEquals("__continue")) {
						Player4UxActivity.this.setResult(RESULT_CONTINUE);
						Player4UxActivity.this.finish();
                    }
					if (param.contentEquals("__capture")) {
						String filename = mLayout.screenCapture(true);
						if (filename != null) {
							// The toast text is looked up by name through getIdentifier, so it
							// resolves against the running package's resources.
							Toast.makeText(
									getBaseContext(),
									getResources()
											.getIdentifier(
													"screen_capture_msg",
													"string", getPackageName()),
									Toast.LENGTH_SHORT).show();
						}
					}
					if (param.startsWith("capture"))
						setWallpaper();

					if (param.startsWith("EXTRA_TEXT")) {
					    Intent intent = new Intent();
					    intent.putExtra(EXTRA_RESULT, param.substring("EXTRA_TEXT".length()));
					    setResult(RESULT_CODE_TEXT, intent);
                    }
                    if (param.startsWith("EXTRA_XML")) {
                        Intent intent = new Intent();
                        intent.putExtra(EXTRA_RESULT, param.substring("EXTRA_XML".length()));
                        setResult(RESULT_CODE_XML, intent);
                    }
					if (param.startsWith("EXTRA_JSON")) {
						Intent intent = new Intent();
						intent.putExtra(EXTRA_RESULT, param.substring("EXTRA_JSON".length()));
						setResult(RESULT_CODE_JSON, intent);
						finish();
                    }
				}
			});

			mLayout.setOnLaunchAppListener(new MTopLayout.OnLaunchAppListener() {
				@Override
				public void onLaunchApp(String param) {
					// tel: URIs open the dialer with the number filled in, since ACTION_DIAL does
					// not place the call; everything else goes to ACTION_VIEW. A failure such as
					// no matching activity is logged and ignored.
					ULog.e("test", "url = " + param);

					if (param.startsWith("tel:")) {
						Uri number = Uri.parse(param);
						Intent callIntent = new Intent(Intent.ACTION_DIAL, number);
						try {
							startActivity(callIntent);
						} catch (Exception e) {
							ULog.e("Player4UX", "Couldn't open appLaunchUrl: " + param + ". " + e.getMessage());
						}
					} else {
						Uri number = Uri.parse(param);
						Intent callIntent = new Intent(Intent.ACTION_VIEW, number);
						try {
							startActivity(callIntent);
						} catch (Exception e) {
							ULog.e("Player4UX", "Couldn't open appLaunchUrl: " + param + ". " + e.getMessage());
						}
					}

				}
			});

			mLayout.setOnPageChangedListener(new MTopLayout.OnPageChangedListener() {
				@Override
				public void onPageChanged(String param) {
					// With a tracker ID present, page changes are only logged; nothing is sent
					// anywhere here.
					if (mTrackerID != null) {
						try {
							ULog.e("test", "mTrackerID:" + mTrackerID);
							ULog.e("test", "pagename:" + param);
						} catch (Exception ee) {
							// Something went wrong
							ee.printStackTrace();
						}
					}

				}
			});

			// The layout fills the frame and starts with the same folder and source flag that
			// startContent used.
			FrameLayout fl = (FrameLayout) findViewById(R.id.main_frame);
			fl.addView(mLayout);

			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
					  FrameLayout.LayoutParams.MATCH_PARENT,
					  FrameLayout.LayoutParams.MATCH_PARENT);
			lp.gravity = Gravity.CENTER;
			mLayout.setLayoutParams(lp);

			mLayout.startContent(mContentsPath, mIsLocalFilePlaying);
		}
		mLayout.setContentInfo(contentInfo);
	}

	@Override
	protected void onPause() {
		// Keep-screen-on is dropped before the layout pauses. Clearing mRunMainLoop stops
		// HandlerCallback after its next run rather than removing it from the queue.
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		super.onPause();

		if (mLayout != null)
			mLayout.onPause();

		mRunMainLoop = false;
		if (hideNavigationBar) {
			hideNavigationBar(0);
		}
	}

	@Override
	protected void onResume() {
		// Mirrors onPause: the screen stays on, the layout resumes and one callback is posted to
		// restart the loop.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		super.onResume();

		if (mLayout != null)
			mLayout.onResume();

		mRunMainLoop = true;
		mMainLoopHandler.post(mMainLoopCallback);

		if (hideNavigationBar) {
			hideNavigationBar(0);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (mLayout != null)
			mLayout.onDestroy();

		// Releases the core initialised in onCreate, after the layout has been destroyed.
		CoreLib.uninit();
	}

	/**
	 * Compares the installed versionCode with the one saved in this activity's preferences, which
	 * defaults to 1, and saves the new value when it is higher. Example: saved 1 and installed 3
	 * gives true and saves 3; the next launch compares 3 with 3 and gives false. A versionCode of
	 * 1 on a first install gives false, so extraction then depends on document.st being missing. A
	 * failed package lookup counts as not updated.
	 */
	private boolean isVersionUpdated() {
		boolean isUpdated = false;
		PackageManager pm = getPackageManager();
		int ver;
		try {
			ver = pm.getPackageInfo(getPackageName(), 0).versionCode;

			ULog.e("test", "ver = " + ver);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return false;
		}

		SharedPreferences pref = getPreferences(MODE_PRIVATE);
		int pref_code;
		pref_code = pref.getInt("versionCode", 1);
		ULog.e("test", "pref versionCode = " + pref_code);

		if (pref_code < ver) {
			isUpdated = true;
			ULog.e("test", "update");

			pref = getPreferences(MODE_PRIVATE);
			SharedPreferences.Editor editor = pref.edit();
			editor.putInt("versionCode", ver);
			editor.commit();
		}
		return isUpdated;
	}

	/**
	 * Each task fills one shared instance on its worker thread and hands it to publishProgress.
	 * currentIndex counts from 1, and both percentages are whole numbers from integer division.
	 */
	private class ZipProgress {
		int currentIndex;
		String currentFilename;
		int currentPercent;
		int totalPercent;
	}

	/**
	 * Unpacks the given zip next to itself on a worker thread and reports progress to the progress
	 * views. On success it calls startContent(false), so the document is read from mContentsPath.
	 * Any exception becomes "Fail", which shows a toast and finishes.
	 */
	private class ExtractZipFileTaskInSdcard extends
			AsyncTask<String, ZipProgress, String> {
		File zipFile;
		int entryCount = 0;
		ZipProgress zipProgress = new ZipProgress();
		long lastCall = 0;

		public ExtractZipFileTaskInSdcard(File file) {
			zipFile = file;
		}

		@Override
		protected String doInBackground(String... params) {
			try {
				createDocumentFileInSdCard(zipFile);
				ULog.e("LOG", "Contents File Proc Complete............");
				return "Success";
			} catch (Exception e) {
				e.printStackTrace();
				return "Fail";
			}
		}

		@Override
		protected void onProgressUpdate(ZipProgress... values) {
			ZipProgress info = values[0];
			TextView textView = (TextView) findViewById(R.id.current_progress_text);
			textView.setText(getString(R.string.progress_current) + " : "
					+ info.currentFilename + "(" + info.currentPercent + "%)");

			textView = (TextView) findViewById(R.id.progress_text);
			textView.setText(getString(R.string.progress_total) + " : "
					+ info.currentIndex + " / " + entryCount + "("
					+ info.totalPercent + "%)");
		}

		@Override
		protected void onPostExecute(String result) {
			findViewById(R.id.progress_layout).setVisibility(View.GONE);
			if (result.contentEquals("Success") != true) {
				errorMessage();
			} else {
				startContent(false);
			}
		}

		private void createDocumentFileInSdCard(File aZipFile) throws Exception {
			// A ZipFile is opened only to count entries from the central directory, so the total
			// is known before the stream pass begins.
			ZipFile entryCountZip = new ZipFile(aZipFile);
			entryCount = entryCountZip.size();
			entryCountZip.close();

			ZipInputStream zipinputstream = new ZipInputStream(new FileInputStream(aZipFile));
			ZipEntry zipentry;

			String parentPath = aZipFile.getParent();

			int index = 0;
			while ((zipentry = zipinputstream.getNextEntry()) != null) {
				String path = zipentry.getName();

				zipProgress.currentFilename = path;
				index++;
				zipProgress.currentIndex = index;
				// Example: entry 3 of 12 gives 100 * 3 / 12 = 25 percent.
				zipProgress.totalPercent = 100 * index / entryCount;

				// Entries in subfolders need their parent folders made first; a folder that cannot
				// be made aborts the whole extraction.
				if (zipentry.getName().indexOf("/") != -1) {
					File parent = new File(parentPath, path).getParentFile();
					if (!parent.exists() && !parent.mkdirs()) {
						throw new IOException("Unable to create folder " + parent);
					}
				}

				FileOutputStream fileoutputstream;

				ULog.e("LOG", "unzip : " + path);
				// Under /data the output goes into the app's files directory no matter what
				// parentPath is. The else branch writes beside the zip instead.
				if (parentPath.startsWith("/data")) {
					fileoutputstream = new FileOutputStream(new File(getFilesDir(), path));
				} else {
					// Reject entries that would be written outside the target folder
					File outFile = new File(parentPath, path);
					if (!outFile.getCanonicalPath().startsWith(
							new File(parentPath).getCanonicalPath() + File.separator)) {
						throw new IOException("Invalid zip entry " + path);
					}
					fileoutputstream = new FileOutputStream(parentPath + "/" + path);
				}

				byte[] buffer = new byte[1024 * 4];
				long total = 0;
				long size = zipentry.getSize();

				int readLen = zipinputstream.read(buffer);
				while (readLen != -1) {
					fileoutputstream.write(buffer, 0, readLen);

					total += readLen;
					// Per-file percent is bytes written over the entry's declared size. Example:
					// 2048 of 8192 bytes gives 25.
					zipProgress.currentPercent = (int) (100 * total / size);
					callPublishProgress(false);

					readLen = zipinputstream.read(buffer);
				}

				zipinputstream.closeEntry();
				fileoutputstream.close();
				// A finished file always publishes, so each file's final state reaches the screen
				// even inside the throttle window.
				callPublishProgress(true);
			}
			zipinputstream.close();
		}

		// Throttle publishProgress() calls
		private static final long INTERVAL = 500;

		/**
		 * Publishes when a file finishes or when more than INTERVAL ms have passed since the last
		 * publish. Example: after a publish at 1000 ms, a call at 1400 ms is dropped and one at
		 * 1501 ms is sent.
		 */
		private void callPublishProgress(boolean isFileCompleted) {
			long currentTime = System.currentTimeMillis();
			if (isFileCompleted || currentTime > lastCall + INTERVAL) {
				publishProgress(zipProgress);
				lastCall = currentTime;
			}
		}
	}

	/* assets의 Zip 파일 압축 해제 */
	private class ExtractZipFileTaskInLocal extends
			AsyncTask<String, ZipProgress, String> {
		int entryCount = 0;
		ZipProgress zipProgress = new ZipProgress();
		long lastCall = 0;

		public ExtractZipFileTaskInLocal() {
		}

		@Override
		protected String doInBackground(String... params) {
			ZipInputStream zipFile;
			try {
				zipFile = new ZipInputStream(getAssets().open(ASSET_FILE));
				zipFile.close();
			} catch (IOException e) {
				e.printStackTrace();
				return "FileNotFound";
			}

			try {
				createDocumentFileInLocal();
				return "Success";
			} catch (Exception e) {
				e.printStackTrace();
				return "Fail";
			}
		}

		@Override
		protected void onProgressUpdate(ZipProgress... values) {
			ZipProgress info = values[0];
			TextView textView = (TextView) findViewById(R.id.current_progress_text);
			// This line shows only the percent, not the entry name, unlike the sdcard task.
			textView.setText(getString(R.string.progress_current) + " "
					+ getString(R.string.file) + "(" + info.currentPercent
					+ "%)");

			textView = (TextView) findViewById(R.id.progress_text);
			textView.setText(getString(R.string.progress_total) + " : "
					+ info.currentIndex + " / " + entryCount + "("
					+ info.totalPercent + "%)");
		}

		@Override
		protected void onPostExecute(String result) {
			findViewById(R.id.progress_layout).setVisibility(View.GONE);

			if (result.contentEquals("Fail")) {
				errorMessage();
			} else if (result.contentEquals("FileNotFound")) {
				FileNotFoundErrorMessage();
			} else {
				startContent(true);
			}
		}

		/**
		 * Same stream pass as the sdcard task, but always into getFilesDir(), and the entry total
		 * comes from the archive trailer instead of a ZipFile.
		 */
		private void createDocumentFileInLocal() throws Exception {
			entryCount = getZipEntryCount();
			ZipInputStream zipinputstream;
			zipinputstream = new ZipInputStream(getAssets().open(ASSET_FILE));

			ZipEntry zipentry;
			int index = 0;
			while ((zipentry = zipinputstream.getNextEntry()) != null) {
				String path = zipentry.getName();

				zipProgress.currentFilename = path;
				index++;
				zipProgress.currentIndex = index;
				zipProgress.totalPercent = 100 * index / entryCount;

				if (zipentry.getName().indexOf("/") != -1) {
					File parent = new File(getFilesDir(), path).getParentFile();
					if (!parent.exists() && !parent.mkdirs()) {
						throw new IOException("Unable to create folder " + parent);
					}
				}

				FileOutputStream fileoutputstream = new FileOutputStream(new File(getFilesDir(), path));

				byte[] buffer = new byte[4096];
				long total = 0;
				long size = zipentry.getSize();

				int readLen = zipinputstream.read(buffer);
				while (readLen != -1) {
					fileoutputstream.write(buffer, 0, readLen);

					total += readLen;
					zipProgress.currentPercent = (int) (100 * total / size);
					callPublishProgress(false);

					readLen = zipinputstream.read(buffer);
				}

				zipinputstream.closeEntry();
				fileoutputstream.close();
				callPublishProgress(true);
			}
			zipinputstream.close();
		}

		// Throttle publishProgress() calls
		private static final long INTERVAL = 500;

		private void callPublishProgress(boolean isFileCompleted) {
			long currentTime = System.currentTimeMillis();
			if (isFileCompleted || currentTime > lastCall + INTERVAL) {
				publishProgress(zipProgress);
				lastCall = currentTime;
			}
		}

		// ASSET_FILE의 엔트리 개수를 구함
		private int getZipEntryCount() throws IOException {
			// Reads the 16-bit little-endian total-entries field of the ZIP
			// end-of-central-directory record. That field sits 12 bytes before the end of the file
			// when the archive has no trailing comment. available() is taken as the whole file
			// length.
			FileInputStream fis = getAssets().openFd(ASSET_FILE)
					.createInputStream();

			int size = fis.available();
			long result = fis.skip(size - 12);
			if (result != (size - 12))
				throw new IOException("file skip fail");

			int lowByte = fis.read();
			if (lowByte == -1)
				throw new IOException("read fail");
			int highByte = fis.read();
			if (highByte == -1)
				throw new IOException("read fail");

			// Little-endian example: bytes 0x0C then 0x00 give 0 << 8 | 12 = 12 entries.
			int entrySize = highByte << 8;
			entrySize |= lowByte;
			fis.close();
			return entrySize;
		}
	}

	/**
	 * Both error helpers toast and then finish, so a failed extraction never leaves the activity
	 * stuck on the progress screen.
	 */
	private void errorMessage() {
		Toast.makeText(this, R.string.contents_construct_error, 3000).show();
		finish();
	}

	private void FileNotFoundErrorMessage() {
		Toast.makeText(this, R.string.contents_not_found_error, 3000).show();
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 111 with data is handled; other results go straight to the superclass.
		// The picked image is decoded, re-encoded as JPEG at quality 100 to a fixed file on
		// external storage, and that path is passed to CoreLib.photoSetFileName.
		if (requestCode == 111 && data != null) {
			Bitmap bm_photo = null;
			Uri selPhotoUri = data.getData();

			try {
				AssetFileDescriptor assetFileDescriptor = this.getContentResolver()
						.openAssetFileDescriptor(selPhotoUri, "r");
				BitmapFactory.Options opt = new BitmapFactory.Options();

				try {
					opt.inSampleSize = 1;
					bm_photo = BitmapFactory.decodeFileDescriptor(
							assetFileDescriptor.getFileDescriptor(), null, opt);
				} catch (OutOfMemoryError e) {
					try {
						ULog.e("test", "retry decode Image File in onActivityResult");
						// An inSampleSize of 4 decodes a quarter of the width and height, a
						// sixteenth of the pixels, for images too large at full size.
						opt.inSampleSize = 4;
						bm_photo = BitmapFactory.decodeFileDescriptor(
								assetFileDescriptor.getFileDescriptor(), null, opt);
					} catch (Exception e1) {
						e1.printStackTrace();
						Toast.makeText(this.getBaseContext(),
								"Image File need too large memory.",
								Toast.LENGTH_SHORT).show();
					}
				}
				assetFileDescriptor.close();
			} catch (Exception e) {
				e.printStackTrace();
			}

			ULog.e("test", "in onActivityResult PhotoUri : "
					+ selPhotoUri.toString());
			ULog.e("test", "in onActivityResult Path : "
					+ selPhotoUri.getPath());
			ULog.e("test", "in onActivityResult Query : "
					+ selPhotoUri.getQuery());

			String szTempFilePath = Environment.getExternalStorageDirectory()
					.getAbsolutePath() + "/player4uxCameraCapture" + ".jpg";
			File file = new File(szTempFilePath);
			try {
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				// If decoding failed, bm_photo is null and the resulting NullPointerException is
				// caught below, so CoreLib is not given a path.
				bm_photo.compress(Bitmap.CompressFormat.JPEG, 100, bos);
				byte[] data2save = bos.toByteArray();
				FileOutputStream outStream = new FileOutputStream(file);
				outStream.write(data2save);
				outStream.close();

				ULog.e("test", file.getPath());
				CoreLib.photoSetFileName(file.getPath());
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (NullPointerException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void showRecordAlert(IActionListener listener) {
		showInformationPopup(listener, R.drawable.bg_recod, false);
	}

	@Override
	public void showStorageShortAlert(IActionListener listener) {
		showInformationPopup(listener, R.drawable.bg_delete, true);
	}

	@Override
	public void showRecordeCompleteAlert(IActionListener listener) {
		showInformationPopup(listener, R.drawable.bg_stop, false);
	}

	@Override
	public void showPlayPopup(boolean btnLayout, IActionListener listener) {
		showInformationPopup(listener, btnLayout ? R.drawable.bg_play : R.drawable.bg_listen, false);
	}

	@Override
	public void showMergePopup(IActionListener listener) {
		showInformationPopup(listener, R.drawable.bg_recodplease, true);
	}

	/**
	 * Builds a fresh InformationAlert on each call; the listener passed in receives the button
	 * result.
	 */
	void showInformationPopup(IActionListener listener, int imageId, boolean oneButton) {
		InformationAlert informationAlert = new InformationAlert(this);
		informationAlert.setInfomation(imageId);
		informationAlert.setButton(oneButton);
		informationAlert.setActionListener(listener);
		informationAlert.show();
	}

	@Override
	public void showFileNamePopup(IActionListener listener) {
		FileNameAlert fileNameAlert = new FileNameAlert(this);
		fileNameAlert.setActionListener(listener);
		fileNameAlert.show();
	}
}
