package cn.com.zalviza.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.media.MediaFormat;

import com.jh.stub.LiveCloudServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaCodec;

@RunWith(RobolectricTestRunner.class)
public class AudioRecorderTest {
	@Test
	public void choosesAndRunsTheRecorder() throws Exception {
		Manager.audioFromMediaRecorder = true;
		AudioRecorder ha = AudioRecorder.getInstance();
		assertTrue(ha instanceof HARecorder);
		assertTrue(ha.start(AudioRecorder.ENCODER_TYPE_AAC));
		assertFalse(ha.start(AudioRecorder.ENCODER_TYPE_AAC));
		assertEquals(AudioRecorder.STATE.STARTED, AudioRecorder.state);
		ha.stop();
		assertEquals(AudioRecorder.STATE.STOPED, AudioRecorder.state);
		ha.release();
		assertEquals(AudioRecorder.STATE.RELEASED, AudioRecorder.state);

		// the microphone's PCM, 32 bytes a frame out of the device's encoder
		ShadowMediaCodec.addEncoder(MediaFormat.MIMETYPE_AUDIO_AMR_NB,
				new ShadowMediaCodec.CodecConfig(1024, 32, (in, out) -> {
					while (in.remaining() >= 32 && out.remaining() >= 32) {
						out.put(in.get());
						in.position(in.position() + 31);
						out.position(out.position() + 31);
					}
				}));
		LiveCloudServer.start();
		ConnectionTest.Events e = ConnectionTest.connect(null, "127.0.0.1", "xpai-demo");
		assertTrue(e.connected);
		Manager.audioFromMediaRecorder = false;
		AudioRecorder sa = AudioRecorder.getInstance();
		assertTrue(sa instanceof SARecorder);
		assertTrue(sa.start(AudioRecorder.ENCODER_TYPE_AMR_NB));
		ConnectionTest.waitFor(() -> !e.packets.isEmpty());
		assertEquals(AudioRecorder.ENCODER_TYPE_AMR_NB, e.packets.get(0).getOptByAppType(1).getDataUint());
		assertTrue(sa.toggleMute(true));
		assertTrue(sa.isMute());
		sa.stop();
		assertEquals(AudioRecorder.STATE.STOPED, AudioRecorder.state);
		sa.release();
		assertEquals(AudioRecorder.STATE.RELEASED, AudioRecorder.state);
		Manager.disconnect();
		ConnectionTest.waitFor(() -> e.fail != null);
	}
}
