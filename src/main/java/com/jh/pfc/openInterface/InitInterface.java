/*
 * A single shared object that serves this module's features to other components through
 * IInterface, mostly by forwarding each call. Socket calls go to SocketDefaultWraper, message
 * listeners to static fields on MainActivity, and app id, company count and summary listeners to
 * PFCApplication. Logo and creator data come from LimitInfoSpUtil, and internal-office navigation
 * goes to LoadCompanyCode or Util. Its only state is the SocketApi from the latest initSocket,
 * which getObjId reads. loadCompanyCode fetches and stores company logo data before navigating,
 * while internalOffice navigates straight away.
 */
package com.jh.pfc.openInterface;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;

import com.jh.common.app.application.AppSystem;
import com.jh.common.login.callback.ITaskCallBack;
import com.jh.common.messagecenter.protocal.SocketApi;
import com.jh.pfc.PFCApplication;
import com.jh.pfc.activity.MainActivity;
import com.jh.pfc.dao.MessageDao;
import com.jh.pfc.handler.SocketDefaultWraper;
import com.jh.pfc.internalOffice.LimitInfoSpUtil;
import com.jh.pfc.internalOffice.LoadCompanyCode;
import com.jh.pfc.internalOffice.Util;
import com.jh.pfc.util.EmojiUtil;
import com.jh.pfc.util.ImageLoader;
import com.jh.pfc.view.GifView;
import com.jh.platformComponentInterface.Interface.ICompanyCount;
import com.jh.platformComponentInterface.Interface.IInitDefaultSocket;
import com.jh.platformComponentInterface.Interface.IInterface;
import com.jh.platformComponentInterface.Interface.IMessageHandler;
import com.jh.platformComponentInterface.Interface.IMessageListener;
import com.jh.platformComponentInterface.Interface.IRegisterAppId;
import com.jh.platformComponentInterface.Interface.ISummaryUpdate;

public class InitInterface implements IInterface {
	/**
	 * Created eagerly, and with the private constructor getInstance always returns this one
	 * object.
	 */
	private static InitInterface instance = new InitInterface();
	/**
	 * Assigned only by initSocket, so it reflects the isCcp choice of the latest call.
	 */
	private SocketApi socketApi;
	private String TAG = "InitInterface";

	private InitInterface() {
	}

	public static InitInterface getInstance() {
		return instance;
	}

	@Override
	public void setOnMsgForwardListener(IMessageListener.OnMsgForwardListener mMsgForwardListener) {
		// Stored in a static field, so one listener is shared and the last one set replaces any
		// earlier one.
		MainActivity.mMsgForwardListener = mMsgForwardListener;
	}

	@Override
	public void setOnMsgReadListener(IMessageListener.OnMsgReadListener mMsgReadListener) {
		MainActivity.mMsgReadListener = mMsgReadListener;
	}

	@Override
	public void openSocket(Context context, boolean isCcp, String userId) {
		SocketDefaultWraper.getInstance(context,isCcp).openSocket(userId);
	}

	@Override
	public void closeAllSocket() {
		SocketDefaultWraper.closeAllSocket();
	}

	@Override
	public void closeSocket() {
		SocketDefaultWraper.closeSocket();
	}

	@Override
	public long initSocket(Context context, boolean isCcp, String domain, String userId) {
		// The wrapper is kept so getObjId can report its id later.
		socketApi = SocketDefaultWraper.getInstance(context,isCcp);
		socketApi.initSocket(domain, userId);
		return socketApi.getObjId();
	}

	@Override
	public void startMainActivity(Context context, String appId, String appIMId, int theme) {
		MainActivity.startMainActivity(context, appId, appIMId, theme);
	}

	@Override
	public Class<?> getMainActivityClass() {
		return MainActivity.class;
	}

	@Override
	public View getGifView(Context context) {
		return new GifView(context);
	}

	@Override
	public void setMessageCenterPort(Context context, boolean isCcp, int messageCenterIp) {
		SocketDefaultWraper.getInstance(context, isCcp).setMessageCenterPort(messageCenterIp);
	}

