/*
 * Hosts a shop's goods list: a title bar with back, share and favourite buttons above a child list
 * fragment built by ShopGoodsListFactory from this fragment's controller and model. The base
 * fragment obtains the model and controller through getIBaseModel and getIBaseController, then
 * getViews, setViews and setListeners fill and wire the views. Favourite state is held in
 * isCollect and in the collect button's selected state. The controller's check, add and delete
 * requests report back as CollectEvent deliveries to onEventMainThread, which keeps the two in
 * step.
 */
package com.jh.qgp.goods.factory.shop;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.jh.app.util.BaseToast;
import com.jh.common.login.ILoginService;
import com.jh.common.login.LoginActivity;
import com.jh.framework.base.IBaseFragmentController;
import com.jh.framework.base.IBaseModel;
import com.jh.goodslisttemplate.interfaces.ITemplateTitleChanged;
import com.jh.qgp.base.BaseQGPFragment;
import com.jh.qgp.collect.CollectContacts;
import com.jh.qgp.core.CoreApi;
import com.jh.qgp.goods.control.ShopGoodsListControllerNew;
import com.jh.qgp.goods.event.CollectEvent;
import com.jh.qgp.goods.event.RefreshTitleDataEvent;
import com.jh.qgp.goods.model.ShopGoodsListModelNew;
import com.jh.qgp.view.QGPShareView;
import com.pelmedor.commonlib.R;

