package kr.co.welrirex.playercore;

/**
 * A text box in the 1024x768 reference space, filled by CoreLib.checkTextEditObjectInfo.
 */
public class TextEditObjectInfo {
	public float pointSize;
	public boolean bold;
	public boolean italic;
	public int x;
	public int y;
	public int w;
	public int h;
}
