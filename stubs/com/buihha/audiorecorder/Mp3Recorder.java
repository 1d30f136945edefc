/*
 * STAND-IN for the MP3 recorder library (com.buihha.audiorecorder, a LAME build through JNI),
 * which is not served. It does the same work in Java: 16-bit mono PCM from the microphone
 * (android.media.AudioRecord), encoded to MP3 by jump3r, the pure-Java LAME port, and written to
 * the given path.
 */
package com.buihha.audiorecorder;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import de.sciss.jump3r.lowlevel.LameEncoder;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class Mp3Recorder {
	static final int SAMPLE_RATE = 44100;
	static final int BIT_RATE = 128;

	AudioRecord mAudioRecord;
	Thread mThread;
	volatile boolean mRecording = false;
	IOException mError;

	public void startRecording(final String path) throws IOException {
		if (mRecording)
			return;
		final OutputStream out = new FileOutputStream(path);
		int bufferSize = Math.max(AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
				AudioFormat.ENCODING_PCM_16BIT), SAMPLE_RATE / 10 * 2);
		mAudioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
				AudioFormat.ENCODING_PCM_16BIT, bufferSize);
		final LameEncoder encoder = new LameEncoder(
				new javax.sound.sampled.AudioFormat(SAMPLE_RATE, 16, 1, true, false),
				BIT_RATE, LameEncoder.CHANNEL_MODE_MONO, LameEncoder.QUALITY_MIDDLE, false);
		final byte[] pcm = new byte[encoder.getPCMBufferSize()];
		final byte[] mp3 = new byte[encoder.getMP3BufferSize()];

		mError = null;
		mRecording = true;
		mAudioRecord.startRecording();
		mThread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					while (mRecording) {
						int read = mAudioRecord.read(pcm, 0, pcm.length);
						if (read > 0)
							out.write(mp3, 0, encoder.encodeBuffer(pcm, 0, read, mp3));
					}
					out.write(mp3, 0, encoder.encodeFinish(mp3));
				} catch (IOException e) {
					mError = e;
				} finally {
					encoder.close();
					try {
						out.close();
					} catch (IOException e) {
						mError = e;
					}
				}
			}
		}, "Mp3Recorder");
		mThread.start();
	}

	/** Ends the recording thread and finishes the file. */
	public void stopRecording() throws IOException {
		if (!mRecording)
			return;
		mRecording = false;
		try {
			mThread.join();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		mAudioRecord.stop();
		mAudioRecord.release();
		mAudioRecord = null;
		if (mError != null)
			throw mError;
	}
}
