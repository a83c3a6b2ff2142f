/*
 * Reaches the share component only by reflection on com.jh.share.view.ShareView, so this module
 * runs with or without it. Every method goes through call, which invokes the first public method
 * with the given name: statically when handed a Class, on the instance otherwise. Any failure,
 * including a missing class (a null target), is logged and becomes null, so callers get null,
 * false or nothing instead of an exception.
 */
package com.jh.jhwebview.utils;

import android.app.Activity;
import android.content.Context;

import com.jh.publicshareinterface.callback.cancleButton;
import com.jh.publicshareinterface.interfaces.IshareView;

import java.lang.reflect.Method;
import java.util.HashMap;

/** 通过反射调用分享组件（组件不在时分享不可用） */
public class ShareReflectionUtil {
	private static final String SHARE_VIEW = "com.jh.share.view.ShareView";

	/**
	 * Matches on the name only; arguments that don't fit the found method throw inside the try and
	 * give null.
	 */
	private static Object call(Object target, String name, Object... args) {
		try {
			Class<?> c = target instanceof Class ? (Class<?>) target : target.getClass();
			for (Method m : c.getMethods()) {
				if (m.getName().equals(name))
					return m.invoke(target instanceof Class ? null : target, args);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	private static Class<?> shareClass() {
		try {
			// Null when the share component is not in the app.
			return Class.forName(SHARE_VIEW);
		} catch (ClassNotFoundException e) {
			return null;
		}
	}

	public static IshareView reflectShareView(Activity activity) {
		try {
			// Needs a public constructor taking a Context; a missing class or constructor returns
			// null.
			return (IshareView) shareClass().getConstructor(Context.class).newInstance(activity);
		} catch (Exception e) {
			return null;
		}
	}

	public static Boolean executeCheckSupportShare(IshareView shareView) {
		// Only a Boolean TRUE result counts; a null view or a failed call gives false.
		return Boolean.TRUE.equals(call(shareView, "checkSupportShare"));
	}

	public static String getShareContentStrByShareIdForBtp(String shareId, String shortUrl, String title, String content, String packageName,
			String accountName, int shareType) {
		// Static call on ShareView; the result must be a String or null, because the cast sits
		// outside call's try.
		return (String) call(shareClass(), "getShareContentStrByShareIdForBtp", shareId, shortUrl, title, content, packageName, accountName, shareType);
	}

	public static void setShareSquareUrl(IshareView shareView, String squareUrl) {
		call(shareView, "setShareSquareUrl", squareUrl);
	}

	@SuppressWarnings("unchecked")
	public static HashMap<Integer, String> executeGetShareContentForNews(String url, String title, String content, String message, String actionName) {
		// Static call; the unchecked cast trusts the method to return a map from integer keys to
		// content strings.
		return (HashMap<Integer, String>) call(shareClass(), "getShareContentForNews", url, title, content, message, actionName);
	}

	public static void executeSetShareContentMap(IshareView shareView, String url, String title, HashMap<Integer, String> contentMap,
			String imgUrl, String message, String actionName, int sourceType, int shareType) {
		call(shareView, "setShareContentMap", url, title, contentMap, imgUrl, message, actionName, sourceType, shareType);
	}

	public static void executeSetGridViewAndSetCancleButton(IshareView shareView, cancleButton cancle) {
		call(shareView, "setGridViewAndSetCancleButton", cancle);
	}

	/**
	 * The activity is passed as the only argument to setShareDes.
	 */
	public static void setShareDes(Activity activity, IshareView shareView) {
		call(shareView, "setShareDes", activity);
	}
}
