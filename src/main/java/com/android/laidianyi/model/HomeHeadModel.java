package com.android.laidianyi.model;

import java.util.ArrayList;

/**
 * The home page's head part: the store, its guider and the customer's counts there.
 */
public class HomeHeadModel {
    private String guiderLogo;
    private String guiderNick;
    private String guiderBack;
    private String businessId;
    private String businessName;
    private String businessLogo;
    private int guiderId;
    private int storeId;
    private String storeName;
    private ArrayList<ArticleInfoModel> hotStoreActiveList;
    private int shopActiveNum;
    private int signPointNum;
    private int couponNum;
    private int dynmaicNum;
    private String distance;

    public String getGuiderLogo() {
        return guiderLogo;
    }

    public String getGuiderNick() {
        return guiderNick;
    }

    public String getGuiderBack() {
        return guiderBack;
    }

    public String getBusinessId() {
        return businessId;
    }

    public String getBusinessName() {
        return businessName;
    }

    public String getBusinessLogo() {
        return businessLogo;
    }

    public int getGuiderId() {
        return guiderId;
    }

    public int getStoreId() {
        return storeId;
    }

    public String getStoreName() {
        return storeName;
    }

    public ArrayList<ArticleInfoModel> getHotStoreActiveList() {
        return hotStoreActiveList;
    }

    public int getShopActiveNum() {
        return shopActiveNum;
    }

    public int getSignPointNum() {
        return signPointNum;
    }

    public int getCouponNum() {
        return couponNum;
    }

    public int getDynmaicNum() {
        return dynmaicNum;
    }

    public String getDistance() {
        return distance;
    }
}
