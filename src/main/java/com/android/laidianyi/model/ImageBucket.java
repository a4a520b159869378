package com.android.laidianyi.model;

import java.util.List;

/**
 * A local album: its name, how many pictures it holds and the pictures themselves.
 */
public class ImageBucket {
    public int count;
    public String bucketName;
    public List<ImageItem> imageList;
}
