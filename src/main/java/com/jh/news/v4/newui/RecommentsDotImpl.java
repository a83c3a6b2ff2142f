/*
 * One notification with no arguments; nothing about the reply is passed.
 */
package com.jh.news.v4.newui;

/** A screen showing the reply red dot: told when a reply to my comment arrives. */
public interface RecommentsDotImpl {
	public void receivedRecomments();
}
