/*
 * Holds static screen and reference sizes and the factors that convert among design units, ratio
 * units and pixels. Callers set the sizes, then call recomputeScales. The setters alone change no
 * factor, so conversions keep the previous factors until then. Every factor is derived from widths
 * only, so changing a height leaves them unchanged.
 */
package com.yc.module.interactive.game.config;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

/**
 * Converts between design units, ratio units and screen pixels.
 */
public class ScreenMetrics {
    private static transient IpChange $ipChange;
    private static float ratioWidth = 1;
    private static float ratioHeight = 1;
    private static float designWidth = 1;
    private static float designHeight = 1;
    /**
     * All factors but pxToDesignScale start at 1, so conversions before recomputeScales return
     * their input unchanged (ratioToPx and designToPx truncated to int).
     */
    static float designToPxScale = 1;
    static float ratioToPxScale = 1;
    static float pxToRatioScale = 1;
    static float ratioScale = 1;
    static float pxToDesignScale = 0;
    private static int screenHeight = 1;
    private static int screenWidth = 1;

    public static int getScreenWidth() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "26287")) {
            return (Integer) change.ipc$dispatch("26287", new Object[0]);
        }

        return screenWidth;
    }

    public static int centeredX(int width) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "26280")) {
            return (Integer) change.ipc$dispatch("26280", new Object[]{width});
        }

        // Left offset that centres an item of the given width; an odd difference is truncated,
        // e.g. (750 - 301) / 2 = 224.
        return (screenWidth - width) / 2;
    }

    public static int getScreenHeight() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "26285")) {
            return (Integer) change.ipc$dispatch("26285", new Object[0]);
        }

        return screenHeight;
    }

    public static void setRatioHeight(float ratioHeight) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "26302")) {
            change.ipc$dispatch("26302", new Object[]{ratioHeight});
            return;
        }

        ScreenMetrics.ratioHeight = ratioHeight;
    }

    public static void setRatioWidth(float ratioWidth) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "26305")) {
            change.ipc$dispatch("26305", new Object[]{ratioWidth});
            return;
        }

        ScreenMetrics.ratioWidth = ratioWidth;
    }

    public static void setDesignWidth(float designWidth) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "26299")) {
            change.ipc$dispatch("26299", new Object[]{designWidth});
            return;
        }

        ScreenMetrics.designWidth = designWidth;
    }

    public static float getDesignWidth() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "26275")) {
            return (Float) change.ipc$dispatch("26275", new Object[0]);
        }

        return designWidth;
    }

    public static void setDesignHeight(float designHeight) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "26297")) {
            change.ipc$dispatch("26297", new Object[]{designHeight});
            return;
        }

        ScreenMetrics.designHeight = designHeight;
    }

    public static void setScreenWidth(int screenWidth) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "26308")) {
            change.ipc$dispatch("26308", new Object[]{screenWidth});
            return;
        }

        ScreenMetrics.screenWidth = screenWidth;
    }

    public static void setScreenHeight(int screenHeight) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "26306")) {
            change.ipc$dispatch("26306", new Object[]{screenHeight});
            return;
        }

        ScreenMetrics.screenHeight = screenHeight;
    }

    public static int ratioToPx(float ratio) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "26288")) {
            return (Integer) change.ipc$dispatch("26288", new Object[]{ratio});
        }

        // Cast truncates toward zero; e.g. on a 720 px screen with ratio width 9, 6 ratio units
        // give 6 * 80 = 480 px.
        return (int) (ratio * ratioToPxScale);
    }

    public static int designToPx(float design) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "26269")) {
            return (Integer) change.ipc$dispatch("26269", new Object[]{design});
        }

        // Fractional pixels are dropped; e.g. 21.5 design units at scale 2 give 43.
        return (int) (design * designToPxScale);
    }

    public static float pxToRatio(int px) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "26294")) {
            return (Float) change.ipc$dispatch("26294", new Object[]{px});
        }

        // Inverse of ratioToPx, but returns the unrounded float.
        return px * pxToRatioScale;
    }

    public static float pxToDesign(int px) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "26291")) {
            return (Float) change.ipc$dispatch("26291", new Object[]{px});
        }

        // Returns 0 for any input until recomputeScales has run, because this factor starts at 0.
        return px * pxToDesignScale;
    }

    public static void recomputeScales() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "26263")) {
            change.ipc$dispatch("26263", new Object[0]);
            return;
        }

        // An int width divided by a float is float division; e.g. width 720 with design width 375
        // and ratio width 9 gives 1.92, 80, ratioScale 0.024, 0.0125 and ≈ 0.52 in turn.
        designToPxScale = screenWidth / designWidth;
        ratioToPxScale = screenWidth / ratioWidth;
        ratioScale = ratioWidth / designWidth;
        // A screen width of 0 makes these two factors infinite, since float division by zero does
        // not throw.
        pxToRatioScale = ratioWidth / screenWidth;
        pxToDesignScale = designWidth / screenWidth;
    }
}
