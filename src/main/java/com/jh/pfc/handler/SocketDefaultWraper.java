/*
 * Routes platform socket calls to the app's single SocketApi for the given context. isCcp does not
 * change which socket is returned, and closing all sockets closes that one. The class also stores
 * an IInitDefaultSocket that other parts set and read back.
 */
package com.jh.pfc.handler;

import android.content.Context;

import com.jh.common.app.application.AppSystem;
import com.jh.common.messagecenter.protocal.SocketApi;
import com.jh.platformComponentInterface.Interface.IInitDefaultSocket;

/**
 * The platform's access to the app's one message socket.
 */
public class SocketDefaultWraper {
	private static IInitDefaultSocket initDefault;

	public static SocketApi getInstance(Context context, boolean isCcp) {
		return SocketApi.getInstance(context);
	}

	public static void closeSocket() {
		SocketApi.getInstance(AppSystem.getInstance().getContext()).closeSocket();
	}

	public static void closeAllSocket() {
		closeSocket();
	}

	public static void setInitDefault(IInitDefaultSocket initDefault) {
		SocketDefaultWraper.initDefault = initDefault;
	}

	public static IInitDefaultSocket getInitDefault() {
		return initDefault;
	}
}
