/*
 * Parses a color string with Color.parseColor and falls back to the caller's default for null,
 * empty or unparseable input, logging the parse failure through Logger2. The call is first offered
 * to $ipChange through AndroidInstantRuntime.support.
 */
package com.yc.foundation.util;

import android.graphics.Color;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

/**
 * 解析颜色
 */

public class ColorUtil
{
    private static transient IpChange $ipChange;

    public static int parseColorOrDefault(final String s, final int n) {
        if (AndroidInstantRuntime.support(ColorUtil.$ipChange, "4954")) {
            return (int)ColorUtil.$ipChange.ipc$dispatch("4954", new Object[] { s, n });
        }
        if (TextUtils.isEmpty((CharSequence)s)) {
            return n;
        }
        // Seeded with the default so that the catch branch returns it when parseColor throws.
        int parseColor = n;
        try {
            parseColor = Color.parseColor(s);
            return parseColor;
        }
        catch (IllegalArgumentException ex) {
            Logger2.error("ColorUtil", ex.toString());
            return parseColor;
        }
    }
}
