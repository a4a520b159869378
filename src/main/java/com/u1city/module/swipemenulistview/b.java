package com.u1city.module.swipemenulistview;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * An item of a swipe menu: background, width, title, title size and title colour.
 */
public class b {
    Context context;
    Drawable background;
    int width;
    String title;
    int titleSize;
    int titleColor;

    public b(Context context) {
        this.context = context;
    }

    public void a(Drawable background) {
        this.background = background;
    }

    public void c(int width) {
        this.width = width;
    }

    public void a(String title) {
        this.title = title;
    }

    public void a(int titleSize) {
        this.titleSize = titleSize;
    }

    public void b(int titleColor) {
        this.titleColor = titleColor;
    }
}
