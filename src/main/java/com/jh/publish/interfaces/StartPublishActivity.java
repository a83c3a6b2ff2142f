/*
 * Opens the publishing screen that matches a news part type, but only after the current user has
 * accepted the publishing agreement. startPublishActivity stores its arguments in fields of a
 * shared, lazily created instance. startActivity then checks the per-user flag in the
 * USERBANDAGREEMENT preferences. If the flag is missing, it registers for AgreementDTO events and
 * opens BandAgreementActivity. onEventMainThread reruns startActivity with the stored arguments
 * when the answer is true, and unregisters in either case.
 */
package com.jh.publish.interfaces;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.jh.common.app.application.AppSystem;
import com.jh.common.bean.ContextDTO;
import com.jh.eventControler.EventControler;
import com.jh.publish.activity.BandAgreementActivity;
import com.jh.publish.activity.PublishCardActivity;
import com.jh.publish.activity.PublishForumActivity;
import com.jh.publish.activity.PublishImageCollectionsActivity;
import com.jh.publish.activity.PublishListActivity;
import com.jh.publish.domain.AgreementDTO;
import com.pelmedor.publishinterface.interfaces.IStartPublishActivity;

public class StartPublishActivity implements IStartPublishActivity {

	public static StartPublishActivity instance;
	private String appId;
	private String lvOnePartId;
	private String lvTwoPartId;
	private int newsPartType;
	private Context context;
	
	public static StartPublishActivity getInstance() {
		if(instance == null){
			instance = new StartPublishActivity();
		}
		return instance;
	}
	
	@Override
	public void startPublishActivity(Context context,String appId, String lvOnePartId,
			String lvTwoPartId, int newsPartType) {
		// Kept in fields because onEventMainThread reruns startActivity later with only the stored
		// context; a later call overwrites them.
		this.context = context;
		this.appId = appId;
		this.lvOnePartId = lvOnePartId;
		this.lvTwoPartId = lvTwoPartId;
		this.newsPartType = newsPartType;
		startActivity(context);
	}
	
	public void startActivity(Context context){
		SharedPreferences sharedata = context.getSharedPreferences("USERBANDAGREEMENT", Context.MODE_PRIVATE);
		boolean isBand = sharedata.getBoolean(ContextDTO.getCurrentUserId(), false);
		if(isBand){
			// Types 0, 1 and 6 open the list screen with the caller's appId; 2, 3 and 5 use the
			// app-wide id from AppSystem instead; any other type, such as 4, opens nothing.
			switch (newsPartType) {
			case 0:
			case 1:
			case 6:
				PublishListActivity.startPublishListActivity(context,
						appId, lvOnePartId, lvTwoPartId,
						newsPartType);
				break;
			case 2:	//图集
				PublishImageCollectionsActivity.startPublishImageCollectionsActivity(context,
						AppSystem.getInstance().getAppId(),
						lvOnePartId, lvTwoPartId,
						newsPartType);
				break;
			case 3:	//名片
				PublishCardActivity.startPublishCardActivity(context,
						AppSystem.getInstance().getAppId(), lvOnePartId,
						lvTwoPartId, newsPartType);
				break;
			case 5:
				PublishForumActivity.startPublishForumActivity(context,
						AppSystem.getInstance().getAppId(), lvOnePartId, lvTwoPartId,
						newsPartType);
				break;
			default:break;
			}
		}else{
			// Registration happens before the agreement screen opens so the event it posts on
			// accept, close or back reaches onEventMainThread.
			EventControler.getDefault().register(this);
            context.startActivity(new Intent(context, BandAgreementActivity.class));
		}
	}
	
	public void onEventMainThread(AgreementDTO event) {
		if(event.getIsBand()){
			// The agreement screen stores the flag before posting, so this rerun takes the
			// publishing branch instead of registering again.
			startActivity(context);
		}
		EventControler.getDefault().unregister(this);
	}

}
