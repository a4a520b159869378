package com.android.laidianyi.model;

import java.io.Serializable;

/**
 * A reply under a dynamic's comment.
 */
public class ReplyModel implements Serializable {
    private long replyId;
    private int customerId;
    private String fromName;
    private String toName;
    private String content;

    public long getReplyId() {
        return replyId;
    }

    public int getCustomerId() {
        return customerId;
    }

    public String getFromName() {
        return fromName;
    }

    public String getToName() {
        return toName;
    }

    public String getContent() {
        return content;
    }
}
