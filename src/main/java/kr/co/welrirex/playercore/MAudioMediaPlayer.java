/*
 * A MediaPlayer that also tracks elapsed wall-clock playing time without the time spent paused.
 * start records the base timestamp, pause records the pause moment, and resume moves the base
 * forward by the pause length. Example: start at 1000, pause at 4000, resume at 6000 gives base
 * 3000, so at 7000 getPlayingTime returns 4000.
 */
package kr.co.welrirex.playercore;

import android.media.MediaPlayer;

import java.util.Calendar;

public class MAudioMediaPlayer extends MediaPlayer {
	private int id;
	long currentTime = 0; //오디오의 시작시간
	long pausedTime = 0; //정지된 시간 
	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	
	@Override
	public void start() throws IllegalStateException {
		super.start();
		
		// After a pause, start() leaves both timestamps unchanged; only resume() shifts the base
		// and clears the pause.
		if(pausedTime <= 0) {
			currentTime = Calendar.getInstance().getTimeInMillis();
			ULog.e("AudioManager", String.format("========> [AudioManager.java] start %d      %d", id, currentTime));
		}
	}
	
	public void resume() throws IllegalStateException {
		super.start();
		if(pausedTime != 0) {
			currentTime += (Calendar.getInstance().getTimeInMillis() - pausedTime);
		}
		
		pausedTime = 0;
		ULog.e("AudioManager", String.format("========> [AudioManager.java] resume %d      %d, %d", id, Calendar.getInstance().getTimeInMillis(), currentTime));
	}
	
	@Override
	public void pause() throws IllegalStateException {
		super.pause();
		
		pausedTime = Calendar.getInstance().getTimeInMillis();
		ULog.e("AudioManager", String.format("========> [AudioManager.java] pausedTime %d  %d", id, pausedTime));
	}
	
	public long getPlayingTime() {
		// While paused, the time stands at the moment of the pause.
		return (pausedTime != 0 ? pausedTime : Calendar.getInstance().getTimeInMillis()) - currentTime;
	}
}
