/*
 * Start-up hook of a component, named by the init attribute in components.xml.
 */
package com.jh.component;

import android.app.Application;

/** A component's start-up, run by the Application at onCreate when components.xml lists it. */
public interface AppInit {
	void initApp(Application context, String processName);
}
