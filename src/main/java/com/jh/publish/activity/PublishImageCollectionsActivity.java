/*
 * Starts the image collection publishing screen, passing the app and two part ids plus the news
 * part type as Intent extras.
 */
package com.jh.publish.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class PublishImageCollectionsActivity extends Activity {

	public static void startPublishImageCollectionsActivity(Context context, String appId, String lvOnePartId,
			String lvTwoPartId, int newsPartType) {
		Intent intent = new Intent(context, PublishImageCollectionsActivity.class);
		// These extra keys must match the names the activity uses to read them back.
		intent.putExtra("appId", appId);
		intent.putExtra("lvOnePartId", lvOnePartId);
		intent.putExtra("lvTwoPartId", lvTwoPartId);
		intent.putExtra("newsPartType", newsPartType);
		context.startActivity(intent);
	}
}
