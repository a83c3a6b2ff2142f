/*
 * Generic callback with one method for success and one for failure, each given a T.
 */
package com.jh.turnviewinterface.task;

public interface ICallBack<T> {
	void success(T obj);

	void fail(T obj);
}
