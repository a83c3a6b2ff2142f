/*
 * Static facade over a web-view component that is looked up at run time. Each method asks the
 * ImplerControl singleton for the implementation registered under JHWebviewConstants.COMPONENTNAME
 * and a fixed interface name, casts it to that interface and forwards the call. When the lookup
 * returns null, the method prints an error to standard error and throws nothing. Methods that
 * return a value then give back their starting default: null for the fragment, view and intent, or
 * an empty string for the activity name. No state is kept, so the lookup is repeated on every
 * call.
 */
package com.jh.onlive.reflect;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import com.jh.component.getImpl.ImplerControl;
import com.jh.webviewinterface.dto.JHWebViewData;
import com.jh.webviewinterface.interfaces.IGetJHWebActIntent;
import com.jh.webviewinterface.interfaces.IGetJHWebView;
import com.jh.webviewinterface.interfaces.IGetJHWebViewActName;
import com.jh.webviewinterface.interfaces.IGetJHWebViewFragment;
import com.jh.webviewinterface.interfaces.IJHWebViewInterface;
import com.jh.webviewinterface.interfaces.IRefreshJHWeb;
import com.jh.webviewinterface.interfaces.IRegister2JHWebView;
import com.jh.webviewinterface.interfaces.IShowJHWebTitle;
import com.jh.webviewinterface.interfaces.IStartJHWebViewActivity;
import com.jh.webviewinterface.interfaces.IUnRegister2JHWebView;
import com.jh.webviewinterface.jhwebviewconstants.JHWebviewConstants;

public class JHWebReflection {

	
	/**
	 * Same as the three-argument overload with isOpenNew set to false.
	 */
	public static void startJHWebview(Context context,JHWebViewData webViewData)
	{
		IStartJHWebViewActivity startJHWebViewActivity = (IStartJHWebViewActivity) ImplerControl.getInstance().getImpl(JHWebviewConstants.COMPONENTNAME, "IStartJHWebViewActivity",null);
		if(startJHWebViewActivity != null)
			startJHWebViewActivity.startJHWebViewActivity(context, webViewData,false);
		else
			System.err.println("start jhwebactivity error");	
	}
	
	/**
	 * isOpenNew is passed unchanged to the component's startJHWebViewActivity.
	 */
	public static void startJHWebview(Context context,JHWebViewData webViewData,boolean isOpenNew)
	{
		IStartJHWebViewActivity startJHWebViewActivity = (IStartJHWebViewActivity) ImplerControl.getInstance().getImpl(JHWebviewConstants.COMPONENTNAME, "IStartJHWebViewActivity",null);
		if(startJHWebViewActivity != null)
			startJHWebViewActivity.startJHWebViewActivity(context, webViewData,isOpenNew);
		else
			System.err.println("start jhwebactivity error");	
	}

	/**
	 * The component returns a plain Object, which is cast to the support-library Fragment. When
	 * the component is missing, the result is null, so callers must check it before adding it to a
	 * transaction.
	 */
	@SuppressWarnings("unused")
	public static Fragment getJHWebviewFragment(JHWebViewData webViewData)
	{
		Fragment jhwebViewFragment = null;
		IGetJHWebViewFragment getJHWebViewFragment = (IGetJHWebViewFragment) ImplerControl.getInstance().getImpl(JHWebviewConstants.COMPONENTNAME, "IGetJHWebViewFragment",null);
		if(getJHWebViewFragment != null)
		{
			Object v =  getJHWebViewFragment.getJHWebViewFragment(webViewData);
			jhwebViewFragment = (Fragment) v;
		}
		else
			System.err.println("start getJHWebviewFragment error");
		return jhwebViewFragment;
	}

	/**
	 * Works like getJHWebviewFragment but casts the component's result to a View. It returns null
	 * when no IGetJHWebView implementation is found.
	 */
	@SuppressWarnings("unused")
	public static View getJHWebView(Context context)
	{
		View view = null;
		IGetJHWebView getJHWebView = (IGetJHWebView) ImplerControl.getInstance().getImpl(JHWebviewConstants.COMPONENTNAME, "IGetJHWebView", null);
		if(getJHWebView != null)
		{
			Object v =  getJHWebView.getJHWebView(context);
			view = (View) v;
		}
		else
			System.err.println("getJHWebView error");
		return view;
	}
	
