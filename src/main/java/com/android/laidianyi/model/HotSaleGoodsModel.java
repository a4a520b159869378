package com.android.laidianyi.model;

/**
 * Goods in the home page's hot sale row.
 */
public class HotSaleGoodsModel {
    private String localItemId;
    private String title;
    private String picUrl;
    private double price;
    private double memberPrice;

    public String getLocalItemId() {
        return localItemId;
    }

    public String getTitle() {
        return title;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public double getPrice() {
        return price;
    }

    public double getMemberPrice() {
        return memberPrice;
    }
}
