/*
 * Registers the web component's implementations with ImplerControl under the component's name, so
 * other components can look them up by interface name.
 */
package com.jh.jhwebview;

import android.app.Application;

import com.jh.component.AppInit;
import com.jh.component.getImpl.ImplerControl;
import com.jh.jhwebview.impl.JHWebViewImpl;
import com.jh.jhwebview.impl.StartJHWeActivityImpl;
import com.jh.webviewinterface.jhwebviewconstants.JHWebviewConstants;

/** 网页组件启动：登记对外接口的实现 */
public class JHWebViewApp implements AppInit {
	@Override
	public void initApp(Application context, String processName) {
		ImplerControl control = ImplerControl.getInstance();
		StartJHWeActivityImpl start = new StartJHWeActivityImpl();
		JHWebViewImpl impl = new JHWebViewImpl();
		// These three names share one StartJHWeActivityImpl instance.
		control.register(JHWebviewConstants.COMPONENTNAME, "IStartJHWebViewActivity", start);
		control.register(JHWebviewConstants.COMPONENTNAME, "IGetJHWebActIntent", start);
		control.register(JHWebviewConstants.COMPONENTNAME, "IGetJHWebViewActName", start);
		// These six names share one JHWebViewImpl, so a lookup by any of them returns the same
		// object.
		for (String name : new String[] { "IGetJHWebViewFragment", "IGetJHWebView", "IRefreshJHWeb", "IShowJHWebTitle",
				"IRegister2JHWebView", "IUnRegister2JHWebView" })
			control.register(JHWebviewConstants.COMPONENTNAME, name, impl);
	}
}
