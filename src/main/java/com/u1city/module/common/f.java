package com.u1city.module.common;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.android.volley.VolleyError;
import com.u1city.module.base.BaseActivity;
import com.u1city.module.util.r;

import org.json.JSONObject;

/**
 * The standard callback: onResult for a reply with code "000", onError(a) for any other reply,
 * onError(int) when the request fails. Errors are toasted unless that is turned off.
 */
public abstract class f extends d {
    private Fragment fragment;
    private boolean enableToastError = true;

    public f(BaseActivity activity) {
        super(activity);
    }

    public f(Fragment fragment) {
        this(fragment, true);
    }

    public f(Fragment fragment, boolean enableToastError) {
        super(null);
        this.fragment = fragment;
        this.enableToastError = enableToastError;
    }

    /** A fragment's screen is known only once it is attached. */
    @Override
    public Context a() {
        return fragment == null ? super.a() : fragment.getActivity();
    }

    public void setEnableToastError(boolean enableToastError) {
        this.enableToastError = enableToastError;
    }

    public abstract void onResult(a result) throws Exception;

    public void onError(a result) {
        if (enableToastError && a() != null) {
            r.a(a(), result.h());
        }
        onError(com.u1city.module.util.c.a(result.i()));
    }

    public abstract void onError(int errorCode);

    @Override
    public void onSuccess(JSONObject response) {
        a result = new a(response);
        if (!result.f()) {
            onError(result);
            return;
        }
        try {
            onResult(result);
        } catch (Exception e) {
            c.e(BaseActivity.TAG, android.util.Log.getStackTraceString(e));
            onError(-1);
        }
    }

    @Override
    public void onFailure(VolleyError error) {
        if (enableToastError && a() != null) {
            r.b(a());
        }
        onError(0);
    }
}
