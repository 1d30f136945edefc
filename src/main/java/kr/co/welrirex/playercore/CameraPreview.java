/*
 * Hosts a camera preview inside a ViewGroup, sizes and centres it, configures the camera, and
 * takes photos that are rotated or mirrored, saved to DCIM and announced to the gallery. setCamera
 * stores the Camera and its supported preview sizes. onMeasure picks mPreviewSize from those
 * sizes, and onLayout centres the single SurfaceView child at that aspect ratio. surfaceChanged
 * and switchCamera set the display orientation, apply preview and picture sizes derived from
 * mPreviewSize, attach the child's holder and start the preview, so mPreviewSize must already be
 * set. takePictureCamera reads mPreviewSize and mCameraId later, inside the JPEG callback.
 */
package kr.co.welrirex.playercore;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.hardware.Camera.Size;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.List;

@SuppressLint("NewApi")
public class CameraPreview extends ViewGroup implements SurfaceHolder.Callback{
	private final String TAG = "Preview";

	SurfaceView mSurfaceView;
	SurfaceHolder mHolder;
	Camera mCamera;
	/**
	 * Chosen in onMeasure. onLayout uses it for the aspect ratio, setCameraPrePicSize uses it as
	 * the size to match, and rotate uses it to tell portrait (width < height) from landscape.
	 */
	Size mPreviewSize;
	/**
	 * Filled by setCamera, with entry 0 overwritten by the width and height passed there; stays
	 * null until a camera is set.
	 */
	List<Size> mSupportedPreviewSizes;
	MTopLayout mTopLayout;
	Activity mActivity;
	/**
	 * Only its parity is used in this class: even ids are rotated one way, and odd ids are rotated
	 * the other way and also mirrored.
	 */
	int mCameraId;

	Handler orientationHandler;

