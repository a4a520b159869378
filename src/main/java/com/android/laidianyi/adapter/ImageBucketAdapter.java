/*
 * Lists local photo albums, each row showing the album's name, its image count and its first image
 * as a cover. Covers load through a BitmapCache owned by this adapter. The shared callback sets a
 * bitmap only when the path it reports equals the path held in the ImageView's tag, so a recycled
 * row never takes another album's cover.
 */
package com.android.laidianyi.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.zalletix.a15454.R;

import com.android.laidianyi.model.ImageBucket;
import com.android.laidianyi.util.BitmapCache;
import com.u1city.module.util.ViewHolder;

import java.util.List;

/**
 * 本地图库相册
 */
public class ImageBucketAdapter extends BaseAdapter {
    final String TAG = getClass().getSimpleName();
    Activity activity;
    /**
     * One cache per adapter, created in the constructor.
     */
    BitmapCache cache;
    List<ImageBucket> dataList;
    /**
     * Reads the first extra parameter as the image path to check against the tag. A null view, a
     * null bitmap or a mismatch only logs an error.
     */
    BitmapCache.ImageCallback callback = new BitmapCache.ImageCallback() {
        @Override
        public void imageLoad(ImageView imageView, Bitmap bitmap,
                              Object... params) {
            if (imageView != null && bitmap != null) {
                String url = (String) params[0];
                if (url != null && url.equals(imageView.getTag())) {
                    imageView.setImageBitmap(bitmap);
                } else {
                    Log.e(TAG, "callback, bmp not match");
                }
            } else {
                Log.e(TAG, "callback, bmp null");
            }
        }
    };

    public ImageBucketAdapter(Activity activity, List<ImageBucket> dataList) {
        this.activity = activity;
        this.dataList = dataList;
        cache = new BitmapCache();
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
        int count = 0;
        if (dataList != null) {
            count = dataList.size();
        }
        return count;
    }

    @Override
    public ImageBucket getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(activity, R.layout.list_dir_item, null);
        }
        ImageView imageView = ViewHolder.get(convertView, R.id.id_dir_item_image);
        TextView nameTv = ViewHolder.get(convertView, R.id.id_dir_item_name);
        TextView countTv = ViewHolder.get(convertView, R.id.id_dir_item_count);
        ImageBucket item = getItem(position);
        // The count is turned into a string first, since passing an int to setText would be taken
        // as a resource id.
        countTv.setText("" + item.count);
        nameTv.setText(item.bucketName);


        // The first image of the bucket is its cover. The tag is set before the display call so
        // the callback can match the result to this view, and cleared first so a late cover for the
        // view's earlier bucket no longer matches.
        imageView.setTag(null);
        if (item.imageList != null && item.imageList.size() > 0) {
            String thumb_path = item.imageList.get(0).getThumbnailPath();
            String bmp = item.imageList.get(0).getImagePath();
            if (bmp != null) {
                imageView.setTag(bmp);
                // Hands both the thumbnail path and the full path to the cache; the full path is
                // the one also stored as the tag.
                cache.displayBmp(imageView, thumb_path, bmp, callback);
            }
        } else {
            // An album with no images shows no cover at all.
            imageView.setImageBitmap(null);
        }
        return convertView;
    }
}
