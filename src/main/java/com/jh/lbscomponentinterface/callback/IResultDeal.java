/*
 * Implemented by screens; onResult calls setName first, then refresh with the code.
 */
package com.jh.lbscomponentinterface.callback;

/** A screen that shows the chosen city. */
public interface IResultDeal {
	void setName(String name);

	void refresh(String code);
}
