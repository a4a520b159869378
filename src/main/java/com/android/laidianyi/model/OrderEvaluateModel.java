package com.android.laidianyi.model;

import java.io.Serializable;

/**
 * A bought item in the evaluation centre.
 */
public class OrderEvaluateModel implements Serializable {
    private String picPath;
    private String title;
    private String sku;
    private int pointNum;
    private String localItemId;
    private int storeId;

    public String getPicPath() {
        return picPath;
    }

    public String getTitle() {
        return title;
    }

    public String getSku() {
        return sku;
    }

    public int getPointNum() {
        return pointNum;
    }

    public String getLocalItemId() {
        return localItemId;
    }

    public int getStoreId() {
        return storeId;
    }
}
