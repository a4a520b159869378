package com.android.laidianyi.model;

import java.io.Serializable;

/**
 * A store found by its code; ShopJoinActivity receives it.
 */
public class TmallShopModel implements Serializable {
    private int isAdd;
    private String tmallShopId;
    private String tmallShopName;
    private String tmallShopLogo;
    private String tmallShopSignature;
    private int storeId;
    private String shopCode;

    public void setIsAdd(int isAdd) {
        this.isAdd = isAdd;
    }

    public void setTmallShopId(String tmallShopId) {
        this.tmallShopId = tmallShopId;
    }

    public String getTmallShopName() {
        return tmallShopName;
    }

    public void setTmallShopName(String tmallShopName) {
        this.tmallShopName = tmallShopName;
    }

    public void setTmallShopLogo(String tmallShopLogo) {
        this.tmallShopLogo = tmallShopLogo;
    }

    public void setTmallShopSignature(String tmallShopSignature) {
        this.tmallShopSignature = tmallShopSignature;
    }

    public int getStoreId() {
        return storeId;
    }

    public void setStoreId(int storeId) {
        this.storeId = storeId;
    }

    public String getShopCode() {
        return shopCode;
    }

    public void setShopCode(String shopCode) {
        this.shopCode = shopCode;
    }
}
