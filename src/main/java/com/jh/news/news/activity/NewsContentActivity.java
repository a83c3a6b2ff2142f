/*
 * Builds the launch intent for the news content screen and shows it. getIntentDetail packs the
 * item's ids, names and URLs as string extras, getIntentDetailToVideo adds the isVideo flag, and
 * startNewsContentActivity takes one item out of a list and launches the screen. onCreate reads
 * partName, title and detailUrl back under the same keys, so the builders and the screen must
 * agree on those key strings. The other extras are carried along for whatever reads them later.
 */
package com.jh.news.news.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jh.news.news.model.ReturnNewsDTO;

import java.util.List;

/**
 * 资讯内容: the column name, the title, and the news page (detailUrl) it is given.
 */
public class NewsContentActivity extends Activity {

	/**
	 * Each argument is stored under the key of the same name. A null value is put as a null extra,
	 * and onCreate then skips loading the page when detailUrl is null.
	 */
	public static Intent getIntentDetail(Context context, String bizId, String partName, String fromWhere, String title,
			String partId, String detailUrl, String shareUrl) {
		Intent intent = new Intent(context, NewsContentActivity.class);
		intent.putExtra("bizId", bizId);
		intent.putExtra("partName", partName);
		intent.putExtra("fromWhere", fromWhere);
		intent.putExtra("title", title);
		intent.putExtra("partId", partId);
		intent.putExtra("detailUrl", detailUrl);
		intent.putExtra("shareUrl", shareUrl);
		return intent;
	}

	public static Intent getIntentDetailToVideo(Context context, String bizId, String partName, String fromWhere,
			String title, String partId, String detailUrl, String shareUrl, boolean isVideo) {
		return getIntentDetail(context, bizId, partName, fromWhere, title, partId, detailUrl, shareUrl).putExtra("isVideo",
				isVideo);
	}

	public static void startNewsContentActivity(Object context, List<ReturnNewsDTO> news, int position, String columnName,
			String fromWhere, Integer requestCode) {
		ReturnNewsDTO dto = news.get(position);
		// The position must lie inside the list, or get throws. The item's news id becomes bizId
		// and the column name becomes partName, while partId is left null. A publish method of 2
		// sets isVideo, and any other value clears it.
		Intent intent = getIntentDetailToVideo((Context) context, dto.getNewsId(), columnName, fromWhere, dto.getTitle(),
				null, dto.getDetailUrl(), dto.getShareUrl(), dto.getPublishMethod() == 2);
		// A result is requested only when both an Activity and a request code are given. An
		// Activity with no request code starts the screen normally.
		if (context instanceof Activity && requestCode != null) {
			((Activity) context).startActivityForResult(intent, requestCode);
		} else {
			// A non-Activity context, such as the application, has no task of its own, so Android
			// needs FLAG_ACTIVITY_NEW_TASK to start an activity from it.
			if (!(context instanceof Activity)) {
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			((Context) context).startActivity(intent);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		TextView part = new TextView(this);
		part.setText(intent.getStringExtra("partName"));
		root.addView(part);
		TextView title = new TextView(this);
		title.setText(intent.getStringExtra("title"));
		title.setTextSize(18);
		root.addView(title);
		WebView page = new WebView(this);
		// A height of 0 with a weight of 1 gives the WebView all the height left below the two
		// text lines.
		root.addView(page, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		setContentView(root);
		if (intent.getStringExtra("detailUrl") != null) {
			page.loadUrl(intent.getStringExtra("detailUrl"));
		}
	}
}
