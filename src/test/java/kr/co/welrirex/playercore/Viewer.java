/*
 * Builds the player activity with create only, so it is never resumed, after clearing static state
 * in CoreLib, MTopLayout and AudioManager that earlier tests leave behind. The static helpers then
 * size the content layout, drain the main looper and read MTopLayout placements.
 */
package kr.co.welrirex.playercore;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import kr.co.welrirex.playerres.R;
import kr.co.welrirex.viewer.Player4UxActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.IOException;

import static org.robolectric.Shadows.shadowOf;

/**
 * Opens the viewer on a content folder as the app does, sized as a 1280x720 landscape screen
 * (the test classes use qualifiers w1280dp-h720dp-land).
 */
class Viewer {
	final ActivityController<Player4UxActivity> controller;
	final Player4UxActivity activity;
	final MTopLayout layout;

	Viewer(File folder) throws IOException {
		// An empty document.st is enough for the activity to find a document and add its content
		// layout.
		new File(folder, "document.st").createNewFile();
		CoreLib.CALLS.clear();
		MTopLayout.mAppObjects.clear();
		AudioManager.mAudioObjectList.clear();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Player4UxActivity.class);
		intent.putExtra(Player4UxActivity.EXTRA_CONTENTS_PATH, folder.getAbsolutePath());
		controller = Robolectric.buildActivity(Player4UxActivity.class, intent).create();
		activity = controller.get();
		FrameLayout frame = activity.findViewById(R.id.main_frame);
		// The content layout is the last child the activity added to main_frame.
		layout = (MTopLayout) frame.getChildAt(frame.getChildCount() - 1);
		size(layout);
	}

	static void size(MTopLayout layout) {
		// Exact specs force 1280x720, so positions derived from the layout size match the test
		// numbers.
		layout.measure(View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY));
		layout.layout(0, 0, 1280, 720);
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static MTopLayout.LayoutParams params(View view) {
		return (MTopLayout.LayoutParams) view.getLayoutParams();
	}

	/** The engine asks for letterboxing: content 960x720 at x 160. */
	void preserveAspect() {
		// The set flag marks the value as changed; update then picks both up.
		CoreLib.nextSupportInfo.setPreserveAspectRatio = true;
		CoreLib.nextSupportInfo.preserveAspectRatio = true;
		layout.update();
	}
}
