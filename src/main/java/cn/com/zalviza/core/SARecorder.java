/*
 * Captures 16-bit mono PCM with AudioRecord and runs it through a MediaCodec encoder on its own
 * thread. Each pass fills one input buffer from the microphone, then drains every ready output
 * buffer into FileCache.writeFrame with its presentation time in ms. start configures the codec
 * and recorder and starts the thread; stop clears running and waits for the thread before stopping
 * both; release also frees them. running, state and isMute are shared between the caller and the
 * encoder thread.
 */
package cn.com.zalviza.core;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaRecorder;
import android.util.Log;

import java.nio.ByteBuffer;
import java.util.Arrays;

/**
 * Recorder over AudioRecord: reads PCM from the microphone, encodes it with a MediaCodec encoder
 * (AAC or AMR-NB) and queues each frame for upload. Muted, it encodes silence.
 */
final class SARecorder extends AudioRecorder {
	private static final String TAG = "SARecorder";
	private static SARecorder instance;

	static AudioRecorder getInstance() {
		if (instance == null) {
			instance = new SARecorder();
		}
		return instance;
	}

	private AudioRecord record;
	private MediaCodec codec;
	private Thread thread;
	private volatile boolean running;

	@Override
	boolean start(final int audio_encoder_type) {
		if (state == STATE.STARTED) {
			return false;
		}
		boolean aac = audio_encoder_type == ENCODER_TYPE_AAC;
		// AAC runs at 16 kHz, AMR-NB at its 8 kHz rate.
		int rate = aac ? 16000 : 8000;
		try {
			MediaFormat format = MediaFormat.createAudioFormat(
					aac ? MediaFormat.MIMETYPE_AUDIO_AAC : MediaFormat.MIMETYPE_AUDIO_AMR_NB, rate, 1);
			// 32 kbit/s for AAC, 12.2 kbit/s for AMR-NB.
			format.setInteger(MediaFormat.KEY_BIT_RATE, aac ? 32000 : 12200);
			if (aac) {
				format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
			}
			codec = MediaCodec.createEncoderByType(format.getString(MediaFormat.KEY_MIME));
			codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
			// The capture buffer is never smaller than AudioRecord's minimum for this format.
			int size = Math.max(Const.MV_AUDIO_BUFFER_LENGTH, AudioRecord.getMinBufferSize(rate,
					AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT));
			record = new AudioRecord(MediaRecorder.AudioSource.MIC, rate, AudioFormat.CHANNEL_IN_MONO,
					AudioFormat.ENCODING_PCM_16BIT, size);
			codec.start();
			record.startRecording();
		} catch (Exception e) {
			Log.e(TAG, "start failed: " + e);
			// release frees whichever of codec and record were built, leaving state RELEASED.
			release();
			return false;
		}
		state = STATE.STARTED;
		// running ends the encode loop; volatile, so a stop from the caller's thread is seen
		// there.
		running = true;
		thread = new Thread(new Runnable() {
			public void run() {
				encode(audio_encoder_type);
			}
		}, TAG);
		thread.start();
		return true;
	}

	private void encode(int type) {
		MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
		byte[] pcm = new byte[Const.MV_AUDIO_BUFFER_LENGTH];
		while (running) {
			// Waits up to 10 ms for an input buffer; without one, the loop still drains output.
			int in = codec.dequeueInputBuffer(10000);
			if (in >= 0) {
				ByteBuffer b = codec.getInputBuffer(in);
				b.clear();
				// At most one input buffer's worth is read, so the PCM always fits.
				int n = record.read(pcm, 0, Math.min(pcm.length, b.remaining()));
				if (n < 0) {
					Log.e(TAG, "read failed: " + n);
					// A negative result is an AudioRecord error code, and the loop ends.
					break;
				}
				if (isMute) {
					// When muted, the samples are zeroed, so silence is still encoded and
					// timestamps keep advancing.
					Arrays.fill(pcm, 0, n, (byte) 0);
				}
				b.put(pcm, 0, n);
				// The presentation time is in microseconds from System.nanoTime; the frame's ts
				// below is that value in ms, cut to int.
				codec.queueInputBuffer(in, 0, n, System.nanoTime() / 1000, 0);
			}
			int out;
			// A timeout of 0 takes only output that is already ready, then the loop returns to
			// input.
			while ((out = codec.dequeueOutputBuffer(info, 0)) >= 0) {
				// Codec-config output, such as AAC's decoder setup, and empty buffers are not
				// uploaded.
				if ((info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0 && info.size > 0) {
					ByteBuffer b = codec.getOutputBuffer(out);
					byte[] frame = new byte[info.size];
					b.position(info.offset);
					b.get(frame);
					FileCache.getInstance().writeFrame(type, frame, (int) (info.presentationTimeUs / 1000));
				}
				codec.releaseOutputBuffer(out, false);
			}
		}
	}

	@Override
	void stop() {
		running = false;
		if (thread != null) {
			try {
				// Waits up to 2 s for the encode loop to see running false before the devices are
				// stopped under it.
				thread.join(2000);
			} catch (InterruptedException e) {
			}
			thread = null;
		}
		// Only a started recorder stops its devices, so a second stop, or a stop after a failed
		// start, does nothing more.
		if (state == STATE.STARTED) {
			record.stop();
			codec.stop();
			state = STATE.STOPED;
		}
	}

	@Override
	void release() {
		stop();
		if (record != null) {
			record.release();
			record = null;
		}
		if (codec != null) {
			codec.release();
			codec = null;
		}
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
