package com.youku.weex.utils;

import android.content.Context;

import com.taobao.weex.WXSDKInstance;

/** Fits a Weex page to the current width of the screen it is shown on (responsive layout). */
public class WXUtils {

    /** The page takes the context's screen width as its own, not the default page width. */
    public static void setWeexSize(Context context, WXSDKInstance instance) {
        if (context == null || instance == null) {
            return;
        }
        instance.co(false);
        instance.bD(context.getResources().getDisplayMetrics().widthPixels);
    }

    /** After the screen size changed: takes the new width and measures the page again. */
    public static void onSizeChange(Context context, WXSDKInstance instance) {
        if (context == null || instance == null) {
            return;
        }
        setWeexSize(context, instance);
        instance.mt();
    }
}
