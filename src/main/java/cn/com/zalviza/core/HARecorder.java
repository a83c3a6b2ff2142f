package cn.com.zalviza.core;

import android.media.MediaRecorder;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * Hardware recorder: MediaRecorder encodes the microphone as AMR-NB or AAC (ADTS) into a pipe; a
 * reader thread cuts the stream into frames and queues each for upload. Muted frames are dropped.
 */
final class HARecorder extends AudioRecorder {
	private static final String TAG = "HARecorder";
	private static HARecorder instance;

	static AudioRecorder getInstance_2() {
		if (instance == null) {
			instance = new HARecorder();
		}
		return instance;
	}

	private MediaRecorder recorder;
	private ParcelFileDescriptor[] pipe;

	@Override
	boolean start(final int audio_encoder_type) {
		if (state == STATE.STARTED) {
			return false;
		}
		boolean aac = audio_encoder_type == ENCODER_TYPE_AAC;
		try {
			pipe = ParcelFileDescriptor.createPipe();
			recorder = new MediaRecorder();
			recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			recorder.setOutputFormat(aac ? MediaRecorder.OutputFormat.AAC_ADTS : MediaRecorder.OutputFormat.AMR_NB);
			recorder.setAudioEncoder(aac ? MediaRecorder.AudioEncoder.AAC : MediaRecorder.AudioEncoder.AMR_NB);
			recorder.setOutputFile(pipe[1].getFileDescriptor());
			recorder.prepare();
			recorder.start();
		} catch (Exception e) {
			Log.e(TAG, "start failed: " + e);
			stop();
			return false;
		}
		state = STATE.STARTED;
		final DataInputStream in = new DataInputStream(new ParcelFileDescriptor.AutoCloseInputStream(pipe[0]));
		new Thread(new Runnable() {
			public void run() {
				read(in, audio_encoder_type);
			}
		}, TAG).start();
		return true;
	}

	private void read(DataInputStream in, int type) {
		long startTS = System.currentTimeMillis();
		try {
			if (type != ENCODER_TYPE_AAC) {
				in.readFully(new byte[Const.AMR_HEADER.length]);
			}
			byte[] h = new byte[ADTS_HEADER_LENGTH];
			for (;;) {
				byte[] frame;
				if (type == ENCODER_TYPE_AAC) {
					in.readFully(h);
					int len = ((h[3] & 3) << 11) | ((h[4] & 0xff) << 3) | ((h[5] & 0xff) >> 5);
					frame = new byte[len - ADTS_HEADER_LENGTH];
				} else {
					frame = new byte[Const.AMR_PKT_LENGTH];
				}
				in.readFully(frame);
				if (!isMute) {
					FileCache.getInstance().writeFrame(type, frame, (int) (System.currentTimeMillis() - startTS));
				}
			}
		} catch (IOException e) {
			// end of stream: the recorder stopped
		}
		try {
			in.close();
		} catch (IOException e) {
		}
	}

	@Override
	void stop() {
		if (recorder != null) {
			try {
				recorder.stop();
			} catch (Exception e) {
				Log.w(TAG, "stop: " + e);
			}
			recorder.release();
			recorder = null;
		}
		if (pipe != null) {
			try {
				pipe[1].close();
			} catch (IOException e) {
			}
			pipe = null;
		}
		if (state == STATE.STARTED) {
			state = STATE.STOPED;
		}
	}

	@Override
	void release() {
		stop();
		state = STATE.RELEASED;
	}

	@Override
	boolean isMute() {
		return isMute;
	}

	@Override
	boolean toggleMute(boolean isMute) {
		this.isMute = isMute;
		return this.isMute;
	}
}
