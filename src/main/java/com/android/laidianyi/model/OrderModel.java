package com.android.laidianyi.model;

import java.io.Serializable;

/**
 * An order line whose return is shipped.
 */
public class OrderModel implements Serializable {
    private int customerId;
    private String tid;
    private String goodsId;

    public int getCustomerId() {
        return customerId;
    }

    public void setCustomerId(int customerId) {
        this.customerId = customerId;
    }

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }
}
