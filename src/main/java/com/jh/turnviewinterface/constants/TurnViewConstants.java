/*
 * Holds the carousel's constant types; TurnViewClickEvent carries a TurnViewBizType.
 */
package com.jh.turnviewinterface.constants;

public class TurnViewConstants {
	/** Business a type-1 carousel picture links to. */
	public enum TurnViewBizType {
		News, Goods, Shop, Activity
	}
}
