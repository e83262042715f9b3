/*
 * Reports whether the device manufacturer, lowercased with the root locale, equals a fixed brand
 * string. A null manufacturer becomes "default", so both checks then return false.
 */
package com.alibaba.responsive.fold.support;

import android.os.Build;
import android.text.TextUtils;

import java.util.Locale;

public class BrandChecker {
    public static boolean isVivo() {
        String brand = Build.MANUFACTURER == null ? "default" : Build.MANUFACTURER.toLowerCase(Locale.ROOT);
        return TextUtils.equals(brand, "vivo");
    }

    public static boolean isOppo() {
        String brand = Build.MANUFACTURER == null ? "default" : Build.MANUFACTURER.toLowerCase(Locale.ROOT);
        return TextUtils.equals(brand, "oppo");
    }
}
