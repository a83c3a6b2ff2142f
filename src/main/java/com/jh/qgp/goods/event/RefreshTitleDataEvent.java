package com.jh.qgp.goods.event;

/**
 * 标题刷新事件
 */
public class RefreshTitleDataEvent {
}
