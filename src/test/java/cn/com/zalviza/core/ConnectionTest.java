/*
 * Robolectric tests of Manager's connection and upload against the stub LiveCloudServer, which is
 * started before each test. Events records the listener callbacks, and waitFor polls a condition
 * while running the main looper. connect starts a cloud or direct VS connection and waits for its
 * outcome. AudioRecorderTest reuses these helpers.
 */
package cn.com.zalviza.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.jh.common.app.application.AddressConfig;
import com.jh.stub.LiveCloudServer;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConnectionTest {
	static class Events implements Manager.Listener {
		boolean connected;
		/**
		 * Boxed, so null means no failure has been reported yet; 0 is a real code, given on
		 * disconnect.
		 */
		Integer fail;
		List<Pkt> packets = new ArrayList<Pkt>();

		public void onConnected() {
			connected = true;
		}

		public void onConnectFail(int errorNo) {
			fail = errorNo;
		}

		public void onReceived(Pkt pkt) {
			packets.add(pkt);
		}
	}

	private String api;

	@Before
	public void start() throws Exception {
		LiveCloudServer.start();
		api = AddressConfig.getInstance().getAddress("LiveCloudApi");
	}

	/**
	 * Checks up to 500 times, 20 ms apart (about ten seconds), idling the main looper between
	 * checks so callbacks posted there run, then asserts the last result.
	 */
	static void waitFor(BooleanSupplier done) throws Exception {
		boolean ok = done.getAsBoolean();
		for (int i = 0; i < 500 && !ok; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
			ok = done.getAsBoolean();
		}
		assertTrue(ok);
	}

	/** Starts a connection once the previous one's thread has ended; answers the listener. */
	static Events connect(String api, String psAddress, String code) throws Exception {
		Events e = new Events();
		// Retries the start until Manager accepts it; a non-null api chooses the cloud path over
		// psAddress.
		waitFor(() -> api != null ? Manager.connectCloud(api, code, e)
				: Manager.connectVS(psAddress, LiveCloudServer.PS_PORT, code, e));
		waitFor(() -> e.connected || e.fail != null);
		return e;
	}

	@Test
	public void uploadsWhatTheWritersQueue() throws Exception {
		Events e = connect(api, null, "xpai-demo");
		assertTrue(e.connected);
		assertTrue(Manager.isConnected());
		int before = LiveCloudServer.received.size();
		FileCache.getInstance().writeFrame(AudioRecorder.ENCODER_TYPE_AMR_NB, new byte[20000], 40);
		waitFor(() -> e.packets.size() == 1);
		Pkt got = LiveCloudServer.received.get(before);
		assertEquals(AudioRecorder.ENCODER_TYPE_AMR_NB, got.getType());
		assertEquals(20000, got.getOptByAppType(1).getData().length);
		assertEquals(40, got.getOptByAppType(2).getDataUint());
		// The server answers each frame with an ACK whose option 2 holds the received packet's
		// size; that size also equals Manager's byte count sent.
		assertEquals(LiveCloudServer.ACK, e.packets.get(0).getType());
		assertEquals(got.getPktSize(), e.packets.get(0).getOptByAppType(2).getDataUint());
		assertEquals(got.getPktSize(), Manager.getBytesSent());

		// More than a second passes before the second frame; after its reply the send speed reads
		// above zero and remaining is 0.
		Thread.sleep(1100);
		FileCache.getInstance().writeFrame(AudioRecorder.ENCODER_TYPE_AMR_NB, new byte[100], 80);
		waitFor(() -> e.packets.size() == 2);
		assertTrue(Manager.getSendSpeed() > 0);
		assertEquals(0, Manager.remaining());
		Manager.resetSendedBytes();
		assertEquals(0, Manager.getBytesSent());

		Manager.disconnect();
		waitFor(() -> e.fail != null);
		// A requested disconnect reports code 0 through onConnectFail.
		assertEquals(0, (int) e.fail);
		assertFalse(Manager.isConnected());
	}

	@Test
	public void reportsTheFailureCodes() throws Exception {
		// Each setup gives one code: an unknown service code 404, a port with no listener -11, the
		// timestamp path -12, the port 18080 address -13, and VS port 1 -6.
		assertEquals(404, (int) connect(api, null, "no-such-service").fail);
		assertEquals(-11, (int) connect("http://127.0.0.1:1/api/20140928/vs", null, "xpai-demo").fail);
		assertEquals(-12, (int) connect(api.replace("/vs", "/timestamp"), null, "xpai-demo").fail);
		assertEquals(-13, (int) connect("http://127.0.0.1:18080/vs", null, "xpai-demo").fail);
		LiveCloudServer.vsPort = 1;
		try {
			assertEquals(-6, (int) connect(api, null, "xpai-demo").fail);
		} finally {
			// Restored in finally, so a failed assertion cannot leave later connections on port 1.
			LiveCloudServer.vsPort = LiveCloudServer.VS_PORT;
		}

		Events e = connect(null, "127.0.0.1", "xpai-demo");
		assertTrue(e.connected);
		FileCache.getInstance().writeFrame(AudioRecorder.ENCODER_TYPE_AMR_NB, new byte[100], 80);
		waitFor(() -> e.packets.size() == 1);// the VS has taken this connection
		// Closing the server's side after a confirmed exchange makes Manager report -1.
		LiveCloudServer.closeClients();
		waitFor(() -> e.fail != null);
		assertEquals(-1, (int) e.fail);
	}
}
