package com.nostra13.universalimageloader.core;

import com.nostra13.universalimageloader.core.assist.ImageScaleType;

/**
 * Stand-in name for the image loader's display options: the app calls them c; they hold the real
 * Universal Image Loader 1.9.5 DisplayImageOptions, showing the given drawable while loading and
 * for a missing or failed picture, cached in memory and on disk.
 */
public class c {
    final DisplayImageOptions options;

    public c(int drawableId, ImageScaleType scaleType) {
        options = new DisplayImageOptions.Builder().showImageOnLoading(drawableId).showImageForEmptyUri(drawableId)
                .showImageOnFail(drawableId).cacheInMemory(true).cacheOnDisk(true).imageScaleType(scaleType).build();
    }
}
