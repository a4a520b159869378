/*
 * Turns Volley callbacks into either a result or one error path: onSuccess wraps the reply in
 * HttpResult and checks its code, while onFailure handles a failed request. Every error ends in
 * onError(int), with 0 for a failed request, -1 when onResult throws, and otherwise the value
 * NumberUtil.toInt gives for the reply's code.
 */
package com.u1city.module.common;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.android.volley.VolleyError;
import com.u1city.module.base.BaseActivity;
import com.u1city.module.util.NumberUtil;
import com.u1city.module.util.ToastUtil;

import org.json.JSONObject;

/**
 * The standard callback: onResult for a reply with code "000", onError(a) for any other reply,
 * onError(int) when the request fails. Errors are toasted unless that is turned off.
 */
public abstract class StandardCallback extends RequestListener {
    private Fragment fragment;
    private boolean enableToastError = true;

    public StandardCallback(BaseActivity activity) {
        super(activity);
    }

    public StandardCallback(Fragment fragment) {
        this(fragment, true);
    }

    public StandardCallback(Fragment fragment, boolean enableToastError) {
        super(null);
        this.fragment = fragment;
        this.enableToastError = enableToastError;
    }

    /** A fragment's screen is known only once it is attached. */
    @Override
    public Context getContext() {
        return fragment == null ? super.getContext() : fragment.getActivity();
    }

    public void setEnableToastError(boolean enableToastError) {
        this.enableToastError = enableToastError;
    }

    public abstract void onResult(HttpResult result) throws Exception;

    public void onError(HttpResult result) {
        // The context is null when the callback was built for a fragment that is not attached, so
        // the toast is skipped then, but onError(int) still runs.
        if (enableToastError && getContext() != null) {
            ToastUtil.showShort(getContext(), result.getMessage());
        }
        onError(NumberUtil.toInt(result.getCode()));
    }

    public abstract void onError(int errorCode);

    @Override
    public void onSuccess(JSONObject response) {
        HttpResult result = new HttpResult(response);
        if (!result.isSuccess()) {
            onError(result);
            return;
        }
        try {
            onResult(result);
        } catch (Exception e) {
            // An exception in onResult, such as a JSONException from HttpResult, is caught here
            // and logged with its stack trace under BaseActivity's tag, so it does not propagate.
            LogUtil.error(BaseActivity.TAG, android.util.Log.getStackTraceString(e));
            onError(-1);
        }
    }

    @Override
    public void onFailure(VolleyError error) {
        if (enableToastError && getContext() != null) {
            ToastUtil.showLoadFailed(getContext());
        }
        onError(0);
    }
}
