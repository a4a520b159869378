/*
 * Builds Universal Image Loader display options from one placeholder drawable, creating a new
 * options object on each call.
 */
package com.u1city.module.util;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

/**
 * Display options that show the given drawable while loading and when a picture is missing or
 * fails, cached in memory and on disk.
 */
public class ImageOptionsUtil {
    public static DisplayImageOptions getOptions(int drawableId) {
        // IN_SAMPLE_POWER_OF_2 decodes images shrunk by a power of two to fit the view, which
        // saves memory.
        return getOptions(drawableId, ImageScaleType.IN_SAMPLE_POWER_OF_2);
    }

    public static DisplayImageOptions getOptions(int drawableId, ImageScaleType scaleType) {
        return new DisplayImageOptions.Builder().showImageOnLoading(drawableId).showImageForEmptyUri(drawableId)
                .showImageOnFail(drawableId).cacheInMemory(true).cacheOnDisk(true).imageScaleType(scaleType).build();
    }
}
