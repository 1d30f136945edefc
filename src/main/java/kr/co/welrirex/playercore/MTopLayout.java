/*
 * MTopLayout is an absolute-position ViewGroup that holds the OpenGL content view and the native
 * views the native CoreLib asks for: images, web pages, text fields, a camera preview and two
 * aspect bars. Each child sits at the x/y in its own LayoutParams. Each frame, update1 polls
 * CoreLib into a SupportInfo of one-shot requests and acts on them, updates and draws the GL
 * scene, applies queued app-object and text-edit operations, and repositions every app object from
 * core data. update2 then swaps the GL buffers and sizes the aspect bars. update runs both at a
 * capped rate, and dispatchDraw also runs them while app objects keep changing. Content and
 * display sizes, the content directory and the app-object map are static and shared by all
 * instances, and positionGlView must run before the centring offsets derived from them mean
 * anything.
 */
package kr.co.welrirex.playercore;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.Typeface;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Vibrator;
import android.os.ViewLayout;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

@SuppressLint("NewApi")
public class MTopLayout extends ViewGroup {
	/**
	 * Receives an app-launch string that the core requests through SupportInfo; update1 calls it
	 * during a frame.
	 */
	public interface OnLaunchAppListener {
	    public void onLaunchApp(String url);
	}
	
	/**
	 * Receives each message drained from BroadcastMessageQueue at the end of update1.
	 */
	public interface OnMessageListener {
		public void onMessage(String message);
	}
	
	/**
	 * Pairs a native view made for a core app object with the last AppObjectInfo seen for it, so
	 * positionAppObjects can tell when the core moved or changed that object.
	 */
	class AppObjectData {
		View view;
		AppObjectInfo info;
		
		public AppObjectData(View vw) {
			view = vw;
			info = new AppObjectInfo();
		}
	}
	
	/**
	 * A touch point held relative to the GL view's top-left corner, which is the coordinate space
	 * of the events sent to CoreLib.
	 */
	class Point2D {
		public float x;
		public float y;
		
		public Point2D() {
			x = 0.0f;
			y = 0.0f;			
		}
		
		public Point2D(Point2D rhs) {
			x = rhs.x;
			y = rhs.y;
		}
		
		boolean equals(Point2D rhs) {
			return x == rhs.x && y == rhs.y;
		}
		
		void set(Point2D rhs) {
			x = rhs.x;
			y = rhs.y;
		}
		
		/**
		 * Subtracts the GL view's layout offset from layout coordinates. For example, with the GL
		 * view placed at x=160, a touch at x=300 becomes 140. It reads the GL view's LayoutParams
		 * on each call, so that view must carry MTopLayout.LayoutParams.
		 */
		void set(float new_x, float new_y) {
			LayoutParams layoutParam = (LayoutParams) getGlView().getLayoutParams();			
			x = new_x - layoutParam.x;
			y = new_y - layoutParam.y;
		}

		/**
		 * Treats two points as one click when they differ by less than 8 units on both axes: 7.9
		 * apart counts as a click, 8 apart does not.
		 */
		public boolean isClick(Point2D rhs) {
			float absX = Math.abs(x - rhs.x);
            float absY = Math.abs(y - rhs.y);
			return	absX < 8 && absY < 8;
		}
	};
	
	/**
	 * Adds an absolute x/y to the standard width and height. onMeasure and onLayout place and size
	 * only the children whose params are of this type.
	 */
	public static class LayoutParams extends ViewGroup.LayoutParams {
        /**
         * X location of the view in an absolute layout.
         */
        public int x;

        /**
         * Y location of the view in an absolute layout.
         */
        public int y;

        /**
         * Creates a new set of layout parameters with the specified width, height
         * and location.
         *
         * @param width the width, either {@link #FILL_PARENT}, {@link #WRAP_CONTENT} or a fixed size in pixels
         * @param height the height, either {@link #FILL_PARENT}, {@link #WRAP_CONTENT} or a fixed size in pixels
         * @param x the X location of the child
         * @param y the Y location of the child
         */
        public LayoutParams(int width, int height, int x, int y) {
            super(width, height);
            this.x = x;
            this.y = y;
        }

        /**
         * {@inheritDoc}
         */
        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }

	
	/**
	 * Inflation constructor; the context must be an Activity because init casts it.
	 */
	public MTopLayout(Context context, AttributeSet attrs) {
		super(context, attrs);

		init((Activity) context);
	}