public class ShopGoodsListFragment extends BaseQGPFragment implements
		View.OnClickListener {

	/**
	 * Assigned only in getIBaseController; onCreate uses it right after super.onCreate, so that
	 * method must have run by then or onCreate throws a NullPointerException.
	 */
	private ShopGoodsListControllerNew mController;
	private ShopGoodsListModelNew shopGoodsListModel;
	private View root;

	/** 当前标题 */
	private String actTheme;

	/** 分享面板 */
	private QGPShareView qgpShareView;

	/** 店铺ID */
	private String actId;

	private ShopGoodsListFactory categoryGoodsListFactory;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mController.initIntentData(getActivity());
		mController.isCollect();
		categoryGoodsListFactory = new ShopGoodsListFactory();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		contentView = inflater.inflate(R.layout.qgp_activity_shop, null);
		return contentView;
	}

	@Override
	public void getViews() {
		root = contentView.findViewById(R.id.main);
		titlebar =contentView.findViewById(R.id.qgp_commongoodslist_titlebar);
		sharetoOther = (ImageButton) titlebar.findViewById(R.id.include_nav_save_button_save);
		back = (Button) titlebar.findViewById(R.id.include_nav_save_button_return);
		collect = (ImageView) titlebar.findViewById(R.id.include_nav_save_button_collect);

		name = (TextView) titlebar.findViewById(R.id.include_nav_textview_title);
		
		initTemplateFragemnt();
	}
	
	/**
	 * The factory receives the same controller and model this fragment uses, and the result is
	 * added into template_container through the child fragment manager. The factory is created in
	 * onCreate, so getViews must run after onCreate, or the container stays empty.
	 */
	private void initTemplateFragemnt() {
		if (categoryGoodsListFactory != null) {
			Fragment mainFragment = categoryGoodsListFactory.getFragment(mController, shopGoodsListModel, listener);
			if (mainFragment != null) {
				FragmentManager manager = getChildFragmentManager();
				FragmentTransaction beginTransaction = manager.beginTransaction();
				beginTransaction.add(R.id.template_container, mainFragment);
				beginTransaction.commitAllowingStateLoss();
			}
		}

	}

	@Override
	public void setViews() {
		setTitle();
		qgpShareView = new QGPShareView(getActivity(), root);
		// actId is read from the model only here; RefreshTitleDataEvent refreshes the title but
		// not this value.
		actId = shopGoodsListModel.getShopId();
		collect.setVisibility(View.VISIBLE);
	}

	/**
	 * 受{onEventMainThread}调用如果修改这里注意成员变量值
	 * */
	private void setTitle() {
		actTheme = shopGoodsListModel.getShopName();
		name.setText(actTheme);
	}

	@Override
	public void setListeners() {
		back.setOnClickListener(this);
		sharetoOther.setOnClickListener(this);
		collect.setOnClickListener(this);
	}

	@Override
	public IBaseModel getIBaseModel() {
		shopGoodsListModel = new ShopGoodsListModelNew();
		return shopGoodsListModel;
	}

	@Override
	public IBaseFragmentController getIBaseController() {
		mController = new ShopGoodsListControllerNew(getActivity());
		return mController;
	}

	@Override
	public void onClick(View v) {

		if (v == back) {
			// onKeyDown returns false when all it did was close the share panel, so with the panel
			// open the first back tap closes it and a second one finishes the activity.
			if (onKeyDown()) {
				getActivity().finish();
			}
		} else if (v == sharetoOther) {
			shareToOthers();
		} else if (v == collect) {
			if (ILoginService.getIntance().isUserLogin()) {
				if (!isCollect) {
					// The button and isCollect are not changed here; they change only when the
					// resulting CollectEvent arrives.
					collect();
					// 事件采集接口
					CoreApi.getInstance().collectData(null, CollectContacts.COLLECT, CollectContacts.GOODS_LIST);
				} else {
					// 取消收藏
					deleteCollect();
				}
			} else {
				Intent intent = new Intent(getActivity(), LoginActivity.class);
				startActivity(intent);
			}
		} 
	}


	/**
	 * Starts false, is set by COLLECT_CHECK results, and is flipped after each successful add or
	 * delete.
	 */
	private  boolean isCollect = false;
	/** Back键隐藏掉分享面板 */
	private boolean onKeyDown() {
		boolean ret = true;
		if (qgpShareView != null && qgpShareView.shareWin != null
				&& qgpShareView.shareWin.isShowing()) {
			qgpShareView.shareWin.dismiss();
			ret = false;
		}
		return ret;
	}

	/** 分享给好友 */
	private void shareToOthers() {
		qgpShareView.getShareDTO(shopGoodsListModel.getShopId(),
				shopGoodsListModel.getShopName(), 6);
	}

	/** 模板标题变化回调（空实现） */
	ITemplateTitleChanged listener = new ITemplateTitleChanged() {

		@Override
		public void removeView(View v) {

		}

		@Override
		public void addView(View v) {

		}
	};

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (categoryGoodsListFactory != null) {
			categoryGoodsListFactory.unRegister();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// 事件采集接口
		CoreApi.getInstance().collectData(null, CollectContacts.START, CollectContacts.GOODS_LIST);
	}

	@Override
	public void onPause() {
		super.onPause();
		// 事件采集接口
		CoreApi.getInstance().collectData(null, CollectContacts.STOP, CollectContacts.GOODS_LIST);
	}

	/**
	 * A COLLECT_CHECK event reports the initial state: on success only an error-message field
	 * equal to CollectEvent.COLLECT marks the shop as favourited, and on failure the state is
	 * cleared. Any other event type is the result of an add or delete. Example: isCollect is
	 * false, the user taps and the add succeeds, so the button becomes selected, "收藏成功" is shown
	 * and isCollect becomes true; a later successful delete reverses all three. A failed add or
	 * delete only shows the event's message.
	 */
	public void onEventMainThread(CollectEvent event) {

		if (event.isSuccess()) {

			if (event.getType() != null
					&& event.getType().equals(CollectEvent.COLLECT_CHECK)) {
				if (event.getErrorMsg() != null
						&& event.getErrorMsg().equals(CollectEvent.COLLECT)) {
					// 已收藏
					collect.setSelected(true);
					isCollect = true;

				}

			} else {
				// 点击收藏取消收藏
				if (isCollect) {
					// 收藏已取消
					collect.setSelected(false);
					BaseToast.getInstance(getActivity(), "取消收藏")
					.show();
					
				} else {
					collect.setSelected(true);
					BaseToast.getInstance(getActivity(), "收藏成功")
					.show();
				}
				// The toast above is chosen from the old value before this flip, so a duplicated
				// success event would flip the state a second time.
				isCollect = !isCollect;
			}

		} else {
			if (event.getType() != null
					&& event.getType().equals(CollectEvent.COLLECT_CHECK)) {
				// 未收藏
				collect.setSelected(false);
				isCollect = false;

			} else {
				BaseToast.getInstance(getActivity(), event.getErrorMsg())
						.show();

			}

		}

	}

	protected Button back;
	protected TextView name;
	protected ImageButton sharetoOther;
	protected ImageView collect;

	/** 标题 */
	protected View titlebar;
	private View contentView;

	public void collect() {
		mController.collect();
	}

	public void deleteCollect() {
		mController.deleteCollect();
	}

	public void onEventMainThread(RefreshTitleDataEvent event) {
		setTitle();
	}
}
