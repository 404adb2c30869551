/*
 * Loads a picture in three steps. It first checks a shared in-memory cache. On a miss it downloads
 * on NetManager's executor, where load decodes and shrinks the picture, then caches the result and
 * posts it back to the main thread. The ImageView's tag is set to the URL before anything else,
 * and the posted result is applied only if the tag still matches, so a view reused for another URL
 * keeps the newer picture. Failures are logged and leave the view unchanged.
 */
package com.eldanex.commerce.sdk.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import com.eldanex.commerce.lib.net.http.NetManager;
import com.eldanex.commerce.lib.utils.LogUtils;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Loads a picture into an ImageView off the main thread, scaled down to about size pixels, from
 * where the app's HTTP settings send the URL. The view is tagged with its URL, so a recycled row
 * does not get a picture meant for another.
 */
public class ImageDownloadThread {

    private static final String TAG = "ImageDownloadThread";

    /**
     * Shared by all instances. With the default entry size of one it holds up to 50 bitmaps, keyed
     * by the URL exactly as passed in.
     */
    private static final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(50);

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public void download(final String url, final ImageView imageView, Context context, final int size) {
        imageView.setTag(url);
        Bitmap cached = cache.get(url);
        if (cached != null) {
            imageView.setImageBitmap(cached);
            return;
        }
        NetManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = load(url, size);
                if (bitmap == null) {
                    return;
                }
                cache.put(url, bitmap);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (url.equals(imageView.getTag())) {
                            imageView.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        });
    }

    private static Bitmap load(String url, int size) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(NetManager.getInstance().getHttpConfig().resolveUrl(url)).openConnection();
            Bitmap bitmap;
            try (InputStream in = connection.getInputStream()) {
                bitmap = BitmapFactory.decodeStream(in);
            } finally {
                connection.disconnect();
            }
            // Only pictures wider or taller than size are scaled, to width size with the aspect
            // ratio kept. For example, size 100 and a 400×300 picture give 100×75. A size of 0 or
            // less turns scaling off.
            if (bitmap != null && size > 0 && (bitmap.getWidth() > size || bitmap.getHeight() > size)) {
                bitmap = Bitmap.createScaledBitmap(bitmap, size, size * bitmap.getHeight() / bitmap.getWidth(), true);
            }
            return bitmap;
        } catch (Exception e) {
            LogUtils.e(TAG, "download " + url + ": " + e);
            return null;
        }
    }
}
