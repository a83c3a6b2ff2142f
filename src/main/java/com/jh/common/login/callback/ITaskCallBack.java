/*
 * Callback with four empty default methods, so an implementation overrides only the success or
 * failure forms it uses.
 */
package com.jh.common.login.callback;

/** The result of a background job; a caller overrides the forms it needs. */
public interface ITaskCallBack {
	default void success() {
	}

	default void success(Object obj) {
	}

	default void fail() {
	}

	default void fail(Object obj) {
	}
}
