/*
 * Forwards live-stream tracking, manager initialisation and the tiny-window check to a
 * LiveProvider built by reflection from the IMPL class name. The private provider() method loads
 * and caches that object. Every public method wraps its call in a catch-all, so a class that
 * cannot be loaded, or a call that throws, is logged and ignored.
 */
package com.youku.middlewareservice.provider.live;

import android.content.Context;
import android.util.Log;

import org.joor.Reflect;

import java.util.Map;

/**
 * Static facade over {@link LiveProvider}: the implementation is loaded by class name on the first
 * call and kept; while it can't be loaded, calls do nothing and tinyWindowOpt answers false.
 */
public class LiveProviderProxy {
    private static final String IMPL = "com.youku.middlewareservice_impl.provider.live.LiveProviderImpl";
    /**
     * Stays null while loading fails, so every later call tries to load the class again.
     */
    private static LiveProvider provider = null;

    private static LiveProvider provider() {
        if (provider == null) {
            // jOOR throws a ReflectException when the class is missing or has no usable no-arg
            // constructor; it propagates to the caller's catch.
            provider = Reflect.on(IMPL).create().get();
        }
        return provider;
    }

    public static void track4Show(String currentPageName, String tag, Map<String, String> params) {
        try {
            provider().track4Show(currentPageName, tag, params);
        } catch (Throwable e) {
            // The message names IMPL whether the failure came from loading the class or from the
            // call itself.
            Log.e("OneService", "Create AutoProxyClass instance error, implClassName: " + IMPL + "  Throwable: " + e);
        }
    }

    public static void track4Click(String currentPageName, String tag, Map<String, String> params) {
        try {
            provider().track4Click(currentPageName, tag, params);
        } catch (Throwable e) {
            Log.e("OneService", "Create AutoProxyClass instance error, implClassName: " + IMPL + "  Throwable: " + e);
        }
    }

    public static void trackCustom(String currentPageName, String tag, Map<String, String> params) {
        try {
            provider().trackCustom(currentPageName, tag, params);
        } catch (Throwable e) {
            Log.e("OneService", "Create AutoProxyClass instance error, implClassName: " + IMPL + "  Throwable: " + e);
        }
    }

    public static void initLivePlayManager() {
        try {
            provider().initLivePlayManager();
        } catch (Throwable e) {
            Log.e("OneService", "Create AutoProxyClass instance error, implClassName: " + IMPL + "  Throwable: " + e);
        }
    }

    public static void initLiveResourceManager(Context context, String videoId) {
        try {
            provider().initLiveResourceManager(context, videoId);
        } catch (Throwable e) {
            Log.e("OneService", "Create AutoProxyClass instance error, implClassName: " + IMPL + "  Throwable: " + e);
        }
    }

    public static boolean tinyWindowOpt() {
        try {
            return provider().tinyWindowOpt();
        } catch (Throwable e) {
            Log.e("OneService", "Create AutoProxyClass instance error, implClassName: " + IMPL + "  Throwable: " + e);
        }
        // Reached only when loading or the call threw.
        return false;
    }
}
