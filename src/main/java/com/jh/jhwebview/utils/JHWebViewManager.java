/*
 * Sets up the inner WebView of one JHWebView. It first instantiates every class in the static
 * registry and sorts each instance into the owner's hook lists by the interfaces it implements. It
 * then enables JavaScript and DOM storage and installs a WebViewClient that forwards to those
 * hooks and to the owner's IJHWebviewCallback, plus a WebChromeClient for progress and full-screen
 * video. Last it adds the JS interfaces. Hooks are collected only inside initWebView, so it must
 * run before pages load. Business is the jhBusiness bridge that hands a page's request to a
 * handler on the main thread.
 */
package com.jh.jhwebview.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.jh.jhwebview.dto.IBusinessDeal;
import com.jh.jhwebview.dto.WVBusinessDTO;
import com.jh.jhwebview.interfaces.IJHWebviewCallback;
import com.jh.jhwebview.morebutton.MoreButtonControl;
import com.jh.jhwebview.oalogin.LogoutControl;
import com.jh.jhwebview.view.JHWebView;
import com.jh.util.GsonUtil;
import com.jh.webviewinterface.dto.JHWebViewCallBackDto;
import com.jh.webviewinterface.interfaces.IAddJsInterface;
import com.jh.webviewinterface.interfaces.IJHWebViewInterface;
import com.jh.webviewinterface.interfaces.IMoreButtonItemView;
import com.jh.webviewinterface.interfaces.IOnBackPressed;
import com.jh.webviewinterface.interfaces.IPageFinished;
import com.jh.webviewinterface.interfaces.IReplaceRightView;
import com.jh.webviewinterface.interfaces.IShouldOverrideUrlLoading;

import java.util.ArrayList;
import java.util.List;

/**
 * 初始化JHWebView中的WebView：设置、加载回调、视频全屏、JS接口，以及其他组件注册的操作类（每个JHWebView各自实例化）
 */
public class JHWebViewManager {
	/** 网页发起业务的JS接口名，参数为WVBusinessDTO的JSON */
	public static final String BUSINESS_JS_NAME = "jhBusiness";
	/**
	 * Shared by all JHWebView instances and guarded by the class lock in add, remove and
	 * initWebView; it holds classes, not instances, so every view gets its own new objects.
	 */
	private static final List<Class<? extends IJHWebViewInterface>> operationClasses = new ArrayList<Class<? extends IJHWebViewInterface>>();

	/**
	 * Adding a class already present keeps one entry, so its hooks are not doubled in later views.
	 */
	public static synchronized void addOperationClass(Class<? extends IJHWebViewInterface> operationClass) {
		if (!operationClasses.contains(operationClass))
			operationClasses.add(operationClass);
	}

	public static synchronized void removeOperationClass(Class<? extends IJHWebViewInterface> operationClass) {
		// Removing a class that isn't listed does nothing; views already initialised keep the
		// instances they made.
		operationClasses.remove(operationClass);
	}

