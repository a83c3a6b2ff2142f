/*
 * Chooses the screen for a news item from its state. The atlas state opens AtlasContentActivity,
 * and any other state opens NewsContentActivity, tagged fromMessage.
 */
package com.jh.news.news.mycommentandfavourite;

import android.app.Activity;

import com.jh.news.com.message.AppMessage;
import com.jh.news.imageandtest.activity.AtlasContentActivity;
import com.jh.news.news.activity.NewsContentActivity;
import com.jh.news.news.model.ReturnNewsDTO;
import com.jh.news.v4.PartDTO;

/** Opens a news item on the screen its state asks for: the atlas viewer or the content screen. */
public class ToNewsContentByNewsStatus {

	public static void gotoContentWithMessage(Activity activity, ReturnNewsDTO news, PartDTO part) {
		// part is read only in the else branch, so it may be null for atlas items but not for any
		// others.
		if (news.getNewsState() == AppMessage.newsType_atlas) {
			activity.startActivity(AtlasContentActivity.getIntent(activity, news.getNewsId(), news.getTitle(), null,
					news.getDetailUrl(), news.getShareUrl()));
		} else {
			activity.startActivity(NewsContentActivity.getIntentDetailToVideo(activity, news.getNewsId(),
					part.getPartName(), "fromMessage", news.getTitle(), null, news.getDetailUrl(), news.getShareUrl(),
					news.getPublishMethod() == 2));
		}
	}
}
