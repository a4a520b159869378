package com.android.laidianyi.model;

import java.io.Serializable;
import java.util.List;

/**
 * A comment on a dynamic; commentType 0 is the store's own and takes no replies.
 */
public class CommentModel implements Serializable {
    private long commentId;
    private int customerId;
    private String commentName;
    private int commentType;
    private String content;
    private List<ReplyModel> replyList;

    public long getCommentId() {
        return commentId;
    }

    public int getCustomerId() {
        return customerId;
    }

    public String getCommentName() {
        return commentName;
    }

    public int getCommentType() {
        return commentType;
    }

    public String getContent() {
        return content;
    }

    public List<ReplyModel> getReplyList() {
        return replyList;
    }
}
