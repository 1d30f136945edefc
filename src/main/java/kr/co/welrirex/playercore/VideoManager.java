/*
 * Drives one video surface over a parent layout through static state shared by all callers. init
 * builds the video view, a transparent progress cover, a black layout-over frame with an image, an
 * aspect bar and a controller, and adds them to the parent. activate or activateRegion then
 * records fullscreen or region mode, starts playback through activateVideoPlayer and places the
 * view with positionVideoPlayer. setRegion is called with fresh bounds to reposition, restart or
 * hide the video, and deactivate stops playback, notifies CoreLib and hides everything. init must
 * run first, because only currentTime and isPlaying check videoView for null.
 */
package kr.co.welrirex.playercore;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

public class VideoManager {

	static MVideoView videoView = null;
    static VideoControllerView mControllerView = null;
	static boolean mIsVideoPaused = false;
	static ViewGroup mParent = null;
	static Activity mActivity = null;
	private static int mVideoHeight = 0;
	static FrameLayout mVideoCoverFrame = null;
	static ProgressBar mVideoCoverProgress = null;
	static FrameLayout mLayoutOverFrame = null;
	static ImageView mLayoutOverIV = null;
    
	private static int mVideoWidth = 0;
	static int mVideoId = 0;
	static float mStartTime = 0f;
	static String mFileName;
	static boolean mIsUrl;
	static boolean mShowControls;
	
	/**
	 * Size given to activateRegion; setRegion places the region video with these instead of the
	 * width and height it is passed.
	 */
	private static int mRegionWidth, mRegionHeight;
	static boolean mIsFullScreen = false;
	static MImageView mAspectBar = null;
    
    enum VideoState {
        Region,
        Fullscreen,
        NotPlaying
    }
    /**
     * Set by activate, activateRegion and deactivate only; the fullscreen toggle changes
     * mIsFullScreen but not this, so positionVideoPlayer checks both.
     */
    static VideoState mVideoState = VideoState.NotPlaying;
	/**
	 * Starts true, becomes false once playback starts and true again in hideVideoPlayer; setRegion
	 * restarts playback only while it is true.
	 */
	private static boolean mVideoHidden = true;
	private static boolean mNotifyVideoStopped = false;
	
	
	
	public static void init(Activity activity, ViewGroup parent) {
		mActivity = activity;
		mParent = parent;
		
        // The cast means the parent passed to init must be an MTopLayout.
        videoView = new MVideoView(mActivity, (MTopLayout)mParent);
       
        videoView.setZOrderMediaOverlay(true);
        
        mParent.addView(videoView);
        
		//Progress를 보여줄 수 있는 새로운 레이어 추가 (백그라운드색은 투명)
		mVideoCoverFrame = new FrameLayout(mActivity);
		// The cover is added invisible here and shown while a video loads; hideVideoPlayer removes
		// it from the parent and activateVideoPlayer adds it back.
		mVideoCoverFrame.setVisibility(View.INVISIBLE);
		mVideoCoverFrame.setBackgroundColor(0x00000000);
		mVideoCoverProgress = new ProgressBar(mActivity);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER;
		mVideoCoverProgress.setLayoutParams(params);
		mVideoCoverFrame.addView(mVideoCoverProgress);
		mParent.addView(mVideoCoverFrame);

		mLayoutOverFrame = new FrameLayout(mActivity);
		mLayoutOverFrame.setVisibility(View.INVISIBLE);
		mLayoutOverFrame.setBackgroundColor(0xff000000);
		mLayoutOverIV = new ImageView(mActivity);
		// getIdentifier looks the drawable up by name at runtime and returns 0 when the package
		// has no drawable with that name.
		mLayoutOverIV.setImageResource(mActivity.getResources().getIdentifier("ntv_layoutover", "drawable", mActivity.getPackageName()));
		FrameLayout.LayoutParams layoutoverparams = new FrameLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		layoutoverparams.gravity = Gravity.CENTER;
		mLayoutOverIV.setLayoutParams(layoutoverparams);
		mLayoutOverFrame.addView(mLayoutOverIV);
		mParent.addView(mLayoutOverFrame);
		
		mIsFullScreen = false;
		mAspectBar = new MImageView(mActivity);
		mParent.addView(mAspectBar);
		// The aspect bar stays hidden until setRegion places a fullscreen video.
		mAspectBar.setVisibility(View.GONE);
		
		mControllerView = new VideoControllerView(mActivity);
		// Flips mIsFullScreen and the orientation together, so the next setRegion call lays the
		// video out fullscreen or back in its region.
		mControllerView.setOnFullScreenListener(new VideoControllerView.OnFullScreenListener() {
			@Override
			public void onFullScreen() {
				if(mIsFullScreen) {
					mIsFullScreen = false;
					MTopLayout.setOrientationForVideo(false);
				} else {
					mIsFullScreen = true;
					MTopLayout.setOrientationForVideo(true);
				}
			}
		});
	}

