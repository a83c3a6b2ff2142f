package com.jh.placerTemplate.analytical.layout.model;

/** A picture from src. */
public class Image extends Widget {
	public String src;
}
