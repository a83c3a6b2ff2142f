/*
 * Helper that starts the column screen for a menu item from any kind of context.
 */
package com.jh.placerTemplateTwoStage.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.jh.placerTemplateTwoStage.activity.RectangleTwoStageActivity;

public class Util {
	/** Opens the column screen of a first-level menu item. */
	public static void goRectangleTwoStage(Context context, String menuId) {
		Intent intent = new Intent(context, RectangleTwoStageActivity.class);
		// The extra key is spelled "oneColum", and the receiving screen has to read that exact
		// key.
		intent.putExtra("oneColum", menuId);
		// Starting an activity from a context that is not an Activity needs
		// FLAG_ACTIVITY_NEW_TASK, or Android refuses the start.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}
}
