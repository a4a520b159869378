package com.android.laidianyi.common.im;

import android.app.Activity;
import android.content.Context;

import com.alibaba.mobileim.IYWPushListener;
import com.u1city.module.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The IM manager. The IM service itself is a host not rebuilt here: this keeps the state the app
 * sees, that is who is signed in, the unread counts and the conversation opened with the guider.
 */
public class IMManager {
    private static IMManager instance;
    String account;
    private String signedInAccount;
    private String conversation;
    private List<UnreadHelper> unreadHelpers = new ArrayList<UnreadHelper>();
    private List<IYWPushListener> pushListeners = new ArrayList<IYWPushListener>();

    public static synchronized IMManager getInstance() {
        if (instance == null) {
            instance = new IMManager();
        }
        return instance;
    }

    /** Signs in to the IM service with the guider's account from the home page. */
    public void signIn(Context context) {
        signedInAccount = account;
    }

    /** The signed-in account, or null. */
    public String getSignedInAccount() {
        return signedInAccount;
    }

    /** Signs out. */
    public void signOut() {
        signedInAccount = null;
        conversation = null;
        unreadHelpers.clear();
        pushListeners.clear();
    }

    public void addUnreadHelper(UnreadHelper helper) {
        if (!unreadHelpers.contains(helper)) {
            unreadHelpers.add(helper);
        }
    }

    public void addPushListener(UnreadHelper helper) {
        if (!pushListeners.contains(helper)) {
            pushListeners.add(helper);
        }
    }

    public void removePushListener(IYWPushListener listener) {
        pushListeners.remove(listener);
        unreadHelpers.remove(listener);
    }

    /** Shows the unread count on the helper: the stand-in receives no messages, so none. */
    public void refreshUnread(UnreadHelper helper) {
        helper.showUnread(0);
    }

    /** Opens the conversation with the guider; its messages count as read. */
    public void contactGuider(Activity activity, UnreadHelper helper) {
        if (signedInAccount == null) {
            ToastUtil.showShort(activity, "暂时无法联系导购");
            return;
        }
        conversation = signedInAccount;
        refreshUnread(helper);
    }

    /** The account of the open conversation, or null. */
    public String getConversation() {
        return conversation;
    }
}
