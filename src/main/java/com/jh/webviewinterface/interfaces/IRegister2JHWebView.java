/*
 * Adds an operation class to the web component by its Class object.
 */
package com.jh.webviewinterface.interfaces;

public interface IRegister2JHWebView {
	public void addOperationClass(Class<? extends IJHWebViewInterface> operationClass);
}
