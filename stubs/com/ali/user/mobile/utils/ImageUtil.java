// Stand-in for the Alibaba login SDK's image helper (outside code, not served by any registry): a memory
// cache of decoded images keyed by the MD5 of their URL, filled by updateImage.
package com.ali.user.mobile.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ImageUtil {

    private static final LruCache<String, Bitmap> sCache = new LruCache<String, Bitmap>(4 * 1024 * 1024) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    public static Bitmap getBitmapFromMemoryCache(String key) {
        return key == null ? null : sCache.get(key);
    }

    public static void addBitmapToMemoryCache(String key, Bitmap bitmap) {
        if (key != null && bitmap != null) {
            sCache.put(key, bitmap);
        }
    }

    /** Shows the image at url in imageView: from the cache, else once it is downloaded. */
    public static void updateImage(final ImageView imageView, final String url) {
        if (imageView == null || TextUtils.isEmpty(url)) {
            return;
        }
        final String key = MD5Util.getMD5(url);
        Bitmap cached = sCache.get(key);
        if (cached != null) {
            imageView.setImageBitmap(cached);
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                try {
                    connection = (HttpURLConnection) new URL(url).openConnection();
                    InputStream in = connection.getInputStream();
                    final Bitmap bitmap = BitmapFactory.decodeStream(in);
                    in.close();
                    if (bitmap != null) {
                        sCache.put(key, bitmap);
                        sMainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                imageView.setImageBitmap(bitmap);
                            }
                        });
                    }
                } catch (Exception ignored) {
                    // The view keeps what it shows.
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        }, "ImageUtil").start();
    }
}