	public MTopLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		init((Activity) context);
	}
	/**
	 * Stores the remote-control flag before init so D-pad navigation is on from the first scene
	 * change. The context must be an Activity.
	 */
	public MTopLayout(Context context, boolean useRemoteControl) {
		super(context);
		this.useRemoteControl = useRemoteControl;
		init((Activity) context);
	}
	/**
	 * When true, each scene change makes update1 rebuild the list of click targets that
	 * remoteControl steps through with the D-pad.
	 */
	boolean useRemoteControl = false;
	
	/**
	 * Picks the directory that holds document.st: the app's private files directory for local
	 * playback, otherwise the given path itself. The static content directory is set before the GL
	 * view starts, so later reads through getContentDir, such as image app objects and text
	 * features, resolve against the same directory.
	 */
	public void startContent(String contentPath, boolean isLocalFilePlaying) {
		String writeDir;
		if (isLocalFilePlaying) {
			writeDir = mActivity.getFilesDir().getAbsolutePath();
		} else {
			writeDir = contentPath;
		}

		String docPath = writeDir + "/document.st";
		MTopLayout.setContentDir(writeDir);
		mGlView.startContent(docPath);
		VideoManager.hideVideoPlayer();
	}
	
	Activity mActivity;
	MImageView mAspectBar1;
	MImageView mAspectBar2;

	/**
	 * Adds the fixed children in order, the GL view first and then the two aspect bars. It also
	 * sets up the audio, video, broadcast-queue and memo managers that the lifecycle methods drive
	 * later.
	 */
	private void init(Activity context) {
		mActivity = context;
		// Frame period in whole milliseconds used by update; with FPS at 30 this is 1000/30 = 33.
		// It is computed only here, so changing FPS later does not affect a layout that already
		// exists.
		_LIMIT_FPS = 1000 / FPS;

		AudioManager.init(context, this);
		
		setWillNotDraw(false);

		BroadcastMessageQueue.init();

		// Picks a DPI scale from the screen size class, testing extra-large, large, normal and
		// small in that order, giving 1.0, 1.5, 2.0 and 1.0. An unmatched class leaves the static
		// value as it was.
		int screenLayout = getResources().getConfiguration().screenLayout;
		if ((screenLayout & Configuration.SCREENLAYOUT_SIZE_XLARGE) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
			mDpiScale = 1.0f;
		} else if ((screenLayout & Configuration.SCREENLAYOUT_SIZE_LARGE) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
			mDpiScale = 1.5f;
		} else if ((screenLayout & Configuration.SCREENLAYOUT_SIZE_NORMAL) == Configuration.SCREENLAYOUT_SIZE_NORMAL) {
			mDpiScale = 2.0f;
		} else if ((screenLayout & Configuration.SCREENLAYOUT_SIZE_SMALL) == Configuration.SCREENLAYOUT_SIZE_SMALL) {
			mDpiScale = 1.0f;
		}

		Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        float mRealDpi = metrics.scaledDensity;
		mGlView = new MGLSurfaceView(context, this, mRealDpi);
		addView(mGlView);
		VideoManager.init(context, this);

		// Without a back or front camera, both the count and the default id are zero;
		// checkCameraHardware has already shown a toast in that case.
		if (checkCameraHardware(mActivity) == false) {
			numberOfCameras = 0;
			defaultCameraId = 0;

		} else {
			// Find the total number of cameras available
			if (Build.VERSION.SDK_INT < 9) {
				// Before API level 9 there is no call to count cameras, so one camera at id 0 is
				// assumed.
				numberOfCameras = 1;
				defaultCameraId = 0;
			} else {			
				numberOfCameras = Camera.getNumberOfCameras();
				defaultCameraId = android.hardware.Camera.CameraInfo.CAMERA_FACING_BACK;
			}
		}
		
		// update2 positions these bars to cover the space outside the content when the aspect
		// ratio is preserved. Until then they have default wrap-content params at 0,0.
		mAspectBar1 = new MImageView(mActivity);
		addView(mAspectBar1);
		mAspectBar2 = new MImageView(mActivity);
		addView(mAspectBar2);
		
		ULog.e("LOG!!!!!콘텐츠00-5", "curTime : "+((System.currentTimeMillis() - MTopLayout.startTime)/1000f));
		long ss = System.currentTimeMillis();
		mMemoManager = new MemoManager(mActivity, this);
		mMemoManager.init();
		ULog.e("LOG!!!!!콘텐츠00-6", "curTime : "+((System.currentTimeMillis() - MTopLayout.startTime)/1000f)+":"+((System.currentTimeMillis() - ss)/1000f)+": mMemoManager.init");
	}

	/**
	 * Restores audio, then resumes video, the core and the GL view, and then re-reads text
	 * features from the content directory. startContent or setContentDir must therefore have run
	 * first.
	 */
	public void onResume() {
		ULog.e("LOG!!!!!콘텐츠03-1", "curTime : "+((System.currentTimeMillis() - MTopLayout.startTime)/1000f)+": MTopLayout.onResume");
		AudioManager.loadAllAudio();
		AudioManager.resumeAllAudio();
        VideoManager.resume();
        CoreLib.resume();
        mGlView.resume();
        ULog.e("LOG!!!!!콘텐츠03-11", "curTime : "+((System.currentTimeMillis() - MTopLayout.startTime)/1000f));
        
        long ss = System.currentTimeMillis();
    	CoreLib.readTextFeatures(MTopLayout.getContentDir()); 
		ULog.e("LOG!!!!!콘텐츠03-2", "curTime : "+((System.currentTimeMillis() - MTopLayout.startTime)/1000f)+":"+((System.currentTimeMillis() - ss)/1000f)+": CoreLib.readTextFeatures");
	}
	
	/**
	 * Saves audio state, pauses video, core and GL rendering, and releases any open camera, so a
	 * later camera use has to go through activeCamera again.
	 */
	public void onPause() {
	    AudioManager.saveAllAudio();

	    VideoManager.pause();

        CoreLib.pause();
        mGlView.pause();
		disableCameara();
	}
	
	/**
	 * Tears down in a set order: captured pictures are removed from the media store, video is
	 * destroyed, the preview view is detached, the GL view is destroyed and audio is stopped. The
	 * static app-object map is cleared so a later layout does not inherit these views.
	 */
	public void onDestroy() {
			deletePictureFile();
	    VideoManager.onDestroy();
	    
	    removeView(mPreview);
	    mGlView.onDestroy();
	    
        AudioManager.stopAllAudio();
        mAppObjects.clear();

        // Reset the view layout rates
        ViewLayout.setWidthRate(-1234f);
        ViewLayout.setHeightRate(-1234f);
	}

	/**
	 * Sizes the layout to the right and bottom edges of its furthest visible child, using each
	 * child's absolute x/y plus its measured size, then applies the suggested minimums and the
	 * parent's constraints. Children whose params are not MTopLayout.LayoutParams are measured but
	 * do not grow the result.
	 */
	@Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int count = getChildCount();

        int maxHeight = 0;
        int maxWidth = 0;

        // Find out how big everyone wants to be
        measureChildren(widthMeasureSpec, heightMeasureSpec);

        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                ViewGroup.LayoutParams vlp = child.getLayoutParams();
                if (vlp instanceof LayoutParams) {
                    LayoutParams lp = (LayoutParams) vlp;

                    int childRight = lp.x + child.getMeasuredWidth();
                    int childBottom = lp.y + child.getMeasuredHeight();

                    maxWidth = Math.max(maxWidth, childRight);
                    maxHeight = Math.max(maxHeight, childBottom);
                }
            }
        }

        // Check against minimum height and width
        maxHeight = Math.max(maxHeight, getSuggestedMinimumHeight());
        maxWidth = Math.max(maxWidth, getSuggestedMinimumWidth());

        setMeasuredDimension(resolveSize(maxWidth, widthMeasureSpec), resolveSize(maxHeight, heightMeasureSpec));
    }
	
	/**
	 * Children added without params get wrap-content size at 0,0, which keeps the LayoutParams
	 * casts in positionView and Point2D.set valid for them.
	 */
	@Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 0, 0);
    }
	
    /**
     * When set, onLayout requests sensor orientation whatever the content's preferred orientation
     * is.
     */
    static boolean mRotatableVideo = false;

    public static void setOrientationForVideo(boolean isRotatable)
    {
    	mRotatableVideo = isRotatable;
    }
    
    static boolean mOrientationChanged = false;
    static boolean mIsLandscape = false;
    
    /**
     * Only records the change. The next onLayout repositions the GL view and memos and then clears
     * the flag.
     */
    public void notifyOrientationChanged(int orientation) {
    	mOrientationChanged = true;
    	if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
    		mIsLandscape = true;
    		if (VideoManager.isFullScreen()) {
    			VideoManager.setRegion(0, 0, 0, 0);
    		}
    	} else {
    		mIsLandscape = false;
    	}
    }

	/**
	 * Runs on every layout pass. It hides app objects under fullscreen video, reapplies the
	 * requested orientation and handles a pending orientation change. Then it places every visible
	 * child with MTopLayout.LayoutParams at its absolute x/y with its measured size.
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		if (VideoManager.isFullScreen()) {
			setAppObjecetsVisible(false);
		}
    	if (mRotatableVideo == true) {
    		mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
    	} else {
	        // Content orientation codes map 0 to landscape, 1 to portrait, 2 to sensor and 3 to
	        // sensor landscape; any other value leaves the current request as it is.
	        // setContentInfo must have been called before the first layout.
	        switch (mContentInfo.orientation) {
	        case 0:
	            mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
	            break;
	
	        case 1:
	            mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	            break;
	            
	        case 2:
	            mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
	            break;

	        case 3:
	            mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
	            break;
	        }
    	}

		// The flag is cleared only after positionGlView and the memo manager have used the new
		// size, so each notified change is handled once.
		if (mOrientationChanged == true) {
			positionGlView();
			mMemoManager.setOrientation();
			mOrientationChanged = false;
		}
		
		final int count = getChildCount();

        for (int i = 0; i < count; i++) {
        	View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                ViewGroup.LayoutParams vlp = child.getLayoutParams();
                if (vlp instanceof LayoutParams) {
                    LayoutParams lp = (LayoutParams) vlp;
                    final int childLeft = lp.x;
                    final int childTop = lp.y;
                    child.layout(childLeft, childTop, childLeft + child.getMeasuredWidth(),
                            childTop + child.getMeasuredHeight());
                }
            }
        }
	}
	
	/**
	 * While app objects have changed within the last second, the frame update runs from the draw
	 * pass. update1 runs before the children draw, so positions and clip rects are current, and
	 * update2 runs after them. Each visible child with a recorded rect is drawn clipped to it.
	 */
	@Override
	public void dispatchDraw(Canvas canvas) {
		if (appObjectsChanged()) {
			update1();
		}

		long drawTime = getDrawingTime();

		int count = getChildCount();
		for (int i = 0; i < count; ++i) {
			View child = getChildAt(i);
			if (child.getVisibility() == VISIBLE) {
				Rect clipRegion = mViewClipRegions.get(child);
				// The clip holds for this child only; restore gives the next child the full clip.
				canvas.save();
				if (clipRegion != null) {
					// REPLACE sets the clip to exactly the app object's rect in layout coordinates
					// instead of intersecting it with the current clip.
					canvas.clipRect(clipRegion, Region.Op.REPLACE);
				}
			
				drawChild(canvas, child, drawTime);
				canvas.restore();
			}
		}
		
		// Checked again because update1 may have reset the change time to zero during this pass.
		if (appObjectsChanged()) {
			update2();
		}
	}
	
	/**
	 * How long, in milliseconds, app objects stay flagged as changed after their last change.
	 */
	static final long mAppObjectsChangedReportDuration = 1000;
	/**
	 * Epoch milliseconds of the last app-object change, or 0 once more than a second has passed
	 * without one; appObjectsChanged reads it as a boolean.
	 */
	long mAppObjectsChangedTime = 0;

	public boolean appObjectsChanged() {
		return mAppObjectsChangedTime > 0;
	}
	
	int mFpsFrames = 0;
	long mFpsStartTime = -1;
	
	/**
	 * Counts frames in a window that restarts once more than 1000 ms have passed since it began;
	 * the first call opens the window.
	 */
	void doFps() {
        if (mFpsStartTime < 0) {
        	mFpsStartTime = System.currentTimeMillis();
        }
        
        long curFpsTime = System.currentTimeMillis();
        
        if (curFpsTime - mFpsStartTime > 1000) {
        	mFpsStartTime = curFpsTime;
        	mFpsFrames = 0;
        }
        
        ++mFpsFrames;
	}
	
	/**
	 * Runs the per-frame work in a fixed order. It fetches the core's one-shot requests into
	 * mSupportInfo and acts on each set flag, delivers queued broadcast messages, updates and
	 * draws the GL scene, applies app-object and text-edit operations, repositions app objects,
	 * and finally re-measures and re-lays-out the children with their new params. The buffer swap
	 * for the drawn frame is left to update2.
	 */
	void update1() {
		doFps();
		
		// Refills the shared SupportInfo; the flags tested below are treated as requests for this
		// frame.
		CoreLib.checkSupportInfo(mSupportInfo);
		if (mSupportInfo.photoTakePicture) {
			takePictureCamera();
		}
		
		if (mSupportInfo.photoCameraSwitch) {
			switchCameraFrontBehind();
		}
		
		// A region of the GL view is saved only while no camera is open, and the toast shows only
		// when a path came back.
		if (mSupportInfo.photoSave == true && mCamera == null) {
			String capturePath = screenCapture(false);
			if (capturePath != null) {
				Toast.makeText(mActivity, getResources().getIdentifier("screen_capture_msg", "string", mActivity.getPackageName()), Toast.LENGTH_SHORT).show();
			}
		}
		
		// Opens the system content picker for images; the result reaches the activity with request
		// code 111.
		if (mSupportInfo.photoAlbum == true) {
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_GET_CONTENT);
			intent.setType("image/*");
			mActivity.startActivityForResult(intent, 111);
		}
		
		// Works as a toggle: it opens the camera when none is open and closes it otherwise. The
		// core gives the rect in content coordinates, so the centring offsets are added. For
		// example, a 1600x960 display with 1280x960 content gives dx 160 and dy 0.
		if (mSupportInfo.photoCameraOn == true) {
			if (mCamera == null) {
				int dx = (int) ((mDisplayWidth - mContentWidth) / 2.0);
				int dy = (int) ((mDisplayHeight - mContentHeight) / 2.0);
				activeCamera(mSupportInfo.photoCameraOnX + dx, mSupportInfo.photoCameraOnY + dy, mSupportInfo.photoCameraOnWidth, mSupportInfo.photoCameraOnHeight);
			} else {
				disableCameara();
			}
		}
		
		if (mSupportInfo.cameraOff) {
			disableCameara();
		}
		
		if (mSupportInfo.photoCameraOff) {
			disableCameara();
		}
		
		if (mSupportInfo.clearSelectedTextPart) {
			mMemoManager.clearSelectedTextPart();
		}
		
		if (mSupportInfo.showSelectedTextPart) {
			mMemoManager.showSelectedTextPart();
		}
		
		if (mSupportInfo.isSelectedMemo) {
			mMemoManager.isSelectedMemo();
		}
		
		// A URL without a scheme separator gets a prefix: https when the text already starts with
		// "https", http otherwise. If no activity can handle the intent, the exception is
		// swallowed.
		if (mSupportInfo.showUrl) {
			String url = mSupportInfo.url;
			if (url.contains("://") == false) {
				if (url.startsWith("https")) {
					url = "https://" + url;
				} else if (url.startsWith("http")) {
					url = "http://" + url;
				} else {
					url = "http://" + url;
				}
			}
			Uri uri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			try{
				mActivity.startActivity(intent);
			}catch(Exception e){}
		}
		
		// Changing the aspect mode repositions the GL view at once, so the content size and
		// centring offsets used later in this frame are current.
		if (mSupportInfo.setPreserveAspectRatio) {
			mPreserveAspectRatio = mSupportInfo.preserveAspectRatio;
			positionGlView();
		}
		
		if (mSupportInfo.setShowAppLayer) {
			mShowAppLayer = mSupportInfo.showAppLayer;
		}
		
		if (mSupportInfo.showAppLaunchUrl) {
			String url = mSupportInfo.appLaunchUrl;
			if (mOnLaunchAppListener != null) {
				mOnLaunchAppListener.onLaunchApp(url);
			}
		}
		
		// The page-changed listener fires only when the name differs from the stored one, so
		// repeated reports of the same page are ignored.
		if (mSupportInfo.ispageName && !MTopLayout.pageName.equals(mSupportInfo.pageName)) {
			MTopLayout.pageName = mSupportInfo.pageName;
			if(mOnPageChangedListener != null)	mOnPageChangedListener.onPageChanged(pageName);
		}
		
		if (mSupportInfo.isshareMsg) {
			MTopLayout.shareMsg = mSupportInfo.shareMsg;
			MTopLayout.shareMsgtype = mSupportInfo.shareMsgtype;
			if(mOnshareMsgListener != null)	mOnshareMsgListener.onshareMsg(MTopLayout.shareMsg, MTopLayout.shareMsgtype);
		}
		
		if (mSupportInfo.isVibrateAction) {
			Vibrator v = (Vibrator) mActivity.getSystemService(Context.VIBRATOR_SERVICE);
			v.vibrate(mSupportInfo.vibrateActionTime);
		}
		
		// On a scene change with remote control on, the D-pad target list is rebuilt from the
		// core's click objects. Only button and group objects whose floored x plus floored y is
		// non-zero are kept, duplicates by key are dropped, and the cursor goes back to the first
		// entry.
		if (useRemoteControl && mSupportInfo.sceneChange) {
			ClickEventObject[] arr = CoreLib.getClickEventObjects();
			
			clickEventList.clear();
			clickCursor = 0;
			
			ArrayList<String> keyList = new ArrayList<String>();
			for (ClickEventObject c: arr) {
				if ((Math.floor(c.x) + Math.floor(c.y)) != 0 && 
						(c.typeStr.equalsIgnoreCase("ButtonObject") || c.typeStr.equalsIgnoreCase("Group"))) {
					ClickObject co = new ClickObject(c.x, c.y, c.width, c.height, c.typeStr);
					if (!keyList.contains(co.key)) {						
						keyList.add(co.key);
						clickEventList.add(co);
					}
				}
			}
			Collections.sort(clickEventList, new Comparator<ClickObject>() {
			    // Orders targets in reading order: y values less than one unit apart count as the
			    // same row, and those are then ordered by x.
			    @Override
			    public int compare(ClickObject lhs, ClickObject rhs) {
			    	float result = lhs.y - rhs.y;
			    	if (result <= -1.0f) {
			    		return -1;
			    	} else if (result >= 1.0f) {
			    		return 1;
			    	}
			    	
			    	result = lhs.x - rhs.x;
			    	if (result <= -1.0f) {
			    		return -1;
			    	}
			    		
			    	return 1;
			    }
			});
			
			// After 500 ms the first target gets a press on pointer 0, giving the cursor a
			// starting element.
			if (clickEventList.size() > 0) {
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						ClickObject co = clickEventList.get(0);
						CoreLib.pressEvent(0, co.getClickPointX(), co.getClickPointY(), true);
					}
				}, 500);
				
			}
		}
		
		// Drains every queued message this frame; with no listener set, the messages are
		// discarded.
		while (BroadcastMessageQueue.size() > 0) {
			String message = BroadcastMessageQueue.poll();
			if (mOnMessageListener != null) {
				mOnMessageListener.onMessage(message);
			}
		}

		// update reports whether the scene needs redrawing. The drawn frame is only shown by the
		// swap in update2, so the two must run as a pair.
		mGlRedraw = mGlView.update();
		if (mGlRedraw) {
			mGlView.draw();
		}
		
		handleAppObjects();
		handleTextEditObjects();
		
		// A change in any app object restarts the one-second window that keeps dispatchDraw
		// running updates. The window closes once 1000 ms pass without a change.
		boolean appObjectsChanged = positionAppObjects();
		long curTime = System.currentTimeMillis();
		if (appObjectsChanged) {
			mAppObjectsChangedTime = curTime;
		} else if (curTime - mAppObjectsChangedTime > mAppObjectsChangedReportDuration) {
			mAppObjectsChangedTime = 0;
		}
		// Zero specs mean UNSPECIFIED, so children measure at their requested size. The layout is
		// then redone at the current bounds to apply the params that positionView set.
		measure(0, 0);
		layout(0, 0, getRight(), getBottom());
	}
	int clickCursor = 0;
	/**
	 * Moves a cursor through the sorted targets with the D-pad and wraps at both ends: with 3
	 * targets, left from index 0 goes to 2 and right from 2 goes to 0. Each move presses the new
	 * target. Enter and centre release the current target and post a fresh press on it to the next
	 * loop turn. Nothing happens until a scene change has filled the list.
	 */
	public void remoteControl(int keyCode, KeyEvent event) {
		if (clickEventList.isEmpty()) {
			return;
		}
		switch(keyCode) {
		case KeyEvent.KEYCODE_DPAD_UP:
		case KeyEvent.KEYCODE_DPAD_LEFT:
			clickCursor--;
			if (clickCursor < 0) {
				clickCursor = clickEventList.size() - 1;
			}
			pressButton(clickCursor);
			break;
		case KeyEvent.KEYCODE_DPAD_DOWN:
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			clickCursor++;
			if (clickCursor >= clickEventList.size()) {
				clickCursor = 0;
			}
			pressButton(clickCursor);
			break;
		case KeyEvent.KEYCODE_ENTER:
		case KeyEvent.KEYCODE_DPAD_CENTER:
			final ClickObject co = clickEventList.get(clickCursor);
			CoreLib.releaseEvent(0, co.getClickPointX(), co.getClickPointY());
			new Handler().post(new Runnable() {
				@Override
				public void run() {
					CoreLib.pressEvent(0, co.getClickPointX(), co.getClickPointY(), true);
				}
			});
			break;
		}
	}
	
	/**
	 * Releases pointer 0 at the origin before pressing the chosen target, so the earlier press on
	 * that pointer ends before the new one starts.
	 */
	void pressButton(int idx) {
		ClickObject co = clickEventList.get(idx);
		CoreLib.releaseEvent(0, (float)0, (float)0);
		CoreLib.pressEvent(0, co.getClickPointX(), co.getClickPointY(), true);
	}

	/**
	 * Second half of the frame: swaps in the drawn GL frame and fits the aspect bars to the space
	 * left around the content or a fullscreen video.
	 */
	void update2() {
		if (mGlRedraw) {
			mGlView.swapBuffers();
		}
		
		if (mPreserveAspectRatio) {
			int curWidth = (int) getContentWidth();
			int curHeight = (int) getContentHeight();
			
			if(VideoManager.isPlayingFullscreenVideo()) {
				curWidth = VideoManager.getVideoWidth();
				curHeight = VideoManager.getVideoHeight();
			}
			
			// Full-height content leaves columns at the sides; otherwise the bars are rows above
			// and below. For example, a 1600x960 display with 1280x960 content gives barDim 160,
			// with bars at x=0 and x=1440, each 160 wide.
			if (getDisplayHeight() == curHeight) {
				int barDim = (int) (getDisplayWidth() - curWidth) / 2;
				
				positionView(mAspectBar1, 0, 0, barDim, curHeight);
				positionView(mAspectBar2, (int) getDisplayWidth() - barDim, 0, barDim, (int) getDisplayHeight());
			} else {
				int barDim = (int) (getDisplayHeight() - curHeight) / 2;
				
				positionView(mAspectBar1, 0, 0, (int)getDisplayWidth(), barDim);
				positionView(mAspectBar2, 0, (int) getDisplayHeight() - barDim, (int) getDisplayWidth(), barDim);
			}
		} else {
			// Without aspect preservation both bars are given zero size.
			positionView(mAspectBar1, 0, 0, 0, 0);
			positionView(mAspectBar2, 0, 0, 0, 0);
		}
		
		if (VideoManager.isFullScreen()) {
			VideoManager.setRegion(0, 0, 0, 0);
		}
	}
	long _LIMIT_FPS;
	public static long FPS = 30;
	boolean useFpsLimit = true;
	long _nowMilli = 0;
	long _deltaMilli = 0;
	long _lastMilli = 0;
	boolean mForceVideoStop = false;
	/**
	 * Frame entry point. With the limit on, it blocks the calling thread in 1 ms sleeps until at
	 * least _LIMIT_FPS ms have passed since the last frame, then runs update1 and update2. At 30
	 * FPS, if the last frame was at 1000 ms and it is now 1010 ms, it sleeps until 1033. The first
	 * call starts the clock at its own time, so it also waits a full period.
	 */
	public void update()
	{
		if(useFpsLimit) {
			if (_lastMilli <= 0) {
				_lastMilli = System.currentTimeMillis();
			}

			_nowMilli = System.currentTimeMillis();
			_deltaMilli = _nowMilli - _lastMilli;
			while (_deltaMilli < _LIMIT_FPS) {
				try {
					Thread.sleep(1);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				_nowMilli = System.currentTimeMillis();
				_deltaMilli = _nowMilli - _lastMilli;
			}
			_lastMilli = _nowMilli;			
		}
		update1();
		update2();
	}
	
	boolean mGlRedraw = false;
	/**
	 * A fullscreen video is closed through VideoManager. An inline video is instead reported
	 * stopped to the core, both in general and for the current video id.
	 */
	public void stopVideo() {
		if(VideoManager.isPlayingFullscreenVideo()) {
			VideoManager.deactivate();
		} else {
			mForceVideoStop = true;
			CoreLib.notifyVideoStopped();
			CoreLib.notifyVideoStoppedById(VideoManager.mVideoId);			
		}
	}
    
	/**
	 * Reports the current video as stopped to the core, the same way stopVideo does for an inline
	 * video.
	 */
	void notifyVideoError() {
		mForceVideoStop = true;
		CoreLib.notifyVideoStopped();
		CoreLib.notifyVideoStoppedById(VideoManager.mVideoId);
	}
    
	/**
	 * Chosen in init from the screen size class; it is static, so the most recently constructed
	 * layout decides it.
	 */
	public static float mDpiScale = 1.0f;
	
	boolean mAppObjectsChanged = false;
	
	private MGLSurfaceView mGlView;
	private ContentInfo mContentInfo;
	boolean mPreserveAspectRatio = false;
	/**
	 * Native views for core app objects, keyed by core id; static so the static
	 * bringAppObjectsToFront can reach them.
	 */
	static HashMap<Long, AppObjectData> mAppObjects = new HashMap<Long, AppObjectData>();
	/**
	 * Last position sent to CoreLib for each pointer id. Moves are forwarded only for pointers
	 * recorded here, which went down inside the GL view, and only when they actually moved.
	 */
	private HashMap<Integer, Point2D> mEventPrevCoords = new HashMap<Integer, Point2D>();
	/**
	 * Scratch point reused by every touch event.
	 */
	Point2D mEventPt = new Point2D();
	
	private SupportInfo mSupportInfo = new SupportInfo();
	
	protected OnMessageListener mOnMessageListener;
	protected OnLaunchAppListener mOnLaunchAppListener;
	static protected OnPageChangedListener mOnPageChangedListener;
	static protected OnshareMsgListener mOnshareMsgListener;

	/**
	 * Top-left corner of the GL view within this layout, set by positionGlView.
	 */
	Point mContentOrigin = new Point();
	long mStationaryStartTime = -1;
	/**
	 * 0 when videos are tracked and 250 otherwise; isTrackVideos reads it.
	 */
	private int vidStationaryDelay = 0;

	Camera mCamera = null;
	private CameraPreview mPreview = null;
	int cameraCurrentlyLocked;
	int defaultCameraId;
	int numberOfCameras;
	MemoManager mMemoManager;
	
	/**
	 * D-pad targets in reading order, rebuilt on each scene change while remote control is on.
	 */
	ArrayList<ClickObject> clickEventList = new ArrayList<ClickObject>();
	
	public boolean isTrackVideos() {
		return vidStationaryDelay == 0;
	}

	public void setTrackVideos(boolean trackVideos) {
		if (trackVideos) {
			vidStationaryDelay = 0;
		} else {
			vidStationaryDelay = 250;
		}
	}
	
    public void setAntialiasing(boolean antiAliasing) {
    	mGlView.setAntialiasing(antiAliasing);
    }
    
    public boolean isAntialiasing() {
    	return mGlView.isAntialiasing();
    }
	
	/**
	 * Moves and sizes a child by rewriting its params; the change takes effect on the next layout
	 * pass. A video view is also made visible and raised, and then its controller and all app
	 * objects are raised above it. A null view is ignored.
	 */
	public static void positionView(View view, int x, int y, int w, int h) {
		if(view != null) {
	        if (view instanceof MVideoView) {
	        	view.setVisibility(View.VISIBLE);
	        	view.bringToFront();
	            VideoManager.bringControllerToFront();
	            bringAppObjectsToFront();
	        }
	        
	        // The cast requires MTopLayout.LayoutParams, which views added without params get from
	        // generateDefaultLayoutParams.
	        MTopLayout.LayoutParams rParams = (MTopLayout.LayoutParams) view.getLayoutParams();
	        rParams.x = x;
	        rParams.y = y;
	
	        rParams.width = w;
	        rParams.height = h;
	        view.setLayoutParams(rParams);
		}        
	}
	
	@Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof MTopLayout.LayoutParams;
    }

	public void setContentInfo(ContentInfo contentInfo) {
		mContentInfo = contentInfo;
	}

	public ContentInfo getContentInfo() {
		return mContentInfo;
	}
	
	/**
	 * Content size is the GL view's size after aspect fitting, and display size is this layout's
	 * size. Half their difference is the centring offset added to core coordinates.
	 */
	private static double mContentWidth;
	private static double mContentHeight;
	private static double mDisplayWidth;
	private static double mDisplayHeight;
	double mOrigContentWidth;
	double mOrigContentHeight;
	
    /**
     * A new size re-fits the GL view and the memo layout before the superclass is told.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        positionGlView();
        mMemoManager.setOrientation();
        super.onSizeChanged(w, h, oldw, oldh);
    }
	
	private static String mContentDir;
	
	public static String getContentDir() {
		return mContentDir;
	}

	public static void setContentDir(String contentDir) {
		mContentDir = contentDir;
	}
	
	public static int getCurrentVideoTime() {
		return VideoManager.currentTime();
	}
	
    /**
     * Touches are ignored while the memo dim overlay is visible. Outside the GL view only releases
     * are forwarded, so a pointer that went down inside and lifted outside still gets its release.
     * Inside, each pointer's down, move and up go to CoreLib by pointer id in GL-view coordinates,
     * except during fullscreen video, and every event there is reported as handled.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
    	boolean handled = false;
    	ULog.i("Event", "onTouchEvent " + event.getAction() + ", " + event.getX(0) + ", " + event.getY(0));
    	if(mMemoManager.getDim().getVisibility() != View.VISIBLE) {
	    	if ( !isTouchingInDrawingRegion(event) ) {
				switch (event.getAction() & MotionEvent.ACTION_MASK) {
				case MotionEvent.ACTION_POINTER_UP:
					if (!VideoManager.isFullScreen()) {
						// The pointer index comes from the high bits of the action value.
						int pointerIndex = event.getAction() >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
						
						final int thisPid = event.getPointerId(pointerIndex);					 
						mEventPt.set( event.getX( pointerIndex ), event.getY( pointerIndex ) );	
						mEventPrevCoords.remove(thisPid);
						CoreLib.releaseEvent(thisPid, mEventPt.x, mEventPt.y);
						handled = true;
					}
					
					break;
					
				case MotionEvent.ACTION_UP:
					if (!VideoManager.isFullScreen()) {
						final int thisPid = event.getPointerId( 0 );
	                    mEventPt.set( event.getX( 0 ), event.getY( 0 ) );
	                    mEventPrevCoords.remove(thisPid);
	                    CoreLib.releaseEvent(thisPid, mEventPt.x, mEventPt.y);
	                    handled = true;
	                }
					
	                break;
				}
			} else {
				boolean detectedInVideoRegion = false;
				boolean propagate = true;
				
		        // A touch over a playing video still goes to the core, but with propagate set to
		        // false.
		        if (VideoManager.isPlaying() && VideoManager.isTouchingInVideoRegion(event)) {
		        	detectedInVideoRegion = true;
		        }
		        
		        if (detectedInVideoRegion) {
		        	propagate = false;
		        }				
				
				int action = event.getAction();
	
		        switch ( action & MotionEvent.ACTION_MASK ) {
		        case MotionEvent.ACTION_DOWN:
		        	if (!VideoManager.isFullScreen()) {
		        		final int thisPid = event.getPointerId( 0 );
		                mEventPt.set( event.getX( 0 ), event.getY( 0 ) );
		                mEventPrevCoords.put( thisPid, new Point2D( mEventPt ) );
		                CoreLib.pressEvent(thisPid, mEventPt.x, mEventPt.y, propagate);
		        	}
		            break;
		            
		        case MotionEvent.ACTION_POINTER_DOWN: {
		        	if (!VideoManager.isFullScreen()) {
		        		int pointerIndex = action >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;

		                final int thisPid = event.getPointerId( pointerIndex );
		                mEventPt.set( event.getX( pointerIndex ), event.getY( pointerIndex ) );
						mEventPrevCoords.put( thisPid, new Point2D( mEventPt ) );
						
						CoreLib.pressEvent(thisPid, mEventPt.x, mEventPt.y, propagate);		                
		        	}
	                break;
		        }
		            
		        case MotionEvent.ACTION_MOVE: {
		        	if (!VideoManager.isFullScreen()) {
		        		for ( int i = 0; i < event.getPointerCount(); i++ ) {
		                    final int thisPid = event.getPointerId( i );
		                    mEventPt.set( event.getX( i ), event.getY( i ) );
		                    Point2D prevPt = mEventPrevCoords.get(thisPid);
		                    // No entry means the pointer went down outside the GL view. Unchanged
		                    // points are skipped so the core gets no redundant moves.
		                    if (prevPt != null && !prevPt.equals(mEventPt)) {
		                    	CoreLib.moveEvent(thisPid, mEventPt.x, mEventPt.y);
		                    	prevPt.set( mEventPt );	
		                    }
		                }
		        	}
	                break;
		        }
		            
		        case MotionEvent.ACTION_POINTER_UP: {
		        	if (!VideoManager.isFullScreen()) {
		        		int pointerIndex = action >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
		                final int thisPid = event.getPointerId( pointerIndex );
		                mEventPt.set( event.getX( pointerIndex ), event.getY( pointerIndex ) );
						mEventPrevCoords.remove(thisPid);	
		                CoreLib.releaseEvent(thisPid, mEventPt.x, mEventPt.y);
		        	}
	                break;
		        }
		        
		        case MotionEvent.ACTION_UP: {
		        	if (!VideoManager.isFullScreen()) {
		        		final int thisPid = event.getPointerId( 0 );
		                mEventPt.set( event.getX( 0 ), event.getY( 0 ) );
		                mEventPrevCoords.remove(thisPid);
		                 CoreLib.releaseEvent(thisPid, mEventPt.x, mEventPt.y);
		        	}
	                break;
		        }
		        
		        }
		        
	           handled = true;
			}
    	}
    	
        return handled;
    }
    
    /**
     * Uses only the first pointer and excludes the edges. The GL view's params must hold its real
     * size, as positionGlView sets it.
     */
    private boolean isTouchingInDrawingRegion(MotionEvent event) {
    	float x = event.getX();
    	float y = event.getY();
    	LayoutParams layoutParam = (LayoutParams) mGlView.getLayoutParams();
    	return x > layoutParam.x && x < layoutParam.x + layoutParam.width && y > layoutParam.y && y < layoutParam.y + layoutParam.height;
    }
    
    public void setOnMessageListener(OnMessageListener l) {
    	mOnMessageListener = l;
    }
    
    public OnMessageListener getOnMessageListener() {
    	return mOnMessageListener;
    }
	
    public void setOnLaunchAppListener(OnLaunchAppListener l) {
    	mOnLaunchAppListener = l;
    }
	
	/**
	 * When false, positionAppObjects keeps every app object invisible.
	 */
	static boolean mShowAppLayer = true;
	/**
	 * A full capture is taken straight from the GL view. A partial capture turns the core's
	 * top-down rect into bottom-up rows: with GL height 768, y 100 and height 200, the rows start
	 * at 768-100-200 = 468. Returns the saved path, or null on IOException or when there is no GL
	 * view.
	 */
	public String screenCapture(boolean isFull) {
		String savedPath = null;
		
		try {
			if (mGlView != null) {				
				if (isFull) {
					savedPath = mGlView.screenCapture();
				} else {
					int sx = (int)mSupportInfo.photoSaveX;
					int sy = mGlView.mHeight - (int)mSupportInfo.photoSaveY - (int)mSupportInfo.photoSaveHeight;
					int sw = (int)mSupportInfo.photoSaveWidth;
					int sh = (int)mSupportInfo.photoSaveHeight;
					savedPath = mGlView.screenCapture(sx, sy, sw, sh);
				}
				
				return savedPath;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return null;
	}
	
	/**
	 * Removes MediaStore image entries for files at the top level of DCIM whose path contains
	 * "/CameraCapture_", matching each by its full path in the DATA column.
	 */
	void deletePictureFile() {
		File picturesDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);

		if (picturesDir != null) {
			ContentResolver resolver = mActivity.getContentResolver();			 
			String where = MediaStore.Images.Media.DATA + " = ?";
			String[] args = {};
			if (picturesDir.listFiles() == null || picturesDir.listFiles().length == 0)
				return;
			
			for (File file : picturesDir.listFiles()) {
				if (file.getAbsolutePath().contains("/CameraCapture_")) {
					String path = file.getAbsolutePath();
					args = new String[] { path };
					resolver.delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, where, args);
				}
			}
		}
	}

	/**
	 * Opens the default camera into a new preview at the given layout rect, clamped to the GL
	 * view's size. The preview is inserted at child index 2 and kept invisible until the camera is
	 * open and attached. If opening fails, a toast is shown and the method returns with mCamera
	 * still null. Portrait content on API level 7 or lower only gets a message, and nothing
	 * happens when a camera is already open.
	 */
	public void activeCamera(float x, float y, float width, float height) {
		if (checkCameraHardware(mActivity) == true) {
			if((getContentInfo().orientation == 1) && Build.VERSION.SDK_INT <= 7){
				Toast.makeText(mActivity, "Camera Can't active, You need that update to GingerBread(SDK 2.3)", Toast.LENGTH_LONG).show();
				
			} else if (mCamera == null) {

				mPreview = new CameraPreview(mActivity, mActivity, defaultCameraId, this);
				
				addView(mPreview, 2);
				mPreview.setVisibility(View.INVISIBLE);
				
				if (width > mGlView.mWidth) {
					width = mGlView.mWidth;
				}
				if (height > mGlView.mHeight) {
					height = mGlView.mHeight;
				}
				
				try {
					mCamera = Camera.open(defaultCameraId);
					
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(mActivity, "System can't open camera. You need to reset memory or other using camera apps.", Toast.LENGTH_LONG).show();
				
					System.gc();
					return;
				}
		        
		        cameraCurrentlyLocked = defaultCameraId;
                
                mPreview.setCamera(mCamera, (int)width, (int)height);
				positionView(mPreview, (int)x, (int)y, (int)width, (int)height);
				
				mPreview.setVisibility(View.VISIBLE);
				
				// Tells the core a camera is live; disableCameara later sends false.
				CoreLib.setCoreCameraState(true);
			}
		}
	}
	
	/**
	 * Releases the current camera and opens the next id modulo the count, so with two cameras 0
	 * goes to 1 and 1 goes to 0, then hands it to the preview at the preview's current size. Below
	 * API level 9 only a message is shown. With no open camera, a message is shown and the core is
	 * told the camera is off.
	 */
	public void switchCameraFrontBehind() {
		if (mCamera != null) {
    		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) {
    			Toast.makeText(mActivity, "You need that update to GingerBread(SDK 2.3)", Toast.LENGTH_LONG).show();
    		} else {
    			if (numberOfCameras == 1) {
    				AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
		    		builder.setMessage("Sorry, Can't using other Camera").setNeutralButton("Close", null);
		    		AlertDialog alert = builder.create();
		    		alert.show();
    			}
    			
    			// Release this camera -> cameraCurrentlyLocked
				if (mCamera != null) {
					mCamera.stopPreview();
					mPreview.setCamera(null);					
					mCamera.release();
					mCamera = null;
				}
	
				// Acquire the next camera and request Preview to reconfigure parameters.
				mCamera = Camera.open((cameraCurrentlyLocked + 1) % numberOfCameras);
				cameraCurrentlyLocked = (cameraCurrentlyLocked + 1) % numberOfCameras;
				mPreview.switchCamera(mCamera, mPreview.getWidth(), mPreview.getHeight());
    		}
	    } else {
	    	Toast.makeText(mActivity, "Sorry, Camera did not actived", Toast.LENGTH_SHORT).show();
	    	CoreLib.setCoreCameraState(false);
	    }
	}
	/**
	 * The back camera autofocuses first and captures when focusing ends, whether or not it
	 * succeeded; other cameras capture at once. With no open camera, a message is shown and the
	 * core is told the camera is off.
	 */
	public void takePictureCamera() {
		if (mCamera != null) {
			ULog.e("takePictureCamera", "Info : " + cameraCurrentlyLocked);
			
			if (cameraCurrentlyLocked == Camera.CameraInfo.CAMERA_FACING_BACK) {
				try {
					mCamera.autoFocus(new Camera.AutoFocusCallback() {
			            @Override
			            public void onAutoFocus(boolean success, Camera camera) {
			            	ULog.e("takePictureCamera1", "Info : " + success);
			            	
			            	if (success) {
			            		mPreview.takePictureCamera(cameraCurrentlyLocked);
			            	} else {
			            		mPreview.takePictureCamera(cameraCurrentlyLocked);
			            	}
			            }
			        });
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				mPreview.takePictureCamera(cameraCurrentlyLocked);
			}
		} else {
			Toast.makeText(mActivity, "Sorry, Camera did not actived", Toast.LENGTH_SHORT).show();
			CoreLib.setCoreCameraState(false);
		}
	}
	/**
	 * Detaches the preview, releases the camera and always reports the camera as off to the core,
	 * so it can be called when nothing is open.
	 */
	public void disableCameara() {
		if (mPreview != null) {
			mPreview.setVisibility(View.INVISIBLE);
			removeView(mPreview);
		}
		
		
		if (mCamera != null) {
			mPreview.setCamera(null);
			mCamera.release();        
			mCamera = null;
		}
		CoreLib.setCoreCameraState(false);
	}
	
	/**
	 * True when the device reports a back or a front camera; otherwise it shows a toast and
	 * returns false.
	 */
	private boolean checkCameraHardware(Context context) {
		boolean result = false;
		
	    if (context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA) || 
	    		context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FRONT)) {
	    	result = true;
	    } else {
	    	Toast.makeText(context, "No camera found ! You Can't using camera.", Toast.LENGTH_SHORT).show();
	    }
	    
	    return result;
	}
	
	public static double getContentWidth() {
		return mContentWidth;
	}

	public static void setContentWidth(double contentWidth) {
		mContentWidth = contentWidth;
	}

	public static double getContentHeight() {
		return mContentHeight;
	}

	public static void setContentHeight(double contentHeight) {
		mContentHeight = contentHeight;
	}

	public static double getDisplayWidth() {
		return mDisplayWidth;
	}

	public static void setDisplayWidth(double displayWidth) {
		mDisplayWidth = displayWidth;
	}

	public static double getDisplayHeight() {
		return mDisplayHeight;
	}

	public static void setDisplayHeight(double displayHeight) {
		mDisplayHeight = displayHeight;
	}

	public static boolean getShowAppLayer() {
		return mShowAppLayer;
	}

	/**
	 * Raises every app object view above the other children. Among the app objects the order
	 * follows HashMap iteration and is not defined.
	 */
	public static void bringAppObjectsToFront() {
		ArrayList<MTopLayout.AppObjectData> appObjects = new ArrayList<MTopLayout.AppObjectData>(mAppObjects.values());
        for (MTopLayout.AppObjectData appObject : appObjects) {
            appObject.view.bringToFront();
        }
	}
	
	/**
	 * Sets every app object view to VISIBLE or GONE. onLayout uses this to hide them during
	 * fullscreen video, and positionAppObjects sets them to VISIBLE or INVISIBLE again on its next
	 * run.
	 */
	public void setAppObjecetsVisible(boolean isVisible) {
		if ( isVisible ) {
			ArrayList<MTopLayout.AppObjectData> appObjects = new ArrayList<MTopLayout.AppObjectData>(mAppObjects.values());
	        for (MTopLayout.AppObjectData appObject : appObjects) {
	            appObject.view.setVisibility(View.VISIBLE);
	        }
		} else {
			ArrayList<MTopLayout.AppObjectData> appObjects = new ArrayList<MTopLayout.AppObjectData>(mAppObjects.values());
	        for (MTopLayout.AppObjectData appObject : appObjects) {
	            appObject.view.setVisibility(View.GONE);
	        }
		}
	}
	
	/**
	 * Applies queued core operations unless fullscreen video is showing. Type 1 creates a view for
	 * the id; any other type removes that id's view, its clip rect and the child. New views are
	 * added without params, so they sit at 0,0 with wrap-content size until positionAppObjects
	 * places them.
	 */
	void handleAppObjects() {
		if ( !VideoManager.isFullScreen() ) {
			if (CoreLib.existsAppObjectOperations()) {
				AppObjectOperation[] appObjOps = CoreLib.checkAppObjectOperations();
				Log.e("test~", "handleAppObjects !!!");
				Log.e("test~", "handleAppObjects1 : " + appObjOps.length);	
				for (AppObjectOperation appObjOp : appObjOps) {
					if (appObjOp.type != 1) {
						View view = mAppObjects.remove(appObjOp.id).view;
						mViewClipRegions.remove(view);
						MTopLayout.this.removeView(view);

					} else {
						if (appObjOp.appObjectType == 0) { // Image
							MImageView view = new MImageView(mActivity);
							// Images are decoded from a path relative to the content directory.
							view.setImageBitmap(BitmapFactory.decodeFile(getContentDir() + "/" + appObjOp.stringData));
							mAppObjects.put(appObjOp.id, new AppObjectData(view));

							MTopLayout.this.addView(view);
						} else { // WebView
							WebView view = new WebView(mActivity);
							view.getSettings().setJavaScriptEnabled(true); // enable javascript
							view.getSettings().setDomStorageEnabled(true);
		
						    // Links load inside the same WebView.
						    view.setWebViewClient(new WebViewClient() {
						        @Override
						        public boolean shouldOverrideUrlLoading(WebView view, String url) {
						        	view.loadUrl(url);
						            return false;
						        }
						    });
		
							// Mode 0 treats the string as a URL; any other mode loads it as inline
							// HTML.
							if (appObjOp.mode == 0) {
								view.loadUrl(appObjOp.stringData);
							} else {
								view.loadData(appObjOp.stringData, "text/html", null);
							}
							
							mAppObjects.put(appObjOp.id, new AppObjectData(view));
							
							view.requestFocus(View.FOCUS_DOWN);
							// Taking focus on down and up lets the page receive key input, and
							// returning false leaves the touch itself to the WebView.
							view.setOnTouchListener(new OnTouchListener() {
								@Override
								public boolean onTouch(View v, MotionEvent event) {
									switch (event.getAction()) {
									case MotionEvent.ACTION_DOWN:
									case MotionEvent.ACTION_UP:
										if (!v.hasFocus()) {
											v.requestFocus();
										}
										break;
									}
									return false;
								}
							});

							MTopLayout.this.addView(view);
						}
					}
				}
				// The bars are raised after new views are added so they keep covering the space
				// outside the content.
				mAspectBar1.bringToFront();
				mAspectBar2.bringToFront();
			}
		}
	}
	
	/**
	 * Clip rect for each app object view in layout coordinates; positionAppObjects rebuilds it
	 * each frame and dispatchDraw reads it.
	 */
	HashMap<View, Rect> mViewClipRegions = new HashMap<View, Rect>();
	
	/**
	 * Native text fields keyed by core id; the one named by preEditText is the one last shown.
	 */
	HashMap<Long, EditText> mTextEditObjects = new HashMap<Long, EditText>();
	/**
	 * Id of the text field shown last; 0 before any field has been shown.
	 */
	Long preEditText = Long.valueOf(0);

	/**
	 * Type 0 shows the field for an id, creating it on first use, after hiding the field shown
	 * before, and forces the soft keyboard open. Type 1 hides the current field and closes the
	 * keyboard. A new field's style and rect come from the core's TextEditObjectInfo.
	 */
	void handleTextEditObjects() {

		if (CoreLib.existsTextEditObjectOperations()) {
			TextEditObjectOperation[] textEditObjOps = CoreLib.checkTextEditObjectOperations();
			final Context context = mActivity;
			int height;
			int width;
			InputMethodManager inputMethodManager = (InputMethodManager)mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);

			for (TextEditObjectOperation textEditObjOp : textEditObjOps) {
				if (textEditObjOp.type == 0) {
					TextEditObjectInfo textEditObjectInfo = new TextEditObjectInfo();
					CoreLib.checkTextEditObjectInfo(textEditObjOp.id, textEditObjectInfo);
					if (mTextEditObjects.containsKey(textEditObjOp.id)) { //List에 text object의 정보가 있다.
						mTextEditObjects.get(preEditText).setFocusable( false );
						mTextEditObjects.get(preEditText).setVisibility( View.GONE );

						mTextEditObjects.get(textEditObjOp.id).setVisibility( View.VISIBLE );
						mTextEditObjects.get(textEditObjOp.id).setFocusable( true );
						mTextEditObjects.get(textEditObjOp.id).setFocusableInTouchMode( true );
						mTextEditObjects.get(textEditObjOp.id).requestFocus();
						preEditText = Long.valueOf(textEditObjOp.id);

						inputMethodManager.showSoftInput(mTextEditObjects.get(Long.valueOf(textEditObjOp.id)), InputMethodManager.SHOW_FORCED);
					} else { //List에 text object의 정보가 없다.
						if (mTextEditObjects.get(preEditText) != null) { //List에 text edit object가 있다.
							mTextEditObjects.get(preEditText).setFocusable( false );
							mTextEditObjects.get(preEditText).setVisibility( View.GONE );
						}

						// Centring here uses the window's display size rather than this layout's
						// size.
						height = mActivity.getWindow().getWindowManager().getDefaultDisplay().getHeight();//디스플레이 높이 
						width = mActivity.getWindow().getWindowManager().getDefaultDisplay().getWidth();//디스플레이 너비

						EditText editText = new EditText(context);

						editText.setSingleLine();
						editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
						editText.setTextSize(textEditObjectInfo.pointSize);

						if (textEditObjectInfo.bold == true) {
							editText.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
						}
						if (textEditObjectInfo.italic == true) {
							// The italic call replaces the typeface set above and keeps bold
							// through BOLD_ITALIC.
							editText.setTypeface(Typeface.DEFAULT, textEditObjectInfo.bold ? Typeface.BOLD_ITALIC : Typeface.ITALIC);
						}

						// LayoutParams here is MTopLayout.LayoutParams, and the rect is scaled from a
						// 1024x768 reference using left-to-right integer math and centred like the
						// content. Example: content 1280x960, display 1600x960, info x=100, y=50,
						// w=200, h=40. That gives width 200*1280/1024 = 250, height 40*960/768 = 50,
						// x = (1600-1280)/2 + 100*1280/1024 = 285, and y = 0 + 50*960/768 = 62.
						editText.setLayoutParams( new LayoutParams(textEditObjectInfo.w * (int)getContentWidth() / 1024, textEditObjectInfo.h * (int)getContentHeight() / 768, 
								((width - (int)getContentWidth()) / 2) + textEditObjectInfo.x * (int)getContentWidth() / 1024, ((height - (int)getContentHeight()) / 2) + textEditObjectInfo.y * (int)getContentHeight() / 768) );
						// Done hides the current field and sends its final text to the core.
						// Returning false lets the default Done handling run as well.
						editText.setOnEditorActionListener( new TextView.OnEditorActionListener() {	 
							@Override
							public boolean onEditorAction(TextView v, int actionId, KeyEvent event) { 
								if ( actionId == EditorInfo.IME_ACTION_DONE ) {
									mTextEditObjects.get(preEditText).setFocusable( false );
									mTextEditObjects.get(preEditText).setVisibility( View.GONE ); 

									CoreLib.setTextEditObjTextString(editText.getText().toString());
								}
								return false; 
							} 
						} );

						TextWatcher textWatcherInput = new TextWatcher() {
							@Override
							public void onTextChanged(CharSequence s, int start, int before, int count){
							}

							@Override
							public void beforeTextChanged(CharSequence s, int start, int count,
									int after) {}

							// Every edit sends the whole current text to the core.
							@Override
							public void afterTextChanged(Editable s){
								CoreLib.textEditUpdate(s.toString());
							}     

						};


						editText.addTextChangedListener(textWatcherInput);

						mTextEditObjects.put(textEditObjOp.id, editText); //Text Edit Object를 List에 저장한다.
						preEditText = Long.valueOf(textEditObjOp.id); 

						MTopLayout.this.addView(editText);
						editText.requestFocus();
						inputMethodManager.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
					}
				} else if (textEditObjOp.type == 1) {
					if (mTextEditObjects.get(preEditText) != null) { 
						mTextEditObjects.get(preEditText).setFocusable( false );
						mTextEditObjects.get(preEditText).setVisibility( View.GONE );
						inputMethodManager.hideSoftInputFromWindow(mTextEditObjects.get(preEditText).getWindowToken(), 0);
					}
				}
			}
		}
	}

	AppObjectInfo mAppObjectInfo = new AppObjectInfo();
	
	/**
	 * For each app object, reads its current info from the core into a reused scratch object, then
	 * places the view and its clip rect shifted by the centring offsets. Visibility follows the
	 * info unless the app layer is off. Returns true when any object's info differs from its
	 * stored copy.
	 */
	boolean positionAppObjects() {
		boolean appObjectChanged = false;
		Iterator<Map.Entry<Long, AppObjectData>> it = mAppObjects.entrySet().iterator();
	    while (it.hasNext()) {
	        Map.Entry<Long, AppObjectData> pairs = it.next();
	        long id = pairs.getKey().longValue();
	        AppObjectData data = pairs.getValue();
	        CoreLib.checkAppObjectInfo(id, mAppObjectInfo);
	        
	    	int dx = (int) ((mDisplayWidth - mContentWidth) / 2.0);
	    	int dy = (int) ((mDisplayHeight - mContentHeight) / 2.0);
	        
	        MTopLayout.positionView(data.view, mAppObjectInfo.x + dx, mAppObjectInfo.y + dy, mAppObjectInfo.width, mAppObjectInfo.height);
	        
	        int cx = mAppObjectInfo.clipX + dx;
	        int cy = mAppObjectInfo.clipY + dy;
	        int cr = cx + mAppObjectInfo.clipWidth;
	        int cb = cy + mAppObjectInfo.clipHeight;
	        
	        mViewClipRegions.put(data.view, new Rect(cx, cy, cr, cb));

	        if (!AppObjectInfo.equals(mAppObjectInfo, data.info)) {
	        	appObjectChanged = true;
	        	// A clone is stored because the scratch object is overwritten for the next id.
	        	data.info = mAppObjectInfo.clone();
	        }
	        
	        if (mShowAppLayer) {
	            if (mAppObjectInfo.visible) {
	            	data.view.setVisibility(View.VISIBLE);
	            } else {
	            	data.view.setVisibility(View.INVISIBLE);
	            }
	        } else {
	        	data.view.setVisibility(View.INVISIBLE);
	        }
	    }
	    
	    return appObjectChanged;
	}
	
	/**
	 * Runs only once content is loaded. It fits the content's aspect ratio into this layout and
	 * centres the GL view. For example, 1024x512 content (aspect 2.0) in a 1600x1200 layout
	 * (aspect 1.333) is wider, so height becomes 1600/2.0 = 800, width stays 1600, and the origin
	 * is (0, 600-400) = (0, 200). Without aspect preservation the GL view fills the layout.
	 */
	void positionGlView() {
		int displayWidth = this.getWidth();
		int displayHeight = this.getHeight();

		if (mGlView.isContentLoaded()) {
			mOrigContentWidth = mContentInfo.width;
			mOrigContentHeight = mContentInfo.height;

			double contentAspect = mOrigContentWidth / mOrigContentHeight;
			double displayAspect = ((double) displayWidth / (double) displayHeight);
			setContentWidth(displayWidth);
			setContentHeight(displayHeight);

			if (mPreserveAspectRatio) {
				if (contentAspect > displayAspect) {
					setContentHeight((int) (getContentWidth() / contentAspect));
				} else {
					setContentWidth((int) (getContentHeight() * contentAspect));
				}
			}

			setDisplayWidth(displayWidth);
			setDisplayHeight(displayHeight);

			mContentOrigin.x = (int) (displayWidth / 2 - getContentWidth() / 2.0);
			mContentOrigin.y = (int) (displayHeight / 2 - getContentHeight() / 2.0);
			MTopLayout.positionView(mGlView, mContentOrigin.x, mContentOrigin.y, (int)getContentWidth(), (int)getContentHeight());
			VideoManager.mControllerView.positionController();
		}
	}
	
	public static float getDpiScale() {
		return mDpiScale;
	}

	public static String getModelName() {
	    return android.os.Build.MODEL;
	}

	public static String getOsVersion() {
	    return android.os.Build.VERSION.RELEASE;
	}
	
	public SupportInfo getSupportInfo() {
		return mSupportInfo;
	}

	public void setSupportInfo(SupportInfo mSupportInfo) {
		this.mSupportInfo = mSupportInfo;
	}

	MGLSurfaceView getGlView() {
		return mGlView;
	}

	public void setGlView(MGLSurfaceView mGlView) {
		this.mGlView = mGlView;
	}
	
	/**
	 * Reference time that the timing logs subtract to report seconds elapsed.
	 */
	public static long startTime = 0;
	public static boolean writeLog = true;
	
	static private String pageName = "";
	
	/**
	 * The listener is set through an instance but held in a static field, so the last one set
	 * across all instances is the one called.
	 */
	public interface OnPageChangedListener {
		public void onPageChanged(String pageName);
	}
	
	public void setOnPageChangedListener(OnPageChangedListener l) {
		mOnPageChangedListener = l;
	}
	
	public static void callbackPageChanged() {
	}
	static private String shareMsg = "";
	static private int    shareMsgtype = -1;
	
	/**
	 * Receives the share message and its type each time the core flags one; the listener is held
	 * statically, like the page-change listener.
	 */
	public interface OnshareMsgListener {
		public void onshareMsg(String shrareMsg,int msgtype);
	}
	
	public void setshareMsgListener(OnshareMsgListener l) {
		mOnshareMsgListener = l;
	}
}
