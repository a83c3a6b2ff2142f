/*
 * Callback pair: success hands back the rewritten url, and fail carries no reason.
 */
package com.jh.publicInterfaces;

/** 替换网页参数（取授权码）的结果 */
public interface IReplaceUrlResult {
	public void success(String url);

	public void fail();
}
