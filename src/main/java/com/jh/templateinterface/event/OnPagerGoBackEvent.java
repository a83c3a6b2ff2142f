package com.jh.templateinterface.event;

/** 要求关闭当前网页界面 */
public class OnPagerGoBackEvent {
}
