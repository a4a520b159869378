/*
 * Binds each comment row: the name, the content, a delete button shown only for the signed-in
 * customer's own comments, and the replies, rebuilt as one TextView each. Clicks never act
 * directly. Each click sends a global broadcast whose action names the step wanted, carrying the
 * comment or reply model and the comment's row position, for whichever receiver listens for it.
 */
package com.android.laidianyi.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.zalletix.a15454.R;

import com.android.laidianyi.common.Session;
import com.android.laidianyi.model.CommentModel;
import com.android.laidianyi.model.ReplyModel;
import com.u1city.module.base.U1CityAdapter;
import com.u1city.module.util.StringUtil;
import com.u1city.module.util.ViewHolder;

import java.io.Serializable;
import java.util.List;

/**
 * A dynamic's comments, each with its replies. Tapping a comment or someone else's reply asks to
 * answer it, deleting the customer's own comment or tapping the customer's own reply asks to
 * delete it; each by a broadcast with the model and the comment's position.
 */
public class DynamicDetailCommentAdapter extends U1CityAdapter<CommentModel> {

    public DynamicDetailCommentAdapter(Context context, List<CommentModel> list) {
        super(context, list);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_dynamic_comment, parent, false);
        }
        final CommentModel model = datas.get(position);
        StringUtil.setText(ViewHolder.get(convertView, R.id.tv_comment_name), model.getCommentName());
        TextView contentTv = ViewHolder.get(convertView, R.id.tv_comment_content);
        StringUtil.setText(contentTv, model.getContent());
        contentTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The whole CommentModel is sent so the receiver knows which comment to answer.
                send("REPLY_DYNAMIC_COMMENT", model, position);
            }
        });
        View deleteTv = ViewHolder.get(convertView, R.id.tv_comment_delete);
        // The button is hidden for other people's comments, and for every comment while no one is
        // signed in, because isOwn is false then.
        deleteTv.setVisibility(isOwn(model.getCustomerId()) ? View.VISIBLE : View.GONE);
        deleteTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send("DETELE_DYNAMIC_COMMENT", model, position);
            }
        });
        LinearLayout repliesLl = ViewHolder.get(convertView, R.id.ll_replies);
        // The layout is cleared first because a recycled row still holds the previous comment's
        // replies, which would otherwise pile up.
        repliesLl.removeAllViews();
        // A null reply list shows no replies.
        if (model.getReplyList() != null) {
            for (final ReplyModel reply : model.getReplyList()) {
                TextView replyTv = new TextView(context);
                // The text reads fromName, then "回复", then toName, a full-width colon and the
                // content, for example "A回复B：ok".
                replyTv.setText(reply.getFromName() + "回复" + reply.getToName() + "：" + reply.getContent());
                replyTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // parentPosition is the comment's row and not the reply's own index, so
                        // the receiver must find the reply through the model.
                        send(isOwn(reply.getCustomerId()) ? "DETELE_DYNAMIC_REPLY" : "REPLY_DYNAMIC", reply, position);
                    }
                });
                repliesLl.addView(replyTv);
            }
        }
        return convertView;
    }

    private boolean isOwn(int customerId) {
        // Compares customer ids, and is false whenever no customer is signed in.
        return Session.customer != null && Session.customer.getCustomerId() == customerId;
    }

    /**
     * The model must be Serializable to travel in the intent, and both CommentModel and ReplyModel
     * pass through here.
     */
    private void send(String action, Serializable model, int parentPosition) {
        Intent intent = new Intent(action);
        intent.putExtra("model", model);
        intent.putExtra("parentPosition", parentPosition);
        context.sendBroadcast(intent);
    }
}
