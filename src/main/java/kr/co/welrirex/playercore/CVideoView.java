/*
 * Wraps VideoView so that one internal prepared listener records the video's width and height,
 * once on prepare and again on each later size change. It notifies the size listener, then
 * forwards to whatever prepared listener the caller set.
 */
package kr.co.welrirex.playercore;

import android.content.Context;
import android.media.MediaPlayer;
import android.widget.VideoView;

/**
 * VideoView that keeps the video's size and tells a listener when the player reports it. The
 * caller's OnPreparedListener still runs.
 */
public class CVideoView extends VideoView {
	public interface OnSizeChangedListener {
		public void onSizeChanged();
	}

	int mVideoWidth = 0;
	int mVideoHeight = 0;
	OnSizeChangedListener mOnSizeChangedListener;
	MediaPlayer.OnPreparedListener mOnPreparedListener;

	public CVideoView(Context context) {
		super(context);

		// Registered through super so the override below, which only stores the caller's listener,
		// never replaces this internal one.
		super.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				mp.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
					@Override
					public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
						// Fixes the surface buffer to the video's pixel size and asks for a new
						// layout before the size listener reads the stored size.
						getHolder().setFixedSize(width, height);
						requestLayout();
						videoSizeChanged(width, height);
					}
				});
				// Reports the size known at prepare time; if it is still 0 the size-change
				// callback above supplies it later.
				videoSizeChanged(mp.getVideoWidth(), mp.getVideoHeight());

				if (mOnPreparedListener != null)
					mOnPreparedListener.onPrepared(mp);
			}
		});
	}

	void videoSizeChanged(int width, int height) {
		// A size of 0 means the player does not know it yet.
		if (width == 0 || height == 0)
			return;
		mVideoWidth = width;
		mVideoHeight = height;
		if (mOnSizeChangedListener != null)
			mOnSizeChangedListener.onSizeChanged();
	}

	@Override
	public void setOnPreparedListener(MediaPlayer.OnPreparedListener l) {
		mOnPreparedListener = l;
	}

	public void setOnSizeChangedListener(OnSizeChangedListener l) {
		mOnSizeChangedListener = l;
	}

	public int getVideoWidth() {
		return mVideoWidth;
	}

	public int getVideoHeight() {
		return mVideoHeight;
	}
}
