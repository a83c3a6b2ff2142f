/*
 * Logs the user out when the web page asks for it. If a CPlus logout implementation is registered,
 * it is used and the hosting activity is closed. When closing throws, for example because the
 * view's context is not an Activity, a CPlusLogoutEvent naming the CPlus login activity is posted
 * instead. Otherwise the common login service logs out and the login screen is opened.
 */
package com.jh.jhwebview.oalogin;

import android.app.Activity;
import android.content.Context;

import com.jh.common.login.ILoginService;
import com.jh.common.login.LoginActivity;
import com.jh.component.getImpl.ImplerControl;
import com.jh.eventControler.EventControler;
import com.jh.jhwebview.dto.IBusinessDeal;
import com.jh.jhwebview.view.JHWebView;
import com.jh.templateinterface.event.CPlusLogoutEvent;
import com.tallelin.logincomponentinterface.constants.CPlusConstants;
import com.tallelin.logincomponentinterface.interfaces.ICPlusLogout;

/**
 * 退出登陆控制
 */
public class LogoutControl implements IBusinessDeal {
	private JHWebView mView;
	private Context context;

	public LogoutControl(JHWebView view) {
		this.mView = view;
	}

	@Override
	public void onStart(Activity context, String strDto, String businessType) {
		this.context = context;
		ICPlusLogout iCPlusLogout = ((ICPlusLogout) ImplerControl
				.getInstance().getImpl(CPlusConstants.CPLUS_COMPONENT_NAME,
						"ICPlusLogout", null));
		// A null result means no ICPlusLogout implementation was found, so the generic path below
		// is taken.
		if (iCPlusLogout != null) {
			iCPlusLogout.cplusLogout(context);
			String classStr = "com.tallelin.logincomponent.activity.CPlusLoginActivity";
			try {
				((Activity) mView.getContext()).finish();
			} catch (Exception e) {
				// 无法直接关闭时发送退出事件
				CPlusLogoutEvent cPlusLoginoutEvent = new CPlusLogoutEvent("", 0);
				cPlusLoginoutEvent.setClassStr(classStr);
				EventControler.getDefault().post(cPlusLoginoutEvent);
			}
		} else {
			ILoginService.getIntance().logout(context);
			LoginActivity.startLogin(context);
		}
	}

	@Override
	public void onBack() {

	}

	@Override
	public void onDestory() {
	}

}
