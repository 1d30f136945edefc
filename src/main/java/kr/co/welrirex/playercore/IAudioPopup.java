/*
 * Each method shows one popup and answers through the IActionListener it is given; showPlayPopup
 * also takes btnLayout.
 */
package kr.co.welrirex.playercore;

/**
 * The popups AudioManager asks the hosting activity for.
 */
public interface IAudioPopup {
	public void showRecordAlert(IActionListener listener);

	public void showStorageShortAlert(IActionListener listener);

	public void showRecordeCompleteAlert(IActionListener listener);

	public void showPlayPopup(boolean btnLayout, IActionListener listener);

	public void showMergePopup(IActionListener listener);

	public void showFileNamePopup(IActionListener listener);
}
