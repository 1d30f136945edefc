/*
 * A plain holder of public fields with no logic; a new instance starts with every boolean false,
 * every number 0 and every String null. Fields share prefixes in groups, such as photoSave with
 * photoSaveX to photoSaveHeight and photoCameraOn with its four coordinates.
 */
package kr.co.welrirex.playercore;

/**
 * The engine's requests for one frame, filled by CoreLib.checkSupportInfo and read by
 * MTopLayout.update1.
 */
public class SupportInfo {
	public boolean photoTakePicture;
	public boolean photoCameraSwitch;
	public boolean photoSave;
	/**
	 * These coordinates are floats, unlike the int coordinates of AppObjectInfo and
	 * TextEditObjectInfo.
	 */
	public float photoSaveX;
	public float photoSaveY;
	public float photoSaveWidth;
	public float photoSaveHeight;
	public boolean photoAlbum;
	public boolean photoCameraOn;
	public float photoCameraOnX;
	public float photoCameraOnY;
	public float photoCameraOnWidth;
	public float photoCameraOnHeight;
	public boolean cameraOff;
	public boolean photoCameraOff;
	public boolean clearSelectedTextPart;
	public boolean showSelectedTextPart;
	public boolean isSelectedMemo;
	public boolean showUrl;
	public String url;
	public boolean setPreserveAspectRatio;
	public boolean preserveAspectRatio;
	public boolean setShowAppLayer;
	public boolean showAppLayer;
	public boolean showAppLaunchUrl;
	public String appLaunchUrl;
	public boolean ispageName;
	public String pageName;
	public boolean isshareMsg;
	public String shareMsg;
	public int shareMsgtype;
	public boolean isVibrateAction;
	public long vibrateActionTime;
	public boolean sceneChange;
}
