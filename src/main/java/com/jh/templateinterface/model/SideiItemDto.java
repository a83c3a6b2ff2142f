/*
 * Field names match the capitalized JSON keys, so a field-name-based parser such as Gson fills
 * them without annotations. Of the four fields, only componentName is set in code.
 */
package com.jh.templateinterface.model;

import java.io.Serializable;

/**
 * A column entry, parsed from a menu item's extended JSON (e.g. {"PartId":"..","PartName":"..",
 * "AuthorityGroup":".."}); componentName is the business that owns it.
 */
public class SideiItemDto implements Serializable {
	private static final long serialVersionUID = 1L;
	private String PartId;
	private String PartName;
	private String AuthorityGroup;
	private String componentName;

	public String getPartId() {
		return PartId;
	}

	public String getPartName() {
		return PartName;
	}

	public String getAuthorityGroup() {
		return AuthorityGroup;
	}

	public void setComponentName(String componentName) {
		this.componentName = componentName;
	}
}
