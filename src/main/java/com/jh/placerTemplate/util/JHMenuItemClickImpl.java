/*
 * Dispatches a tapped menu item to the screen or action that its business code, URL, package name
 * or flags call for. executeClickEvent takes the JHMenuItem out of the ClickEvent and tests an
 * ordered chain of rules, and the first rule that matches wins, so reordering the branches changes
 * where an item that fits several rules goes. Most branches open the built-in web view through
 * gotoInnerWebview, start a system or component activity, or hand the event to the news component,
 * and then log a "0x0007" collection record with the item id. The method returns false when no
 * rule takes the item or when the luck branch finds no web content activity class, and true
 * otherwise.
 */
package com.jh.placerTemplate.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.DependencyManage.GoldReflection;
import com.jh.activitycomponentinterface.event.ActivityViewBindClickEvent;
import com.jh.app.util.BaseToastV;
import com.jh.collect.manager.DataCollectManager;
import com.jh.common.app.application.AddressConfig;
import com.jh.common.app.application.AppSystem;
import com.jh.common.app.util.AppView;
import com.jh.common.bean.ContextDTO;
import com.jh.common.login.ILoginService;
import com.jh.common.login.LoginActivity;
import com.jh.common.login.callback.ITaskCallBack;
import com.jh.component.Components;
import com.jh.component.getImpl.ImplerControl;
import com.jh.eventControler.EventControler;
import com.jh.newsinterface.constants.NewsConstants;
import com.jh.newsinterface.interfaces.INewsInterface;
import com.jh.newspubliccomponent.plug_in.ChatPlatformPlug_in;
import com.jh.onlive.activity.OnLiveActivity;
import com.jh.onlive.model.LVPEquipment;
import com.jh.onlive.reflect.JHWebReflection;
import com.jh.paymentcomponentinterface.model.CusTomTable;
import com.jh.platformComponentInterface.Interface.IInterface;
import com.jh.platformComponentInterface.constants.PlatformConstants;
import com.jh.templateinterface.event.ClickEvent;
import com.jh.templateinterface.menu.clickbinder.JHMenuItem;
import com.jh.templateinterface.model.SideiItemDto;
import com.jh.util.GsonUtil;
import com.jh.utils.ActivityDialog;
import com.jh.webviewinterface.dto.JHWebViewData;
import com.pelmedor.cordovaInterface.Interface.IStartCordovaActivity;
import com.pelmedor.cordovaInterface.constants.CordovaConstants;

import java.io.IOException;
import java.io.InputStream;

public class JHMenuItemClickImpl {
	
	/**
	 * Re-fetched at the start of every executeClickEvent call, so it reflects the news component
	 * as registered at that moment; null means the news-related branches fall back to a toast or
	 * skip the call.
	 */
	private INewsInterface iNewsInterface = null;
	
