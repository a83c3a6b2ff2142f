/*
 * Product search screen. On create it loads hot words from the server and recent words from the
 * local store, and both lists become clickable words. A search saves the word locally, shows the
 * progress dialog and loads page 1. Pulling on the grid reloads page 1 or fetches pageIndex + 1
 * for the current keyWord. goods is the adapter's backing list, so every load changes it in place
 * and then notifies the adapter.
 */
package com.jh.qgp.module.goodserach.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jh.app.util.BaseToast;
import com.jh.common.app.application.AppSystem;
import com.jh.framework.interfaces.IGetDataCallBack;
import com.jh.qgp.base.BaseQGPGridViewActivity;
import com.jh.qgp.core.CoreApi;
import com.jh.qgp.goods.adapter.GoodsGridAdapter;
import com.jh.qgp.goods.dto.common.GoodListResDTO;
import com.jh.qgp.module.goodserach.db.dao.LastKeyWordsDao;
import com.jh.qgp.module.goodserach.dto.DoSearchReqDto;
import com.jh.qgp.module.goodserach.dto.HotKeywordDto;
import com.jh.qgp.module.goodserach.dto.SearchReqDto;
import com.jh.qgp.module.goodserach.task.GetHotKeyWordTask;
import com.jh.qgp.module.goodserach.task.GetLastKeyWordsTask;
import com.jh.qgp.module.goodserach.task.SearchTask;
import com.jh.qgp.view.PullToRefreshViewBtp;
import com.pelmedor.commonlib.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品搜索: 热门搜索词、最近搜索词, 搜索结果网格可下拉刷新、自动加载更多
 */
public class GoodsSearchActivity extends BaseQGPGridViewActivity {
	private static final int PAGE_SIZE = 20;
	private List<GoodListResDTO> goods = new ArrayList<GoodListResDTO>();
	private EditText input;
	/**
	 * Null until the first search; the pull handlers treat null as nothing to reload.
	 */
	private String keyWord;
	/**
	 * Last page whose results were stored; starts at 0.
	 */
	private int pageIndex;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		currentView = getLayoutInflater().inflate(R.layout.qgp_activity_goods_search, null);
		setContentView(currentView);
		input = (EditText) findViewById(R.id.qgp_search_input);
		adapter = new GoodsGridAdapter(goods);
		loadHotWords();
		loadLastWords();
	}

	@Override
	public void setViews() {
		name.setText("搜索");
		sharetoOther.setVisibility(View.GONE);
		gridView.setOnItemClickListener((GoodsGridAdapter) adapter);
	}

	@Override
	public void setListeners() {
		super.setListeners();
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.qgp_search_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				search(input.getText().toString().trim());
			}
		});
	}

	/**
	 * Empty input is ignored. The recent list is reloaded after saving so the new word appears in
	 * it.
	 */
	private void search(String word) {
		if (word.length() == 0) {
			return;
		}
		keyWord = word;
		LastKeyWordsDao.getInstance().saveKeyWord(word);
		ShowDialog(true);
		load(1);
		loadLastWords();
	}

	/**
	 * page is captured by both anonymous classes: initReqDto sends it, and the callback uses it to
	 * choose between replacing and appending.
	 */
	private void load(final int page) {
		CoreApi.getInstance().geteExcutor().addTask(new SearchTask(new IGetDataCallBack<List<GoodListResDTO>>() {
			@Override
			public void getDataSuccess(List<GoodListResDTO> result, String flag) {
				ShowDialog(false);
				pullToRefreshView.onRefreshComplete();
				if (page == 1) {
					goods.clear();
				}
				goods.addAll(result);
				pageIndex = page;
				// A full page means more may exist: 20 results turn auto load on, 13 turn it off.
				isAutoLoadMore = result.size() >= PAGE_SIZE;
				// Checked on the merged list, so an empty later page does not show the empty view
				// while earlier results remain.
				ShowNoDataView(goods.isEmpty(), "没有找到相关商品");
				adapter.notifyDataSetChanged();
			}

			@Override
			public void getDataFailed(String errmsg, String flag) {
				ShowDialog(false);
				// The refresh lock is released on failure too; otherwise the pull view would
				// ignore every later pull.
				pullToRefreshView.onRefreshComplete();
				BaseToast.getInstance(GoodsSearchActivity.this, errmsg).show();
			}
		}) {
			@Override
			public DoSearchReqDto initReqDto() {
				DoSearchReqDto req = new DoSearchReqDto();
				req.setAppId(AppSystem.getInstance().getAppId());
				req.setKeyWord(keyWord);
				req.setPageIndex(page);
				req.setPageSize(PAGE_SIZE);
				return req;
			}
		});
	}

	private void loadHotWords() {
		CoreApi.getInstance().geteExcutor().addTask(new GetHotKeyWordTask(new IGetDataCallBack<List<HotKeywordDto>>() {
			@Override
			public void getDataSuccess(List<HotKeywordDto> result, String flag) {
				List<String> words = new ArrayList<String>();
				for (HotKeywordDto dto : result) {
					words.add(dto.getKeyWord());
				}
				showWords(R.id.qgp_search_hotwords, words);
			}

			// A failure leaves the hot word row as it is, with no message.
			@Override
			public void getDataFailed(String errmsg, String flag) {
			}
		}) {
			@Override
			public SearchReqDto initReqDto() {
				SearchReqDto req = new SearchReqDto();
				req.setAppId(AppSystem.getInstance().getAppId());
				req.setCount(10);
				return req;
			}
		});
	}

	private void loadLastWords() {
		CoreApi.getInstance().geteExcutor().addTask(new GetLastKeyWordsTask(new IGetDataCallBack<List<String>>() {
			@Override
			public void getDataSuccess(List<String> result, String flag) {
				showWords(R.id.qgp_search_lastwords, result);
			}

			@Override
			public void getDataFailed(String errmsg, String flag) {
			}
		}) {
			@Override
			public SearchReqDto initReqDto() {
				// No request object is built for the recent word lookup.
				return null;
			}
		});
	}

	/** 词列表放在标签之后, 点击即搜索 */
	private void showWords(int layoutId, List<String> words) {
		LinearLayout layout = (LinearLayout) findViewById(layoutId);
		// Keeps child 0, the row's label, and drops the old words, so the layout must have at
		// least one child. With only the label, removeViews(1, 0) removes nothing.
		layout.removeViews(1, layout.getChildCount() - 1);
		for (final String word : words) {
			TextView tv = new TextView(this);
			tv.setText(word);
			tv.setPadding(12, 6, 12, 6);
			tv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The word is copied into the input so the box matches what was searched.
					input.setText(word);
					search(word);
				}
			});
			layout.addView(tv);
		}
	}

	@Override
	public void onHeaderRefresh(PullToRefreshViewBtp view) {
		super.onHeaderRefresh(view);
		// Without a keyword there is nothing to reload, so the lock is released at once.
		if (keyWord != null) {
			load(1);
		} else {
			view.onRefreshComplete();
		}
	}

	@Override
	public void onFooterRefresh(PullToRefreshViewBtp view) {
		super.onFooterRefresh(view);
		if (keyWord != null) {
			// Asks for the page after the last stored one, for example page 3 when pageIndex is 2.
			load(pageIndex + 1);
		} else {
			view.onRefreshComplete();
		}
	}
}
