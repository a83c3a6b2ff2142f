package com.jh.publicInterfaces;

/**
 * 启动页之后进入的界面
 */
public interface IAfterStartpageInterface {
}
