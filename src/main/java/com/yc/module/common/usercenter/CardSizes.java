/*
 * Picks card dimensions for the user-center lists as two-element float arrays, one pair per card
 * shape: poster, landscape, square and large square. Each getter first lets the instant-runtime
 * hook take over the call when it supports that method's key. It then returns the default pair on
 * a special device, the tablet pair on other tablets, and the default pair otherwise. The getters
 * hand out the shared static arrays themselves, so a caller that writes into one changes the size
 * for every later caller.
 */
package com.yc.module.common.usercenter;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.sdk.base.ChildConfig;
import com.yc.sdk.util.ChildUtils;

public class CardSizes {
    private transient static IpChange $ipChange;
    /**
     * The tablet landscape and square pairs are the defaults scaled by 1.2, for example 178 × 1.2
     * = 213.6 and 100 × 1.2 = 120. The poster and large-square tablet pairs use other factors.
     */
    public static float[] posterSizeDefault = new float[]{135.0f, 169.0f};
    public static float[] posterSizeTablet = new float[]{159.76f, 200.0f};
    public static float[] landscapeSizeDefault = new float[]{178.0f, 100.0f};
    public static float[] landscapeSizeTablet = new float[]{213.6f, 120.0f};
    public static float[] squareSizeDefault = new float[]{100.0f, 100.0f};
    public static float[] squareSizeTablet = new float[]{120.0f, 120.0f};
    public static float[] largeSquareSizeDefault = new float[]{169, 169};
    public static float[] largeSquareSizeTablet = new float[]{245.05f, 245.05f};

    public static float[] getPosterSize() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22617")) {
            return (float[]) change.ipc$dispatch("22617", new Object[0]);
        }
        // The special-device check comes first, so such a device gets the default pair even if it
        // also reports itself as a tablet.
        if (ChildConfig.isSpecialDevice()) {
            return posterSizeDefault;
        } else {
            return ChildUtils.isTablet() ? posterSizeTablet : posterSizeDefault;
        }
    }

    public static float[] getSquareSize() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22614")) {
            return (float[]) change.ipc$dispatch("22614", new Object[0]);
        }
        if (ChildConfig.isSpecialDevice()) {
            return squareSizeDefault;
        } else {
            return ChildUtils.isTablet() ? squareSizeTablet : squareSizeDefault;
        }
    }

    public static float[] getLargeSquareSize() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22618")) {
            return (float[]) change.ipc$dispatch("22618", new Object[0]);
        }
        if (ChildConfig.isSpecialDevice()) {
            return largeSquareSizeDefault;
        } else {
            return ChildUtils.isTablet() ? largeSquareSizeTablet : largeSquareSizeDefault;
        }
    }

    public static float[] getLandscapeSize() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22621")) {
            return (float[]) change.ipc$dispatch("22621", new Object[0]);
        }
        if (ChildConfig.isSpecialDevice()) {
            return landscapeSizeDefault;
        } else {
            return ChildUtils.isTablet() ? landscapeSizeTablet : landscapeSizeDefault;
        }
    }
}
