/*
 * Copies the IM account from the reply into the shared IMManager, and starts a sign-in only when
 * none is active.
 */
package com.android.laidianyi.common.im;

import com.u1city.module.common.HttpResult;
import com.u1city.module.common.LogUtil;
import com.u1city.module.util.StringUtil;

import app.zalletix.a15454.App;

/**
 * Takes the guider's IM account from the home page reply and signs in with it.
 */
public class IMLogin {
    public static void signIn(HttpResult response) {
        String account = null;
        try {
            account = response.getResultString("imAccount");
        } catch (Exception e) {
            LogUtil.error("IM", "no IM account: " + e);
        }
        // If the field is missing or reading it throws, account stays null, and a blank account is
        // skipped too, so IMManager keeps its earlier account.
        if (!StringUtil.isBlank(account)) {
            IMManager.getInstance().account = account;
            // An active session is kept even when the reply names a different account.
            if (IMManager.getInstance().getSignedInAccount() == null) {
                IMManager.getInstance().signIn(App.getContext());
            }
        }
    }
}
