package com.yc.module.weex;

import android.content.res.Configuration;

import com.yc.foundation.util.AppInfo2;
import com.yc.foundation.util.ScreenUtils;

/**
 * Scales a size value by a factor picked from the screen's portrait width in dp, and can convert
 * the scaled dp value to pixels with ScreenUtils.dip2px.
 */
public final class ScreenAdapter {

    /**
     * 支持横竖屏幕适配
     *
     * @param pixel 像素数值
     * @return 缩放后px
     */
    public static int scaleDpToPx(float pixel) {
        float width = 0;
        if (AppInfo2.getApplication().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // In landscape the height is used as the width, so the factor follows the portrait
            // width.
            width = ScreenUtils.getCachedScreenHeight(AppInfo2.getApplication()) / ScreenUtils.density;
        } else {
            width = ScreenUtils.getCachedScreenWidth(AppInfo2.getApplication()) / ScreenUtils.density;
        }
        // Exactly 320 dp gives 0.8 and any other width gives 0.96; for example 50 at 320 dp
        // becomes 40.5, truncated to 40.
        double scaleRatio = width == 320 ? 0.8F : 0.96F;

        // Truncation after adding 0.5, e.g. 100 * 0.96 + 0.5 = 96.5 gives 96.
        return (int) (pixel * scaleRatio + 0.5);
    }

    /**
     * 支持 横竖屏幕 自适应
     *
     * @param pixel 像素数值
     * @return 缩放后像素
     */
    public static int scaleToPixels(float pixel) {
        return ScreenUtils.dip2px(AppInfo2.getApplication(), scaleDpToPx(pixel));
    }
}
