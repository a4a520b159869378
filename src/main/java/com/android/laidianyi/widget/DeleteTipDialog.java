package com.android.laidianyi.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.zalletix.a15454.R;

import com.u1city.module.widget.BaseDialog;

/**
 * Asks before deleting: a message, cancel on the left and confirm on the right.
 */
public class DeleteTipDialog extends BaseDialog {

    public DeleteTipDialog(Context context, int width) {
        super(context, R.layout.dialog_dynamic_detele, R.style.dialog_common);
        init();
        getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public TextView getTitleView() {
        return (TextView) findViewById(R.id.dialog_detele_message_tv);
    }

    public void setLeftButtonListener(View.OnClickListener listener) {
        findViewById(R.id.dialog_cancel_btn).setOnClickListener(listener);
    }

    public void setRightButtonListener(View.OnClickListener listener) {
        findViewById(R.id.dialog_submit_btn).setOnClickListener(listener);
    }
}
