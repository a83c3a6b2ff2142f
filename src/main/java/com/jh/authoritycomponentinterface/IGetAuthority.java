package com.jh.authoritycomponentinterface;

import android.content.Context;

/** The user-authority component, registered as "authority"/"IGetAuthority". */
public interface IGetAuthority {
	/** 1 when the user holds the authority. */
	int getAuthority(String authority, String key, Object arg);

	/** True when flag allows; otherwise tells the user note (or a default) and returns false. */
	boolean showToast(Context context, String key, int flag, String note);
}