	@Override
	public void setCallBack(Context context, boolean isCcp, Object callBack) {
		try {
			// A callBack that is not a RepeateLogin throws ClassCastException, which is caught and
			// logged, so nothing is registered.
			SocketApi.RepeateLogin repeateLogin = (SocketApi.RepeateLogin) callBack;
			SocketDefaultWraper.getInstance(context, isCcp).setCallBack(repeateLogin);
		} catch (Exception e) {
			Log.e(TAG, e.getMessage());
		}
	}

	@Override
	public void addMessageHandler(Context context, boolean isCcp, IMessageHandler messageHandler) {
		// Unlike setCallBack, a failed cast here is not caught and reaches the caller.
		SocketDefaultWraper.getInstance(context, isCcp).addMessageHandler((com.jh.common.messagecenter.IMessageHandler) messageHandler);
	}

	@Override
	public void registerSummaryUpdateListener(ISummaryUpdate summaryUpdate) {
		PFCApplication.getInstance().registerSummaryUpdateListener(summaryUpdate);
	}

	@Override
	public String getRegisterAppId() {
		// Relies on PFCApplication holding the IRegisterAppId supplied through setRegisterAppId.
		return PFCApplication.getInstance().getRegisterAppId().getAppid();
	}

	@Override
	public void setRegisterAppId(IRegisterAppId iRegisterAppId) {
		PFCApplication.getInstance().setIRegisterAppId(iRegisterAppId);
	}

	@Override
	public void setCompanyCount(ICompanyCount companyCount) {
		PFCApplication.getInstance().setIsetCompanyCount(companyCount);
	}

	@Override
	public Bitmap getBitmap(Context mcontext, String path, int wight, int height) {
		return ImageLoader.getInstance(mcontext).getBitmap(path, wight, height);
	}

	@Override
	public String getEmojiText(Context context, String content) {
		return EmojiUtil.getInstace().getEmojiText(context, content);
	}

	@Override
	public int findCompanyUnReadSummary(String bookID) {
		// Uses the application context from AppSystem rather than a caller's context.
		return MessageDao.getInstance(AppSystem.getInstance().getContext()).findCompanyUnReadSummary(bookID);
	}

	@Override
	public void internalOffice(Context mContext,String link,String localUrl,String btnname,int theme,ITaskCallBack callBack) {
		// A new Util per call keeps no state between calls. The theme is saved by Util before any
		// navigation.
		new Util().viewLinkAddCode(mContext,link,localUrl,btnname,theme, callBack);
	}

	@Override
	public void setInitDefault(IInitDefaultSocket initDefault) {
		SocketDefaultWraper.setInitDefault(initDefault);
	}

	@Override
	public long getObjId() {
		if(socketApi != null){
			return socketApi.getObjId();
		}
		// 0 until initSocket has stored a SocketApi.
		return 0;
	}

	@Override
	public IInitDefaultSocket getInitDefault() {
		return SocketDefaultWraper.getInitDefault();
	}

	@Override
	public void loadCompanyCode(Context mContext, String link, String localUrl, String btnname, ITaskCallBack callBack) {
		// Unlike internalOffice, the theme comes from CommonUtils rather than the caller, and the
		// company lookup must finish before navigation.
		new LoadCompanyCode().loadCompanyNumber(mContext, link, localUrl, btnname, callBack);
	}

	@Override
	public String getLogoName(Context mContext) {
		// Read under the registered app id, while LoadCompanyCode stores under the id returned in
		// the company response.
		return LimitInfoSpUtil.getInstance(mContext).getLogoName(mContext,getRegisterAppId());
	}

	@Override
	public String getLogoUrl(Context mContext) {
		return LimitInfoSpUtil.getInstance(mContext).getLogoUrl(mContext,getRegisterAppId());
	}

	@Override
	public String getAppCreatorId(Context mContext) {
		return LimitInfoSpUtil.getInstance(mContext).getAppCreatorId();
	}

	@Override
	public void setUserGoldPasswordSetStatus(Context mContext) {
		LimitInfoSpUtil.getInstance(mContext).setUserGoldPasswordSetStatus();
	}
}
