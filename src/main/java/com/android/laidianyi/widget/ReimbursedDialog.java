/*
 * Shows one image over the whole screen in a dialog built on the FullScreenDialog style.
 * setQRString hands the URL to Universal Image Loader's shared instance and returns the dialog, so
 * a caller can chain show().
 */
package com.android.laidianyi.widget;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.zalletix.a15454.R;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.u1city.module.base.BaseActivity;

/**
 * Shows a picture large; a tap closes it.
 */
public class ReimbursedDialog extends Dialog {
    private ImageView imageView;

    public ReimbursedDialog(BaseActivity activity) {
        super(activity, R.style.FullScreenDialog);
        imageView = new ImageView(activity);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Both -1 values are MATCH_PARENT, so the image view covers the dialog and a tap anywhere
        // dismisses it.
        setContentView(imageView, new ViewGroup.LayoutParams(-1, -1));
    }

    public ReimbursedDialog setQRString(String picUrl) {
        ImageLoader.getInstance().displayImage(picUrl, imageView);
        return this;
    }
}
