package kr.co.welrirex.playercore;

/**
 * type 0 shows the text box id, type 1 hides the current one.
 */
public class TextEditObjectOperation {
	public int type;
	public long id;
}
