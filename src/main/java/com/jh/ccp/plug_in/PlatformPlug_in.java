/*
 * A process-wide bridge between the chat socket and the platform component. The message handler
 * calls onLogo and onNewsMSG from the socket's reading thread; onNewsMSG first saves the message
 * in the platform's MessageDao under the platform's registered app id, then hands it to every news
 * listener. The platform is looked up through ImplerControl on each use, so the forward and read
 * listeners reach it only when it is present.
 */
package com.jh.ccp.plug_in;

import android.content.Context;

import com.jh.ccp.bean.OrgUserInfoDTO;
import com.jh.ccp.message.protocol.CCPSocketApi;
import com.jh.common.app.application.AppSystem;
import com.jh.component.getImpl.ImplerControl;
import com.jh.pfc.dao.MessageDao;
import com.jh.platformComponentInterface.Interface.IInterface;
import com.jh.platformComponentInterface.Interface.IMessageListener;
import com.jh.platformComponentInterface.constants.PlatformConstants;
import com.jh.platformComponentInterface.model.MessageModel;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The chat component's side of the platform: opens the chat socket, hands the platform's (system)
 * messages and company logo, which arrive on it, to the listeners, keeps those messages unread
 * in the platform's store under its company, and gives the platform its forward and read
 * listeners.
 */
public class PlatformPlug_in {
	private static final PlatformPlug_in instance = new PlatformPlug_in();
	private IMessageListener.ILogoListener mLogoListener;
	/**
	 * Copy-on-write, so listeners can be added or removed while a message is being delivered on
	 * the socket thread.
	 */
	private final List<IMessageListener.INewsMSGListener> mNewsListeners = new CopyOnWriteArrayList<IMessageListener.INewsMSGListener>();

	public static PlatformPlug_in getInstance() {
		return instance;
	}

	public void setLogoListener(IMessageListener.ILogoListener listener) {
		mLogoListener = listener;
	}

	public void addNewsMSGListener(IMessageListener.INewsMSGListener listener) {
		mNewsListeners.add(listener);
	}

	public void removeNewsMSGListener(IMessageListener.INewsMSGListener listener) {
		mNewsListeners.remove(listener);
	}

	/**
	 * The platform component, which forwards and reads its messages on its own screen; null when
	 * it is not in the app.
	 */
	public IInterface platform() {
		// Looked up anew on every call rather than cached.
		return (IInterface) ImplerControl.getInstance().getImpl(PlatformConstants.Platform_COMPONENT_NAME,
				IInterface.IInterface, null);
	}

	public void setOnMsgForwardListener(IMessageListener.OnMsgForwardListener listener) {
		// The lookup returns null when the platform component is missing, and the listener is then
		// dropped without error.
		if (platform() != null) {
			platform().setOnMsgForwardListener(listener);
		}
	}

	public void setOnMsgReadListener(IMessageListener.OnMsgReadListener listener) {
		if (platform() != null) {
			platform().setOnMsgReadListener(listener);
		}
	}

	/**
	 * Opens the chat socket of the app appId for the current user.
	 */
	public void openSocket(Context context, boolean isDebug, String appId) throws Exception {
		// Opens for whoever is logged in at the time; a second call for the same user keeps the
		// existing connection.
		CCPSocketApi.getInstance(context).openSocket(appId, OrgUserInfoDTO.getInstance().getUserId());
	}

	public void onLogo(String name, String url) {
		// Read once so that clearing the listener on another thread cannot null it between the
		// check and the call.
		IMessageListener.ILogoListener listener = mLogoListener;
		if (listener != null) {
			listener.onLogo(name, url);
		}
	}

	public void onNewsMSG(MessageModel model, boolean isText) {
		IInterface platform = platform();
		if (platform != null) {
			// Saved only when the platform is present, but the listeners are told either way.
			MessageDao.getInstance(AppSystem.getInstance().getContext()).saveMessage(platform.getRegisterAppId(), model);
		}
		for (IMessageListener.INewsMSGListener listener : mNewsListeners) {
			if (isText) {
				// Text messages go to onTextMSG with false as its second argument; all others go
				// to onNewsMSG.
				listener.onTextMSG(model, false);
			} else {
				listener.onNewsMSG(model);
			}
		}
	}
}
