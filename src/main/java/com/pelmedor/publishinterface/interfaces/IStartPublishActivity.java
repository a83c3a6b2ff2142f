/*
 * Opens the publishing screen for an app, two levels of part id and a news part type.
 */
package com.pelmedor.publishinterface.interfaces;

import android.content.Context;

public interface IStartPublishActivity {

	public void startPublishActivity(Context context, String appId, String lvOnePartId,
			String lvTwoPartId, int newsPartType);
}
