/*
 * Parses a string to int through Double, so "3.9" gives 3, "-2.5" gives -2 and "1e3" gives 1000.
 * Empty, null or unparseable text returns the default.
 */
package com.youku.oneadsdk.utils;

import android.text.TextUtils;

/**
 * 常用数字方法
 */
public class NumberUtils {

    /**
     * @param defaultValue 默认值
     * @param value        需要转换的值
     * @return int值
     */
    public static int parseIntOrDefault(String value, int defaultValue) {
        int result = defaultValue;
        if (TextUtils.isEmpty(value)) {
            return defaultValue;
        }
        try {
            result = Double.valueOf(value).intValue();
        } catch (NumberFormatException ne) {
            ne.printStackTrace();
        }
        return result;
    }
}
