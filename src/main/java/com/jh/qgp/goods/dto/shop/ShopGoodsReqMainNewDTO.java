package com.jh.qgp.goods.dto.shop;

/**
 * 店铺商品查询条件(新)
 */
public class ShopGoodsReqMainNewDTO extends ShopGoodsReqMainDTO {
}
