/*
 * Holds the state of one goods detail screen and builds every request that screen sends from that
 * state. The incoming GoodsTransInfo gives the commodity and activity ids and must be set first,
 * since nearly every builder reads it. The detail reply then adds the collect state and an
 * activity id that takes priority. Comment paging works in two steps: getGoodsCommentReqDTO
 * records the page requested, and setGoodsCommentsInfo commits it when the reply is stored.
 */
package com.jh.qgp.goods.model;

import android.text.TextUtils;

import com.jh.common.app.application.AppSystem;
import com.jh.common.bean.ContextDTO;
import com.jh.framework.base.IBaseModel;
import com.jh.qgp.contacts.ActionModeEnum;
import com.jh.qgp.goods.dto.AddShopCartReqDTO;
import com.jh.qgp.goods.dto.CheckAppointReqDTO;
import com.jh.qgp.goods.dto.CheckCommodityReqDTO;
import com.jh.qgp.goods.dto.CheckPromotionResDTO;
import com.jh.qgp.goods.dto.GoodsCommentReqDTO;
import com.jh.qgp.goods.dto.GoodsCommentResDTO;
import com.jh.qgp.goods.dto.GoodsDetailDTO;
import com.jh.qgp.goods.dto.GoodsDetailReqDTO;
import com.jh.qgp.goods.dto.GoodsDetailReqDTOByActId;
import com.jh.qgp.goods.dto.SaveAppointReqDTO;
import com.jh.qgp.goods.secondskill.dto.SettingNotifyDTO;
import com.jh.qgp.goodsinterface.dto.GoodsTransInfo;
import com.jh.qgp.shoppingcart.dto.AddShoppingCartChildDTO;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品详情数据: 商品信息、收藏、购买数量与属性、评论分页、预约与秒杀状态
 */
public class GoodsDetailsModel implements IBaseModel {
	private static final int COMMENT_PAGE_SIZE = 10;
	private GoodsTransInfo goodsTransInfo;
	private GoodsDetailDTO goodsDetailInfo;
	private CheckPromotionResDTO compareResultInfo;
	/**
	 * Created once and only cleared or appended to, so a view holding this list keeps seeing the
	 * current comments.
	 */
	private List<GoodsCommentResDTO> goodsCommentsInfo = new ArrayList<GoodsCommentResDTO>();
	private boolean collectSuccess;
	private int collectLoadState;
	private int commentLoadState;
	private ActionModeEnum currentCommentmode;
	/**
	 * The last page merged into goodsCommentsInfo; 0 means none has been merged yet.
	 */
	private int commentPage;
	/**
	 * Page of the request in flight, copied to commentPage only when its reply is stored.
	 */
	private int requestCommentPage;
	private int currentPopType;
	/**
	 * Starts at 1 so that buying or adding to the cart without touching the quantity sends one
	 * item.
	 */
	private int currentGoodsNum = 1;
	private String currentSize;
	private String currentColor;
	private boolean currentComments;
	private boolean hasSettingNotify;
	/** 0未预约 1已预约 */
	private int appointState;
	/** 0未开始 1秒杀中 2已结束 */
	private int secondKillState;

	public GoodsDetailReqDTO getGoodsDetailReqDTO() {
		GoodsDetailReqDTO req = new GoodsDetailReqDTO();
		req.setCommodityId(getCommodityId());
		return req;
	}

	/** 带用户的请求, 返回该用户的收藏状态和会员价 */
	public GoodsDetailReqDTO getGoodsDetailReqDTONew() {
		GoodsDetailReqDTO req = getGoodsDetailReqDTO();
		req.setUserId(ContextDTO.getCurrentUserId());
		return req;
	}

	public GoodsDetailReqDTOByActId getGoodsDetailReqDTOByActId() {
		GoodsDetailReqDTOByActId req = new GoodsDetailReqDTOByActId();
		req.setActId(goodsTransInfo.getActId());
		req.setCommodityId(getCommodityId());
		return req;
	}

	public boolean isActIdGoods() {
		// Null and empty both count as having no activity.
		return !TextUtils.isEmpty(goodsTransInfo.getActId());
	}

	public AddShopCartReqDTO getAddShopCartReqDTO() {
		AddShoppingCartChildDTO ssc = new AddShoppingCartChildDTO();
		ssc.setCommodityNumber(String.valueOf(currentGoodsNum));
		ssc.setCommodityId(getCommodityId());
		// Size and color go as one comma-joined string; for example, size "L" and color "Red" give
		// "L,Red".
		ssc.setSizeAndColorId(currentSize + "," + currentColor);
		// The same current app id fills both AppId and EsAppId.
		ssc.setAppId(AppSystem.getInstance().getAppId());
		ssc.setEsAppId(AppSystem.getInstance().getAppId());
		ssc.setUserId(ContextDTO.getCurrentUserId());
		ssc.setCommodityStockId("00000000-0000-0000-0000-000000000000");
		AddShopCartReqDTO req = new AddShopCartReqDTO();
		req.setSscDto(ssc);
		return req;
	}

	public CheckCommodityReqDTO getCheckGoodsInfoReqDTO() {
		CheckCommodityReqDTO req = new CheckCommodityReqDTO();
		req.setUserId(ContextDTO.getCurrentUserId());
		req.setCommodityId(getCommodityId());
		req.setNumber(currentGoodsNum);
		return req;
	}

	public CheckAppointReqDTO getCheckAppointReqDTO() {
		return fillAppoint(new CheckAppointReqDTO());
	}

