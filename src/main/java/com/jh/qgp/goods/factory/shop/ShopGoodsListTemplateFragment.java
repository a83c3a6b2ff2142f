/*
 * Shows a shop's goods as a sortable, filterable grid with pull to refresh and load more. Every
 * action goes to the controller. Results come back as a RefreshDataEvent on the controller's event
 * handler, which this fragment joins in onCreate. The handler stops the spinner, shows errors,
 * switches the empty view and redraws the adapter. The controller and model must be set before
 * onCreate.
 */
package com.jh.qgp.goods.factory.shop;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.jh.app.util.BaseToast;
import com.jh.qgp.contacts.ActionModeEnum;
import com.jh.qgp.event.RefreshDataEvent;
import com.jh.qgp.goods.adapter.GoodsGridAdapter;
import com.jh.qgp.goods.control.ShopGoodsListControllerNew;
import com.jh.qgp.goods.model.ShopGoodsListModelNew;
import com.jh.qgp.module.goodserach.activity.GoodsSearchActivity;
import com.jh.qgp.view.PullToRefreshViewBtp;
import com.pelmedor.commonlib.R;

/**
 * 店铺商品列表模板: 排序筛选栏和可下拉刷新、自动加载更多的商品网格, 由控制器总线上的RefreshDataEvent刷新
 */
public class ShopGoodsListTemplateFragment extends Fragment implements View.OnClickListener,
		PullToRefreshViewBtp.OnHeaderRefreshListener, PullToRefreshViewBtp.OnFooterRefreshListener {
	/**
	 * Package-private so that ShopGoodsListFactory can set both fields before the fragment is
	 * attached.
	 */
	ShopGoodsListControllerNew controller;
	ShopGoodsListModelNew model;
	private View root;
	private PullToRefreshViewBtp pullToRefreshView;
	private GridView gridView;
	private View noData;
	private GoodsGridAdapter adapter;
	/**
	 * Set from the last event; it is true only when that event reported AUTO_DATA, which allows
	 * loading triggered by scrolling.
	 */
	private boolean isAutoLoadMore;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		controller.getmEventHandler().register(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		root = inflater.inflate(R.layout.qgp_template_goods_list, container, false);
		pullToRefreshView = (PullToRefreshViewBtp) root.findViewById(R.id.pulltoRefresh_commongoodslist);
		gridView = (GridView) root.findViewById(R.id.gridview);
		noData = root.findViewById(R.id.qgp_nonetdata);
		((TextView) root.findViewById(R.id.no_data_tv)).setText("暂无商品");
		// The adapter keeps the model's list itself, so later loads into that list appear after
		// notifyDataSetChanged.
		adapter = new GoodsGridAdapter(model.getGoodListResDTOs());
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(adapter);
		gridView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Loads more once scrolling stops with the last visible cell within three of the
				// end; for example, with 20 items and last visible position 17, the check 17 >= 17
				// holds.
				if (scrollState == SCROLL_STATE_IDLE && isAutoLoadMore
						&& view.getLastVisiblePosition() >= view.getCount() - 3) {
					pullToRefreshView.loadAddMore();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});
		pullToRefreshView.setOnHeaderRefreshListener(this);
		pullToRefreshView.setOnFooterRefreshListener(this);
		for (int id : new int[] { R.id.qgp_sort_default, R.id.qgp_sort_sales, R.id.qgp_sort_price_asc,
				R.id.qgp_sort_price_desc, R.id.qgp_sort_filter, R.id.qgp_goods_search }) {
			root.findViewById(id).setOnClickListener(this);
		}
		controller.getInitInfo();
		return root;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.qgp_sort_default) {
			controller.NorSort(null);
		} else if (id == R.id.qgp_sort_sales) {
			controller.salesSort();
		} else if (id == R.id.qgp_sort_price_asc) {
			controller.priceSort();
		} else if (id == R.id.qgp_sort_price_desc) {
			controller.priceDescSort();
		} else if (id == R.id.qgp_sort_filter) {
			// Reads both price fields into the model before the controller builds the filtered
			// query.
			model.setFilterPrice(price(R.id.qgp_filter_min), price(R.id.qgp_filter_max));
			controller.moreChooseSort();
		} else {
			startActivity(new Intent(getActivity(), GoodsSearchActivity.class));
		}
	}

	private Double price(int id) {
		String text = ((EditText) root.findViewById(id)).getText().toString();
		// A blank field gives null, meaning no bound; otherwise the text is parsed, for example
		// "12.5" gives 12.5.
		return TextUtils.isEmpty(text) ? null : Double.valueOf(text);
	}

	@Override
	public void onHeaderRefresh(PullToRefreshViewBtp view) {
		controller.getInfoDown(null);
	}

	@Override
	public void onFooterRefresh(PullToRefreshViewBtp view) {
		controller.getInfoUp(null);
	}

	public void onEventMainThread(RefreshDataEvent event) {
		pullToRefreshView.onRefreshComplete();
		if (!event.isSuccess()) {
			// On failure errorMsg holds the text to show, and the grid is left as it was.
			BaseToast.getInstance(getActivity(), event.getErrorMsg()).show();
			return;
		}
		isAutoLoadMore = RefreshDataEvent.AUTO_DATA.equals(event.getErrorMsg());
		// NO_DATA empties the screen only on a fresh load; during load more it only means there is
		// no further page, so the existing items stay.
		boolean empty = RefreshDataEvent.NO_DATA.equals(event.getErrorMsg()) && model.getMode() != ActionModeEnum.UP_LOAD;
		noData.setVisibility(empty ? View.VISIBLE : View.GONE);
		gridView.setVisibility(empty ? View.GONE : View.VISIBLE);
		adapter.notifyDataSetChanged();
	}
}
