package com.velvorix.couplefashionphotosuiteditor.AdsServiceUtils;

import android.app.Application;
import android.graphics.Bitmap;
import android.os.StrictMode;
import android.util.LruCache;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

/**
 * The application: holds one Volley queue and image loader, with a small memory cache, for the
 * ad grids' network icons. Its VM policy drops the platform's file-URI check, so the share code's
 * file:// streams can be handed to other apps.
 */
public class AppController extends Application {
    private static final int IMAGE_CACHE_ENTRIES = 20;
    /**
     * Set in onCreate, so it is null until the application has been created.
     */
    private static AppController mInstance;
    private RequestQueue mRequestQueue;
    private ImageLoader mImageLoader;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        // An empty VM policy switches every VM check off, the file-URI exposure check included.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
    }

    public static synchronized AppController getInstance() {
        return mInstance;
    }

    /**
     * Queue and loader are made on first use and then reused. Nothing here is synchronized, so the
     * first call should come from one thread.
     */
    public ImageLoader getImageLoader() {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        if (mImageLoader == null) {
            mImageLoader = new ImageLoader(mRequestQueue, new ImageLoader.ImageCache() {
                // Holds at most 20 bitmaps, counted by entry rather than by bytes; the least
                // recently used is dropped first.
                private final LruCache<String, Bitmap> cache = new LruCache<>(IMAGE_CACHE_ENTRIES);

                @Override
                public Bitmap getBitmap(String url) {
                    return cache.get(url);
                }

                @Override
                public void putBitmap(String url, Bitmap bitmap) {
                    cache.put(url, bitmap);
                }
            });
        }
        return mImageLoader;
    }
}
