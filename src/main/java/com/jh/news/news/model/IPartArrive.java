package com.jh.news.news.model;

/** 栏目到达回调 */
public interface IPartArrive {
}
