package kr.co.welrirex.playercore;

/**
 * A clickable scene object as the engine reports it (typeStr such as "ButtonObject" or "Group").
 */
public class ClickEventObject {
	public float x;
	public float y;
	public float width;
	public float height;
	public String typeStr;
}
