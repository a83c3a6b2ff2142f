/*
 * Runs one shared network connection on its own thread. It first finds a video server (VS), either
 * through a signed HTTP API call that returns JSON or through a UDP query to a PS, and skips this
 * step once a lookup has succeeded. It then opens a non-blocking SocketChannel and drives it with
 * a selector loop: outgoing data is popped from FileCache, and incoming packets are passed to
 * Manager's handler. Write interest is dropped when the cache is empty and restored by
 * notifyWrite. When the loop ends, the thread closes the channel, reports netErrorNo through
 * doConnectFail and resets FileCache.
 */
package cn.com.zalviza.core;

import android.util.Log;

import cn.com.zalviza.security.utils.SignatureUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.nio.ByteBuffer;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;
import java.util.Iterator;
import java.util.Set;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

final class Connection implements Runnable {
	private static Connection instance = null;

	static Connection getInstance() {
		if (instance == null) {
			instance = new Connection();
		}
		return instance;
	}

	String serviceCode;
	int vsPort;
	String vsAddress;
	String psAddress;
	int psPort;
	String httpApiUrl;

	// network settings
	int buffSize;
	private SocketChannel sChannel = null;
	/**
	 * Outgoing buffer. Its backing array is filled directly by FileCache.pop, and it is drained by
	 * SocketChannel.write.
	 */
	private ByteBuffer ob = ByteBuffer
			.allocate(8192);
	private ByteBuffer ib = ByteBuffer.allocate(1024);

	private FileCache cache = null;
	private final String TAG = "Connection";
	private boolean connected = false;
	/**
	 * Idle limit in ms once connected; 0 disables the check. Before the connection completes, run
	 * uses 10000 instead, and open raises any positive value below 12000 to 12000.
	 */
	static int timeout = 0; // this in milli seconds
	private long lastTS = 0;
	/**
	 * Bytes written in the current speed window. sendedSum is the running total, which only
	 * resetSendedBytes clears.
	 */
	private long sended = 0;
	private long sendedSum = 0;
	private int sendSpeed = 0;

	private boolean running = false;
	/**
	 * Time of the last successful read or write; run compares it with the timeout to detect a
	 * stalled link.
	 */
	private long lastReadWriteTS = 0;
	private Selector selector = null;

	/**
	 * One packet object reused for every receive. tryReceive clears it after each dispatch.
	 */
	static Pkt recvPkt = new Pkt();
	/**
	 * Stays true after a successful lookup, so later runs connect to the stored vsAddress and
	 * vsPort without asking again.
	 */
	boolean isVSInfoGot = false;
	/**
	 * Error code reported at thread exit: -6 socket exception, -7 selector open failure, -8 open
	 * returned null, -9 timeout, -11 HTTP failure, -12 parse failure, -13 no API response. Values
	 * from recvFromSocket or the API ret can also land here.
	 */
	int netErrorNo = 0;

	private Connection() {
	}

	/**
	 * Called once the connection completes. Setting position and limit to 0 leaves ob with nothing
	 * remaining, so the first trySend pops fresh data from the cache.
	 */
	void renewCache() {
		cache = FileCache.getInstance();
		sended = 0;
		sendSpeed=0;
		ib.clear();
		ob.position(0);
		ob.limit(0);
	}

	boolean isConnected() {
		return connected;
	}

	boolean isRunning() {
		return running;
	}

