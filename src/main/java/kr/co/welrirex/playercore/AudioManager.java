/*
 * Static audio control for one Activity: it plays many clips at once, each under an int id,
 * records from the microphone to a 3GP file or an MP3 path, and saves or merges recordings into
 * tale or song folders. Each playing clip is an AudioObject in mAudioObjectList, added by
 * playAudio and removed by stopAudio, stopAllAudio or the completion listener, and CoreLib is told
 * of each play, pause, resume and stop. init must run first, because every popup casts the stored
 * Activity to IAudioPopup, and each IActionListener callback ends by hiding the navigation bar
 * again. Recording runs startRecord, then startRecordStep2 (the free-space check), then
 * startRecordStep3, and endRecord stops whichever recorder is active.
 */
package kr.co.welrirex.playercore;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.StatFs;
import android.view.View;

import com.buihha.audiorecorder.Mp3Recorder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

/**
 * Holds only static state, so all callers share one set of players and recorders.
 */
@SuppressLint("NewApi")
public class AudioManager {
	static MTopLayout topLayout;
	static Activity context;

	/**
	 * Live players keyed by the caller's id; an id has at most one entry because playAudio stops
	 * any earlier one first.
	 */
	static HashMap<Integer, AudioObject> mAudioObjectList = new HashMap<Integer, AudioObject>();
	static MediaRecorder recorder;
	static boolean isRecording = false;
	/**
	 * Created lazily on the first MP3 recording and reused after that; isMp3Recording guards
	 * against a second start.
	 */
	static Mp3Recorder mp3Recorder;
	static boolean isMp3Recording = false;
	/**
	 * A 3GP file name under the external storage root, used by the MediaRecorder path and by
	 * playRecorded(int, boolean).
	 */
	static String RECORD_FILE = "record.3gp";
	static final String RECORD_TALE = "/Norvilix/record/";
	static final String RECORD_SONG = "/Norvilix/recordsong/";
	public static final int RECORD_TYPE_TALE = 0;
	public static final int RECORD_TYPE_SONG = 1;
	/**
	 * Chooses between the tale and song folders in getOutputMp3.
	 */
	public static int recordType = RECORD_TYPE_TALE;

	/**
	 * Time of the last stopAllAudio run that was not skipped, in epoch milliseconds.
	 */
	static long stoppedTime;

	/**
	 * Must be called before any popup method, since those cast context to IAudioPopup.
	 */
	public static void init(Activity act, MTopLayout tl) {
		context = act;
		topLayout = tl;
	}

	/**
	 * Uses the path's hashCode as the id, so replaying the same path replaces its earlier player;
	 * the clip does not loop.
	 */
	public static void playAudio(String strAudio, float startTime) {
		playAudio(strAudio.hashCode(), strAudio, false, startTime, false, strAudio);
	}

	public static void stopAllAudio() {
		ULog.e("STOP", "stopAllAudio : " + mAudioObjectList.size());
		long curTime = System.currentTimeMillis();
		// Calls that come within 100 ms of the last run are ignored; for example, a call at t=1050
		// after a run at t=1000 returns at once.
		if (curTime - stoppedTime < 100) {
			return;
		}
		stoppedTime = curTime;
		Collection<AudioObject> audioList = mAudioObjectList.values();
		// A fresh iterator is taken on each pass because deleteAudio removes the entry from the
		// map; iterating over one iterator while removing would fail.
		while (audioList.size() != 0) {
			AudioObject object = audioList.iterator().next();
			CoreLib.notifyAudioStopped(object.id);
			MAudioMediaPlayer player = object.player;
			ULog.e("STOP", "stopAllAudio : " + player.isPlaying() + ":" + player.getId());
			player.reset();
			player.release();
			deleteAudio(object.id);
		}
	}

	/**
	 * Only players that are playing are paused and reported, so already paused clips raise no
	 * event.
	 */
	public static void pauseAllAudio() {
		ULog.e("STOP", "pauseAllAudio");
		Collection<AudioObject> audioList = mAudioObjectList.values();
		for (AudioObject object : audioList) {
			if (object.player.isPlaying()) {
				object.player.pause();
				CoreLib.notifyAudioPaused(object.id);
			}
		}

	}

