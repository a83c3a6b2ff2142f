/*
 * Runs as a BaseTask. doTask builds the request URL from the backend address in the assets, reads
 * the whole HTTP response into memory, takes its Code field and saves it through StoreUtils under
 * the current user id. Any failure along the way is only logged, and the code saved is then 0.
 */
package com.jh.ccp.dao.task;

import android.content.Context;

import com.jh.app.util.BaseTask;
import com.jh.ccp.bean.OrgUserInfoDTO;
import com.jh.ccp.utils.StoreUtils;
import com.jh.common.app.application.AppSystem;
import com.jh.exception.JHException;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Asks the chat backend ("CCPAddress" in ipfile.xml) for the user's share-membership auth state and
 * stores it: 0 error, 1 not a member, 2 pending, 3 refused, 4 passed.
 */
public class UserAuthTask extends BaseTask {
	private final Context mContext;

	public UserAuthTask(Context context) {
		mContext = context.getApplicationContext();
	}

	@Override
	public void doTask() throws JHException {
		String userId = OrgUserInfoDTO.getInstance().getUserId();
		// Stays 0 if the request or the parsing throws, so a failed call is stored as the error
		// state instead of leaving the earlier value.
		int code = 0;
		try {
			URL url = new URL(AppSystem.getInstance().readXMLFromAssets("ipfile.xml", "CCPAddress").trim()
					+ "UserAuth/GetUserAuthStatus?userId=" + URLEncoder.encode(userId, "UTF-8"));
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			for (int n; (n = in.read(buf)) > 0;) {
				out.write(buf, 0, n);
			}
			in.close();
			// The body is decoded as UTF-8 only after it has been read in full.
			code = new JSONObject(out.toString("UTF-8")).getInt("Code");
		} catch (Exception e) {
			e.printStackTrace();
		}
		StoreUtils.getInstance().setUserAuthCode(mContext, userId, code);
	}
}