	/**
	 * Asks the PS for the VS over UDP. The request is type 301 and carries options 1, 2 (client
	 * version) and 18 (service code). It makes timeout/1000 attempts, each on a new socket that
	 * waits 1 s for a reply; for example, 10000 gives ten tries, and anything below 1000 gives
	 * none and fails with -9.
	 */
	private boolean queryVSInfo(String ps_addr, int ps_port, int timeout,
								String service_code) {
		if ("ps.livecloud.example".equals(ps_addr)) {
			Log.e(TAG, "connect failed,please use connectCloud to connect to livecloud");
			return false;
		}
		// A null PS address with a VS already stored means the stored address is reused without a
		// query.
		if (ps_addr == null && vsAddress != null) {
			return true;
		} else {
			Pkt pkt = new Pkt();
			pkt.setType((short) 301);
			PktOpt opt = new PktOpt();
			opt.setOptUint16(1, (short) 10);
			pkt.addOpt(opt);
			// client version
			opt = new PktOpt();
			opt.setOptUint32(2, Const.CLIENT_VERSION);
			pkt.addOpt(opt);

			// service code
			opt = new PktOpt();
			opt.setOptString(18, service_code);
			pkt.addOpt(opt);

			pkt.finish();

			DatagramSocket ds = null;
			DatagramPacket rcv_udp_pkt = null;
			boolean is_timeout = true;
			int timeout_cnt = timeout / 1000;
			for (int i = 0; i < timeout_cnt; i++) {
				try {

					Log.d(TAG, String.format("ps %s:%d", ps_addr, ps_port));
					ds = new DatagramSocket();
					ds.setSoTimeout(1000);
					DatagramPacket snd_pkt = new DatagramPacket(
							pkt.getBuffer(), pkt.getPktSize(),
							InetAddress.getByName(ps_addr), ps_port);
					ds.send(snd_pkt);
					byte[] rcv_buff = new byte[256];
					rcv_udp_pkt = new DatagramPacket(rcv_buff,
							rcv_buff.length);
					ds.receive(rcv_udp_pkt);

					is_timeout = false;
					ds.close();
					break;
				} catch (SocketTimeoutException e) {
					Log.e(TAG, String.format(
							"Recv message from PS timeout: %s times: %d/%d",
							e.getMessage(), i, timeout_cnt));
				} catch (Exception e) {
					Log.e(TAG, "Query PS failed: " + e.getMessage());
					e.printStackTrace();
				} finally {
					// Also runs after the break on success; closing an already closed
					// DatagramSocket has no effect.
					if (ds != null)
						ds.close();
				}
			}
			if (is_timeout) {
				Log.e(TAG, "Query PS timeout ");
				netErrorNo = -9;
				return false;
			} else {
				Pkt rcv_pkt = Pkt.wrap(rcv_udp_pkt.getData(), 0,
						rcv_udp_pkt.getLength());

				if (rcv_pkt == null) {
					Log.e(TAG, "PS2C pkt parse failed");
					netErrorNo = -12;
					return false;
				} else {
					String welcome_str = rcv_pkt.getOptByAppType(
							4).getDataAstring();
					Log.i(TAG, String.format("PS said: %s",
							welcome_str));

					String vs_hostname = rcv_pkt
							.getOptByAppType(5)
							.getDataAstring();
					int vs_port = rcv_pkt.getOptByAppType(3)
							.getDataUint();

					Log.i(TAG, String.format(
							"VS IP: %s PORT: %d", vs_hostname, vs_port));

					int vs_version_needed = rcv_pkt.getOptByAppType(
							7).getDataUint();

					// A negative required version rejects the client. Anything else is only
					// logged, together with the update URL.
					if (vs_version_needed < 0) {
						Log.e(TAG, "Client version not match! ");
						return false;
					} else {
						String update_url = rcv_pkt.getOptByAppType(
								8).getDataAstring();

						Log.i(TAG, String.format(
								"Need version: %d Update url: %s",
								vs_version_needed, update_url));
					}
					String sms_gw_number = rcv_pkt.getOptByAppType(
							16).getDataAstring();
					Log.i(TAG, String.format(
							"SMS GW: %s", sms_gw_number));

					vsAddress = vs_hostname;
					vsPort = vs_port;
					return true;
				}
			}
		}
	}
	