	/**
	 * Unlike pauseAllAudio, resume is called and reported for every entry, whether or not it was
	 * paused.
	 */
	public static void resumeAllAudio() {
		ULog.e("AudioManager", "resumeAllAudio");
		Collection<AudioObject> audioList = mAudioObjectList.values();
		for (AudioObject object : audioList) {
			object.player.resume();
			CoreLib.notifyAudioResumed(object.id);
		}
	}

	/**
	 * Builds, prepares and starts a player, then registers it under id. A recording plays from
	 * filePath; anything else plays from strAudio. Each exception is caught and logged, so callers
	 * never see a failure, and nothing is registered when one happens.
	 */
	@SuppressWarnings("deprecation")
	public static void playAudio(int id, String strAudio, final boolean repeat, float startTime, boolean isRecordFile, String filePath) {
		try {
			// Stops the old player first so that it is released and CoreLib hears of its stop
			// before the replacement starts.
			if (mAudioObjectList.containsKey(id)) {
				stopAudio(id);
				mAudioObjectList.remove(new Integer(id));
			}

			MAudioMediaPlayer audioPlayer = new MAudioMediaPlayer();
			audioPlayer.setId(id);
			if (isRecordFile) {
				audioPlayer.setDataSource(filePath);
			} else {
				audioPlayer.setDataSource(strAudio);
			}
			audioPlayer.setLooping(repeat);
			// A looping player never reaches this cleanup; a one-shot player is released and
			// unregistered here when it ends.
			audioPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					if (mp instanceof MAudioMediaPlayer) {
						if (repeat == false) {
							MAudioMediaPlayer audioPlayer = (MAudioMediaPlayer) mp;
							CoreLib.notifyAudioStopped(audioPlayer.getId());
							audioPlayer.release();
							mAudioObjectList.remove(new Integer(audioPlayer.getId()));
						}
					}
				}
			});
			// prepare must finish before start, and it runs synchronously here, so this call
			// blocks until the source is ready.
			audioPlayer.prepare();

			AudioObject audioObject = new AudioObject();
			audioObject.path = strAudio;
			audioObject.id = id;
			audioObject.player = audioPlayer;
			audioObject.repeat = repeat;
			audioObject.startTime = startTime;
			// startTime is in seconds, and the seek runs after start; for example, 2.5 seeks to
			// 2500 ms.
			audioPlayer.start();
			if (startTime != 0) {
				audioPlayer.seekTo((int) (startTime * 1000));
			}
			// Volume comes from CoreLib for each id, so a new player does not inherit a value set
			// earlier through setVolume.
			float volume = CoreLib.getAudioVolume(id);
			audioPlayer.setVolume(volume, volume);
			mAudioObjectList.put(id, audioObject);
			CoreLib.notifyAudioPlayed(id);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			// Removes any map entry for this id; the new player is not yet in the map, so this
			// only matters for an old entry that stopAudio left behind.
			deleteAudio(id);
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The break matters because deleteAudio changes the map while it is being iterated; an unknown
	 * id does nothing.
	 */
	public static void stopAudio(int id) {
		Collection<AudioObject> audioList = mAudioObjectList.values();
		for (AudioObject object : audioList) {
			if (object.id == id) {
				object.player.reset();
				object.player.release();
				object.player = null;
				CoreLib.notifyAudioStopped(id);
				deleteAudio(id);
				break;
			}
		}
	}

	/**
	 * Does nothing when the id is unknown or its player is not playing.
	 */
	public static void pauseAudio(int id) {
		Collection<AudioObject> audioList = mAudioObjectList.values();
		for (AudioObject object : audioList) {
			if (object.id == id && object.player.isPlaying()) {
				object.player.pause();
				CoreLib.notifyAudioPaused(id);
				break;
			}
		}

	}

	public static void resumeAudio(int id) {
		Collection<AudioObject> audioList = mAudioObjectList.values();
		for (AudioObject object : audioList) {
			if (object.id == id) {
				object.player.resume();
				CoreLib.notifyAudioResumed(id);
				break;
			}
		}
	}

	/**
	 * Pairs with loadAllAudio: each flag saved here decides whether that player is restarted
	 * there.
	 */
	public static void saveAllAudio() {
		try {
			Collection<AudioObject> audioList = mAudioObjectList.values();
			for (AudioObject object : audioList) {
				// remember the playing state so loadAllAudio can restart it
				object.isPlaying = object.player.isPlaying();
				if (object.player.isPlaying()) {
					object.player.pause();
				}
			}
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The MediaRecorder setters run in the order the platform requires: source, format, encoder,
	 * output file, prepare, start.
	 */
	public static void startRecord() {
		try {
			if (isRecording == false) {
				recorder = new MediaRecorder();
				recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
				recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
				recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
				recorder.setOutputFile(getRecordPath());
				recorder.prepare();
				recorder.start();
				isRecording = true;
			}
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * If the target file already exists, the user must confirm overwriting it; declining reports a
	 * failed record at version 27 or later, otherwise a stopped record.
	 */
	public static void startRecord(final String path) {
		ULog.e("AudioManager", "startRecord : " + path);
		File mp3 = new File(path);
		if (mp3.exists()) {
			IAudioPopup popup = (IAudioPopup) context;
			popup.showRecordAlert(new IActionListener() {

				@Override
				public void actionYes(String fileName) {
					startRecordStep2(context, path);
					hideNavigationBar(100);
				}

				@Override
				public void actionNo() {
					if (CoreLib.curGlobalVersion() >= 27) {
						CoreLib.recordFailedEvent();
						ULog.e("ViewerVersion", "===== mp3.exists 1===== " + CoreLib.curGlobalVersion());
					} else {
						CoreLib.recordStoppedEvent();
						ULog.e("ViewerVersion", "===== mp3.exists 2=====" + CoreLib.curGlobalVersion());
					}
					hideNavigationBar(100);
				}
			});
		} else {
			startRecordStep2(context, path);
		}
	}

	/**
	 * path must contain "/record/": free space is measured on the part before it, so
	 * "/sdcard/app/record/a.mp3" checks "/sdcard/app".
	 */
	static void startRecordStep2(final Context context, final String path) {
		String tmpPath = path.substring(0, path.indexOf("/record/"));
		ULog.e("########", ">>>> : " + tmpPath);
		StatFs stat = new StatFs(tmpPath);
		// Free blocks times block size gives bytes; recording starts only when more than 209715200
		// bytes (200 × 1024 × 1024) are free.
		long bytesAvailable = (long) stat.getFreeBlocks() * (long) stat.getBlockSize();
		ULog.e("########", ">>>> bytesAvailable : " + bytesAvailable);
		if (bytesAvailable > 209715200) {// 200M
			startRecordStep3(path);
		} else {
			IAudioPopup popup = (IAudioPopup) context;
			popup.showStorageShortAlert(new IActionListener() {

				// Here "yes" only acknowledges the shortage, so the attempt is reported as failed
				// or stopped and no recording starts.
				@Override
				public void actionYes(String fileName) {
					if (CoreLib.curGlobalVersion() >= 27) {
						CoreLib.recordFailedEvent();
						ULog.e("ViewerVersion", "===== showStorageShortAlert 1=====");
					} else {
						CoreLib.recordStoppedEvent();
						ULog.e("ViewerVersion", "===== showStorageShortAlert 2=====");
					}
					hideNavigationBar(100);
				}

				@Override
				public void actionNo() {
					hideNavigationBar(100);
				}
			});
		}
	}

	/**
	 * A second call while already recording is ignored.
	 */
	static void startRecordStep3(String path) {
		try {
			if (isMp3Recording == false) {
				if (mp3Recorder == null) {
					mp3Recorder = new Mp3Recorder();
				}
				mp3Recorder.startRecording(path);
				isMp3Recording = true;
			}
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private static String getRecordPath() {
		return Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + RECORD_FILE;
	}

	/**
	 * With receivedAction set and an MP3 recording running, the user must confirm before it stops;
	 * in every other case it stops at once.
	 */
	public static void endRecord(boolean receivedAction) {
		ULog.e("AudioManager", "endRecord : " + receivedAction);
		if (receivedAction == true && isMp3Recording) {
			ULog.e("AudioManager", "endRecord alert!! " + context.getClass().getSimpleName());
			IAudioPopup popup = (IAudioPopup) context;
			popup.showRecordeCompleteAlert(new IActionListener() {

				@Override
				public void actionYes(String fileName) {
					endRecord();
					hideNavigationBar(100);
				}

				@Override
				public void actionNo() {
					hideNavigationBar(100);
				}
			});
		} else {
			endRecord();
		}

	}

	/**
	 * Only the MP3 branch raises recordStoppedEvent, and it does so even when no MP3 recording was
	 * active.
	 */
	public static void endRecord() {
		if (isRecording) {
			recorder.stop();
			recorder.reset();
			recorder.release();
			isRecording = false;
		} else {
			if (isMp3Recording) {
				try {
					mp3Recorder.stopRecording();
				} catch (IOException e) {
					e.printStackTrace();
				}
				isMp3Recording = false;
			}
			CoreLib.recordStoppedEvent();
		}
	}

	/**
	 * Confirming plays filePath as a record file, with no start offset, under the given id.
	 */
	static void showPlayPopup(final boolean isMergedFile, final int id, final String filePath, final boolean repeat) {
		IAudioPopup popup = (IAudioPopup) context;
		popup.showPlayPopup(isMergedFile, new IActionListener() {

			@Override
			public void actionYes(String fileName) {
				playAudio(id, null, repeat, 0, true, filePath);
				hideNavigationBar(100);
			}

			@Override
			public void actionNo() {
				hideNavigationBar(100);
			}
		});
	}

	/**
	 * Asks the user first, unlike the overload below, which plays the fixed 3GP file at once.
	 */
	public static void playRecorded(int id, String filePath, boolean repeat) {
		showPlayPopup(false, id, filePath, repeat);
	}

	public static void playRecorded(int id, boolean repeat) {
		playAudio(id, null, repeat, 0, true, getRecordPath());
	}

	/**
	 * filePath is passed but ignored, since isRecordFile is false and strAudio is played.
	 */
	public static void playAudio(int id, String strAudio, boolean repeat, float startTime) {
		playAudio(id, strAudio, repeat, startTime, false, getRecordPath());
	}

	public static void loadAllAudio() {
		try {
			Collection<AudioObject> audioList = mAudioObjectList.values();
			for (AudioObject object : audioList) {
				if (object.isPlaying) {
					object.player.start();
				}
			}
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
	}

	public static void deleteAudio(String strAudio) {
	}

	/**
	 * Only the map entry is removed; the player is neither stopped nor released here.
	 */
	public static void deleteAudio(int id) {
		if (mAudioObjectList.containsKey(id)) {
			mAudioObjectList.remove(new Integer(id));
		}
	}

	public static int currentTime(int id) {
		int curr = 0;
		Collection<AudioObject> audioList = mAudioObjectList.values();
		for (AudioObject object : audioList) {
			if (object.id == id) {
				// The value is in milliseconds. For example, a playing time of 1000 with this audio's
				// startTime 2.5 returns 3500. An unknown id returns 0.
				curr = (int) (object.player.getPlayingTime() + object.startTime * 1000);
				break;
			}
		}
		return curr;
	}

	/**
	 * Only the live player changes; an unknown id is ignored.
	 */
	public static void setVolume(int id, float val) {
		Collection<AudioObject> audioList = mAudioObjectList.values();
		for (AudioObject object : audioList) {
			if (object.id == id) {
				object.player.setVolume(val, val);
				break;
			}
		}
	}

	public static void setAllVolume(float val) {
		Collection<AudioObject> audioList = mAudioObjectList.values();

		for (AudioObject object : audioList) {
			object.player.setVolume(val, val);
		}
	}

	/**
	 * Not a measured level: it returns 100 while either recorder is active and 0 otherwise.
	 */
	public static float curRecordVolume() {
		float val = 0;
		if ((isRecording && recorder != null) || (isMp3Recording && mp3Recorder != null)) {
			val = 100;
		}
		return val;
	}

	/**
	 * Copies a single recorded file under a user-chosen name; ".mp3" is added here, whereas
	 * mergeFile adds it itself.
	 */
	static void moveRecordFile(final File file) {
		IAudioPopup popup = (IAudioPopup) context;
		popup.showFileNamePopup(new IActionListener() {

			@Override
			public void actionYes(String fileName) {
				ULog.e("showAlert", "actionYes");
				String outputPath = getOutputMp3(fileName + ".mp3");
				ULog.e("showAlert", outputPath);

				File dst = new File(outputPath);
				copyFile(file, dst);
				hideNavigationBar(100);
			}

			@Override
			public void actionNo() {
				ULog.e("showAlert", "actionNo");
				hideNavigationBar(100);
			}
		});
	}

	/**
	 * Both folders are created on every call, whichever one is picked, so either can be written
	 * later.
	 */
	static String getOutputMp3(String fileName) {
		createFolder(Environment.getExternalStorageDirectory().getAbsolutePath() + RECORD_TALE);
		createFolder(Environment.getExternalStorageDirectory().getAbsolutePath() + RECORD_SONG);
		String dir = RECORD_TALE;
		if (recordType == RECORD_TYPE_SONG) {
			dir = RECORD_SONG;
		}
		String outputPath = Environment.getExternalStorageDirectory().getAbsolutePath() + dir + fileName;
		return outputPath;
	}

	/**
	 * new Handler() binds to the calling thread's Looper, so this must be called from a thread
	 * that has one, such as the UI thread.
	 */
	static void hideNavigationBar(long millis) {
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				int SDK_INT = android.os.Build.VERSION.SDK_INT;
				// API 11 to 13 can only dim the system bars; 14 and up hide navigation and status
				// bars and lay out full screen.
				if (SDK_INT >= 11 && SDK_INT < 14) {
					context.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
				} else if (SDK_INT >= 14) {
					int flags = 0;
					flags |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
					flags |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
					flags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
					flags |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
					flags |= View.SYSTEM_UI_FLAG_FULLSCREEN;
					flags |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
					context.getWindow().getDecorView().setSystemUiVisibility(flags);
				}
			}
		}, millis);
	}

	/**
	 * Any failure while opening or copying is logged and ends the method, so no event or playback
	 * popup follows.
	 */
	static void copyFile(File src, File dst) {
		InputStream in;
		try {
			in = new FileInputStream(src);
			OutputStream out = new FileOutputStream(dst);
			// Transfer bytes from in to out
			byte[] buf = new byte[1024];
			int len;
			while ((len = in.read(buf)) > -1) {
				out.write(buf, 0, len);
			}
			in.close();
			out.flush();
			out.close();
		} catch (FileNotFoundException e) {
			ULog.e("tag", e.getMessage());
			return;
		} catch (Exception e) {
			ULog.e("tag", e.getMessage());
			return;
		}
		// This runs only after the copy succeeded, and playback of dst is then offered.
		if (CoreLib.curGlobalVersion() >= 27) {
			CoreLib.recordMergeCompletedEvent();
			ULog.e("ViewerVersion", "===== recordMergeCompletedEvent1 =====");
		}
		showPlayPopup(true, 0, dst.getAbsolutePath(), false);

	}

	/**
	 * A path to an existing regular file is copied as is; otherwise the path is treated as a
	 * folder and its files are merged.
	 */
	public static void mergeRecordedFile(String sourceFolder) {
		ULog.e("Files", "mergeRecordedFile!! : " + sourceFolder);
		File directory = new File(sourceFolder);
		if (directory.exists() && !directory.isDirectory()) {
			moveRecordFile(directory);
		} else {
			// listFiles returns null when the path is missing or not a folder, which leads to the
			// merge popup below.
			File[] files = directory.listFiles();
			if (files != null) {
				ULog.e("Files", "Size : " + files.length);
				// Holds absolute paths in listFiles order, which sets the order in which mergeFile
				// appends them.
				final ArrayList<String> list = new ArrayList<String>();
				for (int i = 0; i < files.length; i++) {
					ULog.e("Files", "FileName:" + files[i].getName());
					list.add(files[i].getAbsolutePath());
				}

				IAudioPopup popup = (IAudioPopup) context;
				popup.showFileNamePopup(new IActionListener() {

					@Override
					public void actionYes(String fileName) {
						ULog.e("showAlert", "actionYes");
						String outputPath = getOutputMp3(fileName);
						mergeFile(outputPath, list);
						hideNavigationBar(100);
					}

					@Override
					public void actionNo() {
						ULog.e("showAlert", "actionNo");
						hideNavigationBar(100);
					}
				});
			} else {
				// Both answers only hide the navigation bar, so nothing is merged.
				IAudioPopup popup = (IAudioPopup) context;
				popup.showMergePopup(new IActionListener() {

					@Override
					public void actionYes(String fileName) {
						hideNavigationBar(100);
					}

					@Override
					public void actionNo() {
						hideNavigationBar(100);
					}
				});
			}
		}
	}

	static void createFolder(String folder) {
		ULog.e("showAlert", "mkdir : " + folder);
		File d = new File(folder);
		if (!d.exists()) {
			d.mkdirs();
		}
	}

	/**
	 * Appends every listed file, whole, into output plus a free ".mp3" name, then offers to play
	 * the result. A file that cannot be read is logged and skipped, and the rest are still
	 * appended.
	 */
	public static void mergeFile(String output, ArrayList<String> list) {
		FileOutputStream fos = null;
		File outputFile = null;
		int idx = 1;
		String dup = "";
		// find a free name: output.mp3, output(1).mp3, output(2).mp3, ...
		do {
			// For example, if "x.mp3" and "x(1).mp3" exist, the third pass tries "x(2).mp3", finds
			// it free and stops.
			outputFile = new File(output + dup + ".mp3");
			dup = String.format("(%d)", idx++);
		} while (outputFile.exists());
		try {
			fos = new FileOutputStream(outputFile.getAbsolutePath(), false);
			ULog.e("Record Message", "OutputFile created");
		} catch (FileNotFoundException e) {
			ULog.e("Record Message", "OutputFile Not created");
			e.printStackTrace();
			return;
		}

		long duration = 0;

		for (int i = 0; i < list.size(); i++) {
			try {
				String path = list.get(i);
				File f = new File(path);
				ULog.e("TAG", "File Length:" + f.length() + "," + duration);
				// The whole file is read into a single buffer sized from its length.
				byte fileContent[] = new byte[(int) f.length()];
				FileInputStream in = new FileInputStream(list.get(i));
				int r = in.read(fileContent);
				in.close();
				ULog.e("TAG", "Number Of Bytes Readed:" + r);
				// Every file after the first loses its first 6 bytes; for example, a 1000-byte
				// second file adds 994 bytes.
				if (i > 0) {
					byte headerlessFileContent[] = new byte[fileContent.length - 6];
					for (int j = 6; j < fileContent.length; j++) {
						headerlessFileContent[j - 6] = fileContent[j];
					}
					fileContent = headerlessFileContent;
				}
				fos.write(fileContent);
				ULog.e("TAG", "File " + (i) + " is Appended");
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		try {
			fos.close();
			ULog.e("Record Message", "===== Combine File Closed =====");

			if (CoreLib.curGlobalVersion() >= 27) {
				CoreLib.recordMergeCompletedEvent();
				ULog.e("ViewerVersion", "===== recordMergeCompletedEvent =====");
			}
			// Playback is offered only after the output closes without error.
			showPlayPopup(true, 0, outputFile.getAbsolutePath(), false);

		} catch (IOException e) {
			e.printStackTrace();
		}

	}
}
