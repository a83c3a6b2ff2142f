/*
 * Keeps the context, the shared task executor and an optional event bus for its subclasses.
 */
package com.jh.framework.base;

import android.content.Context;

import com.jh.app.util.ConcurrenceExcutor;
import com.jh.eventControler.EventControler;

/**
 * Fragment控制器基类: 持有模型、线程池和界面注册的事件总线
 */
public abstract class IBaseFragmentController {
	protected Context mContext;
	protected ConcurrenceExcutor excutor;
	/**
	 * Null until setmEventHandler is called.
	 */
	protected EventControler mEventHandler;

	public IBaseFragmentController(Context context) {
		mContext = context;
		// getConcurrenceExcutor is overridable and called from the constructor, so a subclass
		// override runs before that subclass's own fields are initialised.
		excutor = getConcurrenceExcutor();
	}

	public abstract void setmIBaseModel(IBaseModel mIBaseModel);

	protected ConcurrenceExcutor getConcurrenceExcutor() {
		return ConcurrenceExcutor.getInstance();
	}

	public void setmEventHandler(EventControler eventHandler) {
		mEventHandler = eventHandler;
	}

	public EventControler getmEventHandler() {
		return mEventHandler;
	}
}
