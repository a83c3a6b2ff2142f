/*
 * Static front of the upload SDK. connect fills the Connection singleton's target fields, makes a
 * NetHandler for the listener and starts Connection on a fresh thread; the other calls forward to
 * Connection or to the AudioRecorder singleton. Only one connection thread may run, so a new
 * connect is refused until the old one has ended. Audio started here reaches the server through
 * FileCache and Connection, and its frames are dropped while not connected.
 */
package cn.com.zalviza.core;

/**
 * Entry of the live-upload SDK: sets up Connection and runs it on a thread of its own; what
 * happens on the connection reaches the app's Listener on the main thread.
 */
public final class Manager {
	public interface Listener {
		void onConnected();

		/**
		 * The connection ended: 0 after disconnect() or when the PS refused the client, else
		 * the failure code (-6 connect, -7 selector, -8 open, -9 timeout, -11 no API, -12 bad
		 * API or PS reply, -13 no API reply, the API's ret, -1/-2 receive).
		 */
		void onConnectFail(int errorNo);

		void onReceived(Pkt pkt);
	}

	/**
	 * Set by startAudio just before AudioRecorder.getInstance() is called.
	 */
	static boolean audioFromMediaRecorder = false;
	/**
	 * Replaced on every connect, so events from a run go to that run's listener.
	 */
	private static NetHandler handler;
	private static Thread thread;

	static NetHandler getHandler() {
		return handler;
	}

	static int getSdkVersion() {
		return Const.CLIENT_VERSION;
	}

	/** Asks the HTTP API (an URL holding /api/20140928/) for the video server, then connects. */
	public static boolean connectCloud(String httpApiUrl, String serviceCode, Listener l) {
		return connect(httpApiUrl, null, 0, serviceCode, l);
	}

	/** Asks the PS at psAddress:psPort for the video server, then connects. */
	public static boolean connectVS(String psAddress, int psPort, String serviceCode, Listener l) {
		return connect(null, psAddress, psPort, serviceCode, l);
	}

	/**
	 * Being synchronized together with the alive check means two calls cannot start two threads.
	 */
	private static synchronized boolean connect(String httpApiUrl, String psAddress, int psPort,
			String serviceCode, Listener l) {
		// An ended thread is simply replaced.
		if (thread != null && thread.isAlive()) {
			return false;
		}
		Connection conn = Connection.getInstance();
		conn.httpApiUrl = httpApiUrl;
		conn.psAddress = psAddress;
		conn.psPort = psPort;
		conn.serviceCode = serviceCode;
		// Clears what the previous run learned of the video server, so it is asked for again.
		conn.vsAddress = null;
		conn.isVSInfoGot = false;
		handler = new NetHandler(l);
		thread = new Thread(conn);
		thread.start();
		return true;
	}

	public static void disconnect() {
		Connection.getInstance().close();
	}

	public static boolean isConnected() {
		return Connection.getInstance().isConnected();
	}

	public static int getSendSpeed() {
		return Connection.getInstance().getSendSpeed();
	}

	public static long getBytesSent() {
		return Connection.getInstance().getBytesSent();
	}

	public static void resetSendedBytes() {
		Connection.getInstance().resetSendedBytes();
	}

	/**
	 * Starts recording the sound that is uploaded, AAC or else AMR-NB, through MediaRecorder when
	 * fromMediaRecorder, else through AudioRecord; false while a recording runs or when it fails.
	 */
	public static synchronized boolean startAudio(boolean fromMediaRecorder, boolean aac) {
		// A started recorder refuses a new start, so the recording mode and encoder can change
		// only after stopAudio.
		if (AudioRecorder.state == AudioRecorder.STATE.STARTED) {
			return false;
		}
		audioFromMediaRecorder = fromMediaRecorder;
		return AudioRecorder.getInstance().start(aac ? AudioRecorder.ENCODER_TYPE_AAC : AudioRecorder.ENCODER_TYPE_AMR_NB);
	}

	public static synchronized void stopAudio() {
		// release rather than stop: the recorder is torn down and must be started again.
		AudioRecorder.getInstance().release();
	}

	/** true mutes the sound: silence is uploaded (AudioRecord) or nothing (MediaRecorder). */
	public static boolean setMute(boolean mute) {
		return AudioRecorder.getInstance().toggleMute(mute);
	}

	public static boolean isMute() {
		return AudioRecorder.getInstance().isMute();
	}

	/** Bytes popped from the queue and not yet written. */
	public static int remaining() {
		return Connection.getInstance().remaining();
	}
}
