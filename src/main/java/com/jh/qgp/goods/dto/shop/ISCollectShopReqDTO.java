package com.jh.qgp.goods.dto.shop;

/**
 * 店铺是否已收藏请求
 */
public class ISCollectShopReqDTO extends CollectShopReqDTO {
}
