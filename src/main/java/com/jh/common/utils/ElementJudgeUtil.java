/*
 * Checks whether the "advertisement" or "share" component is listed by Components, and answers
 * synchronously on the calling thread through success or faild.
 */
package com.jh.common.utils;

import com.jh.component.Components;

/**
 * Whether an optional element of the app (sharing, advertisements) is in the build: its component
 * is listed in components.xml.
 */
public class ElementJudgeUtil {
	public static final int ELEMENT_AD = 1;
	public static final int ELEMENT_SHARE = 2;

	public interface IElementJudgeBack {
		void success();

		/**
		 * elementType is ELEMENT_AD or ELEMENT_SHARE, so one callback can serve both checks.
		 */
		void faild(int elementType, String msg);
	}

	public static void adElement(IElementJudgeBack back) {
		judge("advertisement", ELEMENT_AD, back);
	}

	public static void shareElement(IElementJudgeBack back) {
		judge("share", ELEMENT_SHARE, back);
	}

	private static void judge(String component, int elementType, IElementJudgeBack back) {
		// The first call reads components.xml, so it may do disk I/O on the caller's thread.
		if (Components.hasComponent(component)) {
			back.success();
		} else {
			back.faild(elementType, "没有集成相关组件");
		}
	}
}
