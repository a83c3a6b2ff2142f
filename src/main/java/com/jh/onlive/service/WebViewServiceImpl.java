/*
 * Hosts a web page fragment on the live screen and lets the page change the screen's title and
 * video. initControler subscribes to the event bus, appends osType to the menu item's URL and adds
 * the page fragment. The page calls the injected parameterChange object, whose call is posted as
 * an event. onEventMainThread then sets the title and, when a URL is given, switches the video
 * through the play service.
 */
package com.jh.onlive.service;

import android.support.v4.app.Fragment;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.TextView;

import com.jh.eventControler.EventControler;
import com.jh.jhwebview.fragment.JHWebViewFragment;
import com.jh.onlive.activity.OnLiveActivity;
import com.jh.onlive.core.IPlayService;
import com.jh.onlive.core.IWebViewService;
import com.jh.onlive.event.ParameterChangeEvent;
import com.jh.onlive.reflect.JHWebReflection;
import com.jh.templateinterface.menu.clickbinder.JHMenuItem;
import com.jh.webviewinterface.dto.JHWebViewData;
import com.jh.webviewinterface.interfaces.IAddJsInterface;
import com.pelmedor.commonlib.R;

public class WebViewServiceImpl implements IWebViewService,IAddJsInterface {

	private static final long serialVersionUID = 7287896326486266624L;
	private OnLiveActivity activity;
	private IPlayService playService;

	@Override
	public void initControler(OnLiveActivity activity,IPlayService playService) {
		EventControler.getDefault().register(this);

		this.activity = activity;
		this.playService = playService;
		
		// The intent must carry a JHMenuItem extra; if it is missing, menuItem is null and getURL
		// throws.
		JHMenuItem menuItem = (JHMenuItem) activity.getIntent().getSerializableExtra("JHMenuItem");
		String url = menuItem.getURL();
		StringBuffer bf = new StringBuffer(url);
		// Example: "a.html" becomes "a.html?osType=android" and "a.html?x=1" becomes
		// "a.html?x=1&osType=android"; the menu item keeps the new URL too.
		bf.append(url.indexOf('?') < 0 ? "?osType=android" : "&osType=android");
		menuItem.setURL(bf.toString());
		JHWebReflection.registerOperationClass(WebViewServiceImpl.class);
		Fragment tabFragment = JHWebReflection.getJHWebviewFragment(new JHWebViewData(bf.toString(), menuItem.getName()));
		
		if (tabFragment != null) {
			((JHWebViewFragment) tabFragment).hideTitle(true);
			// Both commits allow state loss, so they still go through after the activity has saved
			// its state.
			activity.getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, tabFragment).commitAllowingStateLoss();
			activity.getSupportFragmentManager().beginTransaction().show(tabFragment).commitAllowingStateLoss();
		}
	}

	@Override
	public void addJavascriptInterface(WebView webView) {
		webView.addJavascriptInterface(new ParameterChange(), "parameterChange");
	}

	public void onEventMainThread(ParameterChangeEvent event) {
		String[] parameter = event.getParas();

		// One parameter sets only the title; exactly two also switch the video; three or more set
		// only the title.
		if (parameter.length >= 1 && activity != null) {
			String title = parameter[0];
			((TextView) activity.findViewById(R.id.defaultpapertitle)).setText(title);
		}

		if (parameter.length == 2 && playService != null) {
			String videoUrl = parameter[1];
			playService.changeVideoUrl(videoUrl);
		}
	
	}

	/**
	 *  注册到页面中的JS接口,页面通过它传入标题和视频地址
	 */
	public class ParameterChange {
		@JavascriptInterface
		public void changeParameter(String... parameter) {
			
			ParameterChangeEvent evt = new ParameterChangeEvent();
			evt.setParas(parameter);
			EventControler.getDefault().post(evt);
		}
	}
}
