/*
 * Holds one connection to the message centre server. openSocket connects, sends a login line and
 * starts a daemon thread that reads newline-terminated JSON packets. Each packet is parsed by
 * jni_socket_api into a native handle, given to every handler on that thread, then acknowledged
 * and destroyed. A repeat_login packet instead closes the socket and calls RepeateLogin. All
 * writes go through the synchronized write, and out is null while closed, so writing then does
 * nothing.
 */
package com.jh.common.messagecenter.protocal;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jh.common.app.application.AppSystem;
import com.jh.common.messagecenter.IMessageHandler;
import com.jh.common.messagecenter.JHMessage;
import com.jh.common.messagecenter.MessagePacket;
import com.jh.socketc.jni_socket_api;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The message socket: a connection to the message centre (push) server that takes one packet a
 * line (a JSON object of string fields: xns, cmd, msgid, sendtime, ProductType, ProductSecondType,
 * msg, ...), hands it to every handler, then acknowledges it by its msgid.
 * The address is "host:port" in assets/ipfile.xml (MessageCenterAddress).
 */
public class SocketApi {

	/**
	 * Told when the server closes this session because the user logged in elsewhere.
	 */
	public interface RepeateLogin {
		void repeateLogin();
	}

	private static SocketApi instance;
	/**
	 * Copy-on-write, so handlers can be added from any thread while the reader thread iterates the
	 * list.
	 */
	private final List<IMessageHandler> handlers = new CopyOnWriteArrayList<IMessageHandler>();
	private String domain;
	private int port;
	private String userId;
	private long objId;
	private RepeateLogin callBack;
	private Socket socket;
	private OutputStream out;

	private SocketApi() {
		String address = AppSystem.getInstance().readXMLFromAssets("ipfile.xml", "MessageCenterAddress");
		// Splits at the last colon: "host:9000" gives domain "host" and port 9000. Without a
		// colon, domain stays null and port stays 0; a non-numeric port throws
		// NumberFormatException out of getInstance.
		if (address != null && address.contains(":")) {
			domain = address.substring(0, address.lastIndexOf(':')).trim();
			port = Integer.parseInt(address.substring(address.lastIndexOf(':') + 1).trim());
		}
	}

	public static synchronized SocketApi getInstance(Context context) {
		if (instance == null) {
			instance = new SocketApi();
		}
		return instance;
	}

	public void initSocket(String domain, String userId) {
		// A null or empty domain keeps the one read from ipfile.xml.
		if (domain != null && domain.length() > 0) {
			this.domain = domain;
		}
		this.userId = userId;
		// objId is the identity hash of the single instance, so it is the same on every call.
		objId = System.identityHashCode(this);
	}

	public long getObjId() {
		return objId;
	}

	public void setMessageCenterPort(int port) {
		this.port = port;
	}

	public void setCallBack(RepeateLogin callBack) {
		this.callBack = callBack;
	}

	public void addMessageHandler(IMessageHandler handler) {
		if (!handlers.contains(handler)) {
			handlers.add(handler);
		}
	}

	/**
	 * Connects (again) as userId and reads packets on a thread of its own until the socket closes.
	 */
	public synchronized void openSocket(String userId) {
		// Closing the old socket makes its reader's readLine throw, which ends that thread.
		closeSocket();
		this.userId = userId;
		try {
			// Connects on the calling thread and blocks until connected; on failure the exception
			// is printed and socket stays null, so openSocketFor will try again.
			final Socket s = new Socket(domain, port);
			socket = s;
			out = s.getOutputStream();
			// Gson.toJson quotes and escapes the id; a null id is sent as null.
			write("{\"cmd\":\"login\",\"uid\":" + new Gson().toJson(userId) + "}");
			// The thread captures s rather than the field, so it keeps reading only its own
			// connection even after a reconnect replaces socket.
			Thread reader = new Thread("message-socket") {
				@Override
				public void run() {
					try {
						BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
						for (String line; (line = in.readLine()) != null;) {
							if (line.length() > 0) {
								receive(line);
							}
						}
					} catch (Exception e) {
						// closed
					}
				}
			};
			// A daemon thread, so the reader never keeps the process alive.
			reader.setDaemon(true);
			reader.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Opens the socket as userId unless it is open for that user already.
	 */
	public synchronized void openSocketFor(String userId) {
		// Example: after opening for "a", openSocketFor("a") does nothing and openSocketFor("b")
		// reconnects as "b"; a null user always reconnects.
		if (socket == null || userId == null || !userId.equals(this.userId)) {
			openSocket(userId);
		}
	}

	public synchronized void closeSocket() {
		if (socket != null) {
			try {
				socket.close();
			} catch (Exception e) {
			}
			// out is cleared together with socket, so later write calls do nothing until the next
			// openSocket.
			socket = null;
			out = null;
		}
	}

	/**
	 * Acknowledges a received packet; call it while the packet is alive.
	 */
	public void sendReceivePacket(long packId) {
		// Reads msgid from the native packet, so this must run before DestroyPacket.
		String msgid = jni_socket_api.GetCommand(packId, "msgid");
		write("{\"cmd\":\"ack\",\"uid\":" + new Gson().toJson(userId) + ",\"msgid\":" + new Gson().toJson(msgid) + "}");
	}

	private synchronized void write(String line) {
		try {
			if (out != null) {
				// One line per message, matching the line-per-packet framing that the reader
				// thread uses.
				out.write((line + "\n").getBytes(StandardCharsets.UTF_8));
				out.flush();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void receive(String line) {
		// Runs on the reader thread, and the handlers run on it too, so a slow handler delays the
		// next packet.
		long packId = jni_socket_api.ParsePacket(line.getBytes(StandardCharsets.UTF_8));
		if ("repeat_login".equals(jni_socket_api.GetCommand(packId, "cmd"))) {
			// Destroyed before closing, since nothing after this point reads the packet.
			jni_socket_api.DestroyPacket(packId);
			closeSocket();
			if (callBack != null) {
				callBack.repeateLogin();
			}
			return;
		}
		MessagePacket packet = new MessagePacket(packId, jni_socket_api.GetCommand(packId, "ProductType"),
				jni_socket_api.GetCommand(packId, "ProductSecondType"), parseMessages(jni_socket_api.GetCommand(packId, "msg")));
		for (IMessageHandler handler : handlers) {
			// Each handler's exception is caught, so the other handlers still run and the packet
			// is still acknowledged.
			try {
				handler.handleMessage(packet);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// a handler of raw packets acknowledges and destroys the packet itself (every packet has a cmd)
		if (jni_socket_api.GetCommand(packId, "cmd") != null) {
			// The ack comes before the destroy because sendReceivePacket reads msgid from the
			// packet.
			sendReceivePacket(packId);
			jni_socket_api.DestroyPacket(packId);
		}
	}

	/**
	 * A message centre packet's msg is a JSON array of {"id","content"}; other packets carry none.
	 */
	private static List<JHMessage> parseMessages(String msg) {
		List<JHMessage> messages = new ArrayList<JHMessage>();
		try {
			// Only text starting with "[{" is parsed, so "[]", plain text or null give an empty
			// list; a parse error is printed and leaves the list empty.
			if (msg != null && msg.startsWith("[{")) {
				messages.addAll(new Gson().<List<JHMessage>>fromJson(msg, new TypeToken<List<JHMessage>>() {
				}.getType()));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return messages;
	}
}
