/*
 * Launches a Cordova web page in its own activity. startCordovaActivity rewrites the URL with
 * dealUrl, which adds the requested user fields and the login state, and then starts this activity
 * with the URL and title as extras. onCreate hands those extras to a CordovaFragment_NewActivity
 * that fills the content view. A LoginReceiver is registered at creation and calls onChange, which
 * closes the page. It is unregistered in onDestroy.
 */
package com.pelmedor.cordova.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.jh.common.app.application.AppSystem;
import com.jh.common.download.UriEncoder;
import com.jh.common.login.ILoginService;
import com.jh.common.login.LoginActivity;
import com.jh.common.utils.CPlusLoginResultSharePreference;
import com.jh.utils.UrlResolution;
import com.pelmedor.cordova.Interface.ILoginStatusChanage;
import com.pelmedor.cordova.fragment.CordovaFragment_NewActivity;
import com.pelmedor.cordova.receiver.LoginReceiver;

import java.util.Map;

import org.apache.cordova.CordovaActivity;

public class JHCordovaActivity extends CordovaActivity implements ILoginStatusChanage{
	
    private LoginReceiver loginReceiver;
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		CordovaFragment_NewActivity fragment = new CordovaFragment_NewActivity();
		fragment.setArguments(getIntent().getExtras());
		// Replacing android.R.id.content makes the fragment fill the whole screen; it reads
		// launchUrl and titleName from the arguments set just above.
		getFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commit();
		loginReceiver = new LoginReceiver(this, this);
	}
	
	/**
	 * 处理URL，加入相应参数
	 * @param context
	 * @param url
	 * @return
	 */
	protected static String dealUrl(Context context, String url){
		Map<String, String> params = UrlResolution.URLRequest(url);
		/** 加入一些参数 **/
		if(params.containsKey("jhParams")){
			CPlusLoginResultSharePreference cpsp = CPlusLoginResultSharePreference.getInstance(context);
			String jhParams = params.get("jhParams");
			if(jhParams.contains("deptName")){//如果包括部门名
				params.put("deptName", cpsp.getDEPT_NAME());
			}
			if(jhParams.contains("userName")){//如果包括用户名
				params.put("userName", cpsp.getUserName());
			}
			if(jhParams.contains("userId")){//如果包括用户ID
				params.put("userId", cpsp.getUserId());
			}
			if(jhParams.contains("appSign")){//如果包括appsign
				params.put("appSign", cpsp.getAppSign());
			}
			if(jhParams.contains("appId")){//如果appId
				params.put("appId", AppSystem.getInstance().getAppId());
			}
			params.remove("jhParams");//去掉参数jhParams
		}
		if (ILoginService.getIntance().isUserLogin()) {
			params.put("isLogin", "1");
		} else {
			params.put("isLogin", "0");
			if (params != null && params.containsKey("needLogin")
					&& params.get("needLogin").equals("1")) {
				// When the user is not logged in and needLogin is "1", this opens the login screen
				// and returns null, which makes startCordovaActivity skip the launch.
				LoginActivity.startLogin(context);
				return null;
			}
		}
		// Rebuilds the URL from the part before the first "?" plus the edited parameters.
		return UriEncoder.appendParams(params, url.split("\\?")[0]);
	}
	public static void startCordovaActivity(Context context, String launchUrl, String titleName){
		String url = launchUrl;
        if(!TextUtils.isEmpty(url)){
            // URLs that carry this redirect marker pass through unchanged, because the fragment
            // swaps the marker for a fetched code instead.
            if(!url.contains("state=STATE#JHChat_redirect"))
            	url = dealUrl(context, url);
            if(!TextUtils.isEmpty(url)){
                Intent intent = new Intent(context, JHCordovaActivity.class);
                intent.putExtra("launchUrl", url);
                intent.putExtra("titleName", titleName);
                // NEW_TASK is needed because context may not be an activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        }
	}
	 @Override
	    public void onDestroy() {
	        super.onDestroy();
	        loginReceiver.unRegister();
	    }
	 
	@Override
	public void onChange() {
		finish();
	}
}
