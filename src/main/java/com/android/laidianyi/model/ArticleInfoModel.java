package com.android.laidianyi.model;

/**
 * A store news article.
 */
public class ArticleInfoModel {
    private String title;

    public String getTitle() {
        return title;
    }
}
