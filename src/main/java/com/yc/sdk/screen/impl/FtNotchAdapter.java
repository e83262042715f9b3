/*
 * Detects a notch by reflectively calling the static isFeatureSupport(int) on
 * android.util.FtFeature, loaded through the window's class loader. When that returns true, the
 * status bar height is reported as the notch height. The full-screen methods defer to
 * BaseNotchSupport, and the no-status variant then also calls NotchUtils.onLearnWordsLoaded on
 * notched windows.
 */
package com.yc.sdk.screen.impl;

import android.os.Build;
import android.view.Window;

import androidx.annotation.RequiresApi;

import com.yc.sdk.screen.core.BaseNotchSupport;
import com.yc.sdk.screen.core.OnNotchCallBack;
import com.yc.sdk.screen.util.NotchUtils;

import java.lang.reflect.Method;

/**
 * 通过 android.util.FtFeature 进行刘海屏适配
 */
public class FtNotchAdapter extends BaseNotchSupport {

    private static final String TAG = "h";
    /**
     * Both reflection handles are reassigned on every isNotchScreen call rather than reused.
     */
    private Class mClass;
    private Method mMethod;

    @RequiresApi(api = Build.VERSION_CODES.O)
    @Override
    public boolean isNotchScreen(Window window) {
        if (window == null) {
            return false;
        }

        // If the class or method is absent on this device, the lookup throws, and the catch below
        // turns that into false.
        ClassLoader classLoader = window.getContext().getClassLoader();
        try {
            mClass = classLoader.loadClass("android.util.FtFeature");
            mMethod = mClass.getMethod("isFeatureSupport", int.class);
            // The method is static, so the Class passed as receiver is ignored. A null result
            // would fail on unboxing and also end as false.
            return (boolean) mMethod.invoke(mClass, 0x00000020);
        } catch (Throwable throwable) {
            return false;
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    @Override
    public int getNotchHeight(Window window) {
        // A non-notched or null window yields 0.
        return isNotchScreen(window) ? NotchUtils.getStatusBarHeight(window.getContext()) : 0;
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    @Override
    public void fullScreenDontUseStatus(Window window, OnNotchCallBack onNotchCallBack) {
        super.fullScreenDontUseStatus(window, onNotchCallBack);
        if (isNotchScreen(window)) {
            // Runs after the base full-screen handling, and only when a notch is reported.
            NotchUtils.onLearnWordsLoaded(window);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    @Override
    public void fullScreenDontUseStatusForPortrait(Window window, OnNotchCallBack onNotchCallBack) {
        // Portrait reuses the general path, so it gets the same notch step.
        fullScreenDontUseStatus(window, onNotchCallBack);
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    @Override
    public void fullScreenDontUseStatusForLandscape(Window window, OnNotchCallBack onNotchCallBack) {
        super.fullScreenDontUseStatusForLandscape(window, onNotchCallBack);
    }

    @Override
    public void fullScreenUseStatus(Window window, OnNotchCallBack onNotchCallBack) {
        super.fullScreenUseStatus(window, onNotchCallBack);
    }
}
