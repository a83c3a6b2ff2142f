/*
 * Opens an atlas on the news content screen. getIntent reuses NewsContentActivity's detail intent,
 * with no column name or source, and points it at this subclass. ShowAtlasContentActivity starts
 * it for one item of a news list, adding the cover image address as an extra.
 */
package com.jh.news.imageandtest.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.jh.news.news.activity.NewsContentActivity;
import com.jh.news.news.model.ReturnNewsDTO;

import java.util.List;

/**
 * 相册和漫画: the atlas page (detailUrl) with its title, on the plain content screen.
 */
public class AtlasContentActivity extends NewsContentActivity {

	public enum AtlasType {
		Image
	}

	public static Intent getIntent(Context context, String bizId, String title, String partId, String detailUrl,
			String shareUrl) {
		return getIntentDetail(context, bizId, null, null, title, partId, detailUrl, shareUrl).setClass(context,
				AtlasContentActivity.class);
	}

	public static void ShowAtlasContentActivity(Context context, int position, List<ReturnNewsDTO> news, boolean isLocal,
			int index, AtlasType type, int from, Object obj, int requestCode, String imgUrlCover) {
		ReturnNewsDTO dto = news.get(position);
		Intent intent = getIntent(context, dto.getNewsId(), dto.getTitle(), null, dto.getDetailUrl(), dto.getShareUrl())
				.putExtra("cover", imgUrlCover);
		// Starting an activity from a context outside an Activity, such as the application,
		// requires a new task.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}
}
