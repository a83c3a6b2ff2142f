package com.jh.news.news.model;

/** 去掉栏目红点回调 */
public interface IRemoveHotPoint {
}
