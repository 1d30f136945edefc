/*
 * Video view that fills its given space and reports playback problems and endings to MTopLayout.
 * Errors show a dialog and call notifyVideoError, while completion and onPause both call
 * stopVideo.
 */
package kr.co.welrirex.playercore;

import android.app.AlertDialog;
import android.content.Context;
import android.media.MediaPlayer;

public class MVideoView extends CVideoView {
	Context mContext;
	MTopLayout mLayout;

	public MVideoView(Context context, MTopLayout topView) {
		super(context);
		mContext = context;
		mLayout = topView;
		
		setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				new AlertDialog.Builder(mContext).setTitle("Error").setMessage("Could not play video")
						.setPositiveButton("OK", null).show();
				mLayout.notifyVideoError();
				// Returning true marks the error as handled, so MediaPlayer does not also call the
				// completion listener.
				return true;
			}
		});

		setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				mLayout.stopVideo();
			}
		});
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// With a desired size of 0, the view takes whatever space the parent offers and ignores
		// the video's aspect ratio.
		int width = getDefaultSize(0, widthMeasureSpec);
		int height = getDefaultSize(0, heightMeasureSpec);
		setMeasuredDimension(width, height);
	}
	
	String mPath;
	
	public void onDestroy() {
	}
	
	public void onPause() {
		mLayout.stopVideo();
	}

	@Override
	public void setVideoPath(String path) {
		super.setVideoPath(path);
		mPath = path;
	}
	
	public boolean isAboutToComplete() {
		// True within the last 300 ms of playback, for example at 9,750 of 10,000 ms; durations of
		// -1 or 0 never count.
		return (isPlaying() && getDuration() != -1 && getDuration() != 0 && getDuration() - getCurrentPosition() < 300);
	}
}
