package com.jh.framework.base;

/**
 * 数据模型标识接口
 */
public interface IBaseModel {
}
