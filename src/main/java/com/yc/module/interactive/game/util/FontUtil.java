/*
 * Applies bundled typefaces from the app's "fonts/" asset folder to a Paint, and measures where to
 * draw text so its top lands at a given height in design units. Font loading goes through
 * loadFont, which reads the asset via GameManager.getContext(). The measuring methods read Paint
 * font metrics and convert design units to pixels with ScreenMetrics.designToPx. Metrics depend on
 * the typeface already set, so a font should be loaded before measuring. Each method first defers
 * to $ipChange.ipc$dispatch when AndroidInstantRuntime.support reports its key.
 */
package com.yc.module.interactive.game.util;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.Log;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.module.interactive.game.GameManager;
import com.yc.module.interactive.game.config.ScreenMetrics;

public class FontUtil {
    private static transient IpChange $ipChange;

    /**
     * Pixel results of a measurement: size is the text size and baseline is the y at which to
     * draw.
     */
    public static class TextMetrics {
        public int size;
        public int baseline;
        public int offset;
    }

    public static boolean loadThinNumberFont(Paint paint) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "27217") ?
            (Boolean) ipChange.ipc$dispatch("27217", new Object[]{paint}) :
            loadFont(paint, "thin-number.ttf");
    }

    /**
     * Builds a new Typeface from assets on each call. Any exception, such as a missing asset, is
     * logged under "TypefaceUtil" and yields false, leaving the paint's typeface unchanged.
     */
    private static boolean loadFont(Paint paint, String fontName) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27218")) {
            return ((Boolean) ipChange.ipc$dispatch("27218", new Object[]{paint, fontName})).booleanValue();
        }
        try {
            Typeface typeTable = Typeface.createFromAsset(GameManager.getContext().getAssets(), new StringBuilder().append("fonts/").append(fontName).toString());
            if (paint.getTypeface() != typeTable) {
                paint.setTypeface(typeTable);
            }
            return true;
        } catch (Exception e) {
            Log.e("TypefaceUtil", Log.getStackTraceString(e));
            return false;
        }
    }

    public static boolean loadThinFont(Paint paint) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "27215") ?
            (Boolean) ipChange.ipc$dispatch("27215", new Object[]{paint}) :
            loadFont(paint, "thin_FZLanTYK.ttf");
    }

    public static TextMetrics measureCurrentMetrics(Paint paint, float designHeight) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27214")) {
            return (TextMetrics) ipChange.ipc$dispatch("27214", new Object[]{paint, Float.valueOf(designHeight)});
        }
        // Truncates the paint's current text size, so 23.7f becomes 23.
        int fontSize = (int) paint.getTextSize();
        Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt();
        // top is negative (above the baseline), so subtracting it moves the baseline down by the
        // ascent. If designToPx gives 40 and top is -30, the baseline is 70, which puts the glyph
        // tops at 40.
        int baseline = ScreenMetrics.designToPx(designHeight) + (-fontMetrics.top);
        TextMetrics metrics = new TextMetrics();
        metrics.baseline = baseline;
        metrics.size = fontSize;
        return metrics;
    }

    /**
     * Unlike measureCurrentMetrics, this sets the paint's text size to the converted designSize,
     * and that size stays on the paint after returning.
     */
    public static TextMetrics measureMetricsForSize(Paint paint, float designHeight, float designSize) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27216")) {
            return (TextMetrics) ipChange.ipc$dispatch("27216", new Object[]{paint, Float.valueOf(designHeight), Float.valueOf(designSize)});
        }
        int fontSize = ScreenMetrics.designToPx(designSize);
        // Must come before getFontMetricsInt so the metrics reflect the new size.
        paint.setTextSize((float) fontSize);
        Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt();
        int baseline = ScreenMetrics.designToPx(designHeight) + (-fontMetrics.top);
        TextMetrics metrics = new TextMetrics();
        metrics.baseline = baseline;
        metrics.size = fontSize;
        return metrics;
    }
}
