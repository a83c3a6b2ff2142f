/*
 * Owns one TCP connection at a time and the thread that reads it. openSocket connects, starts the
 * reader and sends the login command; the other public methods each write one command line through
 * send, which fails with SocketException when nothing is open. Replies are not matched to
 * requests: they arrive on the reader thread as lines of their own type and reach callers through
 * CCPMessageHandler's listeners. The socket and writer are guarded by the instance lock, and each
 * reader closes only its own socket.
 */
package com.jh.ccp.message.protocol;

import android.content.Context;

import com.jh.ccp.bean.ChatEntity;
import com.jh.ccp.message.CCPMessageHandler;
import com.jh.common.app.application.AppSystem;
import com.jh.common.messagecenter.protocal.SocketException;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.Socket;

/**
 * The chat socket: one JSON object a line to and from the chat server named by "CCPSocketAddress"
 * (host:port) in ipfile.xml. What the server sends goes to CCPMessageHandler on the reading
 * thread.
 */
public class CCPSocketApi {
	/**
	 * Replaced, with its socket closed, when a different application context is passed.
	 */
	private static CCPSocketApi instance;
	private final Context mContext;
	private Socket socket;
	private PrintWriter writer;
	private String appId;
	private String userId;

	private CCPSocketApi(Context context) {
		mContext = context.getApplicationContext();
	}

	public static synchronized CCPSocketApi getInstance(Context context) {
		if (instance == null || instance.mContext != context.getApplicationContext()) {
			if (instance != null) {
				// The old instance's socket is closed so that its reader ends instead of
				// delivering messages alongside the new one.
				instance.closeSocket();
			}
			instance = new CCPSocketApi(context);
		}
		return instance;
	}

	/**
	 * Connects and logs the user in, unless the socket is already open for him.
	 */
	public synchronized void openSocket(String appId, String userId) throws Exception {
		// When already connected for this user there is no reconnect and no second login, so
		// repeated calls do no extra work.
		if (socket != null && !socket.isClosed() && userId.equals(this.userId)) {
			return;
		}
		// Any connection for another user is closed first, and its reader then exits on its own.
		closeSocket();
		this.appId = appId;
		this.userId = userId;
		// The setting is split on the colon, so it must be host:port with no other colon, such as
		// host:5222, giving address[0] the host and address[1] the port.
		String[] address = AppSystem.getInstance().readXMLFromAssets("ipfile.xml", "CCPSocketAddress").trim().split(":");
		final Socket s = new Socket(address[0], Integer.parseInt(address[1]));
		socket = s;
		// Autoflush is on, so each println in send goes out at once.
		writer = new PrintWriter(new OutputStreamWriter(s.getOutputStream(), "UTF-8"), true);
		Thread reader = new Thread("ccp-socket") {
			@Override
			public void run() {
				try {
					// Reads from the captured socket, not the field, so a reader stays with its
					// own connection after openSocket replaces it.
					BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), "UTF-8"));
					for (String line; (line = in.readLine()) != null;) {
						try {
							// Each line is one JSON object; a line that fails to parse or to be
							// handled is logged, and the loop moves on to the next.
							CCPMessageHandler.getInstance().handleMessage(mContext, new JSONObject(line));
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Ends by closing its own socket; the fields are cleared only if they still hold
				// this socket.
				closeSocket(s);
			}
		};
		// Made a daemon so a blocked read does not keep the process alive.
		reader.setDaemon(true);
		reader.start();
		// Sent after the reader has started so that no reply to the login is missed.
		send(new JSONObject().put("cmd", "login").put("appId", appId).put("userId", userId));
	}

	/**
	 * Logs the open socket in again as userId, the user who logged in or out.
	 */
	public synchronized void reLogin(String userId) throws Exception {
		// Does nothing while no socket is held, either before the first open or after a close; the
		// app id of the last open is reused.
		if (socket != null) {
			openSocket(appId, userId);
			// Requested even when openSocket kept the existing connection.
			fetchGroupListUsers();
		}
	}

	public void fetchGroupListUsers() throws Exception {
		send(new JSONObject().put("cmd", "groupList"));
	}

	/**
	 * Joins the owners (a JSON array of user ids) to the group that userId shared.
	 */
	public void inviteJoinGroup(String groupId, String userId, String ownerIds) throws Exception {
		// ownerIds must parse as a JSON array, or a JSONException is thrown before anything is
		// sent.
		send(new JSONObject().put("cmd", "invite").put("groupId", groupId).put("userId", userId)
				.put("owners", new JSONArray(ownerIds)));
	}

	public void fetchGroupInfo(String groupId) throws SocketException {
		try {
			send(new JSONObject().put("cmd", "groupInfo").put("groupId", groupId));
		} catch (org.json.JSONException e) {
			// Turned into the same SocketException that send throws, so callers handle a single
			// exception type.
			throw new SocketException(e.getMessage());
		}
	}

	public void createGroup(String name, JSONArray members) throws Exception {
		send(new JSONObject().put("cmd", "createGroup").put("groupName", name).put("members", members));
	}

	public void sendMessage(ChatEntity entity) throws Exception {
		send(new JSONObject().put("cmd", "chat").put("messageid", entity.getMessageid()).put("chatid", entity.getChatid())
				.put("chattype", entity.getChattype()).put("filetype", entity.getFiletype()).put("content", entity.getContent()));
	}

	public synchronized void closeSocket() {
		if (socket != null) {
			closeSocket(socket);
		}
	}

	private synchronized void closeSocket(Socket s) {
		try {
			s.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Only the current socket clears the fields, so a stale reader closing its old socket
		// leaves a newer connection in place.
		if (socket == s) {
			socket = null;
			writer = null;
		}
	}

	private synchronized void send(JSONObject cmd) throws SocketException {
		// The writer is null before the first open and after a close, and the command is not
		// queued for later.
		if (writer == null) {
			throw new SocketException("socket not open");
		}
		writer.println(cmd.toString());
	}
}
