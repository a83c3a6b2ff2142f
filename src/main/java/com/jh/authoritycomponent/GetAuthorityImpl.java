/*
 * Grants or refuses features by login state and shows a toast when refused.
 */
package com.jh.authoritycomponent;

import android.content.Context;
import android.text.TextUtils;

import com.jh.app.util.BaseToastV;
import com.jh.authoritycomponentinterface.IGetAuthority;
import com.jh.common.login.ILoginService;

/**
 * User authority: an entry that names no authority is open to all, one that names any is open to
 * logged-in users only.
 */
public class GetAuthorityImpl implements IGetAuthority {

	@Override
	public int getAuthority(String authority, String key, Object arg) {
		// Returns 1 for an empty authority without asking the login service; otherwise it returns
		// 1 only when a user is logged in.
		return TextUtils.isEmpty(authority) || ILoginService.getIntance().isUserLogin() ? 1 : 0;
	}

	@Override
	public boolean showToast(Context context, String key, int flag, String note) {
		if (flag == 1) {
			return true;
		}
		// A null or empty note falls back to the built-in message.
		BaseToastV.getInstance(context).showToastShort(TextUtils.isEmpty(note) ? "您没有权限使用此功能" : note);
		return false;
	}
}
