/*
 * Event whose constructor ignores both its message and its tag, so no instance carries data.
 */
package com.jh.placerTemplateTwoStage.utils;

/** Asks the column screen's content to reload. */
public class RefreshEvent {
	public RefreshEvent(String msg, int tag) {
	}
}
