package kr.co.welrirex.playercore;

/**
 * A popup's answer. actionYes carries the name typed in the file-name popup, else null.
 */
public interface IActionListener {
	public void actionYes(String fileName);

	public void actionNo();
}
