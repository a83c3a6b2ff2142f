/*
 * A single comment, holding who wrote it and its text.
 */
package com.jh.qgp.goods.dto;

/**
 * 商品评论
 */
public class GoodsCommentResDTO {
	private String UserName;
	private String Content;

	public String getUserName() {
		return UserName;
	}

	public String getContent() {
		return Content;
	}
}
