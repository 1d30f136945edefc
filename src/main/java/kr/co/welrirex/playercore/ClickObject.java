/*
 * Holds an axis-aligned rectangle with a type string, derives its centre as the click point, and
 * derives a key from the floored origin. left and right are links to other objects that callers
 * set. Example: x=10.7, y=20.2, width 4, height 6 gives click point (12.7, 23.2) and key
 * "10.0:20.0", because Math.floor returns a double.
 */
package kr.co.welrirex.playercore;

public class ClickObject {
	float x;
	float y;
	float width;
	float height;
	float newX;
	float newY;
	String strType;
	String key;
	
	ClickObject left;
	ClickObject right;
	public ClickObject(float x, float y, float width, float height, String strType) {
		super();
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		this.strType = strType;
		newX = x + width/2;
		newY = y + height/2;
		key = Math.floor(x) + ":" + Math.floor(y);
	}
	
	public String getKey() {
		return key;
	}
	
	public float getClickPointX() {
		return newX;
	}
	
	public float getClickPointY() {
		return newY;
	}
	
	public ClickObject getLeft() {
		return left;
	}
	
	public void setLeft(ClickObject left) {
		this.left = left;
	}
	
	public ClickObject getRight() {
		return right;
	}
	
	public void setRight(ClickObject right) {
		this.right = right;
	}
	
	@Override
	public String toString() {
		
		return String.format("newX : %f, newY : %f, x : %f, y : %f, width : %f, height : %f, type : %s", 
												newX, newY, x, y, width, height, strType);
	}
	
}