	/**
	 * Calls the VS lookup API and returns the response body, or null on failure. The URL must
	 * contain the required API path segment. The signature covers the path, the service code, the
	 * version/platform parameters and a timestamp from the server, which are sent as xvs-*
	 * headers.
	 */
	private String callGetVSApi(String http_api_url, String code,
			String secret_key) {

		String result = null;
		if (http_api_url == null || "".equals(http_api_url)
				|| !http_api_url.contains("/api/20140928/")) {
			Log.e(TAG,"http_api_url can't null");
			result = null;
		} else {

			HttpClient client = null;
			try {
				String tmpUrl = http_api_url.substring(http_api_url.indexOf("//") + 2);
				String serverAddress = tmpUrl.split("/")[0];
				String timeStamp = SignatureUtils.getTimeStamp(serverAddress, code);// 调用signature组件
				int start = http_api_url.indexOf("/", 8);
				String uri = http_api_url.substring(start);
				String sufParams = "?service_code=" + code
						+ "&version="
						+ Manager.getSdkVersion() + "&platform=" + 10;
				String url = http_api_url + sufParams;
				// Same parameters as the query string but without service_code, which getSignature
				// receives separately.
				String reqParams = "&version="
						+ Manager.getSdkVersion() + "&platform=10";
				String xvs_signature = SignatureUtils.getSignature(
						secret_key, uri, code, reqParams, timeStamp);// 调用signature组件
				client = new DefaultHttpClient();
				HttpGet request = new HttpGet();
				// 集合中的参数放在http 头中
				request.setHeader("xvs-timestamp", timeStamp);
				request.setHeader("xvs-signature", xvs_signature);
				request.setURI(new URI(url));
				HttpResponse response = client.execute(request);
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(response.getEntity().getContent()));
				StringBuffer strBuffer = new StringBuffer("");
				String line = null;
				while ((line = reader.readLine()) != null) {
					strBuffer.append(line);
				}
				result = strBuffer.toString();

			} catch (Exception e) {
				e.printStackTrace();
				Log.e(TAG, "can't connect to cloud");
				netErrorNo = -11;
			} finally {
				// Shutting down the connection manager releases the client's connections on both
				// success and failure.
				if (client != null)
					client.getConnectionManager().shutdown();
			}
		}
		return result;

	}

	/**
	 * 获取VS转发点
	 */
	private boolean getVSInfo(String httpApiUrl) {

		// The secret key passed for signing is built from the service code.
		String result = callGetVSApi(
				httpApiUrl,
				serviceCode,
				serviceCode + "-"
						+ "<SECRET_KEY_SUFFIX>" + "_");
		// ret 0 stores the VS address and port. A nonzero ret becomes netErrorNo, a JSON error
		// sets -12 and no response sets -13 (-11 kept when the API could not be reached).
		boolean isCorrect = false;
		if (result != null) {
			try {
				JSONObject jobj = new JSONObject(result);
				int ret = jobj.getInt("ret");
				if (ret == 0) {
					vsAddress = jobj.getString("address");
					String vs_name = jobj.getString("name");
					Log.i(TAG, "connect to server " + vs_name);
					vsPort = jobj.getInt("port");
					isCorrect = true;
				} else {
					netErrorNo = ret;
					isCorrect = false;
				}

			} catch (JSONException e) {
				e.printStackTrace();
				Log.e(TAG, "connect Cloud json parse error");
				isCorrect = false;
				netErrorNo = -12;
			}
		} else {
			Log.e(TAG, "can't get vs info");
			// Keeps -11 so that a failed HTTP call is not reported as an empty response.
			if (netErrorNo != -11)
				netErrorNo = -13;
		}
		return isCorrect;
	}

	@Override
	public void run() {

		Thread.currentThread().setName("Connection");

		try {
			Thread.sleep(100);
		} catch (Exception e) {
		}
		// Cleared on every run, so the reported code always comes from this attempt.
		netErrorNo = 0;

		if (!isVSInfoGot) {
			if (httpApiUrl != null) {
				isVSInfoGot = getVSInfo(httpApiUrl);
			} else {
				isVSInfoGot = queryVSInfo(psAddress, psPort, 10000,
						serviceCode);
			}
		}
		if (isVSInfoGot) {

			try {
				selector = Selector.open();
			} catch (Exception e) {
				Log.e(TAG, "Exception when selector open or register: "
						+ e.getMessage());
				Manager.getHandler().onConnectFail(-7);
				return;
			}

			try {
				if (open(vsAddress, vsPort, buffSize) == null) {
					Log.e(TAG, String.format(
							"connect vs(%s:%d) failed", vsAddress, vsPort));
					netErrorNo = -8;
					running = false;
				} else {
					// validOps of a SocketChannel includes connect, read and write. The first
					// event therefore leads processSelectionKey to finish the connection.
					sChannel.register(selector, sChannel.validOps());
				}
			} catch (Exception e) {
				Log.e(TAG, String.format(
						"connect vs(%s:%d) failed, e: %s", vsAddress, vsPort,
						e.toString()));
				netErrorNo = -6;
				running = false;
			}
			lastReadWriteTS = System.currentTimeMillis();
			// running stays false when open failed, so the loop is skipped and the thread goes
			// straight to cleanup.
			while (running) {
				try {
					// The 500 ms select bound makes the idle timeout below get checked even when
					// no events arrive.
					if (selector.select(500) > 0) {
						Set<SelectionKey> keys = selector.selectedKeys();
						Iterator<SelectionKey> it = keys.iterator();

						while (it.hasNext()) {
							SelectionKey key = it.next();

							// Selected keys must be removed by hand, or the same key would be
							// handled again after the next select.
							it.remove();
							try {
								processSelectionKey(key, sChannel);
							} catch (Exception e) {
								key.cancel();
								e.printStackTrace();
								Log.i(TAG, "process network exception: "
										+ e.getMessage());
								// Sets -6 only if nothing else had already stopped the loop, so an
								// earlier code such as one from tryReceive is kept.
								if (running)
									netErrorNo = -6;
								running = false;
								break;
							}
						}
					}
					int timeout = Connection.timeout;
					if (!connected) {
						timeout = 10000;
					}
					if (timeout > 0) {
						long current = System.currentTimeMillis();
						long ts = current - lastReadWriteTS;
						// For example, with 12000 ms and no traffic since 13000 ms ago, the check
						// gives -9 and ends the loop.
						if (ts > timeout) {
							Log.w(TAG, "network timeout");
							netErrorNo = -9;
							break;
						}
					}

				} catch (Exception e) {
					Log.e(TAG, "Exception when selector:"
							+ e.getMessage());
					if (running)
						netErrorNo = -6;
					break;
				}
			}
		}
		// Shutdown order: close the channel, clear the flags, report netErrorNo, then reset the
		// cache, so new data is not queued against a dead link.
		close();

		running = false;
		connected = false;
		Manager.getHandler().doConnectFail(netErrorNo);

		FileCache.getInstance().reset();

		Log.d(TAG, "Connection thread quit...");

	}

	/**
	 * Finishes a pending connect once. On success it marks the link connected, prepares buffers
	 * and the cache, and tells the handler.
	 */
	private void onConnected(SelectionKey key) throws IOException {

		if (!connected) {
			boolean success = sChannel.finishConnect();

			if (success) {
				connected = true;
				renewCache();
				Manager.getHandler().onConnected();
				Log.i(TAG, "connected");

			}
		}
	}

	/**
	 * Handles one ready key. A connect event must complete or throw. A readable or writable key
	 * first completes the connection if needed, so whichever event comes first establishes it. A
	 * false return from tryReceive stops the run loop.
	 */
	private void processSelectionKey(SelectionKey key, SocketChannel sChannel)
			throws Exception {

		if (key.isValid() && key.isConnectable()) {
			// Socket channel is non-blocking so finish the
			// connection asynchronously
			Log.i(TAG, "connectable...");

			try {
				if (!sChannel.finishConnect()) {
					Log.i(TAG, "connect failed");
					throw new Exception("connect failed");
				}
				Log.i(TAG, "connected");
				if (!connected) {
					onConnected(key);
				}
			} catch (IOException e) {
				Log.i(TAG, "connect exception: " + e.toString());
				throw e;
			}

		} else {
			if (key.isValid() && key.isReadable()) {
				if (!connected) {
					onConnected(key);
					Log.i(TAG, "readable");
				}
				running = tryReceive();

			}

			if (key.isValid() && key.isWritable()) {
				if (!connected) {

					onConnected(key);
				}
				trySend();
			}
		}

	}

	/**
	 * Bytes still waiting in the current outgoing buffer; 0 while disconnected.
	 */
	int remaining() {
		return (connected && ob != null) ? ob.remaining() : 0;
	}

	int getSendSpeed() {
		return connected ? sendSpeed : 0;
	}

	long getBytesSent() {
		return sendedSum;
	}

	void resetSendedBytes() {
		sendedSum = 0;
	}

	/**
	 * Writes as much of ob as the socket takes. When ob is empty, it pops the next chunk from the
	 * cache. If the cache is empty too, it switches interest to read-only so the selector stops
	 * waking on writability until notifyWrite re-enables it.
	 */
	private synchronized int trySend() throws IOException {
		if (!connected) {
			return 0;
		}
		// if no files
		if (!ob.hasRemaining()) {
			ob.clear(); // reset the position and limited
			// try to pop a new file
			int len = cache.pop(ob.array(), false, 0);
			if (len > 0) {
				ob.limit(len);
			} else {
				// there is no sthing to send
				try {
					// unset write
					sChannel.register(selector, SelectionKey.OP_READ);
				} catch (Exception e) {
					Log.i(TAG, "pause write exception: " + e.toString());
				}
				ob.limit(0);

			}
		}

		if (!ob.hasRemaining()) {
			// there is no sthing to send
			return 0;
		}

		int written = sChannel.write(ob);

		sended += written;
		sendedSum+=written;
		long now = System.currentTimeMillis();
		if(written>0){
			lastReadWriteTS = now;
		}
		// The speed is measured over windows longer than 1 s. For example, 250000 bytes over 1250
		// ms gives 1000*250000/1250 = 200000 bytes/s. Because lastTS starts at 0, the first write
		// just closes a huge window and starts a new one.
		if (now - lastTS > 1000) {
			long ts = now - lastTS;
			sendSpeed = (int) (1000 * sended / ts);
			lastTS = now;
			sended = 0;
		}

		return written;
	}

	/**
	 * Reads through recvPkt.recvFromSocket. A result of 0 means a full packet, which is dispatched
	 * to the handler and refreshes the idle timer. A negative result stops the loop. A positive
	 * result keeps running without dispatching anything.
	 */
	private boolean tryReceive() throws IOException, SocketTimeoutException,
			Exception {
		if (!connected) {
			return false;
		}

		Log.i(TAG, "try recv");

		netErrorNo = recvPkt.recvFromSocket(sChannel, recvPkt);

		if (netErrorNo == 0) {
			lastReadWriteTS = System.currentTimeMillis();

			Manager.getHandler().doIt(recvPkt);
			Log.i(TAG,
					"recv pakcet: " + recvPkt.getType());
			recvPkt.clear();
			return true;
		}
		else if (netErrorNo < 0) {
			return false;
		}
		return true;

	}

	/**
	 * Starts a non-blocking connect that finishes later in processSelectionKey. It reuses an
	 * existing channel if one is set and resets the send statistics. A send buffer size of zero or
	 * less leaves the system default in place.
	 */
	private SocketChannel open(String hostName, int port, int buff_size)
			throws IOException {

		if (sChannel == null)
			sChannel = SocketChannel.open();

		sChannel.configureBlocking(false);

		if (buff_size > 0) {
			sChannel.socket().setSendBufferSize(buff_size);
		}
		Log.i(TAG, "Send buff size: "
				+ sChannel.socket().getSendBufferSize());

		sChannel.connect(new InetSocketAddress(hostName, port));
		running = true;
		connected = false;
		lastTS = 0;
		sended = 0;
		sendSpeed = 0;
		if (timeout < 12000 && timeout > 0) {
			timeout = 12000;
		}
		return sChannel;
	}

	/**
	 * Acts only while a channel exists. Nulling the channel and selector makes the next open
	 * create new ones.
	 */
	void close() {
		if (sChannel != null) {
			connected = false;
			running = false;
			try {
				sChannel.close();
				selector.close();
			} catch (Exception e) {
				Log.w(TAG, "Exception when close connection:"
						+ e.getMessage());
			}
			sChannel = null;
			selector = null;
			sended = 0;
			sendSpeed = 0;

			Log.i(TAG, "connection closed");
		}
	}

	/**
	 * Called when new data is queued. Registering again with the same selector replaces the
	 * interest set with read+write, and wakeup ends a blocked select so trySend runs promptly. It
	 * does nothing until connected.
	 */
	synchronized void notifyWrite() {
		if (connected) {
			if (sChannel != null && this.selector != null) {
				try {
					sChannel.register(this.selector, SelectionKey.OP_READ
							| SelectionKey.OP_WRITE);
				} catch (Exception e) {
					Log.w(TAG, "notify write exception: "
							+ e.toString());
				}
				selector.wakeup();
			}
		}
	}
}
