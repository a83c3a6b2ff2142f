/*
 * Decides from the active network whether the player may run.
 */
package com.jh.onlive.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.jh.onlive.core.IPlayControl;
import com.pelmedor.commonlib.R;

public class Util {

	/**
	 * Plays at once on Wi-Fi. On mobile data the user is asked first; with no network nothing
	 * plays. Returns whether Wi-Fi is connected.
	 */
	public static boolean isWifi(Context context, final IPlayControl playControl) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// With no active network, or one that is not connected, the player pauses and false is
		// returned.
		if (info == null || !info.isConnected()) {
			playControl.pause();
			return false;
		}
		// Any other connected type, such as mobile data, falls through to the dialog.
		if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			playControl.play();
			return true;
		}
		// The dialog needs a context that can show windows. false is returned at once, and play or
		// pause happens later when the user presses a button, so a false result does not mean the
		// player is paused.
		new AlertDialog.Builder(context).setMessage(R.string.onlive_not_wifi)
				.setPositiveButton(R.string.onlive_play, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						playControl.play();
					}
				}).setNegativeButton(R.string.onlive_cancel, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						playControl.pause();
					}
				}).show();
		return false;
	}
}
