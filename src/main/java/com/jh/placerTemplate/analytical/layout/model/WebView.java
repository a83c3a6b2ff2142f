package com.jh.placerTemplate.analytical.layout.model;

/** A page from url. */
public class WebView extends Widget {
	public String url;
}
