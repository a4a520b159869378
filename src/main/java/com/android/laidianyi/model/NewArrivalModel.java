package com.android.laidianyi.model;

/**
 * A new arrival, or an advertisement banner of the home page.
 */
public class NewArrivalModel {
    private String localItemId;
    private String picUrl;
    private String bannerUrl;
    private String title;
    private int itemType;
    private int advertisementType;
    private String linkId;

    public String getLocalItemId() {
        return localItemId;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getBannerUrl() {
        return bannerUrl;
    }

    public String getTitle() {
        return title;
    }

    public int getItemType() {
        return itemType;
    }

    public int getAdvertisementType() {
        return advertisementType;
    }

    public String getLinkId() {
        return linkId;
    }
}
