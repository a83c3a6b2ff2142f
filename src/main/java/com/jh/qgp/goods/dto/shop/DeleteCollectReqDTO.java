/*
 * Uncollect request that wraps its conditions under the Search field.
 */
package com.jh.qgp.goods.dto.shop;

/**
 * 取消收藏请求
 */
public class DeleteCollectReqDTO {
	private DeleteCollectReqMainDTO Search;

	public void setSearch(DeleteCollectReqMainDTO search) {
		this.Search = search;
	}
}
