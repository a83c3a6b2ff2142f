/*
 * Serializable city as a name and a code, fixed at construction; the located and the picked cities
 * here use one string for both.
 */
package com.jh.lbscomponentinterface;

import java.io.Serializable;

public class CityInfoDto implements Serializable {
	private static final long serialVersionUID = 1L;
	private String name;
	private String code;

	public CityInfoDto(String name, String code) {
		this.name = name;
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public String getCode() {
		return code;
	}
}
