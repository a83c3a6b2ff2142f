package com.jh.placerTemplate.analytical.layout.model;

/** Menu items in rows of numColumns. */
public class Grid extends Widget {
	public int numColumns = 4;
}
