/*
 * The base class for mall fragments. Each fragment builds its own event bus, so it only receives
 * events posted by its own controller. onCreate wires the model and this bus into the controller
 * and registers the fragment. onActivityCreated then runs getViews, setViews and setListeners in
 * that order.
 */
package com.jh.qgp.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.jh.eventControler.EventControler;
import com.jh.framework.base.IBaseFragmentController;
import com.jh.framework.base.IBaseModel;

/**
 * 商城Fragment基类: onCreate中把模型和本界面自己的事件总线交给控制器并注册本界面的事件处理,
 * 只收本界面控制器的事件;
 * 视图创建后依次调用getViews、setViews、setListeners
 */
public abstract class BaseQGPFragment extends Fragment {
	/**
	 * This bus belongs to one fragment instance, unlike the shared CoreApi bus used by
	 * BaseQGPActivity.
	 */
	private EventControler eventControler = EventControler.builder().build();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		IBaseModel model = getIBaseModel();
		IBaseFragmentController controller = getIBaseController();
		// The controller is used without a null check, so getIBaseController must never return
		// null.
		controller.setmIBaseModel(model);
		controller.setmEventHandler(eventControler);
		// The fragment stays registered until onDestroy.
		eventControler.register(this);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Runs after the fragment's view and its activity exist, so views can be looked up here.
		getViews();
		setViews();
		setListeners();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		eventControler.unregister(this);
	}

	/** support-v4 r7没有子FragmentManager: 子Fragment加入Activity的FragmentManager, 容器在本Fragment的视图中 */
	public FragmentManager getChildFragmentManager() {
		// Child fragments are placed in the activity's FragmentManager, so their container ids
		// must exist in the activity's view tree.
		return getFragmentManager();
	}

	public abstract IBaseModel getIBaseModel();

	public abstract IBaseFragmentController getIBaseController();

	public abstract void getViews();

	public abstract void setViews();

	public abstract void setListeners();
}
