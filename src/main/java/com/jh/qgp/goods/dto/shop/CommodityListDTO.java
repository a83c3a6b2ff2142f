/*
 * Commodity fields shared by list, search and detail data; IsMultAttribute is an int that is
 * passed unchanged to the cart controller.
 */
package com.jh.qgp.goods.dto.shop;

/**
 * 列表中的商品
 */
public class CommodityListDTO {
	private String Id;
	private String Name;
	private double Price;
	private int IsMultAttribute;
	private String ActId;

	public String getId() {
		return Id;
	}

	public String getName() {
		return Name;
	}

	public double getPrice() {
		return Price;
	}

	public int getIsMultAttribute() {
		return IsMultAttribute;
	}

	public String getActId() {
		return ActId;
	}
}
