/*
 * Static helpers: a check that a string has an http or https scheme, a process-wide click debounce
 * based on wall-clock time, and two image-loading callback interfaces. The debounce keeps
 * lastClickTime as static state shared by every caller.
 */
package com.youku.player2.util;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.middlewareservice.provider.info.AppInfoProvider2;

@SuppressLint({"NewApi"})
public final class YoukuUtil {
    private static transient IpChange $ipChange = null;
    private static final String TAG = "YoukuUtil";
    private static String[] deviceModels = new String[]{"SM-G9200", "vivo X7", "HUAWEI NXT-TL00", "OPPO R9sk", "NX563J", "OPPO R7sm", "OPPO R9s Plus", "vivo X9Plus", "MI 5", "MHA-AL00", "PRO 6 Plus", "ONEPLUS A5000"};
    private static long throttleTime = 0;
    private static String throttle = "";
    // Updated on every check, whether the click passes or not, so rapid repeated clicks keep
    // restarting the interval.
    public static long lastClickTime = 0;
    public static long currentClickTime = 0;
    public static long mCurDownloadedSize = 0;
    public static long mTotalDownloadedSize = 0;

    private YoukuUtil() {
    }

    static {
        lastClickTime = 0;
    }

    public static boolean isUrl(String url) {
        if (AndroidInstantRuntime.support($ipChange, "32534")) {
            return ((Boolean) $ipChange.ipc$dispatch("32534", new Object[]{url})).booleanValue();
        }
        boolean ret = false;
        try {
            Uri uri = Uri.parse(url);
            if (AppInfoProvider2.isDebuggable()) {
                Log.d(TAG, "isUrl().getScheme():" + uri.getScheme());
            }
            if ("http".equalsIgnoreCase(uri.getScheme()) || "https".equalsIgnoreCase(uri.getScheme())) {
                ret = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    public static boolean checkClickEvent() {
        if (AndroidInstantRuntime.support($ipChange, "32499")) {
            return ((Boolean) $ipChange.ipc$dispatch("32499", new Object[0])).booleanValue();
        }
        // Uses a 1000 ms window.
        return checkClickEvent(1000);
    }

    // True when more than dur ms have passed since the previous check. For example, with dur 1000,
    // checks 1000 ms apart give false, since 1000 is not greater than 1000. The first check
    // compares against 0 and so passes.
    public static boolean checkClickEvent(long dur) {
        if (AndroidInstantRuntime.support($ipChange, "32500")) {
            return ((Boolean) $ipChange.ipc$dispatch("32500", new Object[]{Long.valueOf(dur)})).booleanValue();
        }
        currentClickTime = System.currentTimeMillis();
        long clickInterval = currentClickTime - lastClickTime;
        lastClickTime = currentClickTime;
        if (clickInterval > dur) {
            return true;
        }
        return false;
    }

    public interface ILoadImageListener {
        void onLoadingComplete();

        void onLoadingFailed();

        void onLoadingStarted();
    }

    public interface ISetBitmap {
        void onLoadFailed(String str);

        void onLoadSucceed(Bitmap bitmap, String str);
    }
}
