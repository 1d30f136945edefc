/*
 * Inflates the controller layout, wires its buttons and seek bar to a MediaPlayerControl given by
 * setMediaPlayer, and stays hidden until show. setAnchorView adds it to a parent and places it
 * from MTopLayout's static display and content sizes. show starts a self-reposting refresh that
 * updates the progress and times once a second until hide. Each use of the player checks mPlayer
 * for null first, so the view can exist before a player is attached.
 */
package kr.co.welrirex.playercore;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.MediaController;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.Locale;

import kr.co.welrirex.playerres.R;

/**
 * Controls for the content's video: pause/play, a seek bar, the position and length, and a
 * fullscreen toggle. It joins its anchor (the MTopLayout) and sits along the bottom of the content
 * area.
 */
public class VideoControllerView extends FrameLayout {
	public interface OnFullScreenListener {
		public void onFullScreen();
	}

	/**
	 * Bar height in dp, turned into pixels in positionController.
	 */
	static final int HEIGHT_DP = 48;
	/**
	 * The seek bar runs from 0 to 1000, so a position maps to thousandths of the duration.
	 */
	static final int PROGRESS_MAX = 1000;
	/**
	 * Refresh period in ms while the controller shows.
	 */
	static final long REFRESH_MS = 1000;

	MediaController.MediaPlayerControl mPlayer;
	ViewGroup mAnchor;
	OnFullScreenListener mOnFullScreenListener;
	ImageButton mPauseButton;
	ImageButton mFullscreenButton;
	SeekBar mProgress;
	TextView mCurrentTime;
	TextView mEndTime;
	boolean mShowing = false;
	boolean mFullscreen = false;

	/**
	 * Reposts itself only while mShowing is true, so hide ends the loop even if a run is already
	 * queued.
	 */
	final Runnable mRefresh = new Runnable() {
		@Override
		public void run() {
			if (mShowing) {
				setProgress();
				postDelayed(this, REFRESH_MS);
			}
		}
	};

	public VideoControllerView(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.ntv_media_controller, this);

		mPauseButton = (ImageButton) findViewById(R.id.ntv_pause);
		mFullscreenButton = (ImageButton) findViewById(R.id.ntv_fullscreen);
		mProgress = (SeekBar) findViewById(R.id.ntv_mediacontroller_progress);
		mCurrentTime = (TextView) findViewById(R.id.ntv_time_current);
		mEndTime = (TextView) findViewById(R.id.ntv_time);

		mPauseButton.setImageResource(R.drawable.ntv_media_play);
		mFullscreenButton.setImageResource(R.drawable.ntv_media_fullscreen_stretch);
		mProgress.setMax(PROGRESS_MAX);
		// Starts hidden; show makes it visible.
		setVisibility(View.GONE);

		mPauseButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mPlayer == null)
					return;
				if (mPlayer.isPlaying())
					mPlayer.pause();
				else
					mPlayer.start();
				// Updates the icon after the toggle so it matches the new play state.
				initPauseBtn();
			}
		});
		mFullscreenButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				doToggleFullscreen();
			}
		});
		mProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
				// Only user drags seek; setProgress from the refresh also moves the bar but with
				// fromUser false, so it never seeks the video.
				if (fromUser && mPlayer != null) {
					// Maps the bar back to ms: duration 120000 and progress 250 give
					// 120000*250/1000 = 30000. The long cast keeps duration times progress from
					// overflowing int on long videos.
					mPlayer.seekTo((int) ((long) mPlayer.getDuration() * progress / PROGRESS_MAX));
					setProgress();
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar bar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar bar) {
			}
		});
	}

	public void setOnFullScreenListener(OnFullScreenListener l) {
		mOnFullScreenListener = l;
	}

	public void setMediaPlayer(MediaController.MediaPlayerControl player) {
		mPlayer = player;
	}

	/**
	 * Joins the anchor once; later calls with the same parent do nothing.
	 */
	public void setAnchorView(ViewGroup view) {
		if (mAnchor == view)
			return;
		// A view can have only one parent, so it leaves any earlier one before addView.
		if (getParent() != null)
			((ViewGroup) getParent()).removeView(this);
		mAnchor = view;
		mAnchor.addView(this);
		positionController();
	}

	public void show() {
		// Without an anchor the controller is in no layout, so show does nothing.
		if (mAnchor == null)
			return;
		mShowing = true;
		setVisibility(View.VISIBLE);
		bringToFront();
		setProgress();
		initPauseBtn();
		// Clears a queued refresh first, so repeated show calls keep one loop rather than several.
		removeCallbacks(mRefresh);
		postDelayed(mRefresh, REFRESH_MS);
	}

	public void hide() {
		mShowing = false;
		setVisibility(View.GONE);
		removeCallbacks(mRefresh);
	}

	public boolean isShowing() {
		return mShowing;
	}

	/**
	 * The button shows pause while the video plays and play while it does not.
	 */
	public void initPauseBtn() {
		boolean playing = mPlayer != null && mPlayer.isPlaying();
		mPauseButton.setImageResource(playing ? R.drawable.ntv_media_pause : R.drawable.ntv_media_play);
	}

	public void doToggleFullscreen() {
		if (mOnFullScreenListener != null)
			mOnFullScreenListener.onFullScreen();
		// mFullscreen only picks the button icon; any layout change is left to the listener, which
		// runs first.
		mFullscreen = !mFullscreen;
		mFullscreenButton.setImageResource(mFullscreen ? R.drawable.ntv_media_fullscreen_shrink
				: R.drawable.ntv_media_fullscreen_stretch);
	}

	/**
	 * Along the bottom of the content area, as wide as the content.
	 */
	public void positionController() {
		if (mAnchor == null)
			return;
		// For example 48 dp at density 2.0 gives 96 px.
		int height = (int) (HEIGHT_DP * getResources().getDisplayMetrics().density);
		// Centres the content in the display: display width 1920 and content width 1440 give dx
		// 240. dy works the same way, and the bar's top sits its own height above the content's
		// bottom edge.
		int dx = (int) ((MTopLayout.getDisplayWidth() - MTopLayout.getContentWidth()) / 2);
		int dy = (int) ((MTopLayout.getDisplayHeight() - MTopLayout.getContentHeight()) / 2);
		MTopLayout.positionView(this, dx, dy + (int) MTopLayout.getContentHeight() - height,
				(int) MTopLayout.getContentWidth(), height);
	}

	void setProgress() {
		if (mPlayer == null)
			return;
		int position = mPlayer.getCurrentPosition();
		int duration = mPlayer.getDuration();
		// Skipped when the duration is 0 or negative, which avoids dividing by zero; position
		// 30000 of 120000 ms gives progress 250.
		if (duration > 0)
			mProgress.setProgress((int) ((long) PROGRESS_MAX * position / duration));
		mCurrentTime.setText(stringForTime(position));
		mEndTime.setText(stringForTime(duration));
	}

	/**
	 * Negative times count as 0. 3725000 ms is 3725 s, shown as 1:02:05; 65000 ms has no hours and
	 * shows as 01:05. Locale.US keeps ASCII digits whatever the device locale.
	 */
	static String stringForTime(int timeMs) {
		int totalSeconds = Math.max(timeMs, 0) / 1000;
		int seconds = totalSeconds % 60;
		int minutes = (totalSeconds / 60) % 60;
		int hours = totalSeconds / 3600;
		if (hours > 0)
			return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
		return String.format(Locale.US, "%02d:%02d", minutes, seconds);
	}
}
