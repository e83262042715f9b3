// Stand-in for the Alibaba login SDK's large-text (elder mode) helper (outside code, not served by any registry).
package com.ali.user.mobile.utils;

/**
 * Sizes for elder mode: a quarter larger than the normal size.
 */
public class ElderUtil {

    private static final float ELDER_SCALE = 1.25f;

    public static float getScaleSize(float size) {
        return size * ELDER_SCALE;
    }
}
