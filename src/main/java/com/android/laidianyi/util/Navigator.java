package com.android.laidianyi.util;

import android.content.Intent;

import app.zalletix.activity.GoodsDetailActivity;
import app.zalletix.activity.ShopCartActivity;
import app.zalletix.activity.SpecialSalesActivity;
import app.zalletix.activity.WebPageActivity;

import com.u1city.module.base.BaseActivity;
import com.u1city.module.model.BaseModel;

/**
 * Where taps lead: goods detail, the cart, and the targets of advertisements.
 */
public class Navigator {
    public static void toGoodsDetail(BaseActivity activity, int itemId, int itemType) {
        toGoodsDetail(activity, itemId, itemType, 0);
    }

    /** storeId 0: the goods of the customer's own store. */
    public static void toGoodsDetail(BaseActivity activity, int itemId, int itemType, int storeId) {
        Intent intent = new Intent(activity, GoodsDetailActivity.class);
        intent.putExtra("itemId", itemId);
        intent.putExtra("itemType", itemType);
        intent.putExtra("storeId", storeId);
        activity.startActivity(intent, false);
    }

    /** Advertisement type 3 opens its url, 4 the special sales, the others the goods of linkId. */
    public static void toAdvertisement(BaseActivity activity, BaseModel model) {
        if (model.getType() == 3) {
            Intent intent = new Intent(activity, WebPageActivity.class);
            intent.putExtra("url", model.getUrl());
            intent.putExtra("title", model.getTitle());
            activity.startActivity(intent, false);
        } else if (model.getType() == 4) {
            activity.startActivity(new Intent(activity, SpecialSalesActivity.class), false);
        } else {
            toGoodsDetail(activity, model.getLinkId(), model.getId());
        }
    }

    /** The cart. */
    public static void toShopCart(BaseActivity activity) {
        activity.startActivity(new Intent(activity, ShopCartActivity.class), false);
    }
}
