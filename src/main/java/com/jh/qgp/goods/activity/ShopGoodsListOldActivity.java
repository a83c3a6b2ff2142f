/*
 * The old-API shop goods list, built on BaseQGPGridViewActivity. ShopGoodsListController loads,
 * sorts, filters and pages the goods into ShopGoodsListModel. RefreshDataEvent then refreshes the
 * grid and the auto-load and empty states. CollectEvent keeps the isCollect flag and the collect
 * button in step. Share and collect buttons come from the base layout fields.
 */
package com.jh.qgp.goods.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.jh.app.util.BaseToast;
import com.jh.common.login.ILoginService;
import com.jh.common.login.LoginActivity;
import com.jh.framework.base.IBaseActivityController;
import com.jh.framework.base.IBaseModel;
import com.jh.qgp.base.BaseQGPGridViewActivity;
import com.jh.qgp.contacts.ActionModeEnum;
import com.jh.qgp.event.RefreshDataEvent;
import com.jh.qgp.goods.adapter.GoodsGridAdapter;
import com.jh.qgp.goods.control.ShopGoodsListController;
import com.jh.qgp.goods.event.CollectEvent;
import com.jh.qgp.goods.model.ShopGoodsListModel;
import com.jh.qgp.view.QGPShareView;
import com.pelmedor.commonlib.R;

/**
 * 店铺商品列表(旧接口): 排序筛选、下拉刷新、自动加载更多、收藏店铺、分享
 */
public class ShopGoodsListOldActivity extends BaseQGPGridViewActivity implements View.OnClickListener {
	private ShopGoodsListController mController;
	private ShopGoodsListModel model;
	private QGPShareView shareView;
	/**
	 * Set from the COLLECT_CHECK event and flipped after each successful collect or remove.
	 */
	private boolean isCollect;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// currentView is kept because the share view is later anchored to it.
		currentView = getLayoutInflater().inflate(R.layout.qgp_activity_shop_old, null);
		setContentView(currentView);
		// The adapter is built on the model's goods list, and refreshes only call
		// notifyDataSetChanged.
		adapter = new GoodsGridAdapter(model.getGoodListResDTOs());
		mController.initIntentData(this);
		// The collect check starts before the first load. The loading dialog stays up until a
		// RefreshDataEvent arrives.
		mController.isCollect();
		ShowDialog(true);
		mController.getInitInfo();
	}

	@Override
	public IBaseModel getIBaseModel() {
		model = new ShopGoodsListModel();
		return model;
	}

	@Override
	public IBaseActivityController getIBaseController() {
		mController = new ShopGoodsListController(this);
		return mController;
	}

	@Override
	public void setViews() {
		name.setText(model.getShopName());
		collect.setVisibility(View.VISIBLE);
		gridView.setOnItemClickListener((GoodsGridAdapter) adapter);
		shareView = new QGPShareView(this, currentView);
	}

	@Override
	public void setListeners() {
		// The base listeners are kept, and the title bar and sort buttons are added on top.
		super.setListeners();
		for (View v : new View[] { back, sharetoOther, collect }) {
			v.setOnClickListener(this);
		}
		for (int id : new int[] { R.id.qgp_sort_default, R.id.qgp_sort_sales, R.id.qgp_sort_price_asc,
				R.id.qgp_sort_price_desc, R.id.qgp_sort_filter }) {
			findViewById(id).setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (v == back) {
			// Back first closes an open share window; only when none is showing does it close the
			// screen.
			if (shareView.shareWin != null && shareView.shareWin.isShowing()) {
				shareView.shareWin.dismiss();
			} else {
				finish();
			}
		} else if (v == sharetoOther) {
			shareView.getShareDTO(model.getShopId(), model.getShopName(), 6);
		} else if (v == collect) {
			// Collecting needs a login. Without one, the user goes to LoginActivity and isCollect
			// is left unchanged.
			if (!ILoginService.getIntance().isUserLogin()) {
				startActivity(new Intent(this, LoginActivity.class));
			} else if (isCollect) {
				mController.deleteCollect();
			} else {
				mController.collect();
			}
		} else if (id == R.id.qgp_sort_default) {
			mController.NorSort(null);
		} else if (id == R.id.qgp_sort_sales) {
			mController.salesSort();
		} else if (id == R.id.qgp_sort_price_asc) {
			mController.priceSort();
		} else if (id == R.id.qgp_sort_price_desc) {
			mController.priceDescSort();
		} else {
			model.setFilterPrice(price(R.id.qgp_filter_min), price(R.id.qgp_filter_max));
			mController.moreChooseSort();
		}
	}

	/**
	 * An empty field gives null, meaning no bound; "12.5" gives 12.5. Text that isn't a number
	 * makes Double.valueOf throw NumberFormatException.
	 */
	private Double price(int id) {
		String text = ((EditText) findViewById(id)).getText().toString();
		return TextUtils.isEmpty(text) ? null : Double.valueOf(text);
	}

	@Override
	public void onHeaderRefresh(com.jh.qgp.view.PullToRefreshViewBtp view) {
		super.onHeaderRefresh(view);
		mController.getInfoDown(null);
	}

	@Override
	public void onFooterRefresh(com.jh.qgp.view.PullToRefreshViewBtp view) {
		super.onFooterRefresh(view);
		mController.getInfoUp(null);
	}

	public void onEventMainThread(RefreshDataEvent event) {
		// The dialog and the pull-to-refresh spinner are stopped before the success check, so they
		// also end on failure.
		ShowDialog(false);
		pullToRefreshView.onRefreshComplete();
		if (!event.isSuccess()) {
			BaseToast.getInstance(this, event.getErrorMsg()).show();
			return;
		}
		name.setText(model.getShopName());
		// Auto load-more stays on only while the last load returned AUTO_DATA, meaning a full page
		// with more to come.
		isAutoLoadMore = RefreshDataEvent.AUTO_DATA.equals(event.getErrorMsg());
		// An empty result shows "暂无商品" unless it came from a load-more, so the items already shown
		// stay when the next page is empty.
		ShowNoDataView(RefreshDataEvent.NO_DATA.equals(event.getErrorMsg()) && model.getMode() != ActionModeEnum.UP_LOAD,
				"暂无商品");
		adapter.notifyDataSetChanged();
	}

	public void onEventMainThread(CollectEvent event) {
		if (CollectEvent.COLLECT_CHECK.equals(event.getType())) {
			// A check sets the flag only when it succeeds with COLLECT. A failed check counts as
			// not collected.
			isCollect = event.isSuccess() && CollectEvent.COLLECT.equals(event.getErrorMsg());
		} else if (event.isSuccess()) {
			isCollect = !isCollect;
			BaseToast.getInstance(this, isCollect ? "收藏成功" : "取消收藏").show();
		} else {
			BaseToast.getInstance(this, event.getErrorMsg()).show();
		}
		// The button state follows isCollect after every event, including failures.
		collect.setSelected(isCollect);
	}
}
