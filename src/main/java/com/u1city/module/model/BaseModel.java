/*
 * Holds one banner's fields with getters and setters. ModelParser's default Gson fills such fields
 * straight from JSON keys of the same names, leaving a missing number at 0 and a missing string
 * null.
 */
package com.u1city.module.model;

/**
 * An advertisement banner: type says where a tap leads, linkId or url says to what.
 */
public class BaseModel {
    private int id;
    private int type;
    private String title;
    private String picUrl;
    private String url;
    /**
     * An int, so a JSON number is expected here; a missing key leaves 0.
     */
    private int linkId;
    private String linkValue;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getLinkId() {
        return linkId;
    }

    public void setLinkId(int linkId) {
        this.linkId = linkId;
    }

    public void setLinkValue(String linkValue) {
        this.linkValue = linkValue;
    }
}
