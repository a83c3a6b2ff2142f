package com.jh.jhwebview.reflect;

/** 从LBS组件取缓存的城市，与商城共用同一查找 */
public class LBSReflction extends com.jh.qgp.refelect.LBSReflction {
}
