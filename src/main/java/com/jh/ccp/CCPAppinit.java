/*
 * Wires the chat component at startup: it registers the message-centre receiver, the group manager
 * and a login callback. It keeps one shared instance whose context, notify handler and group limit
 * the chat screens read. Each login or logout queues a socket re-login on one thread, in arrival
 * order.
 */
package com.jh.ccp;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.jh.ccp.bean.UserInfoDTO;
import com.jh.ccp.message.CCPGroupManager;
import com.jh.ccp.message.protocol.CCPSocketApi;
import com.jh.common.login.ILoginService;
import com.jh.common.login.LoginActivity;
import com.jh.common.login.callback.LoginCallback;
import com.jh.common.login.callback.LoginReceiver;
import com.jh.component.AppInit;
import com.jh.component.getImpl.ImplerControl;
import com.jh.eventControler.EventControler;
import com.jh.platformComponentInterface.Interface.INotify;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The chat component's start (listed in components.xml): joins the message centre, and holds
 * what the chat screens share.
 */
public class CCPAppinit implements AppInit {
	/** The contacts and the marked contacts of the contact page, kept while the home is paused. */
	public static List<UserInfoDTO> mUserList;
	public static List<UserInfoDTO> mMarkUserList;
	private static CCPAppinit instance;
	private Context mContext;
	private INotify mNotify;
	/**
	 * Group size limit read by DeptListActivity; the default of 0 means no limit there.
	 */
	private int mGroupMax;
	/** The open chat socket logs in again as the user who logs in or out, in the order they do. */
	private static final ExecutorService reLogins = Executors.newSingleThreadExecutor();
	private static final LoginCallback loginCallback = new LoginCallback() {
		@Override
		public void login(String userId, boolean isAnon) {
			reLogin(userId);
		}

		@Override
		public void logout(String userId) {
			reLogin(userId);
		}
	};

	/**
	 * Creates an instance with the application context only while none exists; initApp always
	 * replaces it with its own instance.
	 */
	public static synchronized CCPAppinit getInstance(Context context) {
		if (instance == null) {
			instance = new CCPAppinit();
			instance.mContext = context.getApplicationContext();
		}
		return instance;
	}

	@Override
	public void initApp(Application application, String processName) {
		instance = this;
		mContext = application;
		EventControler.getDefault().register(new MessageCenterReceiver());
		ImplerControl.getInstance().register("contactGroup", "IGroupManager", CCPGroupManager.getInstance());
		LoginReceiver.registerCallBack(application, loginCallback);
	}

	/**
	 * Runs on the single reLogins thread and reads instance.mContext, so getInstance or initApp
	 * must have set instance first; exceptions are printed and the queue carries on.
	 */
	private static void reLogin(final String userId) {
		reLogins.execute(new Runnable() {
			@Override
			public void run() {
				try {
					CCPSocketApi.getInstance(instance.mContext).reLogin(userId);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * The chat home that shows the summaries; notifyView reloads it.
	 */
	public void addNotifyHandler(INotify notify) {
		mNotify = notify;
	}

	public void removeNotifyHandler(INotify notify) {
		// Only the handler that is currently set is cleared, so a screen that unregisters late
		// cannot drop a newer one.
		if (mNotify == notify) {
			mNotify = null;
		}
	}

	public void notifyView() {
		if (mNotify != null) {
			mNotify.notifyView();
		}
	}

	public void setGroupMax(int max) {
		mGroupMax = max;
	}

	public int getGroupMax() {
		return mGroupMax;
	}

	/**
	 * Closes the chat socket and logs the user out; toLogin opens the login screen.
	 */
	public void logOut(boolean keepUser, boolean toLogin) {
		// The socket closes first, even when keepUser keeps the login.
		CCPSocketApi.getInstance(mContext).closeSocket();
		if (!keepUser) {
			ILoginService.getIntance().logout(mContext);
		}
		if (toLogin) {
			// NEW_TASK is needed because mContext is an application context, not an activity.
			mContext.startActivity(new Intent(mContext, LoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		}
	}
}
