/*
 * Static store behind class-wide locks: setters copy six measured values into the portrait or
 * landscape array and raise that orientation's measured flag, which stays set; action bar heights
 * are kept apart and read 0 until set. Full-screen sizes are computed fresh from a Display on each
 * call.
 */
package com.youku.phone.detail.favorite;

import android.graphics.Point;
import android.os.Build;
import android.view.Display;

/**
 * The screen areas measured once by the first activity, for portrait and for landscape: offsets,
 * the navigation keys' size, the usable width and height, and the action bar's height.
 */
public class FavoriteScreenState {

    /** left, top, back keys horizontal, back keys vertical, width, height. */
    private static final int[] sPortrait = new int[6];
    private static final int[] sLandscape = new int[6];
    private static boolean sPortraitMeasured;
    private static boolean sLandscapeMeasured;
    private static int sPortraitActionBarHeight;
    private static int sLandscapeActionBarHeight;

    public static synchronized void setPortraitScreenInfo(int left, int top, int backKeyHorizontal, int backKeyVertical,
                                                          int width, int height) {
        set(sPortrait, left, top, backKeyHorizontal, backKeyVertical, width, height);
        sPortraitMeasured = true;
    }

    public static synchronized void setLandscapeScreenInfo(int left, int top, int backKeyHorizontal, int backKeyVertical,
                                                           int width, int height) {
        set(sLandscape, left, top, backKeyHorizontal, backKeyVertical, width, height);
        sLandscapeMeasured = true;
    }

    private static void set(int[] info, int... values) {
        // Copies exactly six values, in the order of the setters' parameters, into the target
        // array.
        System.arraycopy(values, 0, info, 0, info.length);
    }

    public static synchronized boolean isPortraitMeasured() {
        return sPortraitMeasured;
    }

    public static synchronized boolean isLandscapeMeasured() {
        return sLandscapeMeasured;
    }

    public static synchronized int getPortraitActionBarHeight() {
        return sPortraitActionBarHeight;
    }

    public static synchronized void setPortraitActionBarHeight(int height) {
        sPortraitActionBarHeight = height;
    }

    public static synchronized int getLandscapeActionBarHeight() {
        return sLandscapeActionBarHeight;
    }

    public static synchronized void setLandscapeActionBarHeight(int height) {
        sLandscapeActionBarHeight = height;
    }

    /** The display's full height, system bars included where the platform tells it. */
    public static int getFullScreenHeight(int sdkInt, Display display) {
        return realSize(sdkInt, display).y;
    }

    /**
     * Width counterpart of getFullScreenHeight, from the same size lookup.
     */
    public static int getFullScreenWidth(int sdkInt, Display display) {
        return realSize(sdkInt, display).x;
    }

    private static Point realSize(int sdkInt, Display display) {
        // A new Point on each call, so callers never share the returned size.
        Point size = new Point();
        // getRealSize exists from API 17 and includes system decorations; below it getSize gives
        // the size minus them, so sdkInt 16 and 17 can report different heights for the same
        // screen.
        if (sdkInt >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            display.getRealSize(size);
        } else {
            display.getSize(size);
        }
        return size;
    }
}
