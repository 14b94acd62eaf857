/*
 * Shared loader that decodes asset images on one background thread and caches them by asset path.
 * load returns a cached drawable at once; otherwise it queues a decode and returns null, and the
 * decoded drawable is put in the cache and handed to the request's deliver on the main thread, so
 * the cache is only written there.
 */
package com.ObsaTix.GirlyWallpapers;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads the app's asset images off the main thread and keeps them in memory.
 */
public final class ImageLoader {
    private static ImageLoader instance;

    private final Resources resources;
    private final Map<String, BitmapDrawable> cache = new HashMap<String, BitmapDrawable>();
    /**
     * One worker thread, so decodes run one at a time in the order they were queued.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private ImageLoader(Context context) {
        // Holds the application context's resources, so the singleton does not keep the first
        // calling activity alive.
        resources = context.getApplicationContext().getResources();
    }

    public static synchronized ImageLoader getInstance(Context context) {
        if (instance == null) {
            instance = new ImageLoader(context);
        }
        return instance;
    }

    /**
     * Returns the cached image of the asset; otherwise returns null and hands the image to the
     * request on the main thread once it is decoded.
     */
    public BitmapDrawable load(final String assetPath, final ImageLoadRequest request) {
        // A path already queued but not yet decoded is not in the cache, so a second request for
        // it queues a second decode.
        BitmapDrawable cached = cache.get(assetPath);
        if (cached != null) {
            return cached;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final BitmapDrawable drawable;
                // If the asset cannot be opened, the stack trace is printed and neither the cache
                // nor the request gets an image.
                try (InputStream input = resources.getAssets().open(assetPath)) {
                    drawable = new BitmapDrawable(resources, BitmapFactory.decodeStream(input));
                } catch (IOException exception) {
                    exception.printStackTrace();
                    return;
                }
                // Posting to the main looper keeps the cache write and the view update on the main
                // thread.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        cache.put(assetPath, drawable);
                        request.deliver(drawable);
                    }
                });
            }
        });
        return null;
    }
}
