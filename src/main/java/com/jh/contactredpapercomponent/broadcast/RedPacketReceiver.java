/*
 * Handles notification-click broadcasts by taking the activity intent wrapped in the extras and
 * opening it only when it resolves to an activity in this app's own package. Before starting it,
 * the code strips URI grant flags, dismisses the notification and marks the carried session as
 * read in the database. Any exception along the way is printed and swallowed.
 */
package com.jh.contactredpapercomponent.broadcast;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.jh.common.app.application.AppSystem;
import com.jh.contactredpapercomponent.db.AdvertisiterDBOperator;
import com.jh.publiccomtactinterface.model.NewlyContactsDto;
import com.jh.publiccontact.util.NotificationUtilAdviews;

public class RedPacketReceiver extends BroadcastReceiver{

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if("com.jh.NOTIFY_CLICK_BROADCAST".equals(action) && intent != null){
			try{
				Intent redPacketIntent  = intent.getParcelableExtra("start_red_packet");
				if(redPacketIntent != null && isOwnActivity(context, redPacketIntent)){
					// Clearing both grant flags stops the forwarded intent from passing URI read
					// or write permissions to the started activity.
					redPacketIntent.setFlags(redPacketIntent.getFlags()
							& ~(Intent.FLAG_GRANT_READ_URI_PERMISSION
							| Intent.FLAG_GRANT_WRITE_URI_PERMISSION));
					NotificationUtilAdviews.getInstance().cancelNotification();
					NewlyContactsDto dto = (NewlyContactsDto) intent.getSerializableExtra("session");
					if(dto != null){
						dto.setRead(true);
						AdvertisiterDBOperator.getInstance().updateRead(dto);
					}
					AppSystem.getInstance().getContext().startActivity(redPacketIntent);
				}
			}catch(Exception e){
				e.printStackTrace();
			}
			
		}
	}

	/**
	 * Resolves the intent through the package manager and accepts it only when the match is in
	 * this app's package; an intent that resolves to nothing yields false.
	 */
	private static boolean isOwnActivity(Context context, Intent target) {
		ComponentName component = target.resolveActivity(context.getPackageManager());
		return component != null && context.getPackageName().equals(component.getPackageName());
	}

}
