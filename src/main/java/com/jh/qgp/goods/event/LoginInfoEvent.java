/*
 * Result event for member data loaded after login, carrying only success and a message.
 */
package com.jh.qgp.goods.event;

/**
 * 登录后商品会员信息事件
 */
public class LoginInfoEvent extends BaseResultEvent {
	public LoginInfoEvent(boolean success, String errorMsg) {
		super(success, errorMsg);
	}
}
