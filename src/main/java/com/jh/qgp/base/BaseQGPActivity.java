/*
 * The base class for mall activities. It wires the subclass's model and the shared CoreApi event
 * bus into the subclass's controller. It also registers the activity for events from onCreate
 * until onDestroy. After the subclass has set its layout in onCreate, onPostCreate runs getViews,
 * setViews and setListeners in that order.
 */
package com.jh.qgp.base;

import android.os.Bundle;

import com.jh.eventControler.EventControler;
import com.jh.fragment.JHFragmentActivity;
import com.jh.framework.base.IBaseActivityController;
import com.jh.framework.base.IBaseModel;
import com.jh.qgp.core.CoreApi;

/**
 * 商城Activity基类: onCreate中把模型和事件总线交给控制器并注册本界面的事件处理;
 * 子类在onCreate中设置布局, 之后依次调用getViews、setViews、setListeners
 */
public abstract class BaseQGPActivity extends JHFragmentActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Subclasses usually build their controller and model inside these getters, so their
		// fields are set once super.onCreate returns.
		IBaseActivityController controller = getIBaseController();
		// A null controller is allowed; then no model or event bus is wired.
		if (controller != null) {
			controller.setmIBaseModel(getIBaseModel());
			controller.setmEventHandler(getEventControler());
			// Runs only after the model and event handler are set, so the controller can already
			// use both.
			controller.onActivtyCreateBefore();
		}
		// Registration comes last, so events can only reach the activity once its controller is
		// wired.
		getEventControler().register(this);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// This runs after the subclass's onCreate, when the content view exists, so findViewById
		// works in getViews. The views must be found before setViews and setListeners use them.
		getViews();
		setViews();
		setListeners();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Without unregistering, the shared bus would keep delivering events to a destroyed
		// activity.
		getEventControler().unregister(this);
	}

	public EventControler getEventControler() {
		return CoreApi.getInstance().getEventControler();
	}

	public IBaseModel getIBaseModel() {
		// Returns null unless a subclass overrides it, in which case the controller gets a null
		// model.
		return null;
	}

	public abstract IBaseActivityController getIBaseController();

	public abstract void getViews();

	public abstract void setViews();

	public abstract void setListeners();
}
