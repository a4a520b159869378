package com.android.laidianyi.common.im;

import com.u1city.module.common.HttpResult;
import com.u1city.module.common.LogUtil;
import com.u1city.module.util.StringUtil;

import app.zalletix.a15454.App;

/**
 * Takes the guider's IM account from the home page reply and signs in with it.
 */
public class l {
    public static void a(HttpResult response) {
        String account = null;
        try {
            account = response.getResultString("imAccount");
        } catch (Exception e) {
            LogUtil.error("IM", "no IM account: " + e);
        }
        if (!StringUtil.isBlank(account)) {
            e.b().account = account;
            if (e.b().c() == null) {
                e.b().a(App.getContext());
            }
        }
    }
}
