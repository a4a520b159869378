package com.android.laidianyi.model;

import java.util.List;

/**
 * The home page's content part: new arrivals, special sale, hot sale and the goods list.
 */
public class HomeContentModel {
    private List<NewArrivalModel> newLocalItems;
    private List<NewArrivalModel> bannerUrlList;
    private List<HotSaleGoodsModel> hotSaleProductList;
    private int totalhotSaleProduct;
    private int isNewProduct;
    private List<GoodsModel> localItems;
    private int localItemsTotal;

    public List<NewArrivalModel> getNewLocalItems() {
        return newLocalItems;
    }

    public List<NewArrivalModel> getBannerUrlList() {
        return bannerUrlList;
    }

    public List<HotSaleGoodsModel> getHotSaleProductList() {
        return hotSaleProductList;
    }

    public int getTotalhotSaleProduct() {
        return totalhotSaleProduct;
    }

    public int getIsNewProduct() {
        return isNewProduct;
    }

    public List<GoodsModel> getLocalItems() {
        return localItems;
    }

    public int getLocalItemsTotal() {
        return localItemsTotal;
    }
}
