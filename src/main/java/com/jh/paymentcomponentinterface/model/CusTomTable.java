/*
 * Serializable so it can travel in intents or bundles, with plain getters and setters and no
 * checks.
 */
package com.jh.paymentcomponentinterface.model;

import java.io.Serializable;

/** A page to open: its address and its title. */
public class CusTomTable implements Serializable {
	private static final long serialVersionUID = 1L;
	private String hrefUrl;
	private String name;

	public String getHrefUrl() {
		return hrefUrl;
	}

	public String getName() {
		return name;
	}

	public void setHrefUrl(String hrefUrl) {
		this.hrefUrl = hrefUrl;
	}

	public void setName(String name) {
		this.name = name;
	}
}
