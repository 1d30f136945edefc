package kr.co.welrirex.playercore;

/**
 * Filled by CoreLib.getContentInfo. orientation: 0 landscape, 1 portrait, 2 sensor, 3 sensor
 * landscape (see MTopLayout.onLayout).
 */
public class ContentInfo {
	public int width;
	public int height;
	public int orientation;
}
