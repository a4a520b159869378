package com.android.laidianyi.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Local pictures for lists: decoded away from the main thread, from the thumbnail when there is
 * one, and kept by path.
 */
public class BitmapCache {

    public interface ImageCallback {
        /** params[0] is the path the bitmap was loaded for. */
        void imageLoad(ImageView imageView, Bitmap bitmap, Object... params);
    }

    private Map<String, Bitmap> cache = new HashMap<String, Bitmap>();
    private Handler handler = new Handler(Looper.getMainLooper());

    public void displayBmp(final ImageView imageView, final String thumbPath, final String path,
                           final ImageCallback callback) {
        Bitmap cached = cache.get(path);
        if (cached != null) {
            callback.imageLoad(imageView, cached, path);
            return;
        }
        new Thread() {
            @Override
            public void run() {
                String file = thumbPath != null && new File(thumbPath).exists() ? thumbPath : path;
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inSampleSize = 4;
                final Bitmap bitmap = BitmapFactory.decodeFile(file, options);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (bitmap != null) {
                            cache.put(path, bitmap);
                        }
                        callback.imageLoad(imageView, bitmap, path);
                    }
                });
            }
        }.start();
    }
}
