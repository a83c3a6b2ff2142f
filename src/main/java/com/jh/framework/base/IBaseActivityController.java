/*
 * Built exactly like the fragment controller; subclasses override onActivtyCreateBefore, which
 * does nothing here.
 */
package com.jh.framework.base;

import android.content.Context;

/**
 * Activity控制器基类
 */
public abstract class IBaseActivityController extends IBaseFragmentController {

	public IBaseActivityController(Context context) {
		super(context);
	}

	/** 界面创建之前调用 */
	public void onActivtyCreateBefore() {
	}
}
