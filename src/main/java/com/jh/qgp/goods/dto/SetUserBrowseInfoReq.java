/*
 * Browse record request with time, item and user, all held as strings, so the caller chooses the
 * date format.
 */
package com.jh.qgp.goods.dto;

/**
 * 浏览记录
 */
public class SetUserBrowseInfoReq {
	private String Datetime;
	private String Itemid;
	private String Userid;

	public void setDatetime(String datetime) {
		this.Datetime = datetime;
	}

	public void setItemid(String itemid) {
		this.Itemid = itemid;
	}

	public void setUserid(String userid) {
		this.Userid = userid;
	}
}
