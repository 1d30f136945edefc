package kr.co.welrirex.viewer;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Names and finds the APK expansion (obb) files under external storage.
 */
public class ExpansionHelper {
	public static final String EXP_PATH = "/Android/obb/";

	public static String getExpansionAPKFileName(Context c, boolean mainFile, int versionCode) {
		return (mainFile ? "main." : "patch.") + versionCode + "." + c.getPackageName() + ".obb";
	}

	/**
	 * A size of 0 skips the size check.
	 */
	public static boolean doesFileExist(Context c, String fileName, long fileSize, boolean deleteFileOnMismatch) {
		File file = new File(Environment.getExternalStorageDirectory() + EXP_PATH + c.getPackageName(), fileName);
		if (file.exists()) {
			if (fileSize == 0 || file.length() == fileSize)
				return true;
			if (deleteFileOnMismatch)
				file.delete();
		}
		return false;
	}
}
