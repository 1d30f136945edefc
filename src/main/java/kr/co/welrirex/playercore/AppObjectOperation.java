package kr.co.welrirex.playercore;

/**
 * type 1 adds the object, any other type removes it. appObjectType 0 is an image (stringData is
 * its path in the content folder), else a web view (mode 0: stringData is a URL, else HTML).
 */
public class AppObjectOperation {
	public int type;
	public long id;
	public int appObjectType;
	public String stringData;
	public int mode;
}
