/*
 * Loads font files from the app's assets as Typefaces. createFromAsset remembers each font by
 * asset path through weak references, so a font is reloaded once no caller holds it. The icon font
 * is instead kept in a strong static field, loaded on first request. Load failures yield null,
 * with a stack trace printed only in debuggable builds.
 */
package com.youku.resource.utils;

import android.content.res.AssetManager;
import android.graphics.Typeface;

import com.youku.middlewareservice.provider.info.AppInfoProvider2;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class TypefaceCache {
    private static HashMap<String, WeakReference<Typeface>> typefaceCache = new HashMap<>();

    public static Typeface getDefaultTypeface() {
        return getAssetTypeface("Akrobat-Bold.ttf");
    }

    public static Typeface getAssetTypeface(String assetPath) {
        return createFromAsset(AppInfoProvider2.getApplication().getResources().getAssets(), assetPath);
    }

    public static Typeface createFromAsset(AssetManager mgr, String path) {
        Typeface typeface = null;

        // A cleared reference falls through to reload the font and overwrite the stale map entry.
        WeakReference<Typeface> reference = typefaceCache.get(path);
        if (reference != null) {
            typeface = reference.get();

            if (typeface != null) {
                return typeface;
            }
        }

        try {
            typeface = Typeface.createFromAsset(mgr, path);
            // Only a successful load is cached; a failing path is retried on every call.
            typefaceCache.put(path, new WeakReference<>(typeface));
        } catch (Throwable throwable) {
            if (AppInfoProvider2.isDebuggable()) {
                throwable.printStackTrace();
            }
        }

        return typeface;
    }

    private static Typeface iconTypeface;
    public static Typeface getIconTypeface() {
        loadIconTypeface();
        return iconTypeface;
    }

    private static void loadIconTypeface() {
        try {
            // A failed load leaves the field null, so the next getIconTypeface call tries again.
            if (iconTypeface == null) {
                iconTypeface = Typeface.createFromAsset(AppInfoProvider2.getApplication().getResources().getAssets(), "yk_iconfont.ttf");
            }
        } catch (Exception e) {
            if (AppInfoProvider2.isDebuggable()) {
                e.printStackTrace();
            }
        }
    }
}
