/*
 * BaseNetTask passes null as flag to both methods.
 */
package com.jh.framework.interfaces;

/**
 * 网络数据回调
 */
public interface IGetDataCallBack<T> {

	void getDataSuccess(T result, String flag);

	void getDataFailed(String errmsg, String flag);
}
