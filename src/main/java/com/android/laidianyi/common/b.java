package com.android.laidianyi.common;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.u1city.module.base.BaseActivity;
import com.u1city.module.common.a;
import com.u1city.module.common.f;

/**
 * Shows how many items are in the signed-in customer's cart at the store; none hides the badge.
 */
public class b {
    public void a(Activity activity, final TextView countTv, int businessId, int storeId) {
        com.android.laidianyi.a.a.a().d(c.f.getCustomerId(), businessId, storeId, new f((BaseActivity) activity) {
            @Override
            public void onResult(a result) throws Exception {
                int count = result.c("count");
                countTv.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
                countTv.setText(count > 99 ? "99+" : String.valueOf(count));
            }

            @Override
            public void onError(int errorCode) {
            }
        });
    }
}
