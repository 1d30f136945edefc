package android.os;

/**
 * Width and height rates of the view layout; MTopLayout.onDestroy resets them.
 */
public class ViewLayout {
	static float sWidthRate;
	static float sHeightRate;

	public static void setWidthRate(float rate) {
		sWidthRate = rate;
	}

	public static void setHeightRate(float rate) {
		sHeightRate = rate;
	}
}
