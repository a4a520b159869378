/*
 * Shows up to three images from an array of picture URLs in a grid. Tapping one opens a
 * ReimbursedDialog with that image's URL as its QR string. getView stores each URL in its
 * ImageView's tag for the single shared listener to read. The dialog is created on the first tap
 * and reused for later taps.
 */
package com.android.laidianyi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import app.zalletix.a15454.R;

import com.android.laidianyi.widget.ReimbursedDialog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.u1city.module.base.BaseActivity;
import com.u1city.module.common.LogUtil;
import com.u1city.module.util.StringUtil;
import com.u1city.module.util.ViewHolder;

public class IconGridAdapter extends BaseAdapter {
    private LayoutInflater inflater;

    private Context context;
    private String[] picInfoList;
    private final static String TAG = "IconGridAdapter";

    /**
     * Created on the first tap and reused afterwards; creating it needs the context to be a
     * BaseActivity.
     */
    private ReimbursedDialog reimbursedDialog;

    public IconGridAdapter(Context context, String[] picInfoList) {
        super();
        this.context = context;
        LogUtil.info(TAG, "StickyGridAdapter:list.size" + picInfoList.length);
        inflater = LayoutInflater.from(context);
        this.picInfoList = picInfoList;
    }


    @Override
    public int getCount() {
        // A null array counts as zero cells, and longer arrays are capped, so five URLs still give
        // three cells.
        int size = (picInfoList == null) ? 0 : picInfoList.length;
        return size > 3 ? 3 : size;
    }

    @Override
    public String getItem(int position) {
        return picInfoList[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        String item = getItem(position);
        LogUtil.info(TAG, "getView:" + item);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_icon_grid, parent, false);
        }
        ImageView image = ViewHolder.get(convertView, R.id.item_grida_image);
        // The URL stored as the tag is how the shared listener knows which image was tapped.
        image.setTag(item);
        image.setOnClickListener(listener);
        // Loads with ImageLoader's default display options, since none are passed.
        ImageLoader.getInstance().displayImage(item, image);
        return convertView;
    }

    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            String QRString = (String) view.getTag();
            // A blank tag opens no dialog.
            if (StringUtil.isBlank(QRString)) {
                return;
            }
            if (reimbursedDialog == null) {
                reimbursedDialog = new ReimbursedDialog((BaseActivity) context);
            }
            reimbursedDialog.setQRString(QRString).show();
        }
    };
}