	/**
	 * Hands operationClass to the component's registry of operation classes.
	 * unregisterOperationClass is the counterpart that removes it.
	 */
	public static void registerOperationClass(Class<? extends IJHWebViewInterface> operationClass)
	{
		IRegister2JHWebView register2JHWebView = (IRegister2JHWebView) ImplerControl.getInstance().getImpl(JHWebviewConstants.COMPONENTNAME, "IRegister2JHWebView", null);
		if(register2JHWebView != null)
		{
			register2JHWebView.addOperationClass(operationClass);
		}
		else
			System.err.println("RegisterShouldOverideUrl error");
	}
	
	/**
	 * Removes a class added through registerOperationClass by way of the component's
	 * IUnRegister2JHWebView implementation.
	 */
	public static void unregisterOperationClass(Class<? extends IJHWebViewInterface> operationClass)
	{
		IUnRegister2JHWebView unregister2JHWebView = (IUnRegister2JHWebView) ImplerControl.getInstance().getImpl(JHWebviewConstants.COMPONENTNAME, "IUnRegister2JHWebView", null);
		if(unregister2JHWebView != null)
		{
			unregister2JHWebView.removeOperationClass(operationClass);
		}
		else
			System.err.println("RegisterShouldOverideUrl error");
	}
	
	
	public static String getJHWebActName()
	{
		// The default stays in place when the lookup fails, so callers see an empty name rather
		// than null.
		String act = "";
		IGetJHWebViewActName getJHWebViewActName = (IGetJHWebViewActName) ImplerControl.getInstance().getImpl(JHWebviewConstants.COMPONENTNAME, "IGetJHWebViewActName",null);
		if(getJHWebViewActName != null)
			act =  getJHWebViewActName.getJHWWebActName();
		else
			System.err.println("getJHWebActName error");
		return act;
	}
	
	public static Intent getJHWebViewActIntent(Context context, JHWebViewData webViewData, boolean isOpenNew)
	{
		// This stays null when the component is missing, so the caller must check it before using
		// the intent to start an activity.
		Intent intent = null;
		IGetJHWebActIntent getJHWebActIntent = (IGetJHWebActIntent) ImplerControl.getInstance().getImpl(JHWebviewConstants.COMPONENTNAME, "IGetJHWebActIntent",null);
		if(getJHWebActIntent != null)
			intent = getJHWebActIntent.getJHWebActIntent(context,webViewData, isOpenNew);
		else
			System.err.println("getJHWebViewActIntent error");	
		return intent;
	}
	
