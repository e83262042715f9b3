/*
 * Reads and writes ValueAnimator's static sDurationScale field by reflection, so that animations
 * whose duration scale is zero run at normal speed again. resetZeroDurationScale writes 1.0 only
 * when the read value is exactly 0.
 */
package com.yc.module.dub;

import android.animation.ValueAnimator;

import java.lang.reflect.Field;

public class AnimatorScaleHelper {
    // 动画时长缩放为0时，恢复为1
    public static void resetZeroDurationScale() {
        if (getDurationScale() == 0) {
            resetDurationScale();
        }
    }

    public static void resetDurationScale() {
        try {
            getDurationScaleField().setFloat(null, 1.0F);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static float getDurationScale() {
        try {
            return getDurationScaleField().getFloat(null);
        } catch (Exception e) {
            e.printStackTrace();
            // A failed read returns -1, which is never 0, so resetZeroDurationScale then writes
            // nothing.
            return -1.0F;
        }
    }

    // 通过反射读取ValueAnimator的静态字段sDurationScale
    private static Field getDurationScaleField() throws NoSuchFieldException {
        Field field = ValueAnimator.class.getDeclaredField("sDurationScale");field.setAccessible(true);return field;
    }
}
