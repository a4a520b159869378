/*
 * A plain ViewPager subclass with only the constructor that layout inflation uses, so it is
 * created from XML.
 */
package com.u1city.module.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The pager of the home page's banners.
 */
public class BannerViewPager extends ViewPager {
    public BannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
