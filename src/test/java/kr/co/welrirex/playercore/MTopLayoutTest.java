/*
 * Checks how MTopLayout turns engine state into Android views and user input into engine calls. It
 * covers letterboxing, touch forwarding, the memo dim layer, image and web app objects, text
 * boxes, and remote-control focus over clickable objects. Each test builds a fresh Viewer over a
 * temporary content folder, fills CoreLib fields such as nextSupportInfo, appObjectOperations or
 * clickEventObjects, and calls update to apply them. The resulting engine calls are read back, in
 * order, from CoreLib.CALLS.
 */
package kr.co.welrirex.playercore;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land")
public class MTopLayoutTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	Viewer viewer;

	@Before
	public void setUp() throws Exception {
		viewer = new Viewer(tmp.newFolder("content"));
	}

	/**
	 * Builds a single-pointer event whose down time and event time are both now, with no meta
	 * state.
	 */
	static MotionEvent touch(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		return MotionEvent.obtain(now, now, action, x, y, 0);
	}

	@Test
	public void preserveAspectLetterboxesContentBetweenBars() {
		// On the 1280×720 screen the 960×720 content is centred, with a 160-pixel bar on each side
		// and bar2 starting at 160 + 960 = 1120.
		viewer.preserveAspect();

		MTopLayout.LayoutParams gl = Viewer.params(viewer.layout.getGlView());
		assertEquals(Arrays.asList(160, 0, 960, 720), Arrays.asList(gl.x, gl.y, gl.width, gl.height));
		MTopLayout.LayoutParams bar1 = Viewer.params(viewer.layout.mAspectBar1);
		MTopLayout.LayoutParams bar2 = Viewer.params(viewer.layout.mAspectBar2);
		assertEquals(Arrays.asList(0, 0, 160, 720), Arrays.asList(bar1.x, bar1.y, bar1.width, bar1.height));
		assertEquals(1120, bar2.x);
	}

	@Test
	public void touchesInsideReachEngineInContentCoordinatesOutsideOnlyRelease() {
		viewer.preserveAspect();
		MTopLayout layout = viewer.layout;

		// Touches inside the content are passed on after subtracting the 160-pixel left bar, so
		// 200 → 40 and 210 → 50; y is unchanged.
		assertTrue(layout.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 200, 100)));
		assertTrue(layout.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 210, 110)));
		// A second pointer goes down at 400,300 with index 1 in the action bits, and it is
		// reported as pointer 1 at 240,300.
		MotionEvent second = MotionEvent.obtain(0, 0, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2,
				new int[] { 0, 1 }, new MotionEvent.PointerCoords[] { coords(210, 110), coords(400, 300) }, 0, 1f, 1f, 0, 0, 0, 0);
		assertTrue(layout.onTouchEvent(second));
		// A down inside the left bar is refused and not reported, while the up at the same point
		// is still sent, at x 100 − 160 = −60.
		assertFalse(layout.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 100, 100)));
		assertTrue(layout.onTouchEvent(touch(MotionEvent.ACTION_UP, 100, 100)));

		assertEquals(Arrays.asList("pressEvent 0 40.0 100.0 true", "moveEvent 0 50.0 110.0", "pressEvent 1 240.0 300.0 true",
				"releaseEvent 0 -60.0 100.0"), CoreLib.CALLS);
	}

	static MotionEvent.PointerCoords coords(float x, float y) {
		MotionEvent.PointerCoords c = new MotionEvent.PointerCoords();
		c.x = x;
		c.y = y;
		return c;
	}

	@Test
	public void memoLayerBlocksTouchesWhileShown() {
		MTopLayout layout = viewer.layout;
		// Showing selected text raises the full-width dim layer, which swallows touches without
		// any engine call.
		CoreLib.nextSupportInfo.showSelectedTextPart = true;
		layout.update();

		assertEquals(View.VISIBLE, layout.mMemoManager.getDim().getVisibility());
		assertEquals(1280, Viewer.params(layout.mMemoManager.getDim()).width);
		assertFalse(layout.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 200, 100)));
		assertTrue(CoreLib.CALLS.isEmpty());

		// Clearing the selection hides the dim, and a selected memo shows it again.
		CoreLib.nextSupportInfo.clearSelectedTextPart = true;
		layout.update();
		assertEquals(View.GONE, layout.mMemoManager.getDim().getVisibility());
		CoreLib.nextSupportInfo.isSelectedMemo = true;
		layout.update();
		assertEquals(View.VISIBLE, layout.mMemoManager.getDim().getVisibility());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void appObjectsAreAddedPlacedClippedAndRemoved() throws Exception {
		// Copies a drawable from the project resources into the content folder, so the image
		// object has a real file to load.
		Files.copy(Paths.get("src/main/res/drawable/bg_play.png"), new File(MTopLayout.getContentDir(), "pic.png").toPath());
		viewer.preserveAspect();
		MTopLayout layout = viewer.layout;
		AppObjectInfo info = new AppObjectInfo();
		info.x = 10;
		info.y = 20;
		info.width = 100;
		info.height = 50;
		// The clip rectangle is shifted by the same 160 as the position, so 10,20 at 50×50 becomes
		// Rect(170, 20, 220, 70).
		info.clipX = 10;
		info.clipY = 20;
		info.clipWidth = 50;
		info.clipHeight = 50;
		info.visible = true;
		CoreLib.appObjectInfos.put(5L, info);
		// Operation type 1 adds an object: id 5 is an image from pic.png and id 6 a web view
		// loaded with HTML. Only id 5 has an info entry, and id 6 is expected to stay invisible.
		CoreLib.appObjectOperations.add(operation(1, 5, 0, "pic.png", 0));
		CoreLib.appObjectOperations.add(operation(1, 6, 1, "<p>hi</p>", 1));

		layout.update();

		View image = MTopLayout.mAppObjects.get(5L).view;
		assertTrue(image instanceof MImageView);
		assertEquals(16, ((BitmapDrawable) ((MImageView) image).getDrawable()).getBitmap().getWidth());
		MTopLayout.LayoutParams p = Viewer.params(image);
		assertEquals(Arrays.asList(170, 20, 100, 50), Arrays.asList(p.x, p.y, p.width, p.height));
		assertEquals(new Rect(170, 20, 220, 70), layout.mViewClipRegions.get(image));
		assertEquals(View.VISIBLE, image.getVisibility());
		WebView web = (WebView) MTopLayout.mAppObjects.get(6L).view;
		assertEquals("<p>hi</p>", shadowOf(web).getLastLoadData().data);
		assertEquals(View.INVISIBLE, web.getVisibility());
		Canvas canvas = new Canvas(Bitmap.createBitmap(1280, 720, Bitmap.Config.ARGB_8888));
		// Drawing must leave the canvas clip at the full 1280×720 bounds.
		layout.dispatchDraw(canvas);
		assertEquals(new Rect(0, 0, 1280, 720), canvas.getClipBounds());

		// Type 0 removes the object: its view leaves the layout and its map entry goes, and
		// destroying the controller then empties the map of what is left.
		CoreLib.appObjectOperations.add(operation(0, 5, 0, null, 0));
		layout.update();
		assertNull(image.getParent());
		assertFalse(MTopLayout.mAppObjects.containsKey(5L));
		viewer.controller.destroy();
		assertTrue(MTopLayout.mAppObjects.isEmpty());
	}

	/**
	 * Builds an app-object operation; the tests use type 1 to add and 0 to remove.
	 */
	static AppObjectOperation operation(int type, long id, int appObjectType, String data, int mode) {
		AppObjectOperation op = new AppObjectOperation();
		op.type = type;
		op.id = id;
		op.appObjectType = appObjectType;
		op.stringData = data;
		op.mode = mode;
		return op;
	}

	@Test
	public void textBoxIsPlacedFromReferenceAndSendsEditsAndDone() {
		viewer.preserveAspect();
		MTopLayout layout = viewer.layout;
		TextEditObjectInfo info = new TextEditObjectInfo();
		info.pointSize = 20;
		info.x = 100;
		info.y = 50;
		info.w = 200;
		info.h = 40;
		CoreLib.textEditObjectInfos.put(7L, info);
		TextEditObjectOperation show = new TextEditObjectOperation();
		show.id = 7;
		CoreLib.textEditObjectOperations.add(show);

		layout.update();

		EditText edit = layout.mTextEditObjects.get(7L);
		MTopLayout.LayoutParams p = Viewer.params(edit);
		// The expected box fits one scale factor of 0.9375 with truncation, plus 160 on x: 100 →
		// 160 + 93.75 = 253, 50 → 46, 200 → 187 and 40 → 37.
		assertEquals(Arrays.asList(253, 46, 187, 37), Arrays.asList(p.x, p.y, p.width, p.height));
		// Each text change is sent as textEditUpdate; the done action commits the text with
		// setTextEditObjTextString and hides the box.
		edit.setText("abc");
		assertTrue(CoreLib.CALLS.contains("textEditUpdate abc"));
		edit.onEditorAction(EditorInfo.IME_ACTION_DONE);
		assertTrue(CoreLib.CALLS.contains("setTextEditObjTextString abc"));
		assertEquals(View.GONE, edit.getVisibility());
	}

	@Test
	public void remoteControlMovesInReadingOrderAndEnterPresses() {
		// A separate layout, built with true as its second argument and sharing the viewer's
		// content info, is used for remote-control focus.
		MTopLayout layout = new MTopLayout(viewer.activity, true);
		layout.setContentInfo(viewer.layout.getContentInfo());
		Viewer.size(layout);
		// Of six candidates, the TextObject and the button at 0,0 never appear in the expected
		// calls. The lowercase buttonobject at 50,100 and the one at 50.4,100.2 share the floored
		// key 50.0:100.0, and only the first one's centre, 75.0,125.0, is ever pressed. That
		// leaves the focus order 50,100, then 300,100.5, then 100,200.
		CoreLib.clickEventObjects.add(click(100, 200, "ButtonObject"));
		CoreLib.clickEventObjects.add(click(300, 100.5f, "Group"));
		CoreLib.clickEventObjects.add(click(50, 100, "buttonobject"));
		CoreLib.clickEventObjects.add(click(50.4f, 100.2f, "ButtonObject"));
		CoreLib.clickEventObjects.add(click(500, 500, "TextObject"));
		CoreLib.clickEventObjects.add(click(0, 0, "ButtonObject"));
		// After the scene change the first press comes only once the main looper has idled 500 ms,
		// and it lands on the first object's centre.
		CoreLib.nextSupportInfo.sceneChange = true;

		layout.update();
		CoreLib.CALLS.clear();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertEquals(Collections.singletonList("pressEvent 0 75.0 125.0 true"), CoreLib.CALLS);

		CoreLib.CALLS.clear();
		// Right and down step forward; down from the last object wraps to the first, and up from
		// the first wraps to the last. Each move releases at 0,0 before pressing the new centre,
		// and enter releases and presses again at the focused centre.
		layout.remoteControl(KeyEvent.KEYCODE_DPAD_RIGHT, null);
		layout.remoteControl(KeyEvent.KEYCODE_DPAD_DOWN, null);
		layout.remoteControl(KeyEvent.KEYCODE_DPAD_DOWN, null);
		layout.remoteControl(KeyEvent.KEYCODE_DPAD_UP, null);
		layout.remoteControl(KeyEvent.KEYCODE_ENTER, null);
		Viewer.idle();
		assertEquals(Arrays.asList("releaseEvent 0 0.0 0.0", "pressEvent 0 325.0 125.5 true",
				"releaseEvent 0 0.0 0.0", "pressEvent 0 125.0 225.0 true",
				"releaseEvent 0 0.0 0.0", "pressEvent 0 75.0 125.0 true",
				"releaseEvent 0 0.0 0.0", "pressEvent 0 125.0 225.0 true",
				"releaseEvent 0 125.0 225.0", "pressEvent 0 125.0 225.0 true"), CoreLib.CALLS);
	}

	/**
	 * Builds a 50×50 clickable object of the given type at x,y.
	 */
	static ClickEventObject click(float x, float y, String type) {
		ClickEventObject c = new ClickEventObject();
		c.x = x;
		c.y = y;
		c.width = 50;
		c.height = 50;
		c.typeStr = type;
		return c;
	}

	@Test
	public void clickObjectKeyIsFlooredCornerAndClickPointIsCentre() {
		// The key floors the corner, so 10.7,3.2 → 10.0:3.0, while the click point uses the exact
		// values: 10.7 + 5/2 = 13.2 and 3.2 + 4/2 = 5.2.
		ClickObject object = new ClickObject(10.7f, 3.2f, 5, 4, "Group");
		assertEquals("10.0:3.0", object.getKey());
		assertEquals(13.2f, object.getClickPointX(), 0.001f);
		assertEquals(5.2f, object.getClickPointY(), 0.001f);
	}
}
