/*
 * Calls the contacts component's static callBack through reflection, so this module builds and
 * runs without that component.
 */
package com.DependencyManage;

import java.util.ArrayList;
import java.util.List;

/**
 * The contacts component, found by its system-message class: it keeps the pushed system messages
 * (lists of MessageBody JSON) as its "system_msg" conversation. Without it nothing is kept.
 */
public class ContactReflection {
	private static final String SYSTEM_MESSAGE = "com.jh.contactcomponent.SystemMessageCallBack";

	public static void callBack(ArrayList<List<String>> bodys, Object callBack, Object arg) {
		try {
			// The method is static, so invoke gets null as the target; bodys, callBack and arg are
			// passed through unchanged.
			Class.forName(SYSTEM_MESSAGE).getMethod("callBack", ArrayList.class, Object.class, Object.class)
					.invoke(null, bodys, callBack, arg);
		} catch (ClassNotFoundException e) {
			// no contacts component
		} catch (Exception e) {
			// Other reflection failures, including an exception thrown inside callBack, are
			// printed and swallowed.
			e.printStackTrace();
		}
	}
}
