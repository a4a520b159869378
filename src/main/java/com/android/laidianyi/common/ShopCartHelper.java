/*
 * Asks ShopApi for the cart count and updates the badge inside the reply callback.
 */
package com.android.laidianyi.common;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.android.laidianyi.a.ShopApi;
import com.u1city.module.base.BaseActivity;
import com.u1city.module.common.HttpResult;
import com.u1city.module.common.StandardCallback;

/**
 * Shows how many items are in the signed-in customer's cart at the store; none hides the badge.
 */
public class ShopCartHelper {
    public void showCartCount(Activity activity, final TextView countTv, int businessId, int storeId) {
        // Session.customer must be set and the activity must be a BaseActivity, or this line
        // throws before any request is sent.
        ShopApi.getInstance().getShopCartCount(Session.customer.getCustomerId(), businessId, storeId, new StandardCallback((BaseActivity) activity) {
            @Override
            public void onResult(HttpResult result) throws Exception {
                int count = result.getResultInt("count");
                countTv.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
                // Counts above 99 are capped in the text, so 150 shows "99+" and 7 shows "7".
                countTv.setText(count > 99 ? "99+" : String.valueOf(count));
            }

            @Override
            public void onError(int errorCode) {
            }
        });
    }
}
