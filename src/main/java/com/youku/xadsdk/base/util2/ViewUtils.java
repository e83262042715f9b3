/*
 * Converts dp to pixels using the device density multiplied by a configured percentage scale.
 */
package com.youku.xadsdk.base.util2;

import android.content.Context;

import com.alimm.xadsdk.base.utils.LogUtils;
import com.youku.xadsdk.config.AdConfigManager;

public class ViewUtils {

    public static int dp2px(Context context, float dpValue) {
        float scaleConfig = getShakeScaleRatio();
        final float scale = context.getResources().getDisplayMetrics().density * scaleConfig;
        LogUtils.d("ViewUtils", "scaleConfig = " + scaleConfig + ", scale = " + scale);
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel; 10dp at
        // density 2.0 with a 150 scale gives 10 × 3.0 + 0.5 = 30.5, which becomes 30.
        return (int) (dpValue * scale + 0.5f);
    }

    private static float getShakeScaleRatio() {
        float scale;
        if (AdConfigManager.getInstance().getOrangeConfig() == null
                || AdConfigManager.getInstance().getOrangeConfig().getVbConfig() == null) {
            // With no config the ratio is 100 / 100 = 1, a plain density conversion; a configured
            // value is read as a percentage, so 0 would give 0 px.
            scale = 100f;
        } else {
            scale = AdConfigManager.getInstance().getOrangeConfig().getVbConfig().getShakeScale();
        }
        return scale / 100f;
    }
}
