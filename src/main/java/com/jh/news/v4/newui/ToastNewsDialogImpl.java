/*
 * Shows an alert for incoming news over whichever activity the application reports as current. Its
 * view button hands the news to NewsApplication to open at once.
 */
package com.jh.news.v4.newui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.jh.common.app.application.AppSystem;
import com.jh.common.application.PublicApplication;
import com.jh.news.com.message.AppMessage;
import com.jh.news.com.utils.NewsApplication;
import com.pelmedor.commonlib.R;

/** 新资讯提示框: over the screen in front, with a button that opens the news. */
public class ToastNewsDialogImpl {

	public void receivedNews(final AppMessage news) {
		// This cast requires the application to be a PublicApplication. With no current activity
		// the news is dropped without a dialog, since a dialog needs an activity window.
		final Activity activity = ((PublicApplication) AppSystem.getInstance().getContext()).getCurrentActivity();
		if (activity == null) {
			return;
		}
		new AlertDialog.Builder(activity).setTitle(R.string.have_a_newst_news).setMessage(news.getTitle())
				.setPositiveButton(R.string.news_view, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// The button uses the activity captured when the dialog opened, not
						// whichever activity is current at the time of the click.
						NewsApplication.getInstance().immediatelyView(activity, news);
					}
				}).setNegativeButton(R.string.onlive_cancel, null).show();
	}
}
