/*
 * Stand-in for the message socket's native library (jni_socket_api): it keeps each received packet,
 * a JSON object of string fields as the stand-in push server (com.jh.stub.PushServer) writes it,
 * under a packet id until it is destroyed.
 */
package com.jh.socketc;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class jni_socket_api {
	private static final Map<Long, Map<String, String>> packets = new ConcurrentHashMap<Long, Map<String, String>>();
	private static final AtomicLong ids = new AtomicLong();

	/** Keeps the packet's fields; returns its id. */
	public static long ParsePacket(byte[] data) {
		Map<String, String> fields = new Gson().fromJson(new String(data, StandardCharsets.UTF_8),
				new TypeToken<Map<String, String>>() {
				}.getType());
		long id = ids.incrementAndGet();
		packets.put(id, fields);
		return id;
	}

	/** A field of a live packet; null when it has none or the packet is destroyed. */
	public static String GetCommand(long packId, String key) {
		Map<String, String> fields = packets.get(packId);
		return fields == null ? null : fields.get(key);
	}

	/** A field as GBK bytes (the server's text encoding of message bodies). */
	public static byte[] GetCommand_GBK(long packId, String key) {
		String value = GetCommand(packId, key);
		return value == null ? new byte[0] : value.getBytes(Charset.forName("GBK"));
	}

	public static void DestroyPacket(long packId) {
		packets.remove(packId);
	}
}
