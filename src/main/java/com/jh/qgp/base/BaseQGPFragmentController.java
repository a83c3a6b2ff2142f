/*
 * Fragment counterpart of the activity controller base: it keeps the model typed as T, and its
 * tasks run on the CoreApi singleton's executor.
 */
package com.jh.qgp.base;

import android.content.Context;

import com.jh.app.util.ConcurrenceExcutor;
import com.jh.framework.base.IBaseFragmentController;
import com.jh.framework.base.IBaseModel;
import com.jh.qgp.core.CoreApi;

public class BaseQGPFragmentController<T extends IBaseModel> extends IBaseFragmentController {
	protected T mModel;
	public BaseQGPFragmentController(Context c) {
		super(c);
	}

	@Override
	public void setmIBaseModel(IBaseModel mIBaseModel) {
		mModel = (T) mIBaseModel;
	}
	
	@Override
	protected ConcurrenceExcutor getConcurrenceExcutor() {
		return CoreApi.getInstance().geteExcutor();
	}
}
