/*
 * Exercises the camera path of MTopLayout and CameraPreview under Robolectric: opening a preview
 * inside the rectangle that CoreLib.nextSupportInfo requests, switching between a back and a front
 * camera, and taking, rotating and saving a shot. It also covers closing the camera and choosing
 * display orientation and preview size. Two shadow cameras replace takePicture so that a shot
 * arrives at once, either as a real JPEG or as undecodable bytes. setUp turns on the camera
 * feature and registers camera 0 facing back at 90 degrees and camera 1 facing front at 270. Three
 * tests start from cameraOn, which builds a letterboxed viewer and asks for the camera in one
 * update.
 */
package kr.co.welrirex.playercore;

import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.media.ExifInterface;
import android.os.Environment;
import android.view.Surface;
import android.view.View;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land")
public class CameraTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** A camera whose shot is a real JPEG, as a device's would be. */
	@Implements(Camera.class)
	public static class ShadowJpegCamera extends ShadowCamera {
		/**
		 * Calls only the jpeg callback, at once, with a 4×2 JPEG and a null camera; the shutter
		 * and raw callbacks are never called.
		 */
		@Implementation
		protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
			jpeg.onPictureTaken(jpeg(4, 2), null);
		}
	}

	/** A camera whose shot cannot be decoded. */
	@Implements(Camera.class)
	public static class ShadowBrokenShotCamera extends ShadowCamera {
		/**
		 * Hands over three bytes that are not an image, so decoding the shot fails.
		 */
		@Implementation
		protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
			jpeg.onPictureTaken(new byte[] { 1, 2, 3 }, null);
		}
	}

	/**
	 * Encodes a blank width×height ARGB bitmap as JPEG at quality 90, giving bytes that
	 * BitmapFactory decodes back to that size.
	 */
	static byte[] jpeg(int width, int height) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		return out.toByteArray();
	}

	/**
	 * Registers a camera id with its facing and sensor orientation in Robolectric's shadow, so
	 * that Camera.open and getCameraInfo can find it.
	 */
	static void addCamera(int id, int facing, int orientation) {
		Camera.CameraInfo info = new Camera.CameraInfo();
		info.facing = facing;
		info.orientation = orientation;
		ShadowCamera.addCameraInfo(id, info);
	}

	@Before
	public void setUp() {
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
		addCamera(0, Camera.CameraInfo.CAMERA_FACING_BACK, 90);
		addCamera(1, Camera.CameraInfo.CAMERA_FACING_FRONT, 270);
	}

	Viewer cameraOn() throws Exception {
		Viewer viewer = new Viewer(tmp.newFolder("content"));
		viewer.preserveAspect();
		// The GL view's width and height are set by hand to 960×720 before the camera request is
		// read.
		viewer.layout.getGlView().mWidth = 960;
		viewer.layout.getGlView().mHeight = 720;
		// One update reads these flags: camera on, at 10,20, with a 400×300 rectangle.
		CoreLib.nextSupportInfo.photoCameraOn = true;
		CoreLib.nextSupportInfo.photoCameraOnX = 10;
		CoreLib.nextSupportInfo.photoCameraOnY = 20;
		CoreLib.nextSupportInfo.photoCameraOnWidth = 400;
		CoreLib.nextSupportInfo.photoCameraOnHeight = 300;
		viewer.layout.update();
		return viewer;
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	@Config(shadows = ShadowJpegCamera.class)
	public void cameraOpensInRectangleSwitchesTakesPictureAndCloses() throws Exception {
		Viewer viewer = cameraOn();
		MTopLayout layout = viewer.layout;

		// The preview is expected at child index 2. Its x is 10 + 160 for the left bar, while y,
		// width and height pass through unchanged.
		CameraPreview preview = (CameraPreview) layout.getChildAt(2);
		MTopLayout.LayoutParams p = Viewer.params(preview);
		assertEquals(Arrays.asList(170, 20, 400, 300), Arrays.asList(p.x, p.y, p.width, p.height));
		assertEquals(View.VISIBLE, preview.getVisibility());
		// Camera 0, the back one, is opened first, and the core is told the camera is on.
		assertEquals(0, ShadowCamera.getLastOpenedCameraId());
		assertTrue(CoreLib.CALLS.contains("setCoreCameraState true"));

		// Each switch request opens the other camera, going 0 → 1 → 0, and the front camera gets
		// display orientation 0 here.
		CoreLib.nextSupportInfo.photoCameraSwitch = true;
		layout.update();
		assertEquals(1, ShadowCamera.getLastOpenedCameraId());
		assertEquals(0, shadowOf(layout.mCamera).getDisplayOrientation());
		CoreLib.nextSupportInfo.photoCameraSwitch = true;
		layout.update();
		assertEquals(0, ShadowCamera.getLastOpenedCameraId());

		CoreLib.CALLS.clear();
		Camera camera = layout.mCamera;
		// A take-picture request starts autofocus; the shot is taken only once the focus callback
		// reports success, which the test fires by hand.
		CoreLib.nextSupportInfo.photoTakePicture = true;
		layout.update();
		shadowOf(camera).invokeAutoFocusCallback(true, camera);

		// The shot goes to the public DCIM folder, named CameraCapture_ plus a 14-digit stamp. Its
		// path is reported before the camera-off state, and its width is still 4, so this shot is
		// saved unturned.
		File[] shots = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).listFiles();
		assertEquals(1, shots.length);
		assertTrue(shots[0].getName().matches("CameraCapture_\\d{14}\\.jpg"));
		assertEquals(Arrays.asList("photoSetFileName " + shots[0].getPath(), "setCoreCameraState false"), CoreLib.CALLS);
		assertEquals(4, BitmapFactory.decodeFile(shots[0].getPath()).getWidth());
		// After the shot the camera reference is cleared and the preview leaves the layout.
		assertNull(layout.mCamera);
		assertNull(preview.getParent());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	@Config(shadows = ShadowBrokenShotCamera.class)
	public void shotThatCannotBeDecodedIsKeptAsTaken() throws Exception {
		Viewer viewer = cameraOn();
		// This camera returns bytes that cannot be decoded; the test expects them to be written to
		// DCIM unchanged.
		Camera camera = viewer.layout.mCamera;
		CoreLib.nextSupportInfo.photoTakePicture = true;
		viewer.layout.update();
		shadowOf(camera).invokeAutoFocusCallback(true, camera);

		File shot = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).listFiles()[0];
		assertArrayEquals(new byte[] { 1, 2, 3 }, java.nio.file.Files.readAllBytes(shot.toPath()));
	}

	@Test
	public void cameraOffClosesAndNoCameraShowsToast() throws Exception {
		Viewer viewer = cameraOn();
		Camera camera = viewer.layout.mCamera;

		// A camera-off request releases the camera and clears mCamera.
		CoreLib.nextSupportInfo.photoCameraOff = true;
		viewer.layout.update();
		assertTrue(shadowOf(camera).isReleased());
		assertNull(viewer.layout.mCamera);

		// With the camera feature off, activeCamera opens nothing and shows a toast;
		// ShadowToast.reset clears older toasts so the check sees only this one.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, false);
		ShadowToast.reset();
		viewer.layout.activeCamera(0, 0, 100, 100);
		assertNull(viewer.layout.mCamera);
		assertEquals("No camera found ! You Can't using camera.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void displayOrientationFollowsFacingAndRotation() throws Exception {
		Viewer viewer = new Viewer(tmp.newFolder("content"));
		Camera back = Camera.open(0);
		Camera front = Camera.open(1);
		// Each row holds the display rotation, then the expected back and front orientations. The
		// rows fit back = (sensor − rotation + 360) % 360 and front = (360 − (sensor + rotation) %
		// 360) % 360. For ROTATION_180 this gives back (90 − 180 + 360) = 270 and front 360 − (450
		// % 360) = 270.
		int[][] cases = { { Surface.ROTATION_90, 0, 0 }, { Surface.ROTATION_0, 90, 90 }, { Surface.ROTATION_180, 270, 270 } };
		for (int[] c : cases) {
			shadowOf(viewer.activity.getWindowManager().getDefaultDisplay()).setRotation(c[0]);
			// Idles so the rotation change is applied before it is read back.
			Viewer.idle();
			assertEquals(c[0], viewer.activity.getWindowManager().getDefaultDisplay().getRotation());
			// Robolectric's camera keeps the last display orientation as the sensor's: set it again.
			setUp();
			CameraPreview.setCameraDisplayOrientation(viewer.activity, 0, back, 3);
			CameraPreview.setCameraDisplayOrientation(viewer.activity, 1, front, 3);
			assertEquals(c[1], shadowOf(back).getDisplayOrientation());
			assertEquals(c[2], shadowOf(front).getDisplayOrientation());
		}
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void rotateTurnsAndMirrorsFrontShots() throws Exception {
		Viewer viewer = new Viewer(tmp.newFolder("content"));
		Camera camera = Camera.open(0);
		// A bare preview for camera 0 with a 400×300 target, measured exactly, is enough to call
		// rotate.
		CameraPreview preview = new CameraPreview(viewer.activity, viewer.activity, 0, viewer.layout);
		preview.setCamera(camera, 400, 300);
		preview.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));

		// Turning 90 degrees swaps 4×2 to 2×4 and moves the red top-left pixel to (1,0), which is
		// a clockwise turn: (x, y) → (height − 1 − y, x) = (2 − 1 − 0, 0).
		Bitmap turned = preview.rotate(shot(), 90);
		assertEquals(Arrays.asList(2, 4), Arrays.asList(turned.getWidth(), turned.getHeight()));
		assertEquals(0xFFFF0000, turned.getPixel(1, 0));
		Bitmap shot = shot();
		// Zero degrees on the back camera returns the very same bitmap object.
		assertSame(shot, preview.rotate(shot, 0));

		// With camera id 1, the front one, even zero degrees mirrors the shot: red moves from x 0
		// to x 3 on the 4-wide shot.
		preview.mCameraId = 1;
		Bitmap mirrored = preview.rotate(shot(), 0);
		assertEquals(0xFFFF0000, mirrored.getPixel(3, 0));
		// EXIF rotate tags map to their degrees, while a flip tag carries no turn and maps to 0.
		assertEquals(270, preview.exifOrientationToDegrees(ExifInterface.ORIENTATION_ROTATE_270));
		assertEquals(0, preview.exifOrientationToDegrees(ExifInterface.ORIENTATION_FLIP_HORIZONTAL));
		camera.release();
	}

	/**
	 * A 4×2 bitmap with only the top-left pixel red, so turns and mirrors can be traced by where
	 * that pixel lands.
	 */
	static Bitmap shot() {
		Bitmap shot = Bitmap.createBitmap(4, 2, Bitmap.Config.ARGB_8888);
		shot.setPixel(0, 0, 0xFFFF0000);
		return shot;
	}

	@Test
	public void previewSizeIsExactRatioClosestHeightElseClosestRatio() throws Exception {
		Viewer viewer = new Viewer(tmp.newFolder("content"));
		Camera camera = Camera.open(0);
		Camera.Parameters parameters = camera.getParameters();
		// Adds three 4:3 sizes and two 16:9 sizes; setParameters stores the list on the camera
		// before the preview reads it.
		shadowOf(parameters).addSupportedPreviewSize(4000, 3000);
		shadowOf(parameters).addSupportedPreviewSize(1920, 1080);
		shadowOf(parameters).addSupportedPreviewSize(1280, 720);
		shadowOf(parameters).addSupportedPreviewSize(800, 600);
		shadowOf(parameters).addSupportedPreviewSize(640, 480);
		camera.setParameters(parameters);
		CameraPreview preview = new CameraPreview(viewer.activity, viewer.activity, 0, viewer.layout);
		preview.setCamera(camera, 600, 450);
		preview.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(450, View.MeasureSpec.EXACTLY));

		// For 600×450 (4:3) the exact-ratio sizes are 4000×3000, 800×600 and 640×480, and 640×480
		// has the height closest to 450 (30 off).
		preview.surfaceChanged(preview.getHolder(), 0, 600, 450);
		assertEquals(Arrays.asList(640, 480), size(camera));
		// For 500×300 (ratio 1.67) no size matches exactly. 16:9 (1.78) is nearer than 4:3 (1.33),
		// and of the two 16:9 sizes 1280×720 is expected. Changing the size leaves the camera
		// unreleased.
		preview.mPreviewSize.width = 500;
		preview.mPreviewSize.height = 300;
		preview.surfaceChanged(preview.getHolder(), 0, 500, 300);
		assertEquals(Arrays.asList(1280, 720), size(camera));
		assertFalse(shadowOf(camera).isReleased());

		// The rest only runs layout and the one-argument setCamera without assertions, so these
		// calls must not throw.
		preview.layout(0, 0, 600, 450);
		preview.setCamera(camera);
		preview.measure(View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
		preview.layout(0, 0, 500, 300);
	}

	/**
	 * Reads back the preview size the camera was last given, as [width, height].
	 */
	static java.util.List<Integer> size(Camera camera) {
		Camera.Size size = camera.getParameters().getPreviewSize();
		return Arrays.asList(size.width, size.height);
	}
}
