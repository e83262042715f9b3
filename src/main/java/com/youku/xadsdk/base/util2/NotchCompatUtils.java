/*
 * Lets a window draw into the display cutout and reports the cutout's top height. It uses the
 * platform cutout API on Android P and later, and vendor reflection, property or feature checks on
 * older devices. applyNotchFullScreen picks exactly one strategy, in order: the P layout mode,
 * then the first vendor that matches. getNotchHeight prefers the real inset and falls back to a
 * fixed estimate when any vendor check reports a notch. The reflection probes catch their own
 * failures, so a missing vendor class simply means no notch.
 */
package com.youku.xadsdk.base.util2;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.DisplayCutout;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.alibaba.analytics.utils.t;
import com.alimm.xadsdk.base.utils.LogUtils;
import com.youku.xadsdk.DebugConfig;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

public class NotchCompatUtils {

    public static void applyNotchFullScreen(@NonNull Window window, Context context) {
        // SHORT_EDGES lets content extend into the cutout on the short screen edges; on P and
        // later the vendor branches are never tried here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            window.setAttributes(layoutParams);
        } else if (isXiaomiNotchDevice()) {
            addExtraWindowFlags(window);
        } else if (isHuaweiNotchDevice(context)) {
            setHuaweiFullScreen(window);
        }
    }

    public static int getNotchHeight(@NonNull Context context) {
        // Root insets need an Activity whose decor view is attached; before attachment
        // getRootWindowInsets returns null and the code falls through to the estimate.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && context instanceof Activity) {
            WindowInsets windowInsets = ((Activity) context).getWindow().getDecorView().getRootWindowInsets();
            if (windowInsets != null) {
                DisplayCutout displayCutout = windowInsets.getDisplayCutout();
                if (displayCutout != null) {
                    return displayCutout.getSafeInsetTop();
                }
            }
        }
        // 取不到刘海信息时，刘海屏机型按 44dp 处理
        if (isNotchDevice(context)) {
            // Converts 44dp with the system display density, for example a density of 3.0 gives
            // 132 px; the int cast truncates any fraction.
            return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 44,
                Resources.getSystem().getDisplayMetrics());
        }
        // Reached when no inset was available and no vendor check reported a notch.
        return 0;
    }

    private static boolean isNotchDevice(Context context) {
        // Stops at the first vendor that matches; the order only decides which probes run and log.
        return isHuaweiNotchDevice(context) || isLenovoNotchDevice(context) || isOppoNotchDevice(context) || isVivoNotchDevice(context) || isXiaomiNotchDevice();
    }

    private static boolean isOppoNotchDevice(Context context) {
        try {
            return context.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
        } catch (Exception e) {
            LogUtils.e("NotchCompatUtils", "isOppoNotchDevice", e);
        }
        return false;
    }

    private static boolean isVivoNotchDevice(Context context) {
        try {
            final int VIVO_NOTCH = 0x00000020;  //是否有凹槽
            Class<?> ftFeature = context.getClassLoader().loadClass("android.util.FtFeature");
            // The Class object is passed as the receiver, which works because Method.invoke
            // ignores the receiver for a static method.
            return (boolean) ftFeature.getMethod("isFeatureSupport", int.class).invoke(ftFeature, VIVO_NOTCH);
        } catch (Exception e) {
            LogUtils.e("NotchCompatUtils", "isVivoNotchDevice", e);
        }
        return false;
    }

    private static boolean isXiaomiNotchDevice() {
        String brand = Build.BRAND.toLowerCase();
        boolean isNotch = t.get("ro.miui.notch", "0").equals("1");
        if (DebugConfig.DEBUG) {
            LogUtils.d("NotchCompatUtils", "isXiaomiNotchDevice: brand = " + brand + ", isNotch = " + isNotch);
        }
        // Requires both the property to read "1" and the lowercased brand to contain the vendor
        // name, so the property alone on another brand does not count.
        return isNotch && !TextUtils.isEmpty(brand) && brand.contains("xiaomi");
    }

    private static boolean isHuaweiNotchDevice(Context context) {
        boolean isNotch = false;
        try {
            Class<?> hwNotchSizeUtil = context.getClassLoader().loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method hasNotchInScreen = hwNotchSizeUtil.getMethod("hasNotchInScreen");
            isNotch = (boolean) hasNotchInScreen.invoke(hwNotchSizeUtil);
        } catch (Exception e) {
            LogUtils.d("NotchCompatUtils", "isHuaweiNotchDevice Exception.");
        }
        if (DebugConfig.DEBUG) {
            LogUtils.d("NotchCompatUtils", "isHuaweiNotchDevice: brand = " + Build.BRAND + ", isNotch = " + isNotch);
        }
        return isNotch;
    }

    private static boolean isLenovoNotchDevice(Context context) {
        String brand = Build.BRAND.toLowerCase();
        boolean isNotch = false;
        if (!TextUtils.isEmpty(brand) && brand.contains("lenovo")) {
            // The property is only looked up when the brand matches; any other brand returns false
            // without the lookup.
            isNotch = t.get("config_screen_has_notch", "0").equals("1");
        }
        if (DebugConfig.DEBUG) {
            LogUtils.d("NotchCompatUtils", "isLenovoNotchDevice: brand = " + brand + ", isNotch = " + isNotch);
        }
        return isNotch;
    }

    private static void addExtraWindowFlags(@NonNull Window window) {
        try {
            Method addExtraFlags = Window.class.getMethod("addExtraFlags", int.class);
            final int FLAG_NOTCH_SUPPORT = 0x100;
            final int FLAG_NOTCH_PORTRAIT = 0x200;
            // Both flags are OR-ed into a single call; if this Window has no such method,
            // getMethod throws and the window is left unchanged.
            addExtraFlags.invoke(window, FLAG_NOTCH_SUPPORT | FLAG_NOTCH_PORTRAIT);
        } catch (Exception e) {
            LogUtils.d("NotchCompatUtils", "addExtraFlags not found.");
        }
    }

    private static void setHuaweiFullScreen(@NonNull Window window) {
        try {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            // Reflection chain over the window's current LayoutParams; any missing class,
            // constructor or method ends in the catch with nothing applied.
            Class<?> layoutParamsExCls = Class.forName("com.huawei.android.view.LayoutParamsEx");
            Constructor con = layoutParamsExCls.getConstructor(WindowManager.LayoutParams.class);
            Object layoutParamsExObj = con.newInstance(layoutParams);
            Method method = layoutParamsExCls.getMethod("addHwFlags", int.class);
            final int FLAG_NOTCH_SUPPORT = 0x00010000;
            method.invoke(layoutParamsExObj, FLAG_NOTCH_SUPPORT);
        } catch (Exception e) {
            LogUtils.d("NotchCompatUtils", "setFullScreenWindowHuawei exception.");
        }
    }

}