	public static void activate(int videoId, String fileName, boolean isUrl, boolean showControls, float startTime) {
		Log.e("VideoManager", "a1");
		MTopLayout.setOrientationForVideo(true);
		mVideoState = VideoState.Fullscreen;
		mIsFullScreen = true;
		
		activateVideoPlayer(videoId, fileName, isUrl, showControls, startTime);
		// Although content size is passed, positionVideoPlayer widens this to the whole display
		// because mVideoState is now Fullscreen.
		positionVideoPlayer(0, 0, (int)MTopLayout.getContentWidth(), (int)MTopLayout.getContentHeight());
		// Until the video's own size is known the aspect fit cannot run, so the view is placed
		// again when the size changes and the loading cover is removed.
		videoView.setOnSizeChangedListener(new CVideoView.OnSizeChangedListener() {
			@Override
			public void onSizeChanged() {
				positionVideoPlayer(0, 0, (int)MTopLayout.getContentWidth(), (int)MTopLayout.getContentHeight());
				mVideoCoverFrame.setVisibility(View.INVISIBLE);
				mParent.removeView(mVideoCoverFrame);
				videoView.setBackgroundColor(0x00000000);
			}
		});
	}

	public static void activateRegion(int videoId, String fileName, int x, int y, int width, int height, boolean isUrl, boolean showControls, float startTime) {
		Log.e("VideoManager", "a2");
		mVideoState = VideoState.Region;
		mIsFullScreen = false;		
		mRegionWidth = width;
		mRegionHeight = height;
		
		activateVideoPlayer(videoId, fileName, isUrl, showControls, startTime);
		positionVideoPlayer(x, y, width, height);
	}
	private static void activateVideoPlayer(int videoId, String fileName, boolean isUrl, final boolean showControls, float startTime) {
		mNotifyVideoStopped = false;
		mVideoId = videoId;
		mFileName = fileName;
		mIsUrl = isUrl;
		mShowControls = showControls;
		mStartTime = startTime;
		enableVideoPlayer();
		//Progress를 보여줄수 있는 새로운 레이어를 추가한다. 
		mVideoCoverFrame.setVisibility(View.VISIBLE);
		// addView throws IllegalStateException when the cover still has a parent, for example on
		// the first activation after init; the exception is caught and only printed.
		try {
			mParent.addView(mVideoCoverFrame);
		} catch(IllegalStateException e) {
			e.printStackTrace();
		}
		if (showControls) {
			videoView.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (mControllerView.isShowing()) {
						mControllerView.hide();
					} else {
						mControllerView.show();
					}
					return false;
				}
			});
		}
		ULog.e("test~", "videoView : "+getFullPath(MTopLayout.getContentDir()));
		// A URL is used as given; otherwise the file name is joined to the content directory with
		// a slash.
		videoView.setVideoPath(getFullPath(MTopLayout.getContentDir()));
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {

                CoreLib.notifyVideoPlayed(mVideoId);
                if (showControls) {
                    mControllerView.setAnchorView(mParent);
                    mControllerView.setMediaPlayer(videoView);
                    mControllerView.show();
                    mControllerView.initPauseBtn();

					// doToggleFullscreen runs here and once more from a Runnable posted to the
					// main looper, so the second call happens after the current message finishes.
					mControllerView.doToggleFullscreen();
                    new Handler(mActivity.getMainLooper()).post(new Runnable() {
                        // main thread에서 실행됨.

                        @Override
                        public void run() {
                            mControllerView.doToggleFullscreen();
                        }
                    });
                }
            }
        });
		videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				// Reaching the end tears the player down exactly as an explicit deactivate call
				// does.
				deactivate();
			}
		});
		videoView.start();
		// startTime is in seconds and seekTo takes milliseconds, so 2.5 seeks to 2500; a start
		// time of 0 skips the seek.
		if (mStartTime != 0) {
			videoView.seekTo((int) (mStartTime * 1000));
		}
		mVideoHidden = false;
	}
	/**
	 * State is set to NotPlaying before hiding, so later setRegion calls find the video hidden and
	 * do nothing until the next activation.
	 */
	public static void deactivate() {
		MTopLayout.setOrientationForVideo(false);
		mIsFullScreen = false;
		mVideoState = VideoState.NotPlaying;
		videoView.stopPlayback();
		videoView.onDestroy();
		mAspectBar.setVisibility(View.GONE);
		Log.e("VideoManager", "deactivate : "+mNotifyVideoStopped);
		mNotifyVideoStopped = true;
		CoreLib.notifyVideoStopped();
		CoreLib.notifyVideoStoppedById(mVideoId);
		hideVideoPlayer();
		disableVideoPlayer();
		mControllerView.hide();
	}

	public static void setRegion(int x, int y, int width, int height) {
        
        // Allows 5 pixels of slack on each edge: with content width 800, x = -3 and width 800 give
        // 797 < 805, which counts as inside.
        boolean isWithinBounds =
            x > -5 && x+width < MTopLayout.getContentWidth() + 5 && y > -5 && y+height < MTopLayout.getContentHeight() + 5;
        
		if (mVideoState != VideoState.NotPlaying)
        {
			if (isWithinBounds)
            {
				mLayoutOverFrame.setVisibility(View.INVISIBLE);
            }
            // workaround for SHW-M500W
            else if (Build.MODEL.contentEquals("SHW-M500W"))
            {
            	// dx and dy offset content coordinates by the margins that centre the content
            	// inside the display.
            	int dx = (int)((MTopLayout.getDisplayWidth() - MTopLayout.getContentWidth()) / 2);
        		int dy = (int)((MTopLayout.getDisplayHeight() - MTopLayout.getContentHeight()) / 2);
        		MTopLayout.positionView(mLayoutOverFrame, x + dx, y + dy, width, height);
                mLayoutOverFrame.setVisibility(View.VISIBLE);
            }
            // 그 외의 기기에서는 영역 밖이어도 무시.
            else
            {
                // On every other model an out-of-bounds region is treated as inside, so the video
                // keeps being shown.
                isWithinBounds = true;
            }
        }

		if (mVideoState != VideoState.NotPlaying && isWithinBounds)
        {
			// A position above zero means frames are playing, so the loading cover is removed;
			// otherwise it stays visible.
			if(videoView.getCurrentPosition() > 0) {
				mVideoCoverFrame.setVisibility(View.INVISIBLE);
				mParent.removeView(mVideoCoverFrame);
				videoView.setBackgroundColor(0x00000000);
			} else {
				mVideoCoverFrame.setVisibility(View.VISIBLE);
			}
            // App layer가 보이지 않으면 비디오를 숨긴다.
			if((MTopLayout.getShowAppLayer())) {
                if (mIsFullScreen) {
                    // Fullscreen ignores the passed position and fills the display, showing the
                    // aspect bar behind the letterboxed video.
                    positionVideoPlayer(0, 0, (int) MTopLayout.getDisplayWidth(), (int) MTopLayout.getDisplayHeight());
                    mAspectBar.setVisibility(View.VISIBLE);
                } else {
                    positionVideoPlayer(x, y, mRegionWidth, mRegionHeight);
                    mAspectBar.setVisibility(View.GONE);
                }
				// Playback and the controller restart only when the video was hidden, so repeated
				// calls with the same region do not restart it.
				if (mVideoHidden) {
					videoView.start();
                    mControllerView.show();
				}
				mVideoHidden = false;
			}else{
				hideVideoPlayer();
			}
			return;
		} else if (mVideoHidden == false)
        {
			videoView.pause();
			hideVideoPlayer();
		}

	}
	
	public static int currentTime() {
		// Returns 0 both when no view exists and while paused, so it cannot report the position of
		// a paused video.
		return (videoView != null && videoView.isPlaying() ? videoView.getCurrentPosition() : 0);
	}

	public static void resume() {
		videoView.resume();
	}

    public static void pause() {
        videoView.pause();
        
        // Only the flag is cleared; the orientation set for fullscreen is left unchanged.
        if (mIsFullScreen)
        {
            mIsFullScreen = false;
        }

    }

    public static void onDestroy() {
        videoView.onDestroy();
        mParent.removeView(videoView);
    }

	public static boolean isPlaying() {
		return (videoView != null ? videoView.isPlaying() : false);
	}
	
	/**
	 * True within 300 ms of the end; durations of -1 or 0 are excluded, since then the remaining
	 * time would be meaningless.
	 */
	boolean  isAboutToComplete() {
		return videoView != null 
				&& videoView.isPlaying() 
				&& videoView.getDuration() != -1 
				&& videoView.getDuration() != 0
				&& videoView.getDuration() - videoView.getCurrentPosition() < 300;
	}
	
	/**
	 * Uses strict comparisons, so a touch exactly on the video's edge counts as outside.
	 */
	public static boolean isTouchingInVideoRegion(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();

		MTopLayout.LayoutParams layoutParam = (MTopLayout.LayoutParams) videoView.getLayoutParams();
		return x > layoutParam.x 
				&& x < layoutParam.x + layoutParam.width
				&& y > layoutParam.y
				&& y < layoutParam.y + layoutParam.height;
    }
	
	
	/**
	 * Example: display 1280x720 and content 1024x720 give dx = 128, dy = 0; a fullscreen 640x480
	 * video (aspect 1.33 against 1.78) becomes 960x720 at x = 160, y = 0.
	 */
	public static void positionVideoPlayer(int video_x, int video_y, int video_width, int video_height) {
		// Content
		
		int dx = (int)((MTopLayout.getDisplayWidth() - MTopLayout.getContentWidth()) / 2);
		int dy = (int)((MTopLayout.getDisplayHeight() - MTopLayout.getContentHeight()) / 2);
		
		int cx = video_x + dx;
		int cy = video_y + dy;
		
		int cw = video_width;
		int ch = video_height;
		
		if(isPlayingFullscreenVideo()||mIsFullScreen) {
			cx = 0;
			cy = 0;
			cw = (int)MTopLayout.getDisplayWidth();
			ch = (int)MTopLayout.getDisplayHeight();
		}
		
		
		// Aspect Ratio
		
		int ax = cx, ay = cy, aw = cw, ah = ch;
		
		if(isPlayingFullscreenVideo()||mIsFullScreen) {
			int width = videoView.getVideoWidth();
			int height = videoView.getVideoHeight();
			
			// While the video width is still 0 the view fills the whole area instead of being
			// aspect-fitted.
			if (width > 0 ) {
				float aspect = (float)width/height;
				float regionAspect = (float)cw/ch;
				if (aspect > regionAspect) {
					aw = cw;
					ah = (int)(cw/aspect);
				} else {
					aw = (int)(ch * aspect);
					ah = ch;
				}
				
				// center
				ax = cw/2 + cx - aw/2;
				ay = ch/2 + cy - ah/2;
			}
		}
		
		// These values are what getVideoWidth and getVideoHeight later return.
		setVideoHeight(ah);
		setVideoWidth(aw);
		
		MTopLayout.positionView(videoView, ax, ay, aw, ah);
		// The cover is given the same rectangle so its spinner centres over the video.
		MTopLayout.positionView(mVideoCoverFrame, ax, ay, aw, ah);
	}
	
	public static boolean isPlayingFullscreenVideo() {
		return mVideoState == VideoState.Fullscreen;
	}
	
	public static String getFullPath(String contentDir){
		// getFullPath reads mIsUrl and mFileName, so it gives the path of the last activated video
		// only.
		return mIsUrl ? mFileName : contentDir + "/" + mFileName;
	}
	
	private static void enableVideoPlayer() {
		videoView.setVisibility(View.VISIBLE);
	}
	private static void disableVideoPlayer() {
		videoView.setVisibility(View.INVISIBLE);
	}
	public static void hideVideoPlayer() {
		// Hiding shrinks the view to zero size rather than changing its visibility, so setRegion
		// can show it again just by positioning it.
		MTopLayout.positionView(videoView, 0, 0, 0, 0);
		mVideoHidden  = true;
		mControllerView.hide();
		mVideoCoverFrame.setVisibility(View.INVISIBLE);
		mParent.removeView(mVideoCoverFrame);
	}

	
	/**
	 * videoWidth에 대해 접근자 및 설정자
	 * @return videoWidth
	 */
	public static int getVideoWidth() {
		return mVideoWidth;
	}

	public static void setVideoWidth(int videoWidth) {
		mVideoWidth = videoWidth;
	}

	/**
	 * videoHeight에 대한 접근자와 설정자 
	 * @return videoHeight
	 */
	
	public static int getVideoHeight() {
		return mVideoHeight;
	}

	public static void setVideoHeight(int videoHeight) {
		mVideoHeight = videoHeight;
	}
	
	public static boolean isFullScreen() {
		return mIsFullScreen;
	}
	
	public static void bringControllerToFront() {
		mControllerView.bringToFront();
	}
	public static void stopVideo(){
		((MTopLayout)VideoManager.mParent).stopVideo();
	}
}
