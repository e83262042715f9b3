// Stand-in for the Phenix image loading SDK (outside code, not served by any registry).
package com.taobao.phenix.intf;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.LruCache;

/** The image loader: makes a PhenixCreator per URL and keeps a memory cache of decoded images. */
public class Phenix {
    static final LruCache<String, BitmapDrawable> MEMORY_CACHE = new LruCache<String, BitmapDrawable>(
            (int) Math.min(Runtime.getRuntime().maxMemory() / 8, Integer.MAX_VALUE)) {
        @Override
        protected int sizeOf(String key, BitmapDrawable value) {
            return value.getBitmap() == null ? 1 : value.getBitmap().getByteCount();
        }
    };
    static Context appContext;

    public static Phenix instance() {
        return b_2.a();
    }

    public Phenix with(Context context) {
        if (context != null) {
            appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
        return this;
    }

    public PhenixCreator load(String url) {
        return new c_2(url);
    }

    public void clearAll() {
        MEMORY_CACHE.evictAll();
    }

    public Context applicationContext() {
        return appContext;
    }
}
