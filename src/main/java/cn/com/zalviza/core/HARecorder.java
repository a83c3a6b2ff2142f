/*
 * Records the microphone through MediaRecorder into a temp file and follows that file from a
 * background thread. The thread slices the file into AMR-NB or ADTS AAC frames and passes each to
 * FileCache.writeFrame with its millisecond offset from the start of reading. start sets up the
 * recorder and the thread. stop ends the recorder and clears file, which makes fill return false,
 * so the thread exits and deletes its file. state and isMute are inherited and shared with the
 * reader thread.
 */
package cn.com.zalviza.core;

import android.media.MediaRecorder;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Hardware recorder: MediaRecorder encodes the microphone as AMR-NB or AAC (ADTS) into a
 * temporary file; a reader thread follows the file, cuts it into frames and queues each for
 * upload. Muted frames are dropped.
 */
final class HARecorder extends AudioRecorder {
	private static final String TAG = "HARecorder";
	private static HARecorder instance;

	static AudioRecorder getInstance() {
		if (instance == null) {
			instance = new HARecorder();
		}
		return instance;
	}

	private MediaRecorder recorder;
	/**
	 * volatile because the reader compares its own file with this field to learn that its
	 * recording was stopped or replaced.
	 */
	private volatile File file;

	@Override
	boolean start(final int audio_encoder_type) {
		if (state == STATE.STARTED) {
			return false;
		}
		boolean aac = audio_encoder_type == ENCODER_TYPE_AAC;
		try {
			file = File.createTempFile("xpai", aac ? ".aac" : ".amr");
			recorder = new MediaRecorder();
			recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			recorder.setOutputFormat(aac ? MediaRecorder.OutputFormat.AAC_ADTS : MediaRecorder.OutputFormat.AMR_NB);
			recorder.setAudioEncoder(aac ? MediaRecorder.AudioEncoder.AAC : MediaRecorder.AudioEncoder.AMR_NB);
			recorder.setOutputFile(file.getAbsolutePath());
			recorder.prepare();
			recorder.start();
		} catch (Exception e) {
			Log.e(TAG, "start failed: " + e);
			// stop also releases a half-built recorder and clears file.
			stop();
			return false;
		}
		state = STATE.STARTED;
		// The thread keeps its own reference, so a later start that replaces file makes this
		// reader end.
		final File f = file;
		new Thread(new Runnable() {
			public void run() {
				try (InputStream in = new FileInputStream(f)) {
					read(in, f, audio_encoder_type);
				} catch (Exception e) {
					Log.w(TAG, "read: " + e);
				}
				// The file is deleted once reading ends, whatever the cause.
				f.delete();
			}
		}, TAG).start();
		return true;
	}

	private void read(InputStream in, File f, int type) throws Exception {
		long startTS = System.currentTimeMillis();
		// An AMR stream starts with a file header, which is read and skipped; ADTS has none,
		// because each frame carries its own header.
		if (type != ENCODER_TYPE_AAC && !fill(in, f, new byte[Const.AMR_HEADER.length])) {
			return;
		}
		byte[] h = new byte[ADTS_HEADER_LENGTH];
		for (;;) {
			byte[] frame;
			if (type == ENCODER_TYPE_AAC) {
				if (!fill(in, f, h)) {
					return;
				}
				// The ADTS frame length, header included, spans 13 bits: the low 2 bits of byte 3,
				// all of byte 4 and the top 3 bits of byte 5. For example, bytes 0x01, 0x20, 0x40
				// give 2048+256+2 = 2306, and the body is 2306 minus ADTS_HEADER_LENGTH.
				int len = ((h[3] & 3) << 11) | ((h[4] & 0xff) << 3) | ((h[5] & 0xff) >> 5);
				frame = new byte[len - ADTS_HEADER_LENGTH];
			} else {
				// AMR-NB frames are read at the fixed length Const.AMR_PKT_LENGTH.
				frame = new byte[Const.AMR_PKT_LENGTH];
			}
			if (!fill(in, f, frame)) {
				return;
			}
			// Muted frames are still read, so the file position stays on frame boundaries.
			if (!isMute) {
				// ts counts milliseconds since reading began, not the recorder's own clock.
				FileCache.getInstance().writeFrame(type, frame, (int) (System.currentTimeMillis() - startTS));
			}
		}
	}

	/** Reads b full, waiting at the end of the file while this recording goes on; false once it ended. */
	private boolean fill(InputStream in, File f, byte[] b) throws IOException, InterruptedException {
		for (int got = 0; got < b.length;) {
			// A read that returns nothing means the recorder has not written more yet. It is
			// retried every 20 ms until state leaves STARTED or file is no longer f.
			int n = in.read(b, got, b.length - got);
			if (n > 0) {
				got += n;
			} else if (state != STATE.STARTED || f != file) {
				return false;
			} else {
				Thread.sleep(20);
			}
		}
		return true;
	}

	@Override
	void stop() {
		if (recorder != null) {
			try {
				// A failing MediaRecorder.stop is only logged; release still runs afterwards.
				recorder.stop();
			} catch (Exception e) {
				Log.w(TAG, "stop: " + e);
			}
			recorder.release();
			recorder = null;
		}
		file = null;
		// Only a started recorder becomes STOPED, so a RELEASED state is not set back.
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
