package com.android.laidianyi.model;

/**
 * Goods in a list or grid.
 */
public class GoodsModel {
    private String localItemId;
    private String title;
    private String picUrl;
    private double price;
    private double memberPrice;
    private double promotionPrice;
    private String discount;
    private int likeNum;
    private int hasLike;
    private int isPreSale;
    private int itemType;
    private int storeId;
    private int saleNum;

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

    public double getPromotionPrice() {
        return promotionPrice;
    }

    public String getDiscount() {
        return discount;
    }

    public int getLikeNum() {
        return likeNum;
    }

    public void setLikeNum(int likeNum) {
        this.likeNum = likeNum;
    }

    public int getHasLike() {
        return hasLike;
    }

    public void setHasLike(int hasLike) {
        this.hasLike = hasLike;
    }

    public int getIsPreSale() {
        return isPreSale;
    }

    public int getItemType() {
        return itemType;
    }

    public int getStoreId() {
        return storeId;
    }

    public int getSaleNum() {
        return saleNum;
    }
}
