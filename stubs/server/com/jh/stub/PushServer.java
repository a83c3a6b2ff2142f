/*
 * Stand-in for the message centre push server: a TCP server on 127.0.0.1 that the app's message
 * socket (SocketApi) connects to. Wire format, one JSON object a line, all values strings:
 * client -> server {"cmd":"login","uid":..} and {"cmd":"ack","uid":..,"msgid":..};
 * server -> client the packet's fields (xns, cmd, msgid, sendtime, ProductType, ProductSecondType,
 * msg, ...). A run or a test pushes packets to a user with send(..), which reach only the
 * connections logged in as that user, and reads the acknowledgements.
 */
package com.jh.stub;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.google.gson.Gson;

public class PushServer {
	public static final int PORT = 18092;
	/** msgid of every packet the app acknowledged. */
	public static final List<String> acks = Collections.synchronizedList(new ArrayList<String>());
	/** uid of every login. */
	public static final List<String> logins = Collections.synchronizedList(new ArrayList<String>());
	/** The uid each connection logged in as. */
	private static final Map<Socket, String> uids = new ConcurrentHashMap<Socket, String>();
	private static ServerSocket server;

	public static synchronized void start() throws Exception {
		if (server != null)
			return;
		server = new ServerSocket(PORT, 10, InetAddress.getByName("127.0.0.1"));
		Thread accept = new Thread(() -> {
			while (true) {
				try {
					Socket s = server.accept();
					Thread reader = new Thread(() -> read(s));
					reader.setDaemon(true);
					reader.start();
				} catch (Exception e) {
					return;
				}
			}
		}, "push-server");
		accept.setDaemon(true);
		accept.start();
	}

	private static void read(Socket s) {
		try {
			BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
			for (String line; (line = in.readLine()) != null;) {
				@SuppressWarnings("unchecked")
				Map<String, String> m = new Gson().fromJson(line, Map.class);
				if ("login".equals(m.get("cmd"))) {
					uids.put(s, m.get("uid"));
					logins.add(m.get("uid"));
				}
				else if ("ack".equals(m.get("cmd")))
					acks.add(m.get("msgid"));
			}
		} catch (Exception e) {
			// client gone
		}
		uids.remove(s);
	}

	/** Sends a packet of the given field/value pairs to the clients logged in as uid. */
	public static void send(String uid, String... fieldsAndValues) throws Exception {
		Map<String, String> fields = new LinkedHashMap<String, String>();
		for (int i = 0; i + 1 < fieldsAndValues.length; i += 2)
			fields.put(fieldsAndValues[i], fieldsAndValues[i + 1]);
		byte[] line = (new Gson().toJson(fields) + "\n").getBytes(StandardCharsets.UTF_8);
		for (Map.Entry<Socket, String> client : uids.entrySet()) {
			if (!uid.equals(client.getValue()))
				continue;
			Socket s = client.getKey();
			try {
				OutputStream out = s.getOutputStream();
				synchronized (s) {
					out.write(line);
					out.flush();
				}
			} catch (Exception e) {
				uids.remove(s);
			}
		}
	}

	/** Waits up to timeoutMs until uid has logged in (its connection then takes its packets). */
	public static boolean awaitLogin(String uid, long timeoutMs) throws InterruptedException {
		long end = System.currentTimeMillis() + timeoutMs;
		while (!logins.contains(uid) && System.currentTimeMillis() < end)
			Thread.sleep(20);
		return logins.contains(uid);
	}

	/** Waits up to timeoutMs for the app's acknowledgement of msgid. */
	public static boolean awaitAck(String msgid, long timeoutMs) throws InterruptedException {
		long end = System.currentTimeMillis() + timeoutMs;
		while (!acks.contains(msgid) && System.currentTimeMillis() < end)
			Thread.sleep(20);
		return acks.contains(msgid);
	}

	public static void main(String[] args) throws Exception {
		start();
		System.out.println("stand-in push server on 127.0.0.1:" + PORT);
		Thread.currentThread().join();
	}
}
