/*
 * The constructor inflates the layout and wires the cancel button. setGridViewAndSetCancleButton
 * then fills a row with one label per app that takes plain-text ACTION_SEND, tagging each label
 * with its package. The content must be stored with setShareContentMap before a label is tapped;
 * the tap builds the text and sends it straight to that package. The content map and square URL
 * are shared state that clearTags resets, and every click, cancel included, ends by firing the
 * stored cancel callback.
 */
package com.jh.share.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jh.publicshareinterface.callback.cancleButton;
import com.jh.publicshareinterface.interfaces.IshareView;
import com.pelmedor.commonlib.R;

import java.util.HashMap;
import java.util.List;

/** 分享框：列出手机上能分享文字的应用，点选后把分享内容发给该应用 */
public class ShareView extends RelativeLayout implements IshareView, View.OnClickListener {
	private LinearLayout appsView;
	private IShareShortUrlContent shortUrlContent;
	private cancleButton cancle;
	private String squareUrl;
	private String title;
	private String imgUrl;
	/**
	 * Key 0 holds the bare content and key 1 the ready share text; getShareContentForNews builds
	 * this layout.
	 */
	private HashMap<Integer, String> contentMap;
	private int shareType;

	public ShareView(Context context) {
		super(context);
		inflate(context, R.layout.share_view, this);
		appsView = (LinearLayout) findViewById(R.id.share_apps);
		findViewById(R.id.share_cancle).setOnClickListener(this);
	}

	private List<ResolveInfo> queryApps() {
		// Flag 0 applies no match filtering; the same query backs checkSupportShare and the app
		// list, so the two agree.
		return getContext().getPackageManager().queryIntentActivities(new Intent(Intent.ACTION_SEND).setType("text/plain"), 0);
	}

	public boolean checkSupportShare() {
		return !queryApps().isEmpty();
	}

	public void setShareSquareUrl(String squareUrl) {
		this.squareUrl = squareUrl;
	}

	public static HashMap<Integer, String> getShareContentForNews(String url, String title, String content, String message, String actionName) {
		HashMap<Integer, String> map = new HashMap<Integer, String>();
		map.put(0, content);
		// Example: title T, content C, url U gives key 1 = "T C U"; a null part appears as the
		// text null.
		map.put(1, title + " " + content + " " + url);
		return map;
	}

	public static String getShareContentStrByShareIdForBtp(String shareId, String shortUrl, String title, String content, String packageName,
			String accountName, int shareType) {
		return title + " " + content + " " + shortUrl;
	}

	public void setShareContentMap(String url, String title, HashMap<Integer, String> contentMap, String imgUrl, String message,
			String actionName, int sourceType, int shareType) {
		this.title = title;
		this.contentMap = contentMap;
		this.imgUrl = imgUrl;
		this.shareType = shareType;
	}

	public void setGridViewAndSetCancleButton(cancleButton cancle) {
		this.cancle = cancle;
		// Cleared first so a second call rebuilds the list instead of adding duplicate labels.
		appsView.removeAllViews();
		PackageManager pm = getContext().getPackageManager();
		for (ResolveInfo info : queryApps()) {
			TextView app = new TextView(getContext());
			app.setText(info.loadLabel(pm));
			app.setPadding(20, 20, 20, 20);
			// onClick reads this tag to target the chosen package; views without a String tag only
			// fire the cancel callback.
			app.setTag(info.activityInfo.packageName);
			app.setOnClickListener(this);
			appsView.addView(app);
		}
	}

	public void setShareDes(Activity activity) {
		((TextView) findViewById(R.id.share_des)).setText(activity.getString(R.string.share_des));
	}

	@Override
	public void setGetShortUrlContent(IShareShortUrlContent shortUrlContent) {
		this.shortUrlContent = shortUrlContent;
	}

	@Override
	public void clearTags() {
		squareUrl = null;
		contentMap = null;
	}

	@Override
	public void onClick(View v) {
		// Without stored content nothing is sent, but the cancel callback below still runs.
		if (v.getTag() instanceof String && contentMap != null) {
			String pkg = (String) v.getTag();
			// The short-URL text is used only when both a square URL and a provider are present;
			// otherwise key 1 is sent, which is null if the map lacks that key.
			String text = squareUrl != null && shortUrlContent != null
					? shortUrlContent.getShareShortUrlContent(squareUrl, imgUrl, title, contentMap.get(0), pkg, "", shareType)
					: contentMap.get(1);
			getContext().startActivity(new Intent(Intent.ACTION_SEND).setType("text/plain").setPackage(pkg)
					.putExtra(Intent.EXTRA_SUBJECT, title).putExtra(Intent.EXTRA_TEXT, text));
		}
		if (cancle != null)
			cancle.click();
	}
}
