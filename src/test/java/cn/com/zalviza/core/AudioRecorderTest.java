/*
 * Robolectric test of audio capture and upload through Manager. It first checks the recorder's
 * start and stop states, then feeds a fake microphone and a fake encoder. It connects to the stub
 * LiveCloudServer and follows the first data byte of uploaded packets through mute.
 */
package cn.com.zalviza.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.media.MediaFormat;

import com.jh.common.app.application.AddressConfig;
import com.jh.stub.LiveCloudServer;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowMediaCodec;

@RunWith(RobolectricTestRunner.class)
public class AudioRecorderTest {
	@Test
	public void uploadsTheSoundThroughTheChosenRecorder() throws Exception {
		assertTrue(Manager.startAudio(true, true));
		assertTrue(AudioRecorder.getInstance() instanceof HARecorder);
		// A second start while a recorder is running is refused, and the state stays STARTED.
		assertFalse(Manager.startAudio(false, true));
		assertEquals(AudioRecorder.STATE.STARTED, AudioRecorder.state);
		Manager.stopAudio();
		assertEquals(AudioRecorder.STATE.RELEASED, AudioRecorder.state);

		// the microphone's PCM (all 1s), 32 bytes a frame out of the device's encoder
		ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
			public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
				Arrays.fill(data, offset, offset + size, (byte) 1);
				return size;
			}
		});
		ShadowMediaCodec.addEncoder(MediaFormat.MIMETYPE_AUDIO_AMR_NB,
				new ShadowMediaCodec.CodecConfig(1024, 32, (in, out) -> {
					// Each pass copies the first byte of a 32-byte input block into a 32-byte
					// output frame and skips the other 31 bytes of both. For example, 64 bytes of
					// all 1s give two frames that each begin with 1.
					while (in.remaining() >= 32 && out.remaining() >= 32) {
						out.put(in.get());
						in.position(in.position() + 31);
						out.position(out.position() + 31);
					}
				}));
		LiveCloudServer.start();
		ConnectionTest.Events e = ConnectionTest.connect(
				AddressConfig.getInstance().getAddress("LiveCloudApi"), null, "xpai-demo");
		assertTrue(e.connected);
		assertTrue(Manager.startAudio(false, false));
		assertTrue(AudioRecorder.getInstance() instanceof SARecorder);
		// The listener receives the server's replies, so one reply means an upload has arrived.
		ConnectionTest.waitFor(() -> !e.packets.isEmpty());
		Pkt sound = LiveCloudServer.received.get(LiveCloudServer.received.size() - 1);
		assertEquals(AudioRecorder.ENCODER_TYPE_AMR_NB, sound.getType());
		assertEquals(1, sound.getOptByAppType(1).getData()[0]);
		assertTrue(Manager.setMute(true));
		assertTrue(Manager.isMute());
		// Mute takes effect without a restart: the wait ends once the newest packet's first byte
		// reads 0.
		ConnectionTest.waitFor(() -> LiveCloudServer.received.get(LiveCloudServer.received.size() - 1)
				.getOptByAppType(1).getData()[0] == 0);
		Manager.stopAudio();
		assertEquals(AudioRecorder.STATE.RELEASED, AudioRecorder.state);
		Manager.disconnect();
		// A disconnect is reported through onConnectFail, which this wait relies on.
		ConnectionTest.waitFor(() -> e.fail != null);
	}
}
