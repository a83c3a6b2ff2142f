package com.jh.webviewinterface.interfaces;

/** 可注册到网页组件的操作类 */
public interface IJHWebViewInterface {
}
