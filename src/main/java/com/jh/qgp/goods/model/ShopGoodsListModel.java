/*
 * Holds one shop's product list state and turns it into request objects. fillReq applies the load
 * mode to the sort and price filter, picks the page to ask for and records it in requestPage.
 * setGoodListResDTOs then uses that same requestPage to either replace or extend the loaded list.
 * Because both calls share requestPage and pageIndex, a response must be stored before the next
 * request is built. The collect and uncollect builders combine the shop id with the current user
 * and channel.
 */
package com.jh.qgp.goods.model;

import com.jh.common.app.application.AppSystem;
import com.jh.common.bean.ContextDTO;
import com.jh.framework.base.IBaseModel;
import com.jh.qgp.contacts.ActionModeEnum;
import com.jh.qgp.goods.dto.shop.CollectShopReqDTO;
import com.jh.qgp.goods.dto.shop.CommodityListDTO;
import com.jh.qgp.goods.dto.shop.DeleteCollectReqDTO;
import com.jh.qgp.goods.dto.shop.DeleteCollectReqMainDTO;
import com.jh.qgp.goods.dto.shop.ISCollectShopReqDTO;
import com.jh.qgp.goods.dto.shop.ShopGoodsReqMainDTO;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 店铺商品列表数据: 店铺信息、已加载的商品、当前排序与筛选、页码
 */
public class ShopGoodsListModel implements IBaseModel {
	public static final int PAGE_SIZE = 20;
	private String ShopName;
	private String ShopId;
	/**
	 * Never reassigned, so callers of getGoodListResDTOs keep seeing the live list as pages
	 * arrive.
	 */
	private List<CommodityListDTO> goodListResDTOs = new ArrayList<CommodityListDTO>();
	private ActionModeEnum mode;
	/** 0默认 1销量 2价格升序 3价格降序 */
	private int orderState;
	private Double minPrice;
	private Double maxPrice;
	private int pageIndex;
	/**
	 * Page of the most recently built request; pageIndex only catches up once that page's data is
	 * stored.
	 */
	private int requestPage;

	/** 按加载方式生成查询条件: 上拉加载取下一页, 其余取第一页; 排序方式切换排序, 其余沿用当前排序 */
	public ShopGoodsReqMainDTO getShopGoodsReqInfo(ActionModeEnum mode) {
		return fillReq(new ShopGoodsReqMainDTO(), mode);
	}

	/**
	 * Generic so a subclass can pass its own request type and get it back typed. Modes outside the
	 * switch, such as UP_LOAD, keep the current sort and price range.
	 */
	protected <T extends ShopGoodsReqMainDTO> T fillReq(T req, ActionModeEnum mode) {
		switch (mode) {
		case SALE_LOAD:
			orderState = 1;
			break;
		case ASC_LOAD:
			orderState = 2;
			break;
		case DESC_LOAD:
			orderState = 3;
			break;
		case NOR_LOAD:
			orderState = 0;
			minPrice = null;
			maxPrice = null;
			break;
		default:
			break;
		}
		// Example: after pages 1 and 2 are stored (pageIndex 2), UP_LOAD asks for page 3; any
		// other mode restarts at page 1.
		requestPage = mode == ActionModeEnum.UP_LOAD ? pageIndex + 1 : 1;
		req.setAppId(ShopId);
		req.setPageIndex(requestPage);
		req.setPageSize(PAGE_SIZE);
		req.setOrderState(orderState);
		req.setMinPrice(minPrice);
		req.setMaxPrice(maxPrice);
		return req;
	}

	/** 第一页替换列表, 之后的页追加 */
	public void setGoodListResDTOs(List<CommodityListDTO> list) {
		if (requestPage == 1) {
			goodListResDTOs.clear();
		}
		goodListResDTOs.addAll(list);
		// pageIndex moves only here, so a request whose results are never stored leaves the next
		// UP_LOAD asking for the same page again.
		pageIndex = requestPage;
	}

	public List<CommodityListDTO> getGoodListResDTOs() {
		return goodListResDTOs;
	}

	/** 筛选的价格区间, null为不限 */
	public void setFilterPrice(Double min, Double max) {
		minPrice = min;
		maxPrice = max;
	}

	public CollectShopReqDTO getCollectReqInfo() {
		return fillCollect(new CollectShopReqDTO());
	}

	public ISCollectShopReqDTO CollectReqInfo() {
		return fillCollect(new ISCollectShopReqDTO());
	}

	private <T extends CollectShopReqDTO> T fillCollect(T req) {
		req.setAppId(ShopId);
		req.setUserId(ContextDTO.getCurrentUserId());
		req.setChannelId(AppSystem.getInstance().getAppId());
		return req;
	}

	/** 取消收藏本店铺(ColType 2) */
	public DeleteCollectReqDTO DeleteCollectReqInfo() {
		DeleteCollectReqMainDTO search = new DeleteCollectReqMainDTO();
		search.setChannelId(AppSystem.getInstance().getAppId());
		search.setUserId(ContextDTO.getCurrentUserId());
		search.setColType(2);
		search.setColKeyList(Collections.singletonList(ShopId));
		DeleteCollectReqDTO req = new DeleteCollectReqDTO();
		req.setSearch(search);
		return req;
	}

	public String getShopName() {
		return ShopName;
	}

	public void setShopName(String shopName) {
		ShopName = shopName;
	}

	public String getShopId() {
		return ShopId;
	}

	public void setShopId(String shopId) {
		ShopId = shopId;
	}

	public ActionModeEnum getMode() {
		return mode;
	}

	/**
	 * The mode field is only read and written through these accessors; fillReq takes its mode as a
	 * parameter and does not store it.
	 */
	public void setMode(ActionModeEnum mode) {
		this.mode = mode;
	}
}
