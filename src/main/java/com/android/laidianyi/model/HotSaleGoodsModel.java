package com.android.laidianyi.model;

/**
 * Goods in the home page's hot sale row.
 */
public class HotSaleGoodsModel extends GoodsModel {
}
