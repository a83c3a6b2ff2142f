/*
 * Opens the page behind an internal-assistant button after saving the chosen theme. Links that
 * carry the marker state=STATE#JHChat_redirect first fetch a code from GetCodeManager. The marker
 * is then stripped and code=<value> is appended. The result opens either as a Cordova page from
 * local assets or in the JH web view. Links without the marker open unchanged in CommWebActivity.
 */
package com.jh.pfc.internalOffice;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.jh.app.util.BaseToastV;
import com.jh.common.login.callback.ITaskCallBack;
import com.jh.common.utils.ReplaceInitWebParameters;
import com.jh.component.getImpl.ImplerControl;
import com.jh.getcode.GetCodeManager;
import com.jh.getcode.GetCodeResponseDTO;
import com.jh.pfc.activity.CommWebActivity;
import com.jh.onlive.reflect.JHWebReflection;
import com.jh.pfc.util.StoreUtils;
import com.jh.webviewinterface.dto.JHWebViewData;
import com.pelmedor.cordovaInterface.Interface.IStartCordovaActivity;
import com.pelmedor.cordovaInterface.constants.CordovaConstants;

import java.io.IOException;
import java.io.InputStream;

public class Util {

	public void viewLinkAddCode(final Context mContext,final String link
			,final String localUrl,final String btnname,int theme,final ITaskCallBack callBack) {
		StoreUtils.getInstance().setTheme(mContext, theme);
		// 内部助手 跳转链接需要增加验证码
		if (link.contains("state=STATE#JHChat_redirect")) {
			GetCodeManager.getCode(new ReplaceInitWebParameters.ReplaceCallBack(null) {
				@Override
				public void success(GetCodeResponseDTO obj) {
					super.success(obj);
					// Success is reported as soon as a response arrives, before the code is
					// checked, so an empty code still counts as success for the caller.
					if(callBack != null){
						callBack.success();
					}
					if (obj != null) {
					String code = obj.getCode();
					Intent intent = new Intent(mContext, CommWebActivity.class);
					Bundle bundle=new Bundle();
					if (!TextUtils.isEmpty(code)) {
						boolean gotoCordova = false;
						IStartCordovaActivity startCordovaActivity = null;
						// The Cordova route needs the link flagged with jhCordova=1 and a localUrl
						// that has a query string.
						if(!TextUtils.isEmpty(link) && link.contains("jhCordova=1") 
								&& !TextUtils.isEmpty(localUrl)
								&& localUrl.contains("?")){
							// The asset path is the text before the first ?, minus the
							// android_asset file prefix, so a local page www/index.html?x=1 yields
							// www/index.html.
							String filePath = localUrl.substring(0,localUrl.indexOf("?"));
							filePath = filePath.replace("file:///android_asset/", "");
							try {
								// The asset is opened only to confirm it exists and is closed at
								// once. An IOException leaves gotoCordova false, and the link goes
								// to the web view instead.
								InputStream is = mContext.getResources().getAssets().open(filePath);
								startCordovaActivity = (IStartCordovaActivity)ImplerControl.getInstance().
										getImpl(CordovaConstants.CORDOVA_COMPONENT_NAME, "IStartCordovaActivity", null);
								is.close();
								gotoCordova = true;
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
					
						// If the component lookup returned null, the web view branch runs even
						// though the asset exists.
						if(gotoCordova && startCordovaActivity != null){
							// The three replacements remove the marker wherever it sits. With code
							// C, a?state=STATE#JHChat_redirect&b=1 becomes a?b=1&code=C, and
							// a?state=STATE#JHChat_redirect becomes a?code=C.
							String newLocalUrl = localUrl.replace("state=STATE#JHChat_redirect&", "");
							newLocalUrl = newLocalUrl.replace("&state=STATE#JHChat_redirect", "");
							newLocalUrl = newLocalUrl.replace("state=STATE#JHChat_redirect", "");
							// & is added only when the URL doesn't already end with a separator.
							if (newLocalUrl.endsWith("?") || newLocalUrl.endsWith("&")) {
								newLocalUrl += "code=" + code;
							} else {
								newLocalUrl += "&code=" + code;
							}
							startCordovaActivity.startCordovaActivity(mContext, newLocalUrl, btnname);
						}else{
							String newLink = link.replace("state=STATE#JHChat_redirect&", "");
							newLink = newLink.replace("&state=STATE#JHChat_redirect", "");
							newLink = newLink.replace("state=STATE#JHChat_redirect", "");
							if (newLink.endsWith("?") || newLink.endsWith("&")) {
								newLink += "code=" + code;
							} else {
								newLink += "&code=" + code;
							}
							bundle.putSerializable("news_url", newLink);
							bundle.putString("button_name", btnname);
							bundle.putBoolean("from_where", true);
							intent.putExtras(bundle);
							JHWebViewData jhWebViewData = new JHWebViewData();
							jhWebViewData.setTitle(btnname);
							jhWebViewData.setUrl(newLink);
							JHWebReflection.startJHWebview(mContext, jhWebViewData);
						}
					} else {
						// An empty code means no navigation, only a toast saying the user may not
						// view this section.
						BaseToastV.getInstance(mContext).showToastShort("您无权限查看此栏目");
					}
					}
				}
				@Override
				public void fail(String obj) {
					super.fail(obj);
					if(callBack != null){
						callBack.fail();
					}
				}
			});
		} else {
			// Unmarked links report success first, then open with the link as given.
			if(callBack != null){
				callBack.success();
			}
			Intent intent = new Intent(mContext, CommWebActivity.class);
			Bundle bundle=new Bundle();
			bundle.putSerializable("news_url", link);
			bundle.putString("button_name", btnname);
			bundle.putBoolean("from_where", true);
			intent.putExtras(bundle);
			mContext.startActivity(intent);
		}
	}
}