	/**
	 * The owner's getters below rely on these lists being set first; a second call replaces them
	 * with new lists, dropping earlier hooks and rebuilding them from the current registry.
	 */
	@SuppressLint("SetJavaScriptEnabled")
	public void initWebView(final WebView web, final View nonVideoLayout, final View videoLayout, final JHWebView owner,
			final ProgressBar progress) {
		owner.setBackOperations(new ArrayList<IOnBackPressed>());
		owner.setAddjsInterfaces(new ArrayList<IAddJsInterface>());
		owner.setRightViews(new ArrayList<IReplaceRightView>());
		owner.setShoudOvers(new ArrayList<IShouldOverrideUrlLoading>());
		owner.setPageFinisheds(new ArrayList<IPageFinished>());
		owner.setMoreButtonItemViews(new ArrayList<IMoreButtonItemView>());
		// The same class lock as the synchronized static methods, so the registry cannot change
		// during this loop.
		synchronized (JHWebViewManager.class) {
			for (Class<? extends IJHWebViewInterface> c : operationClasses) {
				try {
					// Needs a public no-argument constructor; a class that fails is logged and
					// skipped while the rest still load.
					Object o = c.newInstance();
					// The checks are independent: an instance that implements both IOnBackPressed
					// and IPageFinished joins both lists.
					if (o instanceof IOnBackPressed)
						owner.getBackOperations().add((IOnBackPressed) o);
					if (o instanceof IAddJsInterface)
						owner.getAddjsInterfaces().add((IAddJsInterface) o);
					if (o instanceof IReplaceRightView)
						owner.getRightViews().add((IReplaceRightView) o);
					if (o instanceof IShouldOverrideUrlLoading)
						owner.getShoudOvers().add((IShouldOverrideUrlLoading) o);
					if (o instanceof IPageFinished)
						owner.getPageFinisheds().add((IPageFinished) o);
					if (o instanceof IMoreButtonItemView)
						owner.getMoreButtonItemViews().add((IMoreButtonItemView) o);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		// JavaScript must be on for the interfaces added below, including jhBusiness, to be
		// callable from pages.
		web.getSettings().setJavaScriptEnabled(true);
		web.getSettings().setDomStorageEnabled(true);
		web.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				// The owner's callback is optional; when it is null nothing is forwarded.
				if (owner.getJhWebviewCallback() != null)
					owner.getJhWebviewCallback().onPageStarted(view, url, favicon);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				if (owner.getJhWebviewCallback() != null)
					owner.getJhWebviewCallback().onPageFinished(view, url);
				// Every page-finish hook runs, each with a new DTO holding the view, the URL and
				// the owner's tag.
				for (IPageFinished p : owner.getPageFinisheds())
					p.onPageFinished(new JHWebViewCallBackDto(view, url, owner.getTag()));
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Registered hooks go first, in registration order; the first that returns true
				// claims the URL, and the rest, the callback and owner.loadUrl are all skipped.
				for (IShouldOverrideUrlLoading s : owner.getShoudOvers()) {
					if (s.shouldOverrideUrlLoading(new JHWebViewCallBackDto(view, url, owner.getTag())))
						return true;
				}
				IJHWebviewCallback callback = owner.getJhWebviewCallback();
				// A callback returning false lets the WebView load the URL itself; with no
				// callback, or one returning true, the URL falls through to owner.loadUrl.
				if (callback != null && !callback.shouldOverrideUrlLoading(view, url))
					return false;
				// 由JHWebView带上请求头加载
				owner.loadUrl(url);
				// True stops the WebView's own load, since owner.loadUrl has already started one.
				return true;
			}

			@Override
			public void onLoadResource(WebView view, String url) {
				if (owner.getJhWebviewCallback() != null)
					owner.getJhWebviewCallback().onLoadResource(view, url);
			}
		});
		web.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// The bar is shown while progress is below 100 and hidden at 100: 45 shows it at
				// 45, 100 hides it.
				progress.setProgress(newProgress);
				progress.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
			}

			// For full-screen video the player view goes into videoLayout and the page layout is
			// hidden; videoLayout must be a ViewGroup, or the cast throws.
			@Override
			public void onShowCustomView(View view, CustomViewCallback callback) {
				((ViewGroup) videoLayout).addView(view);
				videoLayout.setVisibility(View.VISIBLE);
				nonVideoLayout.setVisibility(View.GONE);
			}

			@Override
			public void onHideCustomView() {
				((ViewGroup) videoLayout).removeAllViews();
				videoLayout.setVisibility(View.GONE);
				nonVideoLayout.setVisibility(View.VISIBLE);
			}
		});
		// Each IAddJsInterface hook adds its own bridges to this WebView.
		for (IAddJsInterface a : owner.getAddjsInterfaces())
			a.addJavascriptInterface(web);
		// A Business bound to this owner is registered last, under jhBusiness.
		web.addJavascriptInterface(new Business(owner), BUSINESS_JS_NAME);
	}

	/** 网页发起的业务：按businessType交给对应的处理类 */
	public static class Business {
		private JHWebView owner;

		public Business(JHWebView owner) {
			this.owner = owner;
		}

		/**
		 * Called from page JavaScript on the bridge thread; JSON that parses to null, or an
		 * unknown businessType, is ignored.
		 */
		@JavascriptInterface
		public void startBusiness(final String strJson) {
			final WVBusinessDTO dto = GsonUtil.parseMessage(strJson, WVBusinessDTO.class);
			if (dto == null)
				return;
			// Only MoreButtonControl and LogoutControl are recognised; each call builds a new
			// handler and later gives it the whole original strJson, not just businessJson.
			final IBusinessDeal deal = "MoreButtonControl".equals(dto.getBusinessType()) ? new MoreButtonControl(owner)
					: "LogoutControl".equals(dto.getBusinessType()) ? new LogoutControl(owner) : null;
			if (deal != null) {
				// Posted to the main looper because the JS bridge does not run on the UI thread;
				// owner's context must be an Activity, or the cast in run throws.
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					public void run() {
						deal.onStart((Activity) owner.getContext(), strJson, dto.getBusinessType());
					}
				});
			}
		}
	}
}
