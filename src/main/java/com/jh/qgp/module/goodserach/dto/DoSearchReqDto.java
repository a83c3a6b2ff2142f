/*
 * Write-only search request: GoodsSearchActivity sets the app id, the keyword, a page number
 * starting at 1 and a page size of 20.
 */
package com.jh.qgp.module.goodserach.dto;

/**
 * 商品搜索请求
 */
public class DoSearchReqDto {
	private String AppId;
	private String KeyWord;
	private int PageIndex;
	private int PageSize;

	public void setAppId(String appId) {
		this.AppId = appId;
	}

	public void setKeyWord(String keyWord) {
		this.KeyWord = keyWord;
	}

	public void setPageIndex(int pageIndex) {
		this.PageIndex = pageIndex;
	}

	public void setPageSize(int pageSize) {
		this.PageSize = pageSize;
	}
}
