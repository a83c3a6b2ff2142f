/*
 * Serializable column holder carrying only its name. The content screen shows that name above the
 * title.
 */
package com.jh.news.v4;

import java.io.Serializable;

/** 栏目 */
public class PartDTO implements Serializable {
	private static final long serialVersionUID = 1L;
	private String partName;

	public String getPartName() {
		return partName;
	}

	public void setPartName(String partName) {
		this.partName = partName;
	}
}
