/*
 * Drives VideoManager inside a viewer opened on an empty content folder. It fakes the player's
 * prepared, completion and error callbacks through Robolectric's VideoView shadow, then checks
 * video placement, the controller bar, key handling and the notifications recorded in
 * CoreLib.CALLS. Each test starts a video with activate or activateRegion, fires a callback and
 * idles the main looper so that posted layout work has run before any layout params are read. The
 * video view and controller are read from VideoManager's static fields after each activation.
 */
package kr.co.welrirex.playercore;

import android.app.AlertDialog;
import android.media.MediaPlayer;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import kr.co.welrirex.playerres.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowVideoView;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The qualifiers give a 1280x720 landscape screen, which every expected coordinate below is
 * computed from.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land")
public class VideoManagerTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	Viewer viewer;

	@Before
	public void setUp() throws Exception {
		// A new viewer per test clears the recorded calls and the static object lists that the
		// previous test left filled.
		viewer = new Viewer(tmp.newFolder("content"));
	}

	/** The player as it reports a prepared video of this size. */
	static void prepared(final int width, final int height) {
		// Only the size getters are overridden, because the prepared listener gets this player and
		// the fitted size is derived from its video size.
		MediaPlayer player = new MediaPlayer() {
			@Override
			public int getVideoWidth() {
				return width;
			}

			@Override
			public int getVideoHeight() {
				return height;
			}
		};
		// Fires the listener that the video view registered, as the platform does once the media
		// is ready.
		shadowOf(VideoManager.videoView).getOnPreparedListener().onPrepared(player);
	}

	static int face(ImageButton button) {
		// The resource id the button's drawable was built from; this is how the tests tell the
		// play, pause and fullscreen faces apart.
		return shadowOf(button.getDrawable()).getCreatedFromResId();
	}

	@Test
	public void fullscreenVideoFitsDisplayWithControlsAndBackStopsIt() {
		// The bare file name is played from the content folder, as the path check below shows.
		VideoManager.activate(3, "movie.mp4", false, true, 0);

		MVideoView video = VideoManager.videoView;
		assertEquals(MTopLayout.getContentDir() + "/movie.mp4", shadowOf(video).getVideoPath());
		assertEquals(ShadowVideoView.START, shadowOf(video).getCurrentVideoState());
		assertTrue(VideoManager.isPlayingFullscreenVideo());
		prepared(640, 480);
		// Placement and the controller are applied by posted work, so the looper must be drained
		// before the params are read.
		Viewer.idle();

		MTopLayout.LayoutParams p = Viewer.params(video);
		// 640x480 fitted into 1280x720 scales by 720/480 = 1.5 to 960x720, centred at x (1280 -
		// 960) / 2 = 160.
		assertEquals(Arrays.asList(160, 0, 960, 720), Arrays.asList(p.x, p.y, p.width, p.height));
		VideoControllerView controls = VideoManager.mControllerView;
		assertSame(viewer.layout, controls.getParent());
		assertTrue(controls.isShowing());
		MTopLayout.LayoutParams c = Viewer.params(controls);
		// The controller bar spans the full width and sits at the bottom: 720 - 48 = 672.
		assertEquals(Arrays.asList(0, 672, 1280, 48), Arrays.asList(c.x, c.y, c.width, c.height));
		assertTrue(CoreLib.CALLS.contains("notifyVideoPlayed 3"));

		// Back while fullscreen video plays stops it and hides the controls, as the following
		// asserts check.
		viewer.activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertFalse(VideoManager.isPlayingFullscreenVideo());
		assertEquals(ShadowVideoView.STOP, shadowOf(video).getCurrentVideoState());
		assertFalse(controls.isShowing());
		assertTrue(CoreLib.CALLS.containsAll(Arrays.asList("notifyVideoStopped", "notifyVideoStoppedById 3")));
	}

	@Test
	public void regionVideoMovesHidesAndStopsOnCompletionOrError() {
		// A URL is played as given, not joined to the content folder.
		VideoManager.activateRegion(4, "https://example.com/v.mp4", 100, 50, 320, 240, true, false, 0);

		MVideoView video = VideoManager.videoView;
		assertEquals("https://example.com/v.mp4", shadowOf(video).getVideoPath());
		MTopLayout.LayoutParams p = Viewer.params(video);
		assertEquals(Arrays.asList(100, 50, 320, 240), Arrays.asList(p.x, p.y, p.width, p.height));
		VideoManager.setRegion(10, 20, 320, 240);
		// p is the same params object read earlier, so setRegion updates it in place.
		assertEquals(Arrays.asList(10, 20), Arrays.asList(p.x, p.y));
		MTopLayout.mShowAppLayer = false;
		// With the app layer hidden, setRegion collapses the video to an empty rectangle; the flag
		// is restored before the assert so later code sees the normal state.
		VideoManager.setRegion(10, 20, 320, 240);
		MTopLayout.mShowAppLayer = true;
		assertEquals(Arrays.asList(0, 0, 0, 0), Arrays.asList(p.x, p.y, p.width, p.height));

		shadowOf(video).getOnCompletionListener().onCompletion(null);
		assertTrue(CoreLib.CALLS.containsAll(Arrays.asList("notifyVideoStopped", "notifyVideoStoppedById 4")));
		assertEquals(View.INVISIBLE, video.getVisibility());
		// After completion, a region change must not restart playback; the state stays STOP.
		VideoManager.setRegion(10, 20, 320, 240);
		assertEquals(ShadowVideoView.STOP, shadowOf(video).getCurrentVideoState());

		// Cleared so that the assert below can require exactly the two error notifications, in
		// that order.
		CoreLib.CALLS.clear();
		shadowOf(video).getOnErrorListener().onError(null, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Could not play video", shadowOf(dialog).getMessage());
		assertEquals(Arrays.asList("notifyVideoStopped", "notifyVideoStoppedById 4"), CoreLib.CALLS);
	}

	@Test
	public void controllerPausesSeeksShowsTimesAndTogglesFullscreen() {
		VideoManager.activateRegion(5, "clip.mp4", 0, 0, 320, 240, false, true, 0);
		MVideoView video = VideoManager.videoView;
		// The duration gives the seek and time labels a known scale.
		shadowOf(video).setDuration(100000);
		prepared(320, 240);
		Viewer.idle();
		VideoControllerView controls = VideoManager.mControllerView;
		ImageButton pause = controls.findViewById(R.id.ntv_pause);
		ImageButton fullscreen = controls.findViewById(R.id.ntv_fullscreen);
		SeekBar seek = controls.findViewById(R.id.ntv_mediacontroller_progress);
		// While playing, the button shows the pause face.
		assertEquals(R.drawable.ntv_media_pause, face(pause));

		pause.performClick();
		assertEquals(ShadowVideoView.PAUSE, shadowOf(video).getCurrentVideoState());
		assertEquals(R.drawable.ntv_media_play, face(pause));
		pause.performClick();
		assertEquals(ShadowVideoView.START, shadowOf(video).getCurrentVideoState());

		// The test expects progress 500 to map to 50000 ms of the 100000 ms clip, so the bar spans
		// 1000 steps; 50000 ms prints as 00:50 and 100000 ms as 01:40.
		shadowOf(seek).getOnSeekBarChangeListener().onProgressChanged(seek, 500, true);
		assertEquals(50000, video.getCurrentPosition());
		assertEquals("00:50", ((TextView) controls.findViewById(R.id.ntv_time_current)).getText().toString());
		assertEquals("01:40", ((TextView) controls.findViewById(R.id.ntv_time)).getText().toString());

		// Compared with the state before the click, so the test holds whichever mode the region
		// started in.
		boolean wasFullScreen = VideoManager.isFullScreen();
		int wasFace = face(fullscreen);
		fullscreen.performClick();
		assertEquals(!wasFullScreen, VideoManager.isFullScreen());
		assertFalse(wasFace == face(fullscreen));
	}
}
