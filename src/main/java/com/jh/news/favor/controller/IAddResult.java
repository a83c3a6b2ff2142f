package com.jh.news.favor.controller;

/** 收藏结果回调 */
public interface IAddResult {
}
