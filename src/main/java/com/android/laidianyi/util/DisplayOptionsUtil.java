package com.android.laidianyi.util;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.u1city.module.util.ImageOptionsUtil;

/**
 * Display options showing the given drawable while loading and when a picture is missing.
 */
public class DisplayOptionsUtil {
    public static DisplayImageOptions getOptions(int drawableId) {
        return ImageOptionsUtil.getOptions(drawableId);
    }

    public static DisplayImageOptions getOptions(int drawableId, ImageScaleType scaleType) {
        return ImageOptionsUtil.getOptions(drawableId, scaleType);
    }
}
