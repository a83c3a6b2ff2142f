/*
 * Looks up, by name, a resource of the same type called NAME_theme in the app's package, e.g.
 * "icon" becomes "icon_theme". getIdentifier returns 0 when there is no such resource, and then
 * resId itself is returned.
 */
package com.jh.ccp.utils;

import android.content.Context;

/**
 * The themed variant of a resource: a resource named NAME_theme when the app has one, else the
 * resource itself.
 */
public class ThemeUtils {
	public static int getThemeDrawable(int resId, Context context) {
		android.content.res.Resources res = context.getResources();
		int themed = res.getIdentifier(res.getResourceEntryName(resId) + "_theme", res.getResourceTypeName(resId),
				context.getPackageName());
		return themed == 0 ? resId : themed;
	}
}
