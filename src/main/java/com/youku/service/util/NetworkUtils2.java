package com.youku.service.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.widget.Toast;

import com.youku.middlewareservice.provider.info.AppInfoProvider2;
import com.youku.middlewareservice.provider.info.NetworkProvider;
import com.youku.utils.ToastUtils;

/**
 * Helpers of the service layer: network state, a shared click throttle, tips shown as toasts,
 * the app's ttid and version, and the app's default preferences.
 */
public class NetworkUtils2 {
    private static long sLastClickTime;

    // ---- network ----

    public static boolean hasInternet() {
        return isNetworkConnected(AppInfoProvider2.getAppContext());
    }

    public static boolean isNetworkConnected(Context context) {
        if (context == null) {
            return false;
        }
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manager != null ? manager.getActiveNetworkInfo() : null;
            return info != null && info.isConnected();
        } catch (Throwable e) {
            return false;
        }
    }

    public static boolean isWifi() {
        return NetworkProvider.isWifi();
    }

    // ---- click throttle ----

    /**
     * False when the last click let through was less than interval ms ago; every click of the
     * app shares this one throttle.
     */
    public static synchronized boolean canClick(long interval) {
        long now = SystemClock.elapsedRealtime();
        if (sLastClickTime != 0 && now - sLastClickTime < interval) {
            return false;
        }
        sLastClickTime = now;
        return true;
    }

    public static boolean isAllowed(long interval) {
        return canClick(interval);
    }

    public static boolean isClickAllowed(long interval) {
        return canClick(interval);
    }

    public static boolean checkClickInterval(long interval) {
        return canClick(interval);
    }

    // ---- tips ----

    public static void showTips(int resId) {
        showTips(resId, Toast.LENGTH_SHORT);
    }

    public static void showTips(int resId, int duration) {
        Context context = AppInfoProvider2.getAppContext();
        if (context != null) {
            ToastUtils.showToast(context, context.getString(resId), duration);
        }
    }

    public static void showTips(String tips) {
        showTips(tips, Toast.LENGTH_SHORT);
    }

    public static void showTips(String tips, int duration) {
        ToastUtils.showToast(AppInfoProvider2.getAppContext(), tips, duration);
    }

    /** A text, or a string resource id, as a toast. */
    public static void showToast(Object tips) {
        if (tips instanceof Integer) {
            showTips((Integer) tips);
        } else if (tips != null) {
            showTips(String.valueOf(tips));
        }
    }

    // ---- app ----

    public static String getTTID() {
        return AppInfoProvider2.getTTID();
    }

    public static String getVersion() {
        String version = AppInfoProvider2.getVersionName();
        return version != null ? version : "";
    }

    /** Read from the app's default preferences; "" when unset. */
    public static String getPreference(String key) {
        Context context = AppInfoProvider2.getAppContext();
        return context != null ? PreferenceManager.getDefaultSharedPreferences(context).getString(key, "") : "";
    }

    /** Stored in the app's default preferences. */
    public static void savePreference(String key, int value) {
        Context context = AppInfoProvider2.getAppContext();
        if (context != null) {
            PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(key, value).apply();
        }
    }
}
