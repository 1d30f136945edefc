/*
 * Hosts an OpenGL ES drawing surface whose EGL display, config, context and window surface are
 * built by hand, while the native CoreLib calls load, update and draw the content. The holder
 * callbacks drive the lifecycle: surfaceCreated runs init to pick a config and make a context,
 * surfaceChanged builds the window surface, stores the size and refreshes the document, and
 * surfaceDestroyed tears EGL down. update, draw and swapBuffers act on whatever surface is
 * current, and update starts a queued document only once a surface exists. screenCapture reads the
 * current frame back and saves it as a JPEG.
 */
package kr.co.welrirex.playercore;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Environment;
import android.text.format.DateFormat;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;
import javax.microedition.khronos.opengles.GL10;

public class MGLSurfaceView extends SurfaceView implements SurfaceHolder.Callback {
	/**
	 * Surface size in pixels from the last surfaceChanged; screenCapture uses these as the frame
	 * size.
	 */
	int mWidth=0, mHeight=0;
	
	/**
	 * Set by startContent and cleared by update once CoreLib.startDocument has run on a live
	 * surface.
	 */
	boolean mTriggerContentStart = false;
	/**
	 * Starts true, so the very first surfaceChanged already passes its size to CoreLib and
	 * initialises the document.
	 */
	boolean mContentLoaded = true;
	/**
	 * Set by surfaceChanged so the next update returns true without calling CoreLib.update, then
	 * cleared.
	 */
	private boolean mSurfaceChanged = false;
	/**
	 * Read by init to put multisample specs ahead of the plain one; changed only through
	 * setAntialiasing, which rebuilds EGL.
	 */
	boolean mAntiAliasing = false;
	
	Activity mActivity;
	EGL10 mEgl = null;
	EGLDisplay mEglDisplay = null;
	EGLSurface mEglSurface = null;
	EGLContext mEglContext = null;
	EGLConfig mEglconfig = null;
	
	/**
	 * Passed to CoreLib.refreshContent with every new surface size.
	 */
	float mDpiScale;
	SurfaceHolder mHolder;
	long startTime=0;
	
	public MGLSurfaceView(Context context, MTopLayout topLayout, float dpiScale) {
		super(context);
		// The context must be an Activity or this cast throws ClassCastException; screenCapture
		// needs it for the package name and the broadcast.
		mActivity = (Activity)context;
		mHolder = getHolder();
		mHolder.addCallback(this);
		
		mHolder.setType(SurfaceHolder.SURFACE_TYPE_GPU);
		mHolder.setFormat(PixelFormat.TRANSLUCENT);
		
		mDpiScale = dpiScale;
	}

	private void checkEglError() {
		int error;
		// Each eglGetError call returns and clears one pending error, so the loop logs until EGL
		// reports success; errors are only logged, never thrown.
		while ((error = mEgl.eglGetError()) != EGL10.EGL_SUCCESS) {
			ULog.e("EGL", String.format("EGL error: 0x%x", error));
		}
	}

	/**
	 * The native document and library are released before the EGL objects they draw with.
	 */
	public void onDestroy() {
		CoreLib.uninitDocument();
		CoreLib.uninit();
		uninit();
	}

	int mContentWidth,mContentHeight;
	public int getContentWidth() {
		return mContentWidth;
	}