	public boolean executeClickEvent(ClickEvent event) {
		
		// Fetched before dispatch because the news, NewsColumnTwo and contribute branches all read
		// it, and each of them checks it for null.
		iNewsInterface=(INewsInterface) ImplerControl.getInstance().getImpl(NewsConstants.NEWS_COMPONENT_NAME,
					"INewsInterface", null);
		Activity context = event.getContext();
		// The event payload must be a JHMenuItem, and getBusiness is compared with equals
		// throughout, so the item's business must be non-null.
		JHMenuItem jhMenuItem = (JHMenuItem) event.getObject();
		
		// Live-video items (LVPEquipment or YSOnLive) that have a URL go to OnLiveActivity before
		// any other rule, whatever their type or package.
		if (jhMenuItem.getBusiness().equals("LVPEquipment")&& jhMenuItem.getURL() != null) {
			return startOnLive(context, jhMenuItem);
		}
		if (jhMenuItem.getBusiness().equals("YSOnLive")&& jhMenuItem.getURL() != null) {
			return startOnLive(context, jhMenuItem);
		}
		// Stays true for every branch that handles the item; only the final fallback sets it to
		// false.
		boolean result = true;
		if (jhMenuItem.getBusiness().equals(NewsConstants.NEWS_COMPONENT_NAME)) {
			if(iNewsInterface!=null){
				// For the news component, the extended JSON is parsed into a SideiItemDto that
				// replaces the event's object, so the news component receives the DTO. The
				// NewsColumnTwo branch below passes the event with the original menu item instead.
				SideiItemDto item = GsonUtil.parseMessage(jhMenuItem.getExtended(),SideiItemDto.class);
				item.setComponentName(jhMenuItem.getBusiness());
				event.setObject(item);
				iNewsInterface.newsClickEvent(event);
			}else{
				BaseToastV.getInstance(context).showToastShort("不支持此功能！");
			}
		} else if (jhMenuItem.getBusiness().equals("NewsColumnTwo")) {// 基础业务信息栏目
			if(iNewsInterface!=null){
				iNewsInterface.newsClickEvent(event);
			}else{
				BaseToastV.getInstance(context).showToastShort("不支持此功能！");
			}
		} else if (jhMenuItem.getBusiness().equals("weichatmenu")// 基础业务微信公众平台
				&& ChatPlatformPlug_in.getInstance().getCCPClickable(context)) {
			// This branch matches only while ChatPlatformPlug_in reports the menu as clickable;
			// otherwise a weichatmenu item falls through to the later rules.
			ChatPlatformPlug_in.getInstance().startHomePageActivityFilter(context, 0, false);
			DataCollectManager.collectDataByCurrentServiceType("0x0007", jhMenuItem == null ? null : jhMenuItem.getId());
		}

		else if (jhMenuItem.getBusiness().equals("Activity") && Components.hasActivityCom()) {
			// Activity items are not opened here: an event carrying the menu item is posted on the
			// EventControler bus, and only when Components.hasActivityCom() is true.
			ActivityViewBindClickEvent activityViewBindClickEvent = new ActivityViewBindClickEvent();
			activityViewBindClickEvent.setContext(context);
			activityViewBindClickEvent.setObject(jhMenuItem);
			EventControler.getDefault().post(activityViewBindClickEvent);
		}
		else if (useInnerBrowse(jhMenuItem) && !("zpo2o").equals(jhMenuItem.getBusiness())) {
			// Items with a custom id, a localservice business, or linkmall=1 or jhWebView=1 in the
			// URL open in the inner web view, except business zpo2o, which drops through to the
			// later rules.
			gotoInnerWebview(jhMenuItem, context);
			DataCollectManager.collectDataByCurrentServiceType("0x0007", jhMenuItem == null ? null : jhMenuItem.getId());
		}
		else if (jhMenuItem.getBusiness().equals("contribute")&& jhMenuItem.getMoreentry().equals("0")) // 基础功能-投稿
		{
			// Contributing requires login; an anonymous user is sent to LoginActivity instead of
			// the upload page, but the click is still logged.
			if (ILoginService.getIntance().isUserLogin()) {
				CusTomTable customTab = new CusTomTable();
				// The org id comes from the ownerid key of the "publishcontent" preferences, with
				// a fixed GUID string as the default when it was never stored.
				String changeOrg =context.getSharedPreferences("publishcontent",Context.MODE_PRIVATE).getString("ownerid", "00000000-0000-0000-0000-000000000000");
				String appId = AppSystem.getInstance().getAppId();
				customTab.setHrefUrl(AddressConfig.getInstance().getAddress("NewsAddress")
								+ "MApp/FromApp?orgId="
								+ changeOrg
								+ "&paperId="
								+ appId
								+ "&userId="
								+ ContextDTO.getCurrentUserId()
								+ "&sessionId="
								+ ContextDTO.getCurrentSessionId() + "&fm=1");
				customTab.setName("投稿");
				// If the news component is absent, the built tab is dropped and nothing opens.
				if(iNewsInterface!=null){
					iNewsInterface.gotoUploadChromeClient(context, customTab);
				}
			} else {
				Intent intent = new Intent(context, LoginActivity.class);
				context.startActivity(intent);
			}
			DataCollectManager.collectDataByCurrentServiceType("0x0007", jhMenuItem == null ? null : jhMenuItem.getId());
		}

		else if (jhMenuItem.getBusiness().equals("free")
				&& jhMenuItem.getMoreentry().equals("0")) // 基础功能-查看广告
		{
			String url = jhMenuItem.getURL();
			// Opens the item URL with ACTION_VIEW, so another app on the device handles it rather
			// than the built-in web view.
			Intent intent1 = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			context.startActivity(intent1);
			DataCollectManager.collectDataByCurrentServiceType("0x0007", jhMenuItem == null ? null : jhMenuItem.getId());
		} else if (jhMenuItem.getBusiness().equals("quality")
				&& jhMenuItem.getMoreentry().equals("0")) // 基础功能-有品质
		{
			if (Components.hasJHWeb()) {
				// Opens the ad-wall address built by getAdsWallUrl under the item's name; the
				// item's own URL is not used.
				JHWebViewData webViewData = new JHWebViewData(getAdsWallUrl(),
						jhMenuItem.getName());
				JHWebReflection.startJHWebview(context, webViewData);
			} else {
				showToastString(context, "没有集成相关组件");
			}
			DataCollectManager.collectDataByCurrentServiceType("0x0007", jhMenuItem == null ? null : jhMenuItem.getId());
		}
		
		else if (jhMenuItem.getBusiness().equals("luck")
				&& jhMenuItem.getMoreentry().equals("0")) // 基础功能-好运来
		{
			// Three checks in order: the gold module must be present, then the user must be logged
			// in, then a web content activity class must exist. A missing class returns false
			// before any logging.
			if(GoldReflection.hasGold()){
				if (ILoginService.getIntance().isUserLogin()) {
				String hrefUrl = AddressConfig.getInstance().getAddress("GameAddress")+ "lottInfo/list";
				String webName = "好运来";
				String code = "LotteryInfo";
				Class clss = GoldReflection.BaseWebContentActivityClass();
				if(clss == null) {
					showToastString(context, "没有集成好运来组件");
					return false;
				}
				Intent intent = new Intent(context, clss);
				String gameAddress = hrefUrl;
				// With GameAddress G, app id A, session S and device id D, the final URL is G +
				// "lottInfo/list?appId=A&sessionId=S&deviceId=D".
				gameAddress = gameAddress + "?appId=" + AppSystem.getInstance().getAppId();
				// code is always LotteryInfo here, so the session, the device id and the "from"
				// extra are always added.
				if (code != null
						&& code.equalsIgnoreCase("LotteryInfo")) {
					gameAddress = gameAddress + "&sessionId=" + ContextDTO.getCurrentSessionId();
					gameAddress = gameAddress
							+ "&deviceId="
							+ ((TelephonyManager) context
									.getSystemService(Context.TELEPHONY_SERVICE))
									.getDeviceId();
					intent.putExtra("from", "fromLottery");
				}
				intent.putExtra("url", gameAddress);
				intent.putExtra("name", webName);
				intent.putExtra("code", code);
				context.startActivity(intent);
			} else {
				Intent intent = new Intent(context, LoginActivity.class);
				context.startActivity(intent);
			}
			}else{
				showToastString(context, "没有集成相关组件");
			}
			DataCollectManager.collectDataByCurrentServiceType("0x0007", jhMenuItem == null ? null : jhMenuItem.getId());
		}

		else if (jhMenuItem.getPackage() != null
				&& !TextUtils.isEmpty(jhMenuItem.getPackage().trim())) {
			// A non-blank package name wins over any URL: the app is launched with the application
			// context if it is installed, otherwise gotoBrowers handles the item's URL.
			if (AppView.hadInstall(AppSystem.getInstance().getContext(),
					jhMenuItem.getPackage().trim())) {
				AppView.startApp(AppSystem.getInstance().getContext(), jhMenuItem
						.getPackage().trim());
				DataCollectManager.collectDataByCurrentServiceType("0x0007", jhMenuItem == null ? null : jhMenuItem.getId());
			} else {
				gotoBrowers(jhMenuItem, context);
				DataCollectManager.collectDataByCurrentServiceType("0x0007", jhMenuItem == null ? null : jhMenuItem.getId());
			}

		} else if (!TextUtils.isEmpty(jhMenuItem.getURL().trim())
				&& jhMenuItem.getType().equals("function")
				&& (jhMenuItem.getBusiness().trim()
						.equalsIgnoreCase("sign")
				|| jhMenuItem.getBusiness().trim()
				.equalsIgnoreCase("LifePayment"))) {

			if (jhMenuItem.getHascontent().equalsIgnoreCase("0")) {
			}
			String url = "";

			url = jhMenuItem.getURL().trim();

			// For sign or LifePayment items with hascontent "1", a logged-out user is sent to
			// LoginActivity and the method returns true at once. Otherwise the user fields are
			// appended, e.g. "P?x=1" becomes "P?x=1&account=a&userId=u&sessionId=s&changeOrg=o&",
			// with orgId read from appId.xml in the assets.
			if (jhMenuItem.getHascontent().equalsIgnoreCase("1")) {
				if (!ILoginService.getIntance().isUserLogin()) {
					Intent intent = new Intent(context, LoginActivity.class);
					context.startActivity(intent);
					DataCollectManager.collectDataByCurrentServiceType("0x0007", jhMenuItem == null ? null : jhMenuItem.getId());
					return result;
				}
				String account = "&account="
						+ ILoginService.getIntance().getAccount() + "&";
				String userId = "userId="
						+ ILoginService.getIntance().getLoginUserId() + "&";
				String sessionId = "sessionId="
						+ ContextDTO.getCurrentSessionId() + "&";
				String orgId = AppSystem.getInstance().readXMLFromAssets(
						"appId.xml", "orgId");
				String changeOrg = "changeOrg=" + orgId + "&";
				url = url + account + userId + sessionId + changeOrg;
			}

			// A fresh item carrying only the name and the built URL is passed on, so the original
			// item's URL stays unchanged.
			JHMenuItem urlmenu = new JHMenuItem();
			urlmenu.setName(jhMenuItem.getName());
			urlmenu.setURL(url);
			gotoInnerWebview(urlmenu, context);
			DataCollectManager.collectDataByCurrentServiceType("0x0007", jhMenuItem == null ? null : jhMenuItem.getId());
		} else if (!TextUtils.isEmpty(jhMenuItem.getURL().trim())
				&& jhMenuItem.getType().equals("function")
				&& jhMenuItem.getBusiness().trim()
						.equalsIgnoreCase("FreeSupermarket")) {
			String url = jhMenuItem.getURL().trim();

			// Unlike sign and LifePayment, a logged-out user is not asked to log in here; the bare
			// URL opens without the user fields.
			if (jhMenuItem.getHascontent().equalsIgnoreCase("1")
					&& ILoginService.getIntance().isUserLogin()) {
				String account = "&account="
						+ ILoginService.getIntance().getAccount() + "&";
				String userId = "userId="
						+ ILoginService.getIntance().getLoginUserId() + "&";
				String sessionId = "sessionId="
						+ ContextDTO.getCurrentSessionId() + "&";
				String orgId = AppSystem.getInstance().readXMLFromAssets(
						"appId.xml", "orgId");
				String changeOrg = "changeOrg=" + orgId + "&";
				url = url + account + userId + sessionId + changeOrg;
			}
			JHMenuItem urlmenu = new JHMenuItem();
			urlmenu.setName(jhMenuItem.getName());
			urlmenu.setURL(url);
			gotoInnerWebview(urlmenu, context);
			DataCollectManager.collectDataByCurrentServiceType("0x0007", jhMenuItem == null ? null : jhMenuItem.getId());
		} else if (!TextUtils.isEmpty(jhMenuItem.getURL().trim())
				&& jhMenuItem.getURL().trim().contains("jhWebView=1")) {
			JHMenuItem urlmenu = new JHMenuItem();
			urlmenu.setName(jhMenuItem.getName());
			urlmenu.setURL(jhMenuItem.getURL().trim());
			gotoInnerWebview(urlmenu, context);
			DataCollectManager.collectDataByCurrentServiceType("0x0007", jhMenuItem == null ? null : jhMenuItem.getId());
		} else {
			// Chat redirect links need a logged-in user; otherwise login starts and the method
			// returns true. If the platform component is missing, control falls through to the
			// Cordova check below.
			if (!TextUtils.isEmpty(jhMenuItem.getURL().trim())
					&& jhMenuItem.getURL().trim()
							.contains("state=STATE#JHChat_redirect")) {
				if (!ILoginService.getIntance().isUserLogin()) {
					LoginActivity.startLogin(context);
					return result;
				}
				IInterface platformService =(IInterface) ImplerControl.getInstance().getImpl(PlatformConstants.Platform_COMPONENT_NAME,
							"IInterface", null);
				if(platformService!=null){
					// The progress dialog is shown before loadCompanyCode and dismissed by either
					// callback; the method returns true right after the call, without waiting for
					// the callback.
					ActivityDialog.showDialog(context);
					platformService.loadCompanyCode(context, jhMenuItem.getURL()
							.trim(), jhMenuItem.getLocalUrl() == null? null: jhMenuItem.getLocalUrl()
							.trim(), jhMenuItem.getName(), new ITaskCallBack() {

						@Override
						public void success() {
							ActivityDialog.dismiss();
						}

						@Override
						public void fail() {
							ActivityDialog.dismiss();
						}

					});
					return result;
				}
			}
			// Not handled as a chat link: try the Cordova page, otherwise not consumed
			if (!TextUtils.isEmpty(jhMenuItem.getURL())
					&& jhMenuItem.getURL().trim().contains("jhCordova=1")) {
				String localUrl = jhMenuItem.getLocalUrl() == null? null: jhMenuItem.getLocalUrl()
						.trim();
				if (!TextUtils.isEmpty(localUrl)) {
					if (localUrl.contains("?")) {
						String filePath = localUrl.substring(0, localUrl.indexOf("?"));
						filePath = filePath
								.replace("file:///android_asset/", "");

						InputStream open = null;
						try {
							open = context.getResources().getAssets().open(filePath);
							IStartCordovaActivity cordovaActivity= (IStartCordovaActivity)
									ImplerControl.getInstance().getImpl(CordovaConstants.CORDOVA_COMPONENT_NAME,
											"IStartCordovaActivity", null);
							if(cordovaActivity!=null){
								// When the Cordova component is absent, nothing starts, yet the
								// method still returns true without logging.
								cordovaActivity.startCordovaActivity(context, localUrl, jhMenuItem.getName());
							}
							open.close();
							return result;
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
				JHMenuItem urlmenu = new JHMenuItem();
				urlmenu.setName(jhMenuItem.getName());
				urlmenu.setURL(jhMenuItem.getURL().trim());
				gotoInnerWebview(urlmenu, context);
				DataCollectManager.collectDataByCurrentServiceType("0x0007", jhMenuItem == null ? null : jhMenuItem.getId());
			} else {
				// No rule matched, so the click is reported as not handled.
				result = false;
			}
		}
		return result;
	}
	
	/**
	 * 判断使用内部浏览器
	 */
	private boolean useInnerBrowse(JHMenuItem jhMenuItem) {
		// getId and getBusiness must be non-null; only the URL is null-checked.
		return jhMenuItem.getId().startsWith("custom")
				|| jhMenuItem.getBusiness().startsWith("localservice")
				|| (jhMenuItem.getURL() != null && jhMenuItem.getURL().contains("linkmall=1"))
				|| (jhMenuItem.getURL() != null && jhMenuItem.getURL().contains("jhWebView=1"));
	}
	
	/**
	 * 链接页面处理
	 */
	protected void gotoBrowers(JHMenuItem jhMenuItem, Context context) {
		// For a trade item, type, user, SrcType and SrcTagId are appended; user is left empty when
		// logged out. E.g. "T?id=1" for user U and app A becomes
		// "T?id=1&type=tuwen&user=U&SrcType=35&SrcTagId=A". The page opens only when the relation
		// id is non-empty; otherwise nothing happens.
		if (jhMenuItem.getBusiness().startsWith("trade")) {

			String busId = jhMenuItem.getRelationId();
			String uurl = jhMenuItem.getURL();
			uurl += "&type=tuwen";
			if (ILoginService.getIntance().isUserLogin()) {
				uurl += "&user=" + ContextDTO.getUserId();
				uurl += "&SrcType=35";
				uurl += "&SrcTagId=" + AppSystem.getInstance().getAppId();
			} else {
				uurl += "&user=";
				uurl += "&SrcType=35";
				uurl += "&SrcTagId=" + AppSystem.getInstance().getAppId();
			}
			JHMenuItem urlmenu = new JHMenuItem();
			urlmenu.setName(jhMenuItem.getName());
			urlmenu.setURL(uurl);

			if (busId != null && busId.length() > 0) {
				gotoInnerWebview(urlmenu, context);
			}

		} else if (!TextUtils.isEmpty(jhMenuItem.getURL().trim())) {
			String url = jhMenuItem.getURL().trim();
			Uri uri = Uri.parse(url);
			Intent it = new Intent(Intent.ACTION_VIEW, uri);
			context.startActivity(it);
		}

	}
	
	private void gotoInnerWebview(JHMenuItem menuItem,Context mActivity) {
		// Shared by most branches; without the JHWeb component the user only sees a toast and no
		// page opens.
		if (Components.hasJHWeb()) {
			JHWebViewData webViewData = new JHWebViewData(menuItem.getURL(),menuItem.getName());
			JHWebReflection.startJHWebview(mActivity, webViewData);
		} else {
			showToastString(mActivity, "没有集成相关组件");
		}
	}

	/**
	 * 获取广告墙URL
	 */
	private String getAdsWallUrl() {
		String url = "";
		String address = AddressConfig.getInstance().getAddress(
				"Advertisement");
		// Concatenation writes this flag as "true" or "false"; userId is read whether or not
		// anyone is logged in.
		boolean isAnnon = !ILoginService.getIntance().isUserLogin();
		String userId = ILoginService.getIntance().getLoginUserId();
		String paperId = AppSystem.getInstance().getAppId();
		String sessionId = ContextDTO.getCurrentSessionId();
		// Fixed here, unlike the contribute branch, which reads the org id from preferences.
		String changeOrg ="00000000-0000-0000-0000-000000000000";
		url = address + "GoodsWall/Index?userId=" + userId + "&appId="
				+ paperId + "&sessionId="
				+ sessionId + "&isAnnon=" + isAnnon + "&changeOrg="
				+ changeOrg;

		return url;

	}
	
	/**
	 * 吐司提示内容
	 * 
	 * @param context
	 *            上下文Activity
	 * @param message
	 *            提示内容
	 */
	private void showToastString(Context context, String message) {
		BaseToastV.getInstance(context).showToastShort(message);
	}

	/**
	 * 直播设备: 打开直播界面, 设备的分享地址在扩展信息中
	 */
	private boolean startOnLive(Activity context, JHMenuItem jhMenuItem) {
		// A null parse result leaves VideoUrl null while the activity still starts with the whole
		// item; the method always returns true.
		LVPEquipment equipment = GsonUtil.parseMessage(jhMenuItem.getExtended(), LVPEquipment.class);
		Intent intent = new Intent(context, OnLiveActivity.class);
		intent.putExtra("JHMenuItem", jhMenuItem);
		intent.putExtra("VideoUrl", equipment == null ? null : equipment.getLinkUrl());
		context.startActivity(intent);
		return true;
	}
}
