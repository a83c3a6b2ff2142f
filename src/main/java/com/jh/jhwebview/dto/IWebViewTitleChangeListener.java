/*
 * One-method callback that is handed a title string through onChange.
 */
package com.jh.jhwebview.dto;

public interface IWebViewTitleChangeListener {
	public void onChange(String title);
}
