package kr.co.welrirex.playercore;

/**
 * One audio the engine plays, kept by AudioManager under its id.
 */
public class AudioObject {
	public String path;
	public int id;
	public MAudioMediaPlayer player;
	public boolean repeat;
	public boolean isPlaying;
	public float startTime;
}
