/*
 * Base for goods pages that show a pull-to-refresh grid. A subclass sets currentView and adapter,
 * then getViews binds the widgets and attaches the adapter, and setListeners wires the refresh
 * callbacks and a scroll listener that asks for more items near the end. Helper methods show the
 * loading dialog, the no-data view and a crowdfunding dialog, and both status views are hidden
 * again on every resume.
 */
package com.jh.qgp.base;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jh.eventControler.EventControler;
import com.jh.framework.base.IBaseActivityController;
import com.jh.qgp.core.CoreApi;
import com.jh.qgp.view.CommonProgressDialog;
import com.jh.qgp.view.CrowdfundingDialog;
import com.jh.qgp.view.PullToRefreshViewBtp;
import com.pelmedor.commonlib.R;

/**
 * 商品公用GridViewActivity 可下拉刷新，加载更多 可处理LOADING对话框和通知无数据图片的显示与隐藏
 * 
 */
public abstract class BaseQGPGridViewActivity extends BaseQGPActivity implements
		PullToRefreshViewBtp.OnHeaderRefreshListener, PullToRefreshViewBtp.OnFooterRefreshListener {

	protected PullToRefreshViewBtp pullToRefreshView;//上拉下拉View
	protected GridView gridView;// 商品网格
	protected ImageButton sharetoOther;
	protected ImageView collect;
	protected View currentView;// 存放包含Grid控件的根View
	protected TextView no_data_tv;
	protected View titlebar;
	protected TextView name;// 背栏标题
	protected CommonProgressDialog progressDialog;
	/**
	 * When false, scrolling to the end still calls showFootView but never triggers loadAddMore.
	 */
	protected boolean isAutoLoadMore = true;//是否自动加载更多;默认开启
	
	protected BaseAdapter adapter;
	protected Button back;
	protected RelativeLayout no_netWork;// 无网络显示
	protected RelativeLayout no_data;// 无数据显示
	protected Button qgp_nonetwork_clickagain;

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	/***************************************************************************
	 * EventControler接口为事件处理对象
	 **************************************************************************/
	@Override
	public EventControler getEventControler() {
		return CoreApi.getInstance().getEventControler();
	}
	
	@Override
	/**
	 * 设置数据
	 */
	public void setViews() {
	}
	@Override
	/**
	 * 获取视图控件
	 */
	public void getViews() {
		// currentView must already be set by the subclass, since it is dereferenced here; the
		// titlebar widgets are looked up from the activity's own layout instead.
		pullToRefreshView = (PullToRefreshViewBtp) currentView
				.findViewById(R.id.pulltoRefresh_commongoodslist);
		titlebar = findViewById(R.id.qgp_commongoodslist_titlebar);
		sharetoOther = (ImageButton) titlebar
				.findViewById(R.id.include_nav_save_button_save);
		back = (Button) titlebar
				.findViewById(R.id.include_nav_save_button_return);
		collect = (ImageView) titlebar
				.findViewById(R.id.include_nav_save_button_collect);
		name = (TextView) titlebar.findViewById(R.id.include_nav_textview_title);
		gridView = (GridView) currentView.findViewById(R.id.gridview);
		no_netWork = (RelativeLayout) currentView.findViewById(R.id.qgp_nonetwork);
		no_data =  (RelativeLayout) currentView.findViewById(R.id.qgp_nonetdata);
		no_data_tv = (TextView) no_data.findViewById(R.id.no_data_tv);
		qgp_nonetwork_clickagain = (Button) no_netWork.findViewById(R.id.qgp_nonetwork_clickagain);
		
		// Attaches whatever adapter the subclass assigned before this call; assigning the field
		// later does not reach the grid.
		gridView.setAdapter(adapter);
	}
	
	protected void ShowDialog(boolean isShow) {
		if(isShow)
		{
			// Created lazily once and then reused, so the loading message is set only on first
			// use.
			if (progressDialog == null) {
				progressDialog = new CommonProgressDialog(this);
				progressDialog.setMessage("正在加载...");
			}
			progressDialog.show();
		}
		else
		{
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
		}

	}
	
	protected void ShowNoDataView(boolean isShow,String message)
	{
		if(isShow)
		{
			if(no_data != null)
			{
				no_data.setVisibility(View.VISIBLE);
				// The message text is replaced each time the view is shown; hiding the view leaves
				// the text unchanged.
				no_data_tv.setText(message);
			}
		}
		else
		{
			if(no_data != null)
			{
				no_data.setVisibility(View.GONE);
			}
		}
	}
	
	@Override
	public IBaseActivityController getIBaseController() {
		return null;
	}
	
	
	@Override
	public void setListeners() {
		if(pullToRefreshView != null)
		{
			pullToRefreshView.setOnHeaderRefreshListener(this);
			pullToRefreshView.setOnFooterRefreshListener(this);
		}
		
		
		// gridView is not null-checked, so getViews must run before setListeners.
		gridView.setOnScrollListener(new AbsListView.OnScrollListener() {
			// 滑动状态改变时调用
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				// 当不滚动时
				case SCROLL_STATE_IDLE:
					// 判断滚动到底部
					int totalItemCount = view.getCount();
					// Grids with more than 20000 items skip both showFootView and auto-loading.
					if (totalItemCount > 20000) {
						break;
					}
					int lastVisiblePostion = view.getLastVisiblePosition();
					
					showFootView();

					// Loads more once the last visible index is within three of the end. For
					// example, with 30 items (indexes 0 to 29), a last visible position of 27 or
					// higher triggers loadAddMore.
					if (isAutoLoadMore
							&& lastVisiblePostion >= totalItemCount - 3) {

						// 实现加载更多效果
						pullToRefreshView.loadAddMore();
					}

					break;

				default:
					break;
				}
			}

			// 在滚动时调用
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});
	}

	@Override
	public void onHeaderRefresh(PullToRefreshViewBtp view) {
		// Only drops focus from the grid; no data is reloaded in this base.
		pullToRefreshView.clearChildFocus(gridView);
	}

	@Override
	public void onFooterRefresh(PullToRefreshViewBtp view) {
		pullToRefreshView.clearChildFocus(gridView);
	}
	protected void showFootView() {
		
	}

	private static int CrowdfundingDialogID = 9999;

	@Override
	protected Dialog onCreateDialog(int id, Bundle bundle) {
		String goodAppId = bundle.getString("GoodsAppId");
		// Builds a CrowdfundingDialog only for id 9999 with a GoodsAppId in the bundle; any other
		// case goes to Activity's default. Activity caches managed dialogs by id, so this runs for
		// the first showDialog(9999) only, and later calls show that same dialog until it is
		// removed.
		if ((id == CrowdfundingDialogID) && (goodAppId != null))
			return new CrowdfundingDialog(this, goodAppId);
		return super.onCreateDialog(id, bundle);
	}

	public void showCrowdfundDialog(Bundle bundle) {
		showDialog(CrowdfundingDialogID, bundle);
	}
	
	
	/************************************************************
	 *作用：页面恢复时将NO_NETWORK 和 NO_DATA隐藏
	 ************************************************************/
	@Override
	protected void onResume() {
		super.onResume();
		// The null checks cover a resume that happens before getViews has bound these views.
		if(no_data != null)
		{
			no_data.setVisibility(View.GONE);
		}
		if(no_netWork != null)
		{
			no_netWork.setVisibility(View.GONE);
		}
	}
	
}
