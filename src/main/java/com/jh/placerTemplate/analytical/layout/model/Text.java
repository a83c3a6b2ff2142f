package com.jh.placerTemplate.analytical.layout.model;

/** A text line; textColor is "#RRGGBB". */
public class Text extends Widget {
	public String text;
	public float textSize = 14;
	public String textColor = "#333333";
}
