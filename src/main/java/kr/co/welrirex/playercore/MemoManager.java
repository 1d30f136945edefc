package kr.co.welrirex.playercore;

import android.app.Activity;
import android.view.View;

/**
 * The memo layer: a translucent dim over the whole layout while a text part or memo is selected.
 * MTopLayout ignores touches while it shows.
 */
public class MemoManager {
	Activity mActivity;
	MTopLayout mLayout;
	View mDim;

	public MemoManager(Activity activity, MTopLayout layout) {
		mActivity = activity;
		mLayout = layout;
	}

	public void init() {
		mDim = new View(mActivity);
		mDim.setBackgroundColor(0x80000000);
		mDim.setVisibility(View.GONE);
		mLayout.addView(mDim);
		setOrientation();
	}

	public View getDim() {
		return mDim;
	}

	/**
	 * Fits the dim layer to the layout after a size or orientation change.
	 */
	public void setOrientation() {
		MTopLayout.positionView(mDim, 0, 0, mLayout.getWidth(), mLayout.getHeight());
	}

	public void showSelectedTextPart() {
		showDim();
	}

	public void isSelectedMemo() {
		showDim();
	}

	public void clearSelectedTextPart() {
		mDim.setVisibility(View.GONE);
	}

	void showDim() {
		mDim.setVisibility(View.VISIBLE);
		mDim.bringToFront();
	}
}
