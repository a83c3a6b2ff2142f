/*
 * Stand-in for the chat (CCP) server behind com.jh.ccp.message.protocol.CCPSocketApi: a socket
 * on 127.0.0.1:18091 speaking one JSON object a line. It keeps the contacts and groups of
 * stubs/data/chat/chat.json in memory, answers login, group list, invite (join), group info,
 * group creation, relays chat messages between the users online, and delivers what a run or a
 * test sends with send(..) / broadcast(..).
 */
package com.jh.stub;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public class ChatServer {
	public static final int PORT = 18091;
	static JsonObject data;
	private static final Map<String, JsonObject> groups = new ConcurrentHashMap<String, JsonObject>();
	private static final Map<String, PrintWriter> online = new ConcurrentHashMap<String, PrintWriter>();
	private static ServerSocket server;

	public static synchronized void start() throws Exception {
		if (server != null)
			return;
		data = JsonParser.parseString(new String(StubServer.file("chat/chat.json"), StandardCharsets.UTF_8)).getAsJsonObject();
		for (JsonElement g : data.getAsJsonArray("groups"))
			groups.put(g.getAsJsonObject().get("groupId").getAsString(), g.getAsJsonObject());
		server = new ServerSocket(PORT, 50, InetAddress.getByName("127.0.0.1"));
		Thread t = new Thread(() -> {
			while (true) {
				try {
					Socket s = server.accept();
					Thread c = new Thread(() -> serve(s));
					c.setDaemon(true);
					c.start();
				} catch (Exception e) {
					return;
				}
			}
		});
		t.setDaemon(true);
		t.start();
	}

	public static boolean isOnline(String userId) {
		return online.containsKey(userId);
	}

	/** Delivers one message (a JSON object with "type") to the user, if he is online. */
	public static void send(String userId, String json) {
		PrintWriter w = online.get(userId);
		if (w != null)
			synchronized (w) {
				w.println(JsonParser.parseString(json).toString());
			}
	}

	public static void broadcast(String json) {
		for (String userId : online.keySet())
			send(userId, json);
	}

	private static void serve(Socket s) {
		String userId = null;
		PrintWriter w = null;
		try {
			w = new PrintWriter(new OutputStreamWriter(s.getOutputStream(), StandardCharsets.UTF_8), true);
			BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
			for (String line; (line = in.readLine()) != null;) {
				JsonObject cmd = JsonParser.parseString(line).getAsJsonObject();
				String name = cmd.get("cmd").getAsString();
				if (name.equals("login")) {
					userId = cmd.get("userId").getAsString();
					online.put(userId, w);
				} else if (name.equals("groupList")) {
					JsonObject reply = reply("groupList");
					reply.add("users", data.getAsJsonArray("users"));
					JsonArray mine = new JsonArray();
					for (JsonObject g : groups.values())
						if (g.getAsJsonArray("members").contains(new com.google.gson.JsonPrimitive(userId)))
							mine.add(groupInfo(g));
					reply.add("groups", mine);
					send(userId, reply.toString());
				} else if (name.equals("invite")) {
					JsonObject g = groups.get(cmd.get("groupId").getAsString());
					JsonObject reply = reply("invite");
					reply.addProperty("groupId", cmd.get("groupId").getAsString());
					boolean ok = g != null && cmd.has("userId")
							&& g.getAsJsonArray("members").contains(cmd.get("userId"));
					if (ok)
						for (JsonElement owner : cmd.getAsJsonArray("owners"))
							if (!g.getAsJsonArray("members").contains(owner))
								g.getAsJsonArray("members").add(owner);
					reply.addProperty("ret", ok ? 0 : 1);
					send(userId, reply.toString());
				} else if (name.equals("groupInfo")) {
					JsonObject g = groups.get(cmd.get("groupId").getAsString());
					JsonObject reply = reply("groupInfo");
					boolean ok = g != null && g.getAsJsonArray("members").contains(new com.google.gson.JsonPrimitive(userId));
					reply.addProperty("ret", ok ? 0 : 1);
					if (ok)
						reply.add("group", groupInfo(g));
					send(userId, reply.toString());
				} else if (name.equals("createGroup")) {
					JsonObject g = new JsonObject();
					g.addProperty("groupId", UUID.randomUUID().toString());
					g.addProperty("groupName", cmd.get("groupName").getAsString());
					g.add("members", cmd.getAsJsonArray("members"));
					g.addProperty("managerid", userId);
					groups.put(g.get("groupId").getAsString(), g);
					for (JsonElement member : g.getAsJsonArray("members")) {
						JsonObject info = reply("groupInfo");
						info.addProperty("ret", 0);
						info.add("group", groupInfo(g));
						send(member.getAsString(), info.toString());
					}
					JsonObject chat = new JsonObject();
					chat.addProperty("messageid", UUID.randomUUID().toString());
					chat.addProperty("chatid", g.get("groupId").getAsString());
					chat.addProperty("chattype", 0);
					chat.addProperty("filetype", 0);
					chat.addProperty("content", "群聊已创建");
					relay(userId, chat);
				} else if (name.equals("chat")) {
					relay(userId, cmd);
				}
			}
		} catch (Exception e) {
			// the client went away
		} finally {
			if (userId != null && online.get(userId) == w)
				online.remove(userId);
			try {
				s.close();
			} catch (Exception ignored) {
			}
		}
	}

	/** A group message goes to its members with the group as chat; a single one to both sides, each with the other as chat. */
	private static void relay(String from, JsonObject cmd) {
		JsonObject msg = reply("chat");
		for (String key : new String[] { "messageid", "chattype", "filetype", "content" })
			msg.add(key, cmd.get(key));
		msg.addProperty("fromid", from);
		msg.addProperty("time", System.currentTimeMillis());
		String chatid = cmd.get("chatid").getAsString();
		if (cmd.get("chattype").getAsInt() == 0) {
			msg.addProperty("chatid", chatid);
			JsonObject g = groups.get(chatid);
			if (g != null)
				for (JsonElement member : g.getAsJsonArray("members"))
					send(member.getAsString(), msg.toString());
		} else {
			msg.addProperty("chatid", from);
			send(chatid, msg.toString());
			msg.addProperty("chatid", chatid);
			send(from, msg.toString());
		}
	}

	private static JsonObject groupInfo(JsonObject g) {
		JsonObject info = new JsonObject();
		info.add("groupId", g.get("groupId"));
		info.add("groupName", g.get("groupName"));
		StringBuilder members = new StringBuilder();
		for (JsonElement m : g.getAsJsonArray("members"))
			members.append(members.length() == 0 ? "" : ",").append(m.getAsString());
		info.addProperty("members", members.toString());
		info.add("managerid", g.get("managerid"));
		return info;
	}

	private static JsonObject reply(String type) {
		JsonObject o = new JsonObject();
		o.addProperty("type", type);
		return o;
	}
}
