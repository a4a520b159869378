package com.u1city.module.util;

import com.nostra13.universalimageloader.core.assist.ImageScaleType;

/**
 * Display options that show the given drawable while loading and when a picture is missing.
 */
public class ImageOptionsUtil {
    public static com.nostra13.universalimageloader.core.c getOptions(int drawableId) {
        return new com.nostra13.universalimageloader.core.c(drawableId, ImageScaleType.IN_SAMPLE_POWER_OF_2);
    }
}
