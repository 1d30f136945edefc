package kr.co.welrirex.viewer;

import android.content.Intent;
import android.widget.FrameLayout;

import kr.co.welrirex.playercore.CoreLib;
import kr.co.welrirex.playercore.MTopLayout;
import kr.co.welrirex.playerres.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class Player4UxActivityTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	File folder;

	@Before
	public void setUp() throws IOException {
		CoreLib.CALLS.clear();
		folder = tmp.newFolder("content");
	}

	static void write(File file, String text) throws IOException {
		FileOutputStream out = new FileOutputStream(file);
		out.write(text.getBytes("UTF-8"));
		out.close();
	}

	Player4UxActivity open(File contents) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Player4UxActivity.class);
		intent.putExtra(Player4UxActivity.EXTRA_CONTENTS_PATH, contents.getAbsolutePath());
		return Robolectric.buildActivity(Player4UxActivity.class, intent).create().get();
	}

	@Test
	public void folderWithDocumentLoadsAndAddsContentLayout() throws IOException {
		write(new File(folder, "document.st"), "doc");

		Player4UxActivity activity = open(folder);

		FrameLayout frame = activity.findViewById(R.id.main_frame);
		assertTrue(frame.getChildAt(frame.getChildCount() - 1) instanceof MTopLayout);
		assertEquals(folder.getAbsolutePath(), MTopLayout.getContentDir());
	}
}
