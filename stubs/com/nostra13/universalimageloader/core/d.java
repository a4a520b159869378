package com.nostra13.universalimageloader.core;

import android.widget.ImageView;

/**
 * Stand-in name for the image loader: the app calls it d; it hands on to the real Universal Image
 * Loader 1.9.5 (ImageLoader), which App initialises at start.
 */
public class d {
    private static final d INSTANCE = new d();

    public static d a() {
        return INSTANCE;
    }

    public void a(String url, ImageView imageView) {
        ImageLoader.getInstance().displayImage(url, imageView);
    }

    public void a(String url, ImageView imageView, c options) {
        ImageLoader.getInstance().displayImage(url, imageView, options.options);
    }
}
