package com.jh.placerTemplate.analytical.layout.model;

import java.util.ArrayList;

/**
 * A widget of the layout XML. Its attributes fill the public fields of the same name; its
 * <item id=".."/> children name the menu items it shows.
 */
public class Widget {
	public String id;
	public float weight;
	public int marginLeft, marginTop, marginRight, marginBottom;
	public int paddingLeft, paddingTop, paddingRight, paddingBottom;
	public ArrayList<String> items = new ArrayList<String>();
}
