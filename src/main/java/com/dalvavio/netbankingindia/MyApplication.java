package com.dalvavio.netbankingindia;

import android.app.Application;
import android.graphics.Bitmap;
import android.util.LruCache;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.google.firebase.FirebaseApp;

/**
 * Holds the image loader that the screens share, and asks the app-open ad to show each time the
 * app comes to the foreground.
 */
public class MyApplication extends Application implements LifecycleObserver {
    private static MyApplication mInstance;
    private ImageLoader mImageLoader;
    private AppOpenManager appOpenManager;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        FirebaseApp.initializeApp(this);
        appOpenManager = new AppOpenManager(this);
        // MyApplication_LifecycleAdapter delivers ON_START to onMoveToForeground.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    public static synchronized MyApplication getInstance() {
        return mInstance;
    }

    /**
     * The request queue starts on first use; loaded logos stay in a small in-memory cache.
     */
    public ImageLoader getImageLoader() {
        if (mImageLoader == null) {
            final LruCache<String, Bitmap> cache = new LruCache<>(20);
            mImageLoader = new ImageLoader(Volley.newRequestQueue(this), new ImageLoader.ImageCache() {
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

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onMoveToForeground() {
        appOpenManager.showAdIfAvailable();
    }
}
