/*
 * Drives AudioManager through playback, recording and merging under Robolectric. Each test checks
 * three things: the media players AudioManager keeps, the popups it shows and the callbacks
 * recorded in CoreLib.CALLS. Every test starts from a fresh Viewer, whose controller drives the
 * activity's pause, resume and destroy. The popup and answer helpers idle the main looper, then
 * find the latest dialog by its picture and click one of its buttons, so a test can step through a
 * chain of confirmations in order. Players are reached through AudioManager.mAudioObjectList by
 * the id they were started with.
 */
package kr.co.welrirex.playercore;

import android.app.Dialog;
import android.media.MediaPlayer;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;

import kr.co.welrirex.playerres.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land")
public class AudioManagerTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	Viewer viewer;
	File recordDir;

	@Before
	public void setUp() throws Exception {
		viewer = new Viewer(tmp.newFolder("content"));
		// Every data source reports a 10000 ms duration and a zero preparation delay, so a 1.5 s
		// start offset lies inside the track and players are prepared at once.
		ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
			@Override
			public ShadowMediaPlayer.MediaInfo get(DataSource source) {
				return new ShadowMediaPlayer.MediaInfo(10000, 0);
			}
		});
		// The folder where the recording and merge tests expect their output files; the recording
		// tests create it with mkdirs before starting.
		recordDir = new File(Environment.getExternalStorageDirectory(), "Norvilix/record");
		// Version 27 is the baseline; the first recording test lowers it to 26 to see the other
		// report when the user declines.
		CoreLib.curGlobalVersion = 27;
	}

	/**
	 * Runs pending main-looper work first, so that any dialog queued by the last call is shown,
	 * then requires the newest dialog to be on screen.
	 */
	static Dialog popup() {
		Viewer.idle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		return dialog;
	}

	/** The information popup's picture and the button pressed on it. */
	static void answer(int picture, int button) {
		Dialog dialog = popup();
		// Identifies the popup by the drawable resource its information image was created from;
		// the button click must then close it.
		assertEquals(picture, shadowOf(dialog.findViewById(R.id.iv_alert_information).getBackground()).getCreatedFromResId());
		dialog.findViewById(button).performClick();
		assertFalse(dialog.isShowing());
	}

	/**
	 * Players are keyed by the id given to playAudio; for the path-only overload the tests use the
	 * path's hashCode.
	 */
	static MediaPlayer player(int id) {
		return AudioManager.mAudioObjectList.get(id).player;
	}

	@Test
	public void playPauseResumeVolumeStopAndActivityLifecycle() {
		String path = MTopLayout.getContentDir() + "/song.mp3";

		// Id 7 loops from position 0, while the second clip starts 1.5 s in, which is why its
		// position is at least 1500 ms and id 7's is below.
		AudioManager.playAudio(7, "a.mp3", true, 0);
		AudioManager.playAudio(path, 1.5f);
		assertTrue(player(7).isPlaying());
		assertTrue(player(7).isLooping());
		assertTrue(AudioManager.currentTime(path.hashCode()) >= 1500);
		assertTrue(AudioManager.currentTime(7) < 1500);
		AudioManager.pauseAudio(7);
		assertFalse(player(7).isPlaying());
		AudioManager.resumeAudio(7);
		assertTrue(player(7).isPlaying());
		AudioManager.setVolume(7, 0.5f);
		assertEquals(0.5f, shadowOf(player(7)).getLeftVolume(), 0f);
		// Only play, pause and resume are notified here, each once in call order; setVolume adds
		// no entry.
		assertEquals(Arrays.asList("notifyAudioPlayed 7", "notifyAudioPlayed " + path.hashCode(), "notifyAudioPaused 7",
				"notifyAudioResumed 7"), CoreLib.CALLS);

		// Activity pause stops both players and resume restarts id 7 and reports it; the second
		// pause leaves both players paused before the stop checks.
		viewer.controller.pause();
		assertFalse(player(7).isPlaying());
		assertFalse(player(path.hashCode()).isPlaying());
		CoreLib.CALLS.clear();
		viewer.controller.resume();
		assertTrue(player(7).isPlaying());
		assertTrue(CoreLib.CALLS.contains("notifyAudioResumed 7"));
		viewer.controller.pause();

		// Clearing here means the list at the end holds only the stop notifications: stopAudio for
		// id 7, then stopAllAudio for the remaining path player.
		CoreLib.CALLS.clear();
		MediaPlayer stopped = player(7);
		AudioManager.stopAudio(7);
		assertFalse(AudioManager.mAudioObjectList.containsKey(7));
		// END is the shadow's state after release, so stopAudio both drops the map entry and
		// releases its player.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(stopped).getState());
		MediaPlayer paused = player(path.hashCode());
		AudioManager.stopAllAudio();
		assertTrue(AudioManager.mAudioObjectList.isEmpty());
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(paused).getState());
		assertEquals(Arrays.asList("notifyAudioStopped 7", "notifyAudioStopped " + path.hashCode()), CoreLib.CALLS);
	}

	@Test
	public void recordingAsksOverExistingFileAndReportsByVersion() throws Exception {
		recordDir.mkdirs();
		String path = new File(recordDir, "take.mp3").getPath();
		// An existing file at the target makes startRecord ask first (bg_recod popup); answering
		// no declines the recording.
		new File(path).createNewFile();

		AudioManager.startRecord(path);
		answer(R.drawable.bg_recod, R.id.iv_alert_no);
		// At version 27 declining reports recordFailedEvent, and at 26 the same answer reports
		// recordStoppedEvent, as the list below expects in that order.
		CoreLib.curGlobalVersion = 26;
		AudioManager.startRecord(path);
		answer(R.drawable.bg_recod, R.id.iv_alert_no);

		assertEquals(Arrays.asList("recordFailedEvent", "recordStoppedEvent"), CoreLib.CALLS);
	}

	@Test
	public void recordingWithoutFreeSpaceShowsStoragePopup() {
		recordDir.mkdirs();
		// No StatFs stats are registered in this test, so free space reads as none and the
		// bg_delete popup appears instead of a recording.
		AudioManager.startRecord(new File(recordDir, "take.mp3").getPath());

		answer(R.drawable.bg_delete, R.id.iv_alert_ok);
		assertEquals(Arrays.asList("recordFailedEvent"), CoreLib.CALLS);
		assertFalse(AudioManager.isMp3Recording);
	}

	@Test
	public void recordingWritesMp3AndStopsAfterConfirmThenPlaysBack() throws Exception {
		recordDir.mkdirs();
		File take = new File(recordDir, "take.mp3");
		// Registers 100000 total, free and available blocks for the folder above recordDir, so the
		// free-space check passes.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Norvilix", 100000, 100000, 100000);
		// Feeds a 16-bit little-endian sine wave of amplitude 8000, low byte first. The i + 1 <
		// size test stops before a lone last byte, and each read claims the whole buffer was
		// filled.
		ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
			@Override
			public int readInByteArray(byte[] buffer, int offset, int size, boolean blocking) {
				for (int i = 0; i + 1 < size; i += 2) {
					short sample = (short) (8000 * Math.sin(i / 20.0));
					buffer[offset + i] = (byte) sample;
					buffer[offset + i + 1] = (byte) (sample >> 8);
				}
				return size;
			}
		});

		// A target whose parent folder does not exist must leave recording off.
		AudioManager.startRecordStep3(new File(tmp.getRoot(), "missing/take.mp3").getPath());
		assertFalse(AudioManager.isMp3Recording);
		AudioManager.startRecord(take.getPath());
		// curRecordVolume is expected to read exactly 100 right after the start.
		assertEquals(100f, AudioManager.curRecordVolume(), 0f);
		// Lets some input be read and encoded before the stop request.
		Thread.sleep(200);
		// endRecord(true) asks for confirmation with the bg_stop popup; recordStoppedEvent is
		// reported only after yes is pressed.
		AudioManager.endRecord(true);
		answer(R.drawable.bg_stop, R.id.iv_alert_yes);

		assertEquals(Arrays.asList("recordStoppedEvent"), CoreLib.CALLS);
		byte[] mp3 = Files.readAllBytes(take.toPath());
		assertTrue(mp3.length > 1000);
		// 0xFF followed by a byte with its top three bits set is the 11-bit MPEG audio frame sync,
		// so the file begins with an encoded frame.
		assertEquals(0xFF, mp3[0] & 0xFF);
		assertEquals(0xE0, mp3[1] & 0xE0);

		// Playback of a recording is first confirmed through the bg_listen popup; the player then
		// runs under id 3.
		AudioManager.playRecorded(3, take.getPath(), false);
		answer(R.drawable.bg_listen, R.id.iv_alert_yes);
		assertTrue(player(3).isPlaying());
	}

	@Test
	public void mergeAsksNameAndCopiesFileThenOffersPlayback() throws Exception {
		File take = tmp.newFile("take.mp3");
		Files.write(take.toPath(), new byte[] { 1, 2, 3 });

		// Given a single file, merge asks for a name; pressing ok with an empty field keeps the
		// dialog open and shows a toast.
		AudioManager.mergeRecordedFile(take.getPath());
		Dialog names = popup();
		names.findViewById(R.id.iv_alert_ok).performClick();
		assertTrue(names.isShowing());
		assertEquals("파일명이 입력되지 않았습니다.", ShadowToast.getTextOfLatestToast());
		((EditText) names.findViewById(R.id.et_alert_name)).setText("song");
		names.findViewById(R.id.iv_alert_ok).performClick();

		// After the name, a bg_play popup offers playback; declining leaves only the byte-for-byte
		// copy, named song.mp3, in the record folder.
		answer(R.drawable.bg_play, R.id.iv_alert_no);
		assertArrayEquals(new byte[] { 1, 2, 3 }, Files.readAllBytes(new File(recordDir, "song.mp3").toPath()));
		assertEquals(Arrays.asList("recordMergeCompletedEvent"), CoreLib.CALLS);
	}

	@Test
	public void mergeJoinsFolderIntoFirstFreeNameOrAsksForRecordings() throws Exception {
		File parts = tmp.newFolder("parts");
		Files.write(new File(parts, "1.mp3").toPath(), new byte[] { 1, 2, 3, 4, 5, 6, 7 });
		Files.write(new File(parts, "2.mp3").toPath(), new byte[] { 1, 2, 3, 4, 5, 6, 7 });

		// The same merge runs twice with the name mix: the first run writes mix.mp3, and the
		// second finds that name taken and writes mix(1).mp3.
		for (int i = 0; i < 2; i++) {
			AudioManager.mergeRecordedFile(parts.getPath());
			Dialog names = popup();
			((EditText) names.findViewById(R.id.et_alert_name)).setText("mix");
			names.findViewById(R.id.iv_alert_ok).performClick();
			answer(R.drawable.bg_play, R.id.iv_alert_no);
		}

		// Two seven-byte parts are expected to give eight bytes: all of the first part, then only
		// the last byte, 7, of the second.
		assertArrayEquals(new byte[] { 1, 2, 3, 4, 5, 6, 7, 7 }, Files.readAllBytes(new File(recordDir, "mix.mp3").toPath()));
		assertTrue(new File(recordDir, "mix(1).mp3").exists());
		// Merging into a missing folder with an empty list is only called here; nothing is checked
		// beyond the call not throwing.
		AudioManager.mergeFile(new File(tmp.getRoot(), "missing/mix").getPath(), new java.util.ArrayList<String>());

		// A folder that does not exist gets the bg_recodplease popup, which offers only ok, and
		// its yes button stays hidden.
		AudioManager.mergeRecordedFile(new File(tmp.getRoot(), "missing").getPath());
		answer(R.drawable.bg_recodplease, R.id.iv_alert_ok);
		assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.iv_alert_yes).getVisibility());
	}
}
