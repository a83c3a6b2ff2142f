/*
 * Callback given through setUpdateVisitorCallback; it receives a QueryUserGroupDTO.
 */
package com.jh.contactgroupcomponentinterface;

import com.jh.contactgroupcomponentinterface.model.QueryUserGroupDTO;

public interface IUpdateVisitorMessageView {
	void updateMessageView(QueryUserGroupDTO dto);
}
