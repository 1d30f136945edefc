/*
 * A plain value holder whose equals compares all nine fields and whose clone copies them into a
 * new object, so a caller can keep a snapshot and detect a change.
 */
package kr.co.welrirex.playercore;

/**
 * Placement of one app object in content coordinates, filled by CoreLib.checkAppObjectInfo.
 */
public class AppObjectInfo {
	public int x;
	public int y;
	public int width;
	public int height;
	public int clipX;
	public int clipY;
	public int clipWidth;
	public int clipHeight;
	public boolean visible;

	/**
	 * Static, so it does not override Object.equals; passing null for either side throws
	 * NullPointerException.
	 */
	public static boolean equals(AppObjectInfo a, AppObjectInfo b) {
		return a.x == b.x && a.y == b.y && a.width == b.width && a.height == b.height
				&& a.clipX == b.clipX && a.clipY == b.clipY && a.clipWidth == b.clipWidth
				&& a.clipHeight == b.clipHeight && a.visible == b.visible;
	}

	/**
	 * Copies by hand instead of calling super.clone, so the class need not implement Cloneable and
	 * no CloneNotSupportedException arises.
	 */
	@Override
	public AppObjectInfo clone() {
		AppObjectInfo info = new AppObjectInfo();
		info.x = x;
		info.y = y;
		info.width = width;
		info.height = height;
		info.clipX = clipX;
		info.clipY = clipY;
		info.clipWidth = clipWidth;
		info.clipHeight = clipHeight;
		info.visible = visible;
		return info;
	}
}
