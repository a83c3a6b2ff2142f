package com.jh.qgp.goods.dto.common;

import com.jh.qgp.goods.dto.shop.CommodityListDTO;

/**
 * 搜索结果商品
 */
public class GoodListResDTO extends CommodityListDTO {
}
