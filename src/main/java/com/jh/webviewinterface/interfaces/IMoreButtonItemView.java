/*
 * Operation interface with no methods of its own, extending IJHWebViewInterface.
 */
package com.jh.webviewinterface.interfaces;

public interface IMoreButtonItemView extends IJHWebViewInterface {
}
