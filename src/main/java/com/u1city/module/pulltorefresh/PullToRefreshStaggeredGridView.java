/*
 * Behaves exactly as PullToRefreshBase over a plain ListView, adding only the constructor that
 * layout inflation calls.
 */
package com.u1city.module.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The goods grid; its adapter lays its rows out itself.
 */
public class PullToRefreshStaggeredGridView extends PullToRefreshBase {
    public PullToRefreshStaggeredGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
