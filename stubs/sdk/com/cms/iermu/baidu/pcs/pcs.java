/*
 * Stand-in for the iErmu camera cloud client (Baidu PCS): resolves a camera share
 * ("shareid,uk") to its live play address by asking the cloud, here the stand-in server
 * (SERVER). On success err gets code 0 and the device status as its message; otherwise the
 * cloud's error code and message.
 */
package com.cms.iermu.baidu.pcs;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONObject;

import com.cms.iermu.baidu.pcsErr;

public class pcs {

	public static String SERVER = "http://127.0.0.1:18080/pcs/";

	public static String getLivePlayAddr(String accessToken, String share, pcsErr err) {
		try {
			String[] s = share.split(",");
			HttpURLConnection c = (HttpURLConnection) new URL(SERVER + "liveplay?method=liveplay&shareid="
					+ URLEncoder.encode(s[0], "UTF-8") + "&uk=" + URLEncoder.encode(s.length > 1 ? s[1] : "", "UTF-8")
					+ (accessToken == null ? "" : "&access_token=" + accessToken)).openConnection();
			c.setConnectTimeout(5000);
			c.setReadTimeout(5000);
			InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			for (int n; in != null && (n = in.read(buf)) > 0;)
				out.write(buf, 0, n);
			JSONObject o = new JSONObject(out.toString("UTF-8"));
			if (o.has("error_code")) {
				err.setErrCode(o.getInt("error_code"));
				err.setErrMsg(o.optString("error_msg"));
				return null;
			}
			err.setErrCode(0);
			err.setErrMsg(String.valueOf(o.getInt("status")));
			return o.getString("url");
		} catch (Exception e) {
			err.setErrCode(-1);
			err.setErrMsg(String.valueOf(e.getMessage()));
			return null;
		}
	}
}
