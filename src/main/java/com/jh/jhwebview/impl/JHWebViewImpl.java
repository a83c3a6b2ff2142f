/*
 * Public entry points of the web component. It builds a JHWebViewFragment or a JHWebView for
 * callers. It turns refresh and title-bar visibility requests into events on EventControler's
 * default bus, where whichever open web screens subscribe handle them. Adding or removing an
 * operation class changes JHWebViewManager's static list. Each JHWebView instantiates that list in
 * initWebView, so a change reaches only views initialised afterwards.
 */
package com.jh.jhwebview.impl;

import android.content.Context;
import android.os.Bundle;

import com.jh.eventControler.EventControler;
import com.jh.jhwebview.fragment.JHWebViewFragment;
import com.jh.jhwebview.utils.JHWebViewManager;
import com.jh.jhwebview.view.JHWebView;
import com.jh.webviewinterface.dto.JHWebViewData;
import com.jh.webviewinterface.event.RefrshJHWebEvent;
import com.jh.webviewinterface.event.ShowJHWebViewTitleEvent;
import com.jh.webviewinterface.interfaces.IGetJHWebView;
import com.jh.webviewinterface.interfaces.IGetJHWebViewFragment;
import com.jh.webviewinterface.interfaces.IJHWebViewInterface;
import com.jh.webviewinterface.interfaces.IRefreshJHWeb;
import com.jh.webviewinterface.interfaces.IRegister2JHWebView;
import com.jh.webviewinterface.interfaces.IShowJHWebTitle;
import com.jh.webviewinterface.interfaces.IUnRegister2JHWebView;
import com.jh.webviewinterface.jhwebviewconstants.JHWebviewConstants;

/** 网页组件对外的实现：取网页Fragment/JHWebView、刷新、标题栏控制、操作类注册 */
public class JHWebViewImpl implements IGetJHWebViewFragment, IGetJHWebView, IRefreshJHWeb, IShowJHWebTitle, IRegister2JHWebView,
		IUnRegister2JHWebView {
	/** 放在主界面（底部栏所在）中的网页Fragment */
	@Override
	public Object getJHWebViewFragment(JHWebViewData webViewData) {
		// A new fragment each call; the page data and flags travel only through its arguments.
		JHWebViewFragment fragment = new JHWebViewFragment();
		Bundle args = new Bundle();
		// PASSDATA is the same key StartJHWeActivityImpl uses for the activity intent, so both
		// hosts carry the page data under one key.
		args.putSerializable(JHWebviewConstants.PASSDATA, webViewData);
		// Both flags true mark the embedded case inside the main screen, as opposed to
		// JHWebViewActivity.
		args.putBoolean(JHWebviewConstants.ISFRAGMENT, true);
		args.putBoolean(JHWebviewConstants.ISMAINACTIVITY, true);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public Object getJHWebView(Context context) {
		// A fresh JHWebView for the given context on every call; nothing is cached here.
		return new JHWebView(context);
	}

	@Override
	public void reFresh(String url) {
		// The event carries the URL to load; the overload below posts an event with no URL set.
		RefrshJHWebEvent event = new RefrshJHWebEvent();
		event.setUrl(url);
		EventControler.getDefault().post(event);
	}

	@Override
	public void reFresh() {
		EventControler.getDefault().post(new RefrshJHWebEvent());
	}

	@Override
	public void reFreshHomePage() {
		RefrshJHWebEvent event = new RefrshJHWebEvent();
		// The flag asks listeners for the home page instead of a particular URL.
		event.setReFreshHomePage(true);
		EventControler.getDefault().post(event);
	}

	/**
	 * Posts one ShowJHWebViewTitleEvent whose first value picks the title-bar element, as the
	 * setters below map it: 1 return button, 2 left close, 3 title, 4 right close, 5 right view, 6
	 * all. visiable is passed through unchanged; for example setTitleVisibility(View.GONE) posts
	 * (3, View.GONE).
	 */
	private void show(int pos, int visiable) {
		EventControler.getDefault().post(new ShowJHWebViewTitleEvent(pos, visiable));
	}

	@Override
	public void setRetunBtVisibility(int visiable) {
		show(1, visiable);
	}

	@Override
	public void setLeftCloseBtVisibility(int visiable) {
		show(2, visiable);
	}

	@Override
	public void setTitleVisibility(int visiable) {
		show(3, visiable);
	}

	@Override
	public void setRightCloseBtVisibility(int visiable) {
		show(4, visiable);
	}

	@Override
	public void setRightViewVisibility(int visiable) {
		show(5, visiable);
	}

	@Override
	public void setAllTitleVisibility(int visiable) {
		show(6, visiable);
	}

	@Override
	public void addOperationClass(Class<? extends IJHWebViewInterface> operationClass) {
		// Goes to the shared static registry, which ignores a class already listed.
		JHWebViewManager.addOperationClass(operationClass);
	}

	@Override
	public void removeOperationClass(Class<? extends IJHWebViewInterface> operationClass) {
		JHWebViewManager.removeOperationClass(operationClass);
	}
}
