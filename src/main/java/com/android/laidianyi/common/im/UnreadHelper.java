package com.android.laidianyi.common.im;

import android.view.View;
import android.widget.TextView;

import com.alibaba.mobileim.IYWPushListener;

/**
 * Counts the guider's messages that the customer has not read, and shows the count on the given
 * badge (none when it is null).
 */
public class UnreadHelper implements IYWPushListener {
    private TextView badge;
    private boolean counting;

    public UnreadHelper(TextView badge) {
        this.badge = badge;
    }

    /** Whether new messages are counted. */
    public void setCounting(boolean counting) {
        this.counting = counting;
    }

    void showUnread(int unread) {
        int shown = counting ? unread : 0;
        if (badge != null) {
            badge.setText(String.valueOf(shown));
            badge.setVisibility(shown > 0 ? View.VISIBLE : View.GONE);
        }
    }
}
