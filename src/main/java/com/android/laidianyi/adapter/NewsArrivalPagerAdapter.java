/*
 * Converts new-arrival models into banner models and reuses BannerAdapter's paging, image loading
 * and tap handling.
 */
package com.android.laidianyi.adapter;

import com.android.laidianyi.model.NewArrivalModel;
import com.u1city.module.base.BaseActivity;
import com.u1city.module.model.BaseModel;
import com.u1city.module.util.NumberUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * New arrivals, one picture a page; a tap opens the goods.
 */
public class NewsArrivalPagerAdapter extends BannerAdapter {

    public NewsArrivalPagerAdapter(BaseActivity activity) {
        // A height of -1 makes each picture fill the pager.
        super(activity, -1);
    }

    public void setNewArrivalModels(List<NewArrivalModel> models) {
        List<BaseModel> banners = new ArrayList<BaseModel>();
        for (NewArrivalModel model : models) {
            BaseModel banner = new BaseModel();
            // On a tap, Navigator.toAdvertisement receives type 1 with the item id as linkId, and
            // id is fixed at 1 for every page.
            banner.setType(1);
            banner.setId(1);
            banner.setLinkId(NumberUtil.toInt(model.getLocalItemId()));
            banner.setTitle(model.getTitle());
            banner.setPicUrl(model.getPicUrl());
            banners.add(banner);
        }
        // Replaces the whole page list, so models must not be null.
        setBanners(banners);
    }
}