	public int getContentHeight() {
		return mContentHeight;
	}

	
	public boolean isContentLoaded() {
		return mContentLoaded;
	}
	
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		ULog.e("LOG!!!!!콘텐츠02", "curTime 1: " + (System.currentTimeMillis() - MTopLayout.startTime) / 1000.f);		
		long ss = System.currentTimeMillis();
		init();
		ULog.e("LOG!!!!!콘텐츠02", "curTime 2: " + (System.currentTimeMillis() - MTopLayout.startTime) / 1000.f + ":" + (System.currentTimeMillis() - ss) / 1000.f + ":MGLSurfaceView.init");
	}
	
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		uninit();
	}
	
	/**
	 * Requires init to have run, since it uses the display, config and context set there.
	 */
	void createSurface() {
		ULog.e("FPS", "mGlView.swapBuffers3");

		
		if(mEglSurface != null)
		{
			// The old surface is unbound before it is destroyed, so it is never destroyed while
			// still current.
			mEgl.eglMakeCurrent(mEglDisplay, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
			mEgl.eglDestroySurface(mEglDisplay, mEglSurface);
		}
		
		mEglSurface = mEgl.eglCreateWindowSurface(mEglDisplay, mEglconfig, mHolder, null);
		// Binding the context to the new surface on this thread is what lets the GL calls in
		// surfaceChanged and screenCapture reach it.
		mEgl.eglMakeCurrent(mEglDisplay, mEglSurface, mEglSurface, mEglContext);
	}
	
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
		ULog.e("LOG!!!!!콘텐츠02-4", "curTime 1: " + (System.currentTimeMillis() - MTopLayout.startTime) / 1000.f);
		createSurface();
		GL10 gl = (GL10)mEglContext.getGL();
        gl.glEnable(GL10.GL_DITHER);
        gl.glHint(GL10.GL_PERSPECTIVE_CORRECTION_HINT, GL10.GL_FASTEST);
        mWidth = w;
    	mHeight = h;    	
		
		
		ULog.e("LOG!!!!!콘텐츠02-5", "curTime 1: " + (System.currentTimeMillis() - MTopLayout.startTime) / 1000.f);
		long ss = System.currentTimeMillis();
		// Only a loaded document is resized and re-initialised against the new surface.
		if (mContentLoaded) {
			CoreLib.refreshContent(mWidth, mHeight, mDpiScale);
			CoreLib.initDocument();
		}
		mSurfaceChanged = true;
		ULog.e("LOG!!!!!콘텐츠02-6", "curTime 1: " + (System.currentTimeMillis() - MTopLayout.startTime) / 1000.f + ":" + (System.currentTimeMillis() - ss) / 1000.f + ": surfaceChanged");
	}

	/**
	 * Rebuilds all EGL state for the new setting: the document is released first while its context
	 * still exists, init picks a config for the new flag, createSurface replaces the surface
	 * uninit destroyed, and the document is re-initialised last.
	 */
	public void setAntialiasing(boolean set) {
		mAntiAliasing = set;
		CoreLib.uninitDocument();
		uninit();
		init();
		createSurface();
		CoreLib.initDocument();
		
	}
	
	public boolean isAntialiasing() {
		return mAntiAliasing;
	}
	
	/**
	 * Falls back to defaultValue when the query fails; with 0 as the default, such a config fails
	 * the depth and stencil checks in init.
	 */
	private	int findConfigAttrib(EGL10 egl, EGLDisplay display, EGLConfig config, int attribute, int defaultValue) {
		int [] mValue = new int[1];

		if(egl.eglGetConfigAttrib(display, config, attribute, mValue)) {
			return mValue[0];
		}
		return defaultValue;
	}
	
	/**
	 * Gets the display, picks the first config that fits one of the specs in order, and creates an
	 * ES 2 context on it.
	 */
	public void init() {
		mEgl = (EGL10)EGLContext.getEGL();
		checkEglError();
		mEglDisplay = mEgl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
		checkEglError();
		int version[] = new int[2];
		
		long ss=System.currentTimeMillis();
		ULog.e("LOG!!!!!콘텐츠02-1-1", "curTime 1: " + (System.currentTimeMillis() - MTopLayout.startTime) / 1000.f);
		mEgl.eglInitialize(mEglDisplay, version);
		ULog.e("LOG!!!!!콘텐츠02-1", "curTime 1: " + (System.currentTimeMillis() - MTopLayout.startTime) / 1000.f + ":" + (System.currentTimeMillis() - ss) / 1000.f + ": mEgl.eglInitialize");
        checkEglError();
        
		// List order is priority: with antialiasing on it holds the multisample spec, the coverage
		// spec and the plain spec; with it off, only the plain one.
		ArrayList<int[]> config_spec = new ArrayList<int[]>();

		int red_bit = 8;
		int green_bit = 8;
		int blue_bit = 8;
		
		if (mAntiAliasing) {
			int[] nvidia_config_spec = new int[] {
					EGL10.EGL_RED_SIZE, red_bit,
					EGL10.EGL_GREEN_SIZE, green_bit,
					EGL10.EGL_BLUE_SIZE, blue_bit,
					EGL10.EGL_DEPTH_SIZE, 16,
					EGL10.EGL_STENCIL_SIZE, 8,
					EGL10.EGL_RENDERABLE_TYPE, 0x4,
					EGL10.EGL_SAMPLE_BUFFERS, 1,
					EGL10.EGL_SAMPLES, 2,
					EGL10.EGL_NONE };
			config_spec.add(nvidia_config_spec);

			// EGL_COVERAGE_BUFFERS_NV / EGL_COVERAGE_SAMPLES_NV
			int[] gl_config = new int[] {
					EGL10.EGL_RED_SIZE, red_bit,
					EGL10.EGL_GREEN_SIZE, green_bit,
					EGL10.EGL_BLUE_SIZE, blue_bit,
					EGL10.EGL_DEPTH_SIZE, 16,
					EGL10.EGL_STENCIL_SIZE, 8,
					EGL10.EGL_RENDERABLE_TYPE, 0x4,
					0x30E0, 1,
					0x30E1, 2,
					EGL10.EGL_NONE };
			config_spec.add(gl_config);
		}

		// Added in both cases, so it is the last fallback the search can reach.
		int[] anti_off_config = new int[] {
				EGL10.EGL_RED_SIZE, red_bit,
				EGL10.EGL_GREEN_SIZE, green_bit,
				EGL10.EGL_BLUE_SIZE, blue_bit,
				EGL10.EGL_DEPTH_SIZE, 16,
				EGL10.EGL_STENCIL_SIZE, 8,
				EGL10.EGL_RENDERABLE_TYPE, 0x4,
				EGL10.EGL_NONE };
		config_spec.add(anti_off_config);
		
		// Cleared so a config from an earlier init is never kept when nothing matches now.
		mEglconfig = null;
		
		// search optimized antialias config, else use no antialias
		int localIndex = -1;

		for(int index = 0; index < config_spec.size(); index++) {
			int[] spec = config_spec.get(index);
			int[] num_config = new int[1];
			// The first call with a null array only counts matches into num_config; the second
			// fills an array of exactly that size.
			mEgl.eglChooseConfig(mEglDisplay, spec, null, 0, num_config);
	        checkEglError();
	        
	        int numConfigs = num_config[0];
	        EGLConfig [] configs = new EGLConfig[numConfigs];
	        mEgl.eglChooseConfig(mEglDisplay, spec, configs, numConfigs, num_config);
	        
	        for (EGLConfig config : configs) {
				int d = findConfigAttrib(mEgl, mEglDisplay, config, EGL10.EGL_DEPTH_SIZE, 0);
				int s = findConfigAttrib(mEgl, mEglDisplay, config, EGL10.EGL_STENCIL_SIZE, 0);
				// We need to ensure that our rendering precision is at least
				// as good as our screen's.
				int r = findConfigAttrib(mEgl, mEglDisplay, config, EGL10.EGL_RED_SIZE, 0);
				int g = findConfigAttrib(mEgl, mEglDisplay, config, EGL10.EGL_GREEN_SIZE, 0);
				int b = findConfigAttrib(mEgl, mEglDisplay, config, EGL10.EGL_BLUE_SIZE, 0);
				int a = findConfigAttrib(mEgl, mEglDisplay, config, EGL10.EGL_ALPHA_SIZE, 0);
				
				// eglChooseConfig may return configs larger than asked for, so colour must match
				// exactly while depth and stencil need only reach the minimum: red 8, depth 24,
				// stencil 8 passes, but a 5-6-5 config fails.
				if ((r== red_bit) && (g== green_bit) && (b== blue_bit) &&
					(d >= 16) && (s >= 8) ) {
					localIndex = index;
					mEglconfig = config;
					break;
				}
			}

			// Stops at the first spec that yielded a config, so later, lower-priority specs are
			// never tried.
			if(mEglconfig != null) break;
		}

		int EGL_CONTEXT_CLIENT_VERSION = 0x3098;
		// Asks for an OpenGL ES 2 context.
		int[] attrib_list = { EGL_CONTEXT_CLIENT_VERSION, 2, EGL10.EGL_NONE };
		
		ULog.e("LOG!!!!!콘텐츠02-2", "curTime 1: " + (System.currentTimeMillis() - MTopLayout.startTime) / 1000.f);
		ss=System.currentTimeMillis();
		
		mEglContext = mEgl.eglCreateContext(mEglDisplay, mEglconfig, EGL10.EGL_NO_CONTEXT, attrib_list);
		ULog.e("LOG!!!!!콘텐츠02-3", "curTime 1: " + (System.currentTimeMillis() - MTopLayout.startTime) / 1000.f + ":" + (System.currentTimeMillis() - ss) / 1000.f + ": mEgl.eglCreateContext");
        checkEglError();

		// localIndex 1 can only occur with antialiasing on, where it means the coverage spec
		// matched; index 0 or 2 both set false.
		if(mAntiAliasing) {
			if (localIndex == 1) {
				CoreLib.setIsTegra(true);
				ULog.i("Antialiasing", "antialiasing, tegra");
			} else {
				CoreLib.setIsTegra(false);
				ULog.i("Antialiasing", "antialiasing, non tegra");
			}
		} else {
			CoreLib.setIsTegra(false);
			ULog.i("Antialiasing", "No antialiasing");
		}
	}
	
	/**
	 * Does nothing unless a window surface exists, so calls before surfaceChanged or a second call
	 * in a row are no-ops.
	 */
	public void uninit() {
		if (mEgl == null || mEglDisplay == null || mEglSurface == null) {
			return;
		}
		
		ULog.e("LOG!!!!!콘텐츠99", "MGLSurfaceView.uninit");
		// Unbinds first, then destroys surface and context and terminates the display; mEgl itself
		// is kept.
		mEgl.eglMakeCurrent(mEglDisplay, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
		mEgl.eglDestroySurface(mEglDisplay, mEglSurface);
        mEgl.eglDestroyContext(mEglDisplay, mEglContext);
        mEgl.eglTerminate(mEglDisplay);

        mEglDisplay = null;
		mEglSurface = null;
		mEglContext = null;
	}
	
	
	public void pause() {
		
	}
	
	public void resume() {
		
	}
	
	
	String mContentPath;
	/**
	 * Only queues the start; the next update with a live surface calls CoreLib.startDocument.
	 */
	public void startContent(String path) {
		mContentPath = path;
		mTriggerContentStart = true;
	}
	
	
	
	/**
	 * Does nothing until createSurface has made a surface.
	 */
	public void swapBuffers() {
		if(mEglSurface != null)
			mEgl.eglSwapBuffers(mEglDisplay, mEglSurface);
	}
	
	/**
	 * Returns true once right after every surface change, skipping CoreLib.update for that frame;
	 * otherwise returns CoreLib.update's result, or false without a surface.
	 */
	public boolean update() {
		boolean isAbnormalEnd = false;
		if (mEglSurface != null) {
			if (mTriggerContentStart) {
				long ss = System.currentTimeMillis();
				CoreLib.startDocument();
				ULog.e("LOG!!!!!콘텐츠09", "curTime 8: " + (System.currentTimeMillis() - MTopLayout.startTime) / 1000.f + ":" + (System.currentTimeMillis() - ss) / 1000.f + ": CoreLib.startDocument");
				mContentLoaded = true;
				mTriggerContentStart = false;
			}
	
			if (mSurfaceChanged) {
				mSurfaceChanged = false;
				isAbnormalEnd = true;
			} else {
				isAbnormalEnd = CoreLib.update();
			}
		}
		
		return isAbnormalEnd;
	}
	
	@Override
	public void onDraw(Canvas canvas) {
	}

	@Override
	public void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
	}

	public void draw() {
		CoreLib.draw();
	}
	
	/**
	 * Captures the whole surface.
	 */
	public String screenCapture() throws IOException { 
		return screenCapture(0, 0, mWidth, mHeight);
	}
	
	/**
	 * Reads the full frame, then crops the requested rectangle out of it.
	 */
	public String screenCapture(int x, int y, int width, int height) throws IOException { 
		String path = null;
		
		GL10 gl10 = (GL10) mEglContext.getGL();
		
		if (gl10 != null) {
		    // 1-1. Pixel을 readPixel을 이용해 다이렉트 버퍼에 읽어들인다. 
		    int pixelBufferLength = mWidth * mHeight * 4; 
		    ByteBuffer pixelBuffer = ByteBuffer.allocateDirect (pixelBufferLength); 
		    gl10.glReadPixels (0, 0, mWidth, mHeight, GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, pixelBuffer); 
		    // 1-2. Bitmap.createBitmap을 이용해 Bitmap을 만들고 Bitmap.copyPixelsFromBuffer를 이용해 복사한다. 
		    Bitmap bitmap = Bitmap.createBitmap (mWidth, mHeight, Bitmap.Config.ARGB_8888); 
		    bitmap.copyPixelsFromBuffer (pixelBuffer); 
		    Matrix updownInversion = new Matrix(); 
		    // GL returns rows bottom first, so the bitmap is mirrored vertically to make it
		    // upright.
		    updownInversion.setScale(1, -1); // flip 
		    Bitmap updownInversionImg = null;
		    try {
		    	// A rectangle outside the bitmap makes createBitmap throw; the catch then falls
		    	// back to the whole flipped frame.
		    	updownInversionImg = Bitmap.createBitmap(bitmap, x, y, width, height,updownInversion, false);
		    } catch (Exception e) {
		    	e.printStackTrace();
		    	updownInversionImg = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(),updownInversion, false);
		    }
		    // The timestamp runs to the second, so two captures within the same second get the
		    // same file name.
		    String stringDate= DateFormat.format("yyyyMMddHHmmss", System.currentTimeMillis()).toString();
		    ULog.e("test", "currentDate : " + stringDate);
		    
		    // The base name comes from a string resource looked up by name; if it is absent the id
		    // is 0 and getString throws Resources.NotFoundException.
		    int resId=getResources().getIdentifier("screen_capture_filename", "string", mActivity.getPackageName());
		    String fileName=getResources().getString(resId);
		    File file= new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), fileName +"_" + stringDate +".jpg");
		    FileOutputStream fos;
			
			fos = new FileOutputStream(file);
			
			// JPEG 형식으로 압축해 파일에 저장한다.
			updownInversionImg.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			fos.close();
			bitmap.recycle();
			// The scan request lets the gallery see the new file; CoreLib is told only after the
			// file is written and closed.
			mActivity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
			CoreLib.photoSaveComplete();
			
			// The path is null only when the context yields no GL object.
			path = file.getPath();
		} 
		
		return path; 
	}
}
