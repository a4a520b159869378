package com.android.laidianyi.util;

import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.u1city.module.util.ImageOptionsUtil;

/**
 * Display options showing the given drawable while loading and when a picture is missing.
 */
public class DisplayOptionsUtil {
    public static com.nostra13.universalimageloader.core.c getOptions(int drawableId) {
        return ImageOptionsUtil.getOptions(drawableId);
    }

    public static com.nostra13.universalimageloader.core.c getOptions(int drawableId, ImageScaleType scaleType) {
        return new com.nostra13.universalimageloader.core.c(drawableId, scaleType);
    }
}
