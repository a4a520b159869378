package com.android.laidianyi.model;

/**
 * A picture in a local album.
 */
public class ImageItem {
    private String thumbnailPath;
    private String imagePath;

    public String getThumbnailPath() {
        return thumbnailPath;
    }

    public String getImagePath() {
        return imagePath;
    }
}