	public CameraPreview(Context context, Activity activity, int defaultCameraId, MTopLayout mtl) {
		super(context);
		mActivity = activity;
		mTopLayout = mtl;
		mCameraId = defaultCameraId;

		// The preview draws on this child, and onLayout positions it as child 0.
		mSurfaceView = new SurfaceView(context);
		mSurfaceView.setZOrderMediaOverlay(true); // surfaceview 위에 액티비티를 띄워야하므로
		addView(mSurfaceView);

		// Install a SurfaceHolder.Callback so we get notified when the
		// underlying surface is created and destroyed.
		mHolder = mSurfaceView.getHolder();
		mHolder.addCallback(this);
		mHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS); // setType() and SURFACE_TYPE_PUSH_BUFFERS are both deprecated but required for Android versions prior to 3.0
	}

	@Override
	protected void onMeasure(int widthMeasureSpec,int heightMeasureSpec) {
		ULog.e("test", "Preview onMeasure");
		final int width = resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec);
		final int height = resolveSize(getSuggestedMinimumHeight(), heightMeasureSpec);
		setMeasuredDimension(width, height);
		ULog.e("test", "Measured Size : " + width +" / "+  height);

		if (mSupportedPreviewSizes != null)
			mPreviewSize = getOptimalSize(mSupportedPreviewSizes, width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		ULog.e("test", "Preview onLayout");
		if (changed && getChildCount() > 0) {
            final View child = getChildAt(0);

            final int width = r-l;
            final int height = b-t;

            int previewWidth = width;
            int previewHeight = height;
            if (mPreviewSize != null) {
                previewWidth = mPreviewSize.width;
                previewHeight = mPreviewSize.height;
            }
            ULog.e("test", "Preview onLayout : "+l+" / "+t+" / "+r+" / "+b);
			ULog.e("test", "Preview in if : "+width+" / "+height+" / "+previewWidth+" / "+previewHeight);

            // Center the child SurfaceView within the parent.
            if (width * previewHeight > height * previewWidth) {
                // Cross-multiplying compares width/height with previewWidth/previewHeight without
                // division; here the parent is relatively wider, so the child takes the full
                // height and a proportional width.
                final int scaledChildWidth = previewWidth * height / previewHeight;
                layoutTest(child, (width - scaledChildWidth) / 2, 0,
                        (width + scaledChildWidth) / 2, height);
            } else {
                // Example: a 1080x1920 parent with a 1280x720 preview gives 1080*720 < 1920*1280,
                // so scaledChildHeight = 720*1080/1280 = 607 and the child spans top 656 to bottom
                // 1263.
                final int scaledChildHeight = previewHeight * width / previewWidth;
                layoutTest(child, 0, (height - scaledChildHeight) / 2,
                        width, (height + scaledChildHeight) / 2);
            }
		}
	}

	// The Surface has been created, now tell the camera where to draw the preview.
	public void surfaceCreated(SurfaceHolder holder) {
		// The camera may not be set yet; in that case surfaceChanged or switchCamera attach the
		// display later.
		ULog.e("test", "Preview surfaceCreated");

		try {
			if (mCamera != null)
				mCamera.setPreviewDisplay(holder);

		} catch (IOException e) {
			ULog.e(TAG, "IOException caused by setPreviewDisplay()", e);
		}
	}

	public void surfaceDestroyed(SurfaceHolder holder) {
		ULog.e("test", "Preview surfaceDestroyed");
		// Surface will be destroyed when we return, so stop the preview.
		if (mCamera != null)
			mCamera.stopPreview();
	}

	/**
	 * The order matters: display orientation first, then sizes (setCameraPrePicSize dereferences
	 * mPreviewSize, so measuring must have run), then the display surface, and only then
	 * startPreview.
	 */
	public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
		ULog.e("test", "Preview surfaceChanged");
		// Now that the size is known, set up the camera parameters and begin the preview.
		if (mCamera != null) {
			setCameraDisplayOrientation(mActivity, mCameraId, mCamera, mTopLayout.getContentInfo().orientation);

			// Important: Call startPreview() to start updating the preview surface. Preview must be started before you can take a picture.
			Camera.Parameters parameters = mCamera.getParameters();
			mCamera.setParameters(setCameraPrePicSize(parameters));

			ULog.e("test", "camera preview size : " + mCamera.getParameters().getPreviewSize().width + " / " +mCamera.getParameters().getPreviewSize().height);
			ULog.e("test", "camera picture size : " + mCamera.getParameters().getPictureSize().width + " / " +mCamera.getParameters().getPictureSize().height);
			ULog.e("test", "mContentInfo orientation : " + mTopLayout.getContentInfo().orientation);

			try {
				mCamera.setPreviewDisplay(this.getHolder());
			} catch (IOException e) {
				ULog.e(TAG, "IOException caused by setPreviewDisplay()", e);
			}
			mCamera.startPreview();
		}
	}

	/**
	 * Stores the new camera and overwrites entry 0 of its supported sizes with w and h, then
	 * repeats surfaceChanged's setup. The orientation is computed for the current mCameraId, which
	 * this method does not change.
	 */
	public void switchCamera(Camera camera, int w, int h) {

		ULog.e("test", "Preview switchCamera");
		// We need to make sure that our preview and camera are set to the same size to maximize the preview quality.
		setCamera(camera, w, h);
		// Now that the size is known, set up the camera parameters and begin the preview.
		if (mCamera != null) {
			setCameraDisplayOrientation(mActivity, mCameraId, camera, mTopLayout.getContentInfo().orientation);
			// Important: Call startPreview() to start updating the preview surface. Preview must be started before you can take a picture.
			Camera.Parameters parameters = mCamera.getParameters();
			mCamera.setParameters(setCameraPrePicSize(parameters));

			ULog.e("test", "camera preview size : " + mCamera.getParameters().getPreviewSize().width + " / " +mCamera.getParameters().getPreviewSize().height);
			ULog.e("test", "camera picture size : " + mCamera.getParameters().getPictureSize().width + " / " +mCamera.getParameters().getPictureSize().height);
			ULog.e("test", "mContentInfo orientation : " + mTopLayout.getContentInfo().orientation);
			try {
				camera.setPreviewDisplay(this.getHolder());
			} catch (IOException e) {
				ULog.e(TAG, "IOException caused by setPreviewDisplay()", e);
			}
			mCamera.startPreview();
		}
	}

	/**
	 * Returns the child SurfaceView's holder, so calls to this.getHolder() in this class attach
	 * the camera to the child's surface.
	 */
	public SurfaceHolder getHolder() {
		return this.mHolder;
	}

	/**
	 * An exact aspect-ratio match wins over any near one. Among equal ratios the height closest to
	 * h wins, and a height tie goes to the closer width; sizes with either side above 2048 are
	 * skipped. Without an exact match, the size with the closest ratio is returned, using the same
	 * tie-breaks. Example: w=1280, h=720 with 1920x1080, 1280x720 and 640x480. 1920x1080 matches
	 * first, then 1280x720 replaces it because |720-720| < |720-1080|.
	 */
	private Size getOptimalSize(List<Size> sizes, int w, int h) {
		double targetRatio = (double)w / h;
		if (sizes == null) return null;

		Size optimalSize = null;
		Size tempSize = null;

		double tempRatio = 0;

		// Try to find an size match aspect ratio and size
		for (Size size : sizes) {
			double ratio = (double) size.width / size.height;
			// Only sizes up to 2048 on each side are considered
			if((size.width <= 2048) && (size.height <= 2048)) {
				// Ratios are compared with exact double equality, so 1920/1080 and 1280/720 count
				// as the same ratio because both divide to the same rounded 16/9.
				if(targetRatio == ratio) {
					if(optimalSize == null) {
						optimalSize = size;
					}else if(Math.abs(h - optimalSize.height) == Math.abs(h - size.height)) {
						int tempWidth = w - optimalSize.width;
						if(tempWidth < 0 ) {
							tempWidth = -(tempWidth);
						}
						int optimalWidth = w - size.width;
						if(optimalWidth < 0 ) {
							optimalWidth = -(optimalWidth);
						}

						if(tempWidth > optimalWidth) {
							optimalSize = size;
						}
					}else if(Math.abs(h - optimalSize.height) > Math.abs(h - size.height)) {
						optimalSize = size;
					}
				}
				else {
					// A tempRatio of 0 marks that no fallback has been recorded yet; a real size
					// ratio is above 0.
					if(tempRatio == 0) {
						tempRatio = ratio;
						tempSize = size;
					}else if(Math.abs(tempRatio - targetRatio) == Math.abs(ratio - targetRatio) ) {
						if(Math.abs(h - tempSize.height) == Math.abs(h - size.height)) {
							int tempWidth = w - tempSize.width;
							if(tempWidth < 0 ) {
								tempWidth = -(tempWidth);
							}
							int sizeWidth = w - size.width;
							if(sizeWidth < 0 ) {
								sizeWidth = -(sizeWidth);
							}

							if(tempWidth > sizeWidth) {
								tempRatio = ratio;
								tempSize = size;
							}
						}else if(Math.abs(h - tempSize.height) > Math.abs(h - size.height)) {
							tempRatio = ratio;
							tempSize = size;
						}
					}else if(Math.abs(tempRatio - targetRatio) > Math.abs(ratio - targetRatio)) {
						tempRatio = ratio;
						tempSize = size;
					}
				}
			}
			if(optimalSize != null) {
				ULog.e("test", "optimalSize Size in getOptimalSize : " + optimalSize.width + " / " + optimalSize.height);
			}


			if(tempSize != null) {
				ULog.e("test", "tempSize Size in getOptimalSize : " + tempSize.width + " / " + tempSize.height);
			}
		}

		// No exact ratio match: fall back to the closest ratio
		if(optimalSize == null) {
			optimalSize = tempSize;
		}

		ULog.e("test", "Last optimalSize in getOptimalSize : " + optimalSize.width + " / " + optimalSize.height);

		return optimalSize;
	}

	// 이 메소드는 onResume()이 되었을 때, 그리고 카메라의 크기가 바뀌었을 때 쓰인다.
	public void setCamera(Camera camera) {
		// Passes the view's current size, which the overload writes into the first supported
		// preview size.
		setCamera(camera, getWidth(), getHeight());
	}

	@SuppressWarnings("deprecation")
	public void setCamera(Camera camera, int w, int h) {
		ULog.e("test", "setCamera");
		mCamera = camera;
		if (mCamera != null) {
			mSupportedPreviewSizes = mCamera.getParameters().getSupportedPreviewSizes();

			// TODO W H 값을 알 수 없는 관계로 임시적으로 privewSize를 변경해서 사용함
			mSupportedPreviewSizes.get(0).width = w;
			mSupportedPreviewSizes.get(0).height = h;

			for( int i=0; i<mSupportedPreviewSizes.size(); i++ ) {
				ULog.e("test", "CameraSupported Size "  + i + " : " + mSupportedPreviewSizes.get(i).width + " / " + mSupportedPreviewSizes.get(i).height);
			}
		}
	}

	/**
	 * The display rotation is read here, when the shot is requested, and the JPEG callback uses
	 * that captured value rather than the rotation at delivery.
	 */
	public void takePictureCamera(int cameraId) {
		mCameraId = cameraId;

		ULog.e("takePictureCamera", "Start : "+mTopLayout.getContentInfo().orientation	+ ":" + getResources().getConfiguration().orientation
				+ ":" + mTopLayout.mActivity.getWindowManager().getDefaultDisplay().getRotation());

		int screenOrientation = mTopLayout.mActivity.getWindowManager().getDefaultDisplay().getRotation();

		// takePicture receives a non-null shutter callback even though it does nothing.
		Camera.ShutterCallback shutterCallback = new Camera.ShutterCallback() {
			public void onShutter() {
				// does nothing, but you need to pass in a non-null callback to takePicture() to get notified when the shutter happens (for e.g., to play the shutter sound)
			}
		};

		// let's take a photo!
		Camera.PictureCallback raw = new Camera.PictureCallback() {
			public void onPictureTaken(byte[] data, Camera camera) {
			}

		};

		Camera.PictureCallback jpeg = new Camera.PictureCallback() {
			public void onPictureTaken(byte[] data, Camera camera) {
				// The name has one-second resolution, so two shots taken in the same second map to
				// the same file and the later one overwrites it.
				String nowTime = DateFormat.format("yyyyMMddHHmmss", System.currentTimeMillis()).toString(); /** 촬영할때 파일명에 들어갈 시간 */
				File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "CameraCapture_" + nowTime + ".jpg");
				byte[] jpegData = null;

				try{
					// The unrotated JPEG is written first because both BitmapFactory.decodeFile
					// and ExifInterface read from the path.
					FileOutputStream fos = new FileOutputStream(file);

					fos.write(data);
					fos.close();
					String imgPath = file.getPath();

					Bitmap orgImg = null;

					try
					{
						orgImg = BitmapFactory.decodeFile(imgPath);
					}
					catch(OutOfMemoryError e)
					{
						e.printStackTrace();

						System.gc();

						BitmapFactory.Options options = new BitmapFactory.Options();
						// The retry decodes at a quarter of the width and height, a sixteenth of
						// the pixels.
						options.inSampleSize = 4;
						orgImg = BitmapFactory.decodeFile(imgPath, options);
					}

					ExifInterface exif = new ExifInterface(imgPath);
					int exifOrientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
					int nRotation = 0;

					ULog.e("test", "CameraID : "+mCameraId);
					// Content orientation 1 adds or subtracts 90 degrees by camera-id parity.
					// Otherwise display ROTATION_90 keeps the EXIF angle and ROTATION_270 adds
					// 180, while ROTATION_0 and ROTATION_180 leave nRotation at 0. Example:
					// orientation 1, camera 0, EXIF ROTATE_90 gives 90+90=180.
					if( mTopLayout.getContentInfo().orientation == 1 )
					{
						if(mCameraId % 2 == 0)
							nRotation = exifOrientationToDegrees(exifOrientation) + 90;
						else
							nRotation = exifOrientationToDegrees(exifOrientation) - 90;
					}
					else if( screenOrientation == Surface.ROTATION_90 )
					{
						if(mCameraId % 2 == 0)
							nRotation = exifOrientationToDegrees(exifOrientation);
						else
							nRotation = exifOrientationToDegrees(exifOrientation);
					}
					else if( screenOrientation == Surface.ROTATION_270 )
					{
						if(mCameraId % 2 == 0)
							nRotation = exifOrientationToDegrees(exifOrientation) + 180;
						else
							nRotation = exifOrientationToDegrees(exifOrientation) + 180;
					}

					// rotate may still mirror the image when nRotation is 0.
					Bitmap rotateImg = rotate(orgImg, nRotation);

					ByteArrayOutputStream stream = new ByteArrayOutputStream();
					rotateImg.compress(Bitmap.CompressFormat.JPEG, 100, stream);
					// jpegData stays null if anything above threw, and the write below then falls
					// back to the original bytes.
					jpegData = stream.toByteArray();
				}
				catch(Exception e){
					e.printStackTrace();
				}
				catch(OutOfMemoryError e)
				{
					e.printStackTrace();
				}


				try
				{
					// 회전된 사진으로 파일을 다시 씀
					// If decoding or rotating failed, the shot is written back as taken.
					FileOutputStream fos = new FileOutputStream(file);
					fos.write(jpegData != null ? jpegData : data);
					fos.close();
					ULog.e("test", file.getPath());
					// CoreLib receives the path only after the file is rewritten.
					CoreLib.photoSetFileName(file.getPath());
				}
				catch(FileNotFoundException e)
				{
					e.printStackTrace();
				}
				catch(IOException e)
				{
					e.printStackTrace();
				}
				catch(NullPointerException e)
				{
					e.printStackTrace();
				}

				// Runs whether or not the rewrite succeeded. The scan broadcast asks the media
				// scanner to index the file at this path.
				mTopLayout.disableCameara();
				mActivity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));	// Gallery에 넣어주는 소스
			}
		};

		// takePicture returns at once; the saving and rotation all happen later, in the jpeg
		// callback.
		mCamera.takePicture(shutterCallback, raw, jpeg);
	}

	/**
	 * Only the three pure rotation tags map to angles. Flipped, transposed, normal and undefined
	 * values all give 0.
	 */
	public int exifOrientationToDegrees(int exifOrientation)
	{
		if(exifOrientation == ExifInterface.ORIENTATION_ROTATE_90)	// 90도
			return 90;
		else if(exifOrientation == ExifInterface.ORIENTATION_ROTATE_180)	// 180도
			return 180;
		else if(exifOrientation == ExifInterface.ORIENTATION_ROTATE_270)	// 270도
			return 270;
		return 0;
	}

	/**
	 * Rotates about the bitmap centre, adding 180 degrees when mPreviewSize is portrait, then
	 * mirrors the result for odd camera ids. Each step recycles the input only when a new bitmap
	 * was produced; if a step runs out of memory, the bitmap from before that step is kept.
	 */
	public Bitmap rotate(Bitmap bitmap, int degree) {	// 노멀 Rotate
		if(degree != 0 && bitmap != null){
			Matrix m = new Matrix();
			if (mPreviewSize.width < mPreviewSize.height) {
				m.setRotate(degree+180, (float) bitmap.getWidth()/2, (float) bitmap.getHeight()/2);
			} else {
				m.setRotate(degree, (float) bitmap.getWidth()/2, (float) bitmap.getHeight()/2);
			}

			try{
				Bitmap converted = Bitmap.createBitmap(bitmap, 0,0, bitmap.getWidth(), bitmap.getHeight(), m, true);
				// createBitmap can hand back the same object, and recycling it would then destroy
				// the result.
				if(bitmap != converted){
					bitmap.recycle();
					bitmap = converted;
				}
			}catch(OutOfMemoryError e){
				//ignore the error
			}
		}

		ULog.e("test", "CameraID in rotate() : "+mCameraId);

		// Mirror the image for odd camera ids
		if(mCameraId % 2 != 0) {
			Matrix m = new Matrix();
			// A portrait preview flips the image vertically, and a landscape one flips it
			// horizontally.
			if (mPreviewSize.width < mPreviewSize.height) {
				m.setScale(1,-1);
			} else {
				m.setScale(-1,1);
			}

			try{
				Bitmap converted = Bitmap.createBitmap(bitmap, 0,0, bitmap.getWidth(), bitmap.getHeight(), m, true);
				if(bitmap != converted){
					bitmap.recycle();
					bitmap = converted;
				}
			}catch(OutOfMemoryError e){
				//ignore the error
			}
		}

		return bitmap;
	}

	/**
	 * From Gingerbread on, combines the sensor's mounting angle with the display rotation. A back
	 * camera at 90 with ROTATION_0 gives (90-0+360)%360=90. A front camera at 270 with ROTATION_90
	 * gives (270+90)%360=0, and the mirror step keeps 0. Below that, orientation 0 or 1 selects 0
	 * or 90 degrees, and any other value keeps the display rotation's degrees.
	 */
	public static void setCameraDisplayOrientation(Activity activity, int cameraId, Camera camera, int orientation) {
		Camera.CameraInfo info = new Camera.CameraInfo();
		int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
		int degrees = 0;
		switch (rotation) {
			case Surface.ROTATION_0: degrees = 0; break;
			case Surface.ROTATION_90: degrees = 90; break;
			case Surface.ROTATION_180: degrees = 180; break;
			case Surface.ROTATION_270: degrees = 270; break;
		}

		int result = 0;
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
			Camera.getCameraInfo(cameraId, info);
			if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
				result = (info.orientation + degrees) % 360;
				result = (360 - result) % 360;  // compensate the mirror
			} else {  // back-facing
				result = (info.orientation - degrees + 360) % 360;
			}

			ULog.e("test", "infoOrientaion : " + info.orientation);
		}else {
			if (orientation == 0) {
				degrees = 0;
			} else if (orientation == 1) {
				degrees = 90;
			}

			result = (degrees + 360) % 360;
		}

		ULog.e("test", "setDisplayOrientation : " + result);
		ULog.e("test", "rotation : " + rotation);
		ULog.e("test", "gegrees : " + degrees);
		ULog.e("test", "camera : " + camera.toString());
		// Set the display orientation for displaying the camera preview.
		setDisplayOrientation(camera, result);
	}

	/**
	 * Picks the preview and picture sizes closest to mPreviewSize from the camera's own support
	 * lists and writes both into the parameters. A portrait mPreviewSize also sets the JPEG
	 * rotation to 90. mPreviewSize must be non-null.
	 */
	private Camera.Parameters setCameraPrePicSize(Camera.Parameters parameters) {

		List<Size> previewSizes = parameters.getSupportedPreviewSizes();

		ULog.e("test", "mPreviewSize : " + mPreviewSize.width + " / " + mPreviewSize.height);
		Size previewOptimalSize = getOptimalSize(previewSizes, mPreviewSize.width, mPreviewSize.height);
		parameters.setPreviewSize(previewOptimalSize.width, previewOptimalSize.height);

		for(int i=0; i<previewSizes.size(); i++) {
			Log.d("test", "preview size : " + previewSizes.get(i).width
					+ " / " + previewSizes.get(i).height);
		}

		List<Size> pictureSizes = parameters.getSupportedPictureSizes();

		ULog.e("test", "mPreviewSize : " + mPreviewSize.width + " / " + mPreviewSize.height);
		Size pictureOptimalSize = getOptimalSize(pictureSizes, mPreviewSize.width, mPreviewSize.height);
		parameters.setPictureSize(pictureOptimalSize.width, pictureOptimalSize.height);

		for(int i=0; i<pictureSizes.size(); i++) {
			Log.d("test", "picture size : " + pictureSizes.get(i).width
					+ " / " + pictureSizes.get(i).height);
		}

		if (mPreviewSize.width < mPreviewSize.height) {
			parameters.setRotation(90);
		}

		return parameters;
	}

	private Camera.Parameters setSize(Camera.Parameters parameters) {
		Log.d("<<picture>>", "W:"+parameters.getPictureSize().width+"H:"+parameters.getPictureSize().height);
		Log.d("<<preview>>", "W:"+parameters.getPreviewSize().width+"H:"+parameters.getPreviewSize().height);
		int picSum = 0;
		int picSum2 = 0;
		int Result = 0;
		int Result2 = 0;

		int picW = parameters.getPictureSize().width;
		int picH =  parameters.getPictureSize().height;
		int soin = 2;

		while((picW >= soin) && (picH >= soin)) {
			Result = picW%soin;
			Result2 = picH%soin;
			if((Result == 0) && (Result2 == 0)) {
				picSum = picW/soin;
				picSum2 =  picH/soin;
				picW = picSum;
				picH = picSum2;
			}else {
				soin++;
			}

		}

		List<Size> previewSizeList = parameters.getSupportedPreviewSizes();

		for (android.hardware.Camera.Size size : previewSizeList) {
			int preW = size.width;
			int preH = size.height;
			int preSum = 0;
			int preSum2 = 0;
			soin = 2;
			while((preW >= soin) && (preH >= soin)) {
				Result = preW%soin;
				Result2 = preH%soin;
				if((Result == 0) && (Result2 == 0)) {
					preSum = preW/soin;
					preSum2 =  preH/soin;
					preW = preSum;
					preH = preSum2;
				}else {
					soin++;
				}
			}

			if(picSum == preSum && picSum2 == preSum2) {
				parameters.setPreviewSize(size.width, size.height);
				break;
			}
		}

		return parameters;
	}

	/**
	 * Looks up Camera.setDisplayOrientation(int) by reflection and invokes it with the angle. If
	 * the method is absent or the call fails, the exception is printed and the preview keeps its
	 * current orientation.
	 */
	protected static void setDisplayOrientation(android.hardware.Camera camera, int angle){
		Method downPolymorphic;
		try
		{
			downPolymorphic = camera.getClass().getMethod("setDisplayOrientation", new Class[] { int.class });
			if (downPolymorphic != null)
				downPolymorphic.invoke(camera, new Object[] { Integer.valueOf(angle) });
		}
		catch (Exception e1)
		{
			e1.printStackTrace();
		}
	}

	/**
	 * Logs this view's bounds and the requested child bounds, then lays the child out.
	 */
	public void layoutTest(View v, int l, int t, int r, int b) {
		ULog.e("test", "previewSizeCheck : " + getLeft() + " / " + getTop() + " / " + getWidth() + " / " + getHeight());
		ULog.e("test", "layoutTest: " + l + " / " + t + " / " + r + " / " + b);
		v.layout(l,t,r,b);
	}

}
