/*
 * Builds service URLs by appending a fixed service path to an address read from AddressConfig.
 * Each call reads the address again instead of keeping a built URL here.
 */
package com.jh.qgp.utils;

import com.jh.common.app.application.AddressConfig;

/**
 * 商城接口地址
 */
public class HttpUtils {

	/** 商城服务根路径 */
	public static String getUrlBaseZph() {
		// Every URL here except getMDUrl starts with this value, so the ZPH address must end where
		// a service path can follow directly.
		return AddressConfig.getInstance().getAddress("ZPH");
	}

	/** 行为采集日志地址, 后接URL编码的JSON */
	public static String getMDUrl() {
		// Uses the separate MDAddress key. The caller appends the encoded log after log=, giving
		// base + "Collect/Log?log=" + the encoded JSON.
		return AddressConfig.getInstance().getAddress("MDAddress") + "Collect/Log?log=";
	}

	/** 商家基本信息 */
	public static String getMaskPic() {
		return getUrlBaseZph() + "Pelmedor.BTP.SV.AppSetSV.svc/GetMaskPic";
	}

	/** 秒杀提醒设置 */
	public static String getSecondsKillSettingUrl() {
		// Used by SecondsKillSettingTask.
		return getUrlBaseZph() + "Pelmedor.BTP.SV.PromotionSV.svc/GetSecKillSetting";
	}

	/** 店铺商品列表 */
	public static String getShopGoodsListUrl() {
		return getUrlBaseZph() + "Pelmedor.BTP.SV.CommoditySV.svc/GetShopCommodityList";
	}

	/** 店铺商品列表(新) */
	public static String getShopGoodsListUrlNew() {
		// Differs from the plain list URL only in the final method name.
		return getUrlBaseZph() + "Pelmedor.BTP.SV.CommoditySV.svc/GetShopCommodityListNew";
	}

	/** 是否已收藏店铺 */
	public static String ISCollectUrl() {
		// The collection check, save and delete URLs all point to the same collection service and
		// differ only in the method name.
		return getUrlBaseZph() + "Pelmedor.BTP.SV.CollectionSV.svc/IsCollected";
	}

	/** 收藏店铺 */
	public static String AddCollectUrl() {
		return getUrlBaseZph() + "Pelmedor.BTP.SV.CollectionSV.svc/SaveShopCollection";
	}

	/** 取消收藏 */
	public static String DeleteCollectUrl() {
		return getUrlBaseZph() + "Pelmedor.BTP.SV.CollectionSV.svc/DeleteCollections";
	}

	/** 收藏商品 */
	public static String getGoodsCollectUrl() {
		return getUrlBaseZph() + "Pelmedor.BTP.SV.CollectionSV.svc/SaveCommodityCollection";
	}

	/** 商品详情 */
	public static String getGoodsInfoUrl() {
		return getUrlBaseZph() + "Pelmedor.BTP.SV.CommoditySV.svc/GetCommodityDetails";
	}

	/** 活动商品详情 */
	public static String getGoodsInfoUrlByActId() {
		return getUrlBaseZph() + "Pelmedor.BTP.SV.CommoditySV.svc/GetCommodityDetailsByActId";
	}

	/** 购买前校验商品 */
	public static String getCheckGoodsBuyUrl() {
		return getUrlBaseZph() + "Pelmedor.BTP.SV.CommoditySV.svc/CheckCommodity";
	}

	/** 商品属性库存 */
	public static String getCommodityAttrStocks() {
		return getUrlBaseZph() + "Pelmedor.BTP.SV.CommoditySV.svc/GetCommodityAttrStocks";
	}

	/** 加入购物车 */
	public static String getAddShoppingCartUrlNew() {
		return getUrlBaseZph() + "Pelmedor.BTP.SV.ShoppingCartSV.svc/AddShoppingCart";
	}

	/** 校验预约 */
	public static String getCheckGoodsAppointmentUrl() {
		return getUrlBaseZph() + "Pelmedor.BTP.SV.PromotionSV.svc/CheckAppointment";
	}

	/** 保存预约 */
	public static String getSaveGoodsAppointmentUrl() {
		return getUrlBaseZph() + "Pelmedor.BTP.SV.PromotionSV.svc/SaveAppointment";
	}

	/** 预约验证码 */
	public static String getGoodsAppointmentVerifyCodeUrl() {
		return getUrlBaseZph() + "Pelmedor.BTP.SV.PromotionSV.svc/GetVerifyCode";
	}

	/** 商品评论 */
	public static String getGoodsCommentsUrl() {
		return getUrlBaseZph() + "Pelmedor.BTP.SV.ReviewSV.svc/GetReviewList";
	}

	/** 搜索热词 */
	public static String getHotKeyWordsUrl() {
		// Hot words and search share one service path and differ only in the method name.
		return getUrlBaseZph() + "Pelmedor.BTP.SV.SearchSV.svc/GetHotKeyWords";
	}

	/** 商品搜索 */
	public static String getGoodsSearchUrl() {
		return getUrlBaseZph() + "Pelmedor.BTP.SV.SearchSV.svc/Search";
	}
}
