/*
 * Wraps BussinessBaseNewReqDTO under the Param field of the shop info request.
 */
package com.jh.qgp.bussiness;

/**
 * 商家基本信息请求
 */
public class BussinessBaseParamReqDTO {
	private BussinessBaseNewReqDTO Param;

	public void setParam(BussinessBaseNewReqDTO param) {
		this.Param = param;
	}
}
