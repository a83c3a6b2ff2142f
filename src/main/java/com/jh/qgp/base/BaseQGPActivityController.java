/*
 * Base controller for activities that keeps the page's model typed as T. It runs its tasks on the
 * executor held by the CoreApi singleton and gives empty ICommonAction hooks for subclasses to
 * override.
 */
package com.jh.qgp.base;

import android.content.Context;

import com.jh.app.util.ConcurrenceExcutor;
import com.jh.framework.base.IBaseActivityController;
import com.jh.framework.base.IBaseModel;
import com.jh.qgp.callback.ICommonAction;
import com.jh.qgp.core.CoreApi;

/**
 * 统一的activity控制器基类
 */
public class BaseQGPActivityController<T extends IBaseModel> extends IBaseActivityController implements ICommonAction {

	protected T mModel;
	public BaseQGPActivityController(Context c) {
		super(c);
	}

	@Override
	public void setmIBaseModel(IBaseModel mIBaseModel) {
		// The cast to T is unchecked, so a model of the wrong type is only caught where mModel is
		// later used as T.
		mModel = (T) mIBaseModel;
	}

	@Override
	protected ConcurrenceExcutor getConcurrenceExcutor() {
		return CoreApi.getInstance().geteExcutor();
	}

	@Override
	public void getInitInfo() {

	}

	@Override
	public void getInfoUp(Object obj) {

	}

	@Override
	public void getInfoDown(Object obj) {

	}

}