	/**
	 * Delegates to the same component as the three-argument version, with isOpenNew fixed to
	 * false.
	 */
	public static Intent getJHWebViewActIntent(Context context,JHWebViewData webViewData)
	{
		Intent intent = null;
		IGetJHWebActIntent getJHWebActIntent = (IGetJHWebActIntent) ImplerControl.getInstance().getImpl(JHWebviewConstants.COMPONENTNAME, "IGetJHWebActIntent",null);
		if(getJHWebActIntent != null)
			intent = getJHWebActIntent.getJHWebActIntent(context,webViewData, false);
		else
			System.err.println("getJHWebViewActIntent error");	
		return intent;
	}
	
	
	/**
	 * 调用自定义刷新
	 * @param url
	 */
	public static void reFresh(String url)
	{
		// Passes the url straight to the component; it is not checked or changed here.
		IRefreshJHWeb refreshJHWeb = (IRefreshJHWeb) ImplerControl.getInstance().getImpl(JHWebviewConstants.COMPONENTNAME, "IRefreshJHWeb", null);
		if(refreshJHWeb  != null)
			refreshJHWeb.reFresh(url);
		else
			System.err.println("reFresh url error"); 
	}
	/**
	 * 调用自定义刷新
	 */
	public static void reFresh()
	{
		// The same IRefreshJHWeb lookup as the url overload, but calling the version with no
		// arguments.
		IRefreshJHWeb refreshJHWeb = (IRefreshJHWeb) ImplerControl.getInstance().getImpl(JHWebviewConstants.COMPONENTNAME, "IRefreshJHWeb", null);
		if(refreshJHWeb  != null)
			refreshJHWeb.reFresh();
		else
			System.err.println("reFresh error");
	}
	/**
	 * 调用首页刷新
	 */
	public static void reFreshHomePage()
	{
		// The same IRefreshJHWeb lookup, calling reFreshHomePage instead.
		IRefreshJHWeb refreshJHWeb = (IRefreshJHWeb) ImplerControl.getInstance().getImpl(JHWebviewConstants.COMPONENTNAME, "IRefreshJHWeb", null);
		if(refreshJHWeb  != null)
			refreshJHWeb.reFreshHomePage();
		else
			System.err.println("reFreshHomePage  error");
	}
	/**
	 * 设置返回按钮可用
	 * @param visiable
	 */
	public static void setRetunBtVisibility(int visiable)
	{
		// Each title-bar setter from here down looks up the same IShowJHWebTitle implementation
		// and passes the int through unchanged. Only the forwarded method and the error text
		// differ.
		IShowJHWebTitle showTitle = (IShowJHWebTitle) ImplerControl.getInstance().getImpl(JHWebviewConstants.COMPONENTNAME, "IShowJHWebTitle", null);
		if(showTitle != null)
			showTitle.setRetunBtVisibility(visiable);
		else
			System.err.println("setRetunBtVisibility  error");
	}
	/**
	 * 设置标题栏可用
	 * @param visiable
	 */
	public static void setAllTitleVisibility(int visiable)
	{
		IShowJHWebTitle showTitle = (IShowJHWebTitle) ImplerControl.getInstance().getImpl(JHWebviewConstants.COMPONENTNAME, "IShowJHWebTitle", null);
		if(showTitle != null)
			showTitle.setAllTitleVisibility(visiable);
		else
			System.err.println("setAllTitleVisibility  error");
	}
	
	/**
	 * 设置返回关闭按钮可用
	 * @param visiable
	 */
	public static void setLeftCloseBtVisibility(int visiable)
	{
		IShowJHWebTitle showTitle = (IShowJHWebTitle) ImplerControl.getInstance().getImpl(JHWebviewConstants.COMPONENTNAME, "IShowJHWebTitle", null);
		if(showTitle != null)
			showTitle.setLeftCloseBtVisibility(visiable);
		else
			System.err.println("setLeftCloseBtVisibility  error");
	}
	/**
	 * 设置右边按钮可用
	 * @param visiable
	 */
	public static void setRightViewVisibility(int visiable)
	{
		IShowJHWebTitle showTitle = (IShowJHWebTitle) ImplerControl.getInstance().getImpl(JHWebviewConstants.COMPONENTNAME, "IShowJHWebTitle", null);
		if(showTitle != null)
			showTitle.setRightViewVisibility(visiable);
		else
			System.err.println("setRightViewVisibility  error");
	}
	
	/**
	 * 設置标题是否可用
	 */
	public static void setTitleVisibility(int visiable)
	{
		// Forwards to setTitleVisibility on the IShowJHWebTitle implementation when one is found.
		IShowJHWebTitle showTitle = (IShowJHWebTitle) ImplerControl.getInstance().getImpl(JHWebviewConstants.COMPONENTNAME, "IShowJHWebTitle", null);
		if(showTitle != null)
			showTitle.setTitleVisibility(visiable);
		else
			System.err.println("setTitleVisibility  error");
	}
	/**
	 * 设置关闭按钮是否可用
	 * @param visiable
	 */
	public static void setRightCloseVisibility(int visiable)
	{
		// The public name drops the "Bt" found in the forwarded method, setRightCloseBtVisibility.
		IShowJHWebTitle showTitle = (IShowJHWebTitle) ImplerControl.getInstance().getImpl(JHWebviewConstants.COMPONENTNAME, "IShowJHWebTitle", null);
		if(showTitle != null)
			showTitle.setRightCloseBtVisibility(visiable);
		else
			System.err.println("setRightCloseVisibility  error");
	}
	
}