	public SaveAppointReqDTO getSaveAppointReqDTO() {
		SaveAppointReqDTO req = new SaveAppointReqDTO();
		req.setDto(fillAppoint(new SaveAppointReqDTO.AppointDto()));
		return req;
	}

	/**
	 * Shared by the check and save builders so that both send the same activity, commodity and
	 * user.
	 */
	private <T extends CheckAppointReqDTO> T fillAppoint(T req) {
		req.setActId(getActId());
		req.setCommodityId(getCommodityId());
		req.setUserId(ContextDTO.getCurrentUserId());
		return req;
	}

	/** 上拉加载取下一页评论, 其余取第一页 */
	public GoodsCommentReqDTO getGoodsCommentReqDTO() {
		// For example, after page 2 was stored, UP_LOAD asks for page 3, while any other mode,
		// including null, starts again at page 1.
		requestCommentPage = currentCommentmode == ActionModeEnum.UP_LOAD ? commentPage + 1 : 1;
		GoodsCommentReqDTO req = new GoodsCommentReqDTO();
		req.setCommodityId(getCommodityId());
		req.setPageIndex(requestCommentPage);
		req.setPageSize(COMMENT_PAGE_SIZE);
		return req;
	}

	public void setGoodsCommentsInfo(List<GoodsCommentResDTO> comments) {
		// A first-page reply replaces the list and later pages append, so a refresh never
		// duplicates old comments.
		if (requestCommentPage == 1) {
			goodsCommentsInfo.clear();
		}
		// A null reply adds nothing but still advances commentPage, so the next load more asks for
		// the page after it.
		if (comments != null) {
			goodsCommentsInfo.addAll(comments);
		}
		commentPage = requestCommentPage;
	}

	public List<GoodsCommentResDTO> getGoodsCommentsInfo() {
		return goodsCommentsInfo;
	}

	public SettingNotifyDTO getSettingNofiyDTO() {
		SettingNotifyDTO dto = new SettingNotifyDTO();
		dto.setActId(getActId());
		dto.setCommodityId(getCommodityId());
		// Needs the detail reply to be loaded first, since the name and start time come from
		// goodsDetailInfo.
		dto.setName(goodsDetailInfo.getName());
		dto.setStartTime(goodsDetailInfo.getSecKillStartTime());
		return dto;
	}

	public void setGoodsDetailInfo(GoodsDetailDTO goodsDetailInfo) {
		this.goodsDetailInfo = goodsDetailInfo;
		// The collect state is taken from the reply, which overwrites any earlier local toggle.
		collectSuccess = goodsDetailInfo.isCollect();
	}

	public GoodsDetailDTO getGoodsDetailInfo() {
		return goodsDetailInfo;
	}

	public void setCompareResultInfo(CheckPromotionResDTO compareResultInfo) {
		this.compareResultInfo = compareResultInfo;
	}

	public CheckPromotionResDTO getCompareResultInfo() {
		return compareResultInfo;
	}

	public String getActId() {
		// The reply's activity id wins over the incoming one; for example, incoming "a" with a
		// null in the reply gives "a".
		return goodsDetailInfo != null && goodsDetailInfo.getActId() != null ? goodsDetailInfo.getActId()
				: goodsTransInfo.getActId();
	}

	public String getCommodityId() {
		return goodsTransInfo.getCommodityId();
	}

	public GoodsTransInfo getGoodsTransInfo() {
		return goodsTransInfo;
	}

	public void setGoodsTransInfo(GoodsTransInfo goodsTransInfo) {
		this.goodsTransInfo = goodsTransInfo;
	}

	public boolean isCollectSuccess() {
		return collectSuccess;
	}

	public void setCollectSuccess(boolean collectSuccess) {
		this.collectSuccess = collectSuccess;
	}

	public void setCollectLoadState(int collectLoadState) {
		this.collectLoadState = collectLoadState;
	}

	public int getCommentLoadState() {
		return commentLoadState;
	}

	public void setCommentLoadState(int commentLoadState) {
		this.commentLoadState = commentLoadState;
	}

	public void setCurrentCommentmode(ActionModeEnum currentCommentmode) {
		this.currentCommentmode = currentCommentmode;
	}

	public void setCurrentPopType(int currentPopType) {
		this.currentPopType = currentPopType;
	}

	public void setCurrentGoodsNum(int currentGoodsNum) {
		this.currentGoodsNum = currentGoodsNum;
	}

	public void setCurrentSize(String currentSize) {
		this.currentSize = currentSize;
	}

	public void setCurrentColor(String currentColor) {
		this.currentColor = currentColor;
	}

	public boolean isCurrentComments() {
		return currentComments;
	}

	public void setCurrentComments(boolean currentComments) {
		this.currentComments = currentComments;
	}

	public boolean isHasSettingNotify() {
		return hasSettingNotify;
	}

	public void setSettingNotify(boolean hasSettingNotify) {
		this.hasSettingNotify = hasSettingNotify;
	}

	public int getAppointState() {
		return appointState;
	}

	public void changedAppointStateNext() {
		// Each call moves one step, for example from 0 (not booked) to 1 (booked).
		appointState++;
	}

	public void changedSecondKillStateNext() {
		// Steps through 0, 1 and 2: not started, in progress and ended.
		secondKillState++;
	}

	/**
	 * Keeps goodsTransInfo and the user's picks such as quantity, size and color, so the same
	 * commodity can be loaded again with those choices.
	 */
	public void clearData() {
		goodsDetailInfo = null;
		compareResultInfo = null;
		goodsCommentsInfo.clear();
		commentPage = 0;
		collectSuccess = false;
		appointState = 0;
		secondKillState = 0;
	}
}
