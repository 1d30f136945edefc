package kr.co.welrirex.playercore;

import android.content.Context;
import android.widget.ImageView;

/**
 * Image view placed by MTopLayout: app-object images and the aspect bars.
 */
public class MImageView extends ImageView {
	public MImageView(Context context) {
		super(context);
	}
}
