/*
 * Stand-in for the live-camera backends: the camera cloud (iErmu / Baidu PCS) that resolves a
 * camera share to its play address and status, the live streams it serves, and the live page
 * shown beside the player. Shared cameras are in stubs/data/media/cameras.json; a run or test may
 * change a camera's status in CAMERAS.
 */
package com.jh.stub;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

public class MediaBackend {

	public static class Camera {
		public String shareid, uk, name;
		public int status;
	}

	/** share key "shareid,uk" -> camera */
	public static final Map<String, Camera> CAMERAS = new LinkedHashMap<String, Camera>();

	public static void register() throws Exception {
		java.util.List<Camera> list = new Gson().fromJson(
				new String(StubServer.file("media/cameras.json"), StandardCharsets.UTF_8),
				new TypeToken<java.util.List<Camera>>() {
				}.getType());
		for (Camera c : list)
			CAMERAS.put(c.shareid + "," + c.uk, c);
		StubServer.route("/pcs/liveplay", r -> {
			Map<String, Object> out = new LinkedHashMap<String, Object>();
			Camera c = CAMERAS.get(r.param("shareid") + "," + r.param("uk"));
			if (c == null) {
				out.put("error_code", 31353);
				out.put("error_msg", "device share not exist");
			} else {
				out.put("status", c.status);
				out.put("url", StubServer.BASE + "media/live/" + c.shareid);
			}
			return out;
		});
		// a live stream: bytes standing for the camera's frames
		StubServer.route("/media/live/", r -> {
			for (Camera c : CAMERAS.values())
				if (r.path.equals("/media/live/" + c.shareid)) {
					StringBuilder b = new StringBuilder();
					for (int i = 0; i < 64; i++)
						b.append("frame ").append(i).append(' ').append(c.name).append('\n');
					return b.toString();
				}
			return null;
		});
		StubServer.route("/media/onlive", r -> StubServer.file("media/onlive.html"));
	}
}
