/*
 * Stand-in for the live cloud (the live-upload SDK's services), on 127.0.0.1, speaking the SDK's
 * packet format (cn.com.zalviza.core.Pkt):
 *   API on StubServer: GET /api/20140928/timestamp -> server time in s;
 *     GET /api/20140928/vs?service_code&version&platform with headers xvs-timestamp and
 *     xvs-signature (checked with the key serviceCode + "-<SECRET_KEY_SUFFIX>_", time within
 *     300 s) -> {ret:0, address, name, port}; ret 403 bad signature, 404 unknown service,
 *     426 client version below MIN_VERSION.
 *   PS on UDP PS_PORT: query type 301 (opt 2 client version, opt 18 service code) -> reply 302
 *     with opt 4 welcome, 5 VS host, 3 VS port, 7 needed version (-1 when the client's is below
 *     MIN_VERSION), 8 update url, 16 SMS gateway; unknown services get no reply.
 *   VS on TCP VS_PORT: keeps each packet received in `received` and answers each with a type
 *     ACK packet: opt 1 type received, opt 2 bytes received so far on that connection.
 */
package com.jh.stub;

import java.io.DataInputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import cn.com.zalviza.core.Pkt;
import cn.com.zalviza.core.PktOpt;

public class LiveCloudServer {
	public static final int PS_PORT = 18096;
	public static final int VS_PORT = 18097;
	public static final int MIN_VERSION = 460;
	public static final short ACK = 1001;
	/** The VS port that the API and PS tell. */
	public static int vsPort = VS_PORT;
	public static final List<String> SERVICES = Collections.synchronizedList(new ArrayList<String>(Arrays.asList("xpai-demo")));
	public static final List<Pkt> received = Collections.synchronizedList(new ArrayList<Pkt>());
	private static final List<Socket> clients = Collections.synchronizedList(new ArrayList<Socket>());
	private static boolean started;

	public static synchronized void start() throws Exception {
		StubServer.start();
		if (started)
			return;
		started = true;
		StubServer.route("/api/20140928/timestamp", r -> String.valueOf(System.currentTimeMillis() / 1000));
		StubServer.route("/api/20140928/vs", LiveCloudServer::getVS);
		final DatagramSocket ps = new DatagramSocket(PS_PORT, InetAddress.getByName("127.0.0.1"));
		final ServerSocket vs = new ServerSocket(VS_PORT, 10, InetAddress.getByName("127.0.0.1"));
		daemon(() -> {
			byte[] buf = new byte[1024];
			for (;;) {
				DatagramPacket p = new DatagramPacket(buf, buf.length);
				ps.receive(p);
				Pkt reply = psReply(Pkt.wrap(p.getData(), 0, p.getLength()));
				if (reply != null)
					ps.send(new DatagramPacket(reply.getBuffer(), reply.getPktSize(), p.getSocketAddress()));
			}
		});
		daemon(() -> {
			for (;;) {
				final Socket s = vs.accept();
				clients.add(s);
				daemon(() -> serve(s));
			}
		});
	}

	/** Closes the VS side of every connection. */
	public static void closeClients() throws Exception {
		synchronized (clients) {
			for (Socket s : clients)
				s.close();
			clients.clear();
		}
	}

	private static Object getVS(StubServer.Request r) throws Exception {
		Map<String, Object> out = new HashMap<String, Object>();
		String code = r.param("service_code"), ts = r.headers.get("xvs-timestamp");
		String params = "&version=" + r.param("version") + "&platform=" + r.param("platform");
		String text = r.path + "\nservice_code=" + code + params + "\n" + ts;
		Mac mac = Mac.getInstance("HmacSHA1");
		mac.init(new SecretKeySpec((code + "-" + "<SECRET_KEY_SUFFIX>" + "_").getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
		String sign = Base64.getEncoder().encodeToString(mac.doFinal(text.getBytes(StandardCharsets.UTF_8)));
		if (ts == null || !sign.equals(r.headers.get("xvs-signature"))
				|| Math.abs(System.currentTimeMillis() / 1000 - Long.parseLong(ts)) > 300)
			out.put("ret", 403);
		else if (!SERVICES.contains(code))
			out.put("ret", 404);
		else if (Integer.parseInt(r.param("version")) < MIN_VERSION)
			out.put("ret", 426);
		else {
			out.put("ret", 0);
			out.put("address", "127.0.0.1");
			out.put("name", "vs-1");
			out.put("port", vsPort);
		}
		return out;
	}

	private static Pkt psReply(Pkt q) {
		if (q == null || q.getType() != 301 || q.getOptByAppType(18) == null
				|| !SERVICES.contains(q.getOptByAppType(18).getDataAstring()))
			return null;
		Pkt p = new Pkt();
		p.setType((short) 302);
		p.addOpt(string(4, "welcome " + q.getOptByAppType(18).getDataAstring()));
		p.addOpt(string(5, "127.0.0.1"));
		p.addOpt(uint(3, vsPort));
		p.addOpt(uint(7, q.getOptByAppType(2).getDataUint() < MIN_VERSION ? -1 : MIN_VERSION));
		p.addOpt(string(8, StubServer.BASE + "update/"));
		p.addOpt(string(16, "10690000"));
		p.finish();
		return p;
	}

	private static void serve(Socket s) throws Exception {
		DataInputStream in = new DataInputStream(s.getInputStream());
		OutputStream out = s.getOutputStream();
		int total = 0;
		for (;;) {
			int len = in.readInt();
			byte[] buf = new byte[len];
			ByteBuffer.wrap(buf).putInt(len);
			in.readFully(buf, 4, len - 4);
			Pkt p = Pkt.wrap(buf, 0, len);
			received.add(p);
			total += len;
			Pkt ack = new Pkt();
			ack.setType(ACK);
			PktOpt o = new PktOpt();
			o.setOptUint16(1, p.getType());
			ack.addOpt(o);
			ack.addOpt(uint(2, total));
			ack.finish();
			out.write(ack.getBuffer(), 0, ack.getPktSize());
			out.flush();
		}
	}

	private static PktOpt string(int type, String value) {
		PktOpt o = new PktOpt();
		o.setOptString(type, value);
		return o;
	}

	private static PktOpt uint(int type, int value) {
		PktOpt o = new PktOpt();
		o.setOptUint32(type, value);
		return o;
	}

	interface Loop {
		void run() throws Exception;
	}

	private static void daemon(Loop loop) {
		Thread t = new Thread(() -> {
			try {
				loop.run();
			} catch (Exception e) {
				// socket closed
			}
		});
		t.setDaemon(true);
		t.start();
	}
}
