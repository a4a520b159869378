/*
 * Starts the image loader and publishes the running instance through getContext for code that has
 * no Context; OnceLocation writes the customer position fields.
 */
package app.zalletix.a15454;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * The application: sets up the image loader at start, and keeps the customer's last known
 * position (0,0 while there is none).
 */
public class App extends Application {
    private static App context;
    public double customerLat;
    public double customerLng;

    public static App getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Until this runs, getContext returns null.
        context = this;
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }
}
