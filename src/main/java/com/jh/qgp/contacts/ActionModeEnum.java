/*
 * Says how a list load was triggered: reload, first load, paging up or down, a sort, a filter, or
 * the default order.
 */
package com.jh.qgp.contacts;

/**
 * 数据加载方式
 */
public enum ActionModeEnum {
	RE_LOAD, INIT_LOAD, UP_LOAD, DOWN_LOAD, SALE_LOAD, ASC_LOAD, DESC_LOAD, FILTER, NOR_LOAD
}
