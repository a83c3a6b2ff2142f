/*
 * Starts the platform component during app start-up. initApp registers InitInterface with
 * ImplerControl under the platform component name, gives it an app id source, hooks login changes
 * and opens the message socket for the last user. Socket opens, both at start-up and on each login
 * or logout, run one at a time on a single background thread. They therefore happen in the order
 * requested and off the main thread. The instance also holds providers and summary listeners that
 * other parts set on it.
 */
package com.jh.pfc;

import android.app.Application;

import com.jh.common.app.application.AppSystem;
import com.jh.component.AppInit;
import com.jh.common.login.ILoginService;
import com.jh.common.login.callback.LoginCallback;
import com.jh.common.login.callback.LoginReceiver;
import com.jh.common.messagecenter.protocal.SocketApi;
import com.jh.component.getImpl.ImplerControl;
import com.jh.pfc.openInterface.InitInterface;
import com.jh.platformComponentInterface.Interface.ICompanyCount;
import com.jh.platformComponentInterface.Interface.IRegisterAppId;
import com.jh.platformComponentInterface.Interface.ISummaryUpdate;
import com.jh.platformComponentInterface.constants.PlatformConstants;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The platform component: registers its IInterface at start-up with this app as the registered
 * app, keeps what the other parts hand it, and opens the message socket for the current user,
 * again whenever the user logs in or out.
 */
public class PFCApplication implements AppInit {
	private static final PFCApplication instance = new PFCApplication();
	private IRegisterAppId registerAppId;
	private ICompanyCount companyCount;
	/**
	 * The copy-on-write list lets listeners be added while another thread iterates it, without a
	 * ConcurrentModificationException.
	 */
	private final List<ISummaryUpdate> summaryUpdates = new CopyOnWriteArrayList<ISummaryUpdate>();
	/** The message socket opens for each user in the order they log in or out. */
	private static final ExecutorService socketOpens = Executors.newSingleThreadExecutor();
	private static final LoginCallback loginCallback = new LoginCallback() {
		@Override
		public void login(String userId, boolean isAnon) {
			openSocket(userId);
		}

		@Override
		public void logout(String userId) {
			openSocket(userId);
		}
	};

	public static PFCApplication getInstance() {
		return instance;
	}

	@Override
	public void initApp(Application context, String processName) {
		ImplerControl.getInstance().register(PlatformConstants.Platform_COMPONENT_NAME, "IInterface", InitInterface.getInstance());
		InitInterface.getInstance().setRegisterAppId(new IRegisterAppId() {
			@Override
			public String getAppid() {
				// The app id is read each time it is asked for, not captured at start-up.
				return AppSystem.getInstance().getAppId();
			}
		});
		LoginReceiver.registerCallBack(context, loginCallback);
		// Opens for the user id the login service reports as last. The call returns at once, and
		// the open runs on the socket thread.
		openSocket(ILoginService.getIntance().getLastUserId());
	}

	private static void openSocket(final String userId) {
		socketOpens.execute(new Runnable() {
			@Override
			public void run() {
				// The application context is used because this runs on the worker thread, after
				// initApp has returned.
				SocketApi.getInstance(AppSystem.getInstance().getContext()).openSocketFor(userId);
			}
		});
	}

	public void registerSummaryUpdateListener(ISummaryUpdate summaryUpdate) {
		summaryUpdates.add(summaryUpdate);
	}

	public IRegisterAppId getRegisterAppId() {
		return registerAppId;
	}

	public void setIRegisterAppId(IRegisterAppId registerAppId) {
		this.registerAppId = registerAppId;
	}

	public void setIsetCompanyCount(ICompanyCount companyCount) {
		this.companyCount = companyCount;
	}
}
