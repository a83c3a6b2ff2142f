/*
 * Runs one MediaRecorder at a time through a shared instance. startRecord stops any earlier
 * recording, starts a new one and schedules a tick on the main looper every 200 ms. Each tick
 * passes the recorder's peak amplitude and the seconds since start to the two listeners. The tick
 * stops rescheduling once stopRecorder clears the recorder.
 */
package com.jh.publiccontact.util;

import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.File;

/**
 * Records the microphone to an AMR file and reports the level and the seconds elapsed.
 */
public class AudioTool {

	public interface MicRealTimeListener {
		void getMicRealTimeSize(float size);
	}

	public interface CountDownTimeListener {
		void getCountDownTimeSize(float seconds);
	}

	private static AudioTool instance = new AudioTool();
	private MediaRecorder recorder;
	private long startTime;
	/**
	 * Length in milliseconds of the last stopped recording; reset to 0 when a new one starts.
	 */
	private long millionSeconds;
	private Handler handler = new Handler(Looper.getMainLooper());
	private MicRealTimeListener micListener;
	private CountDownTimeListener countDownListener;

	private Runnable tick = new Runnable() {
		@Override
		public void run() {
			if (recorder != null) {
				// getMaxAmplitude reports the peak since its previous call, so each value covers
				// about the last 200 ms. Both listeners are called without a null check, so
				// startRecord needs both to be non-null.
				micListener.getMicRealTimeSize(recorder.getMaxAmplitude());
				// Elapsed milliseconds divided by 1000, so 1500 ms gives 1.5.
				countDownListener.getCountDownTimeSize((SystemClock.elapsedRealtime() - startTime) / 1000f);
				handler.postDelayed(this, 200);
			}
		}
	};

	public static AudioTool getInstance() {
		return instance;
	}

	public void startRecord(File file, MicRealTimeListener micListener, CountDownTimeListener countDownListener) {
		// Stopping first keeps a single recorder and saves the length of the recording it ends.
		stopRecorder();
		this.micListener = micListener;
		this.countDownListener = countDownListener;
		try {
			recorder = new MediaRecorder();
			recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			recorder.setOutputFile(file.getAbsolutePath());
			recorder.prepare();
			recorder.start();
			startTime = SystemClock.elapsedRealtime();
			millionSeconds = 0;
			handler.postDelayed(tick, 200);
		} catch (Exception e) {
			e.printStackTrace();
			// With recorder null, getMillionSeconds falls back to the stored length and any queued
			// tick does nothing.
			recorder = null;
		}
	}

	public void stopRecorder() {
		if (recorder != null) {
			// The length is taken before stop, which may throw on a very short recording; the
			// release and cleanup below still run.
			millionSeconds = SystemClock.elapsedRealtime() - startTime;
			try {
				recorder.stop();
			} catch (Exception e) {
				e.printStackTrace();
			}
			recorder.release();
			recorder = null;
			handler.removeCallbacks(tick);
		}
	}

	/**
	 * Length of the recording: so far while recording, else of the last one.
	 */
	public long getMillionSeconds() {
		return recorder != null ? SystemClock.elapsedRealtime() - startTime : millionSeconds;
	}
}
