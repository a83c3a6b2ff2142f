/*
 * Hot word request; the search screen fills in the app id and a count of 10.
 */
package com.jh.qgp.module.goodserach.dto;

/**
 * 热词请求
 */
public class SearchReqDto {
	private String AppId;
	private int Count;

	public void setAppId(String appId) {
		this.AppId = appId;
	}

	public void setCount(int count) {
		this.Count = count;
	}
}
