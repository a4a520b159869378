package com.android.laidianyi.model;

/**
 * Where a returned item is sent, and how it was sent.
 */
public class ExpressInfoModel {
    private String receiverName;
    private String receiverMobile;
    private String receiverAddress;
    private String receiverRemark;
    private String expressName;
    private String expressNo;
    private String remark;

    public String getReceiverName() {
        return receiverName;
    }

    public String getReceiverMobile() {
        return receiverMobile;
    }

    public String getReceiverAddress() {
        return receiverAddress;
    }

    public String getReceiverRemark() {
        return receiverRemark;
    }

    public String getExpressName() {
        return expressName;
    }

    public String getExpressNo() {
        return expressNo;
    }

    public String getRemark() {
        return remark;
    }
}
