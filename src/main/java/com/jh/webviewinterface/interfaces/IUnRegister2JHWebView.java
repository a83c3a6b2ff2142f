/*
 * Removes an operation class added earlier through IRegister2JHWebView.
 */
package com.jh.webviewinterface.interfaces;

public interface IUnRegister2JHWebView {
	public void removeOperationClass(Class<? extends IJHWebViewInterface> operationClass);
}
