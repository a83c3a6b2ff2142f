/*
 * A LinearLayout that wraps an inflated WebView along with a progress bar, a loading overlay and
 * video layouts, and forwards load, history and cache calls to that WebView. init registers the
 * view with EventControler and hands the child views to JHWebViewManager for setup.
 * onEventMainThread loads the script text of a WebEvent into the page. The view also stores
 * handler lists, a callback, the main URL, a tag and the MoreButtonHelper for other classes to
 * read, but it never fills them itself.
 */
package com.jh.jhwebview.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.jh.common.bean.ContextDTO;
import com.jh.eventControler.EventControler;
import com.jh.jhwebview.event.WebEvent;
import com.jh.jhwebview.interfaces.IJHWebviewCallback;
import com.jh.jhwebview.morebutton.MoreButtonHelper;
import com.jh.jhwebview.utils.JHWebViewManager;
import com.jh.webviewinterface.interfaces.IAddJsInterface;
import com.jh.webviewinterface.interfaces.IMoreButtonItemView;
import com.jh.webviewinterface.interfaces.IOnBackPressed;
import com.jh.webviewinterface.interfaces.IPageFinished;
import com.jh.webviewinterface.interfaces.IReplaceRightView;
import com.jh.webviewinterface.interfaces.IShouldOverrideUrlLoading;
import com.pelmedor.commonlib.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JHWebView extends LinearLayout {
	private WebView mWebView;
	private ProgressBar mProgressBar;
	private Context context;
	/** 全屏时视频加载view */
	private View videoLayout;

	private View nonVideoLayout;

	// 处理一些请求处理接口
	public List<IOnBackPressed> backOperations;

	/**
	 * These handler lists are only set and read through the accessors; this class never iterates
	 * them, and each one stays null until it is set.
	 */
	public List<IAddJsInterface> addjsInterfaces;

	public List<IReplaceRightView> rightViews;

	public List<IShouldOverrideUrlLoading> shoudOvers;

	public List<IPageFinished> pageFinisheds;

	public List<IMoreButtonItemView> moreButtonItemViews;

	private View custom_content_loading_state;

	/**
	 * Sent with every loadUrl(String) call; it holds the encoded application context under the
	 * ApplicationContext header.
	 */
	Map<String, String> extraHeaders = new HashMap<String, String>();

	private IJHWebviewCallback jhWebviewCallback;

	/**
	 * Only stored here and reported by destroy(); setDestroy is its only writer.
	 */
	private boolean destroyed; // 是否已经销毁

	// 记录主界面加载的url
	private String mainUrl;
	
	private String tag;
	
	/**
	 * Null until setMoreButtonHelper is called; while it is null, MoreButtonControl logs an error
	 * and does nothing.
	 */
	private MoreButtonHelper mMoreButtonHelper;

	public JHWebView(Context context) {
		super(context);
		this.context = context;
		init();

	}

	public JHWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	@SuppressLint("NewApi")
	public JHWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		init();
	}

	private void init() {
		// Registers this view with EventControler, which also declares onEventMainThread for
		// WebEvent.
		EventControler.getDefault().register(this);
		LayoutInflater inflater = LayoutInflater.from(context);
		// Inflated with attachToRoot set to true, so the layout's children become children of this
		// view and findViewById works on both view and this.
		View view = inflater.inflate(R.layout.webviewpowebviewlayout, this,
				true);
		mWebView = (WebView) view.findViewById(R.id.webviewpo_webview);
		mProgressBar = (ProgressBar) view.findViewById(R.id.webProgress);
		 nonVideoLayout = this.findViewById(R.id.nonVideoLayout);

		custom_content_loading_state = findViewById(R.id.custom_content_loading_state);
		videoLayout = (ViewGroup) this.findViewById(R.id.videoLayout);
		// The value is computed once here, so the header stays fixed for the life of this view.
		extraHeaders.put("ApplicationContext", ContextDTO.getEncodedString());
		
		JHWebViewManager jhWebViewManager = new JHWebViewManager();
		// The WebView and its sibling views are configured by JHWebViewManager; this class sets no
		// clients on the WebView itself.
		jhWebViewManager.initWebView(mWebView, nonVideoLayout, videoLayout, this, mProgressBar);
	}



	/** 显示自定义的loading界面 */
	public void showLoadingState() {
		custom_content_loading_state.setVisibility(VISIBLE);
	}

	/** 隐藏自定义的loading界面 */
	public void hideLoadingState() {
		custom_content_loading_state.setVisibility(GONE);
	}

	/**
	 * 返回第一页
	 */
	public void goBackFirstUrl() {
		// Goes back one step at a time until the history has no earlier entry, which ends on the
		// first page loaded.
		while (canGoBack()) {
			goBack();
		}
	}

	public void loadUrl(String url) {
		// Every plain load carries extraHeaders; use loadUrlNoHeaders to load without them.
		mWebView.loadUrl(url, extraHeaders);
	}
	
	@Override
	public void setBackgroundResource(int resid) {
		// Applies the background to the inner WebView, not to this layout.
		mWebView.setBackgroundResource(resid);
	}

	public void loadUrlNoHeaders(String url) {
		mWebView.loadUrl(url);
	}

	public void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
		mWebView.loadUrl(url, additionalHttpHeaders);
	}

	public void loadData(String data, String mimeType, String encoding) {
		mWebView.loadData(data, mimeType, encoding);
	}

	public void loadDataWithBaseURL(String baseUrl, String data,
			String mimeType, String encoding, String historyUrl) {
		mWebView.loadDataWithBaseURL(baseUrl, data, mimeType, encoding,
				historyUrl);
	}

	/**
	 * Returns the flag set by setDestroy; it does not release the WebView.
	 */
	public boolean destroy() {
		return destroyed;
	}

	public void setDestroy(boolean destroy) {
		this.destroyed = destroy;
	}

	/** 设置webview 对外 接口 回调 */
	public void setJhWebviewCallback(IJHWebviewCallback jhWebviewCallback) {
		this.jhWebviewCallback = jhWebviewCallback;
	}

	public IJHWebviewCallback getJhWebviewCallback() {
		return jhWebviewCallback;
	}

	public void addJavascriptInterface(Object obj, String interfaceName) {
		mWebView.addJavascriptInterface(obj, interfaceName);
	}

	public String getTitle() {
		return mWebView.getTitle();
	}

	public boolean canGoBack() {
		return mWebView.canGoBack();
	}

	public void goBack() {
		mWebView.goBack();
	}

	public List<IOnBackPressed> getBackOperations() {
		return backOperations;
	}

	public void setBackOperations(List<IOnBackPressed> backOperations) {
		this.backOperations = backOperations;
	}

	public List<IShouldOverrideUrlLoading> getShoudOvers() {
		return shoudOvers;
	}

	public void setShoudOvers(List<IShouldOverrideUrlLoading> shoudOvers) {
		this.shoudOvers = shoudOvers;
	}

	public List<IPageFinished> getPageFinisheds() {
		return pageFinisheds;
	}

	public void setPageFinisheds(List<IPageFinished> pageFinisheds) {
		this.pageFinisheds = pageFinisheds;
	}

	public String getCurrentUrl() {
		return mWebView.getUrl();
	}

	public List<IAddJsInterface> getAddjsInterfaces() {
		return addjsInterfaces;
	}

	public void setAddjsInterfaces(List<IAddJsInterface> addjsInterfaces) {
		this.addjsInterfaces = addjsInterfaces;
	}

	public List<IReplaceRightView> getRightViews() {
		return rightViews;
	}

	public void setRightViews(List<IReplaceRightView> rightViews) {
		this.rightViews = rightViews;
	}
	
	public List<IMoreButtonItemView> getMoreButtonItemViews() {
		return moreButtonItemViews;
	}

	public void setMoreButtonItemViews(List<IMoreButtonItemView> moreButtonItemViews) {
		this.moreButtonItemViews = moreButtonItemViews;
	}

	public void onEventMainThread(WebEvent webEvent){
	    // The event text is passed straight to loadUrl, so it must be a full URL or a javascript:
	    // string; empty text is ignored.
	    if(mWebView!=null && !TextUtils.isEmpty(webEvent.getJsToWeb())){
	        mWebView.loadUrl(webEvent.getJsToWeb());
        }
	}

	public void clearCache(boolean includeDiskFiles) {
		mWebView.clearCache(includeDiskFiles);
	}

	public void clearHistory() {
		mWebView.clearHistory();
	}

	/**
	 * Overrides View.getTag() to return the separate string set with setTag(String), not the tag
	 * stored by View.setTag(Object).
	 */
	@Override
	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	/**
	 * Read by PaymentDeal, which reloads this URL when the order list is reached in fragment mode.
	 */
	public String getMainUrl() {
		return mainUrl;
	}

	public void setMainUrl(String mainUrl) {
		this.mainUrl = mainUrl;
	}

	public MoreButtonHelper getMoreButtonHelper() {
		return mMoreButtonHelper;
	}

	public void setMoreButtonHelper(MoreButtonHelper moreButtonHelper) {
		this.mMoreButtonHelper = moreButtonHelper;
	}

}
