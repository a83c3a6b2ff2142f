/*
 * One page of comments for a commodity; GoodsDetailsModel sets PageIndex from 1 upward and
 * PageSize to 10.
 */
package com.jh.qgp.goods.dto;

/**
 * 商品评论分页请求
 */
public class GoodsCommentReqDTO {
	private String CommodityId;
	private int PageIndex;
	private int PageSize;

	public void setCommodityId(String commodityId) {
		this.CommodityId = commodityId;
	}

	public void setPageIndex(int pageIndex) {
		this.PageIndex = pageIndex;
	}

	public void setPageSize(int pageSize) {
		this.PageSize = pageSize;
	}
}
