/*
 * Nothing is shown until init() runs: the constructor only stores the layout, and subclasses find
 * their views in an overridden initView and handle clicks in onClick, both empty here.
 */
package com.u1city.module.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

/**
 * A dialog showing the given layout; init() puts it in and then calls initView().
 */
public class BaseDialog extends Dialog implements View.OnClickListener {
    private int layoutId;

    public BaseDialog(Context context, int layoutId, int style) {
        super(context, style);
        this.layoutId = layoutId;
    }

    public void init() {
        // Must come first, since lookups in initView would find nothing before the layout is set.
        setContentView(layoutId);
        initView();
    }

    public void initView() {
    }

    @Override
    public void onClick(View v) {
    }
}
