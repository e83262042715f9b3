/*
 * Computes a suggested item width and height in pixels for a set of numbered layout ids. It writes
 * them, together with the resolved screen size, into a ResponsiveSize. The screen size comes from
 * an Activity's measured decor view first, then from the caller's values, then from
 * ResponsiveUtil. Each id picks its own formula: most divide the padded screen width by a column
 * count from ResponsiveDimens, some only when responsive layout is supported and otherwise by
 * fixed fractions. Several ids derive the height from a fixed aspect ratio, from a "w:h" ratio
 * string, or by adding a title-area height. Ids not listed keep the container size.
 */
package com.alibaba.responsive.util;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.responsive.state.ResponsivePageStateCache;
import com.alibaba.responsive.widget.size.ResponsiveSize;
import com.youku.middlewareservice.provider.youku.mode.LargeFontModeProviderProxy;
import com.youku.modeconfig.FontModeManager;
import com.dalroria.android.R;

public class LayoutSizeUtil {

    public static ResponsiveSize computeLayoutSize(Context context, int layoutId, int containerWidth, int containerHeight, int paddingHorizontal, int itemGap, String ratio, ResponsiveSize responsiveSize) {
        // Passes 0 for both screen sizes, so the fallback below applies unless the context is an
        // Activity with a measured decor view.
        return LayoutSizeUtil.computeLayoutSize(context, layoutId, containerWidth, containerHeight, paddingHorizontal, itemGap, ratio, responsiveSize, 0, 0);
    }

    /**
     * 按布局类型计算建议宽高
     */
    public static ResponsiveSize computeLayoutSize(Context context, int layoutId, int containerWidth, int containerHeight, int paddingHorizontal, int itemGap, String ratio, ResponsiveSize responsiveSize, int screenWidth, int screenHeight) {
        // Width and height start at the container size, and any id that does not set one keeps it;
        // for example, id 12 sets only the width, so the height stays containerHeight.
        int itemWidth = containerWidth;
        int itemHeight = containerHeight;

        // A measured decor view overrides even non-zero screen sizes passed by the caller; before
        // the first measure pass it reports 0, which the checks below replace.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity != null && activity.getWindow() != null && activity.getWindow().getDecorView() != null) {
                screenWidth = activity.getWindow().getDecorView().getMeasuredWidth();
                screenHeight = activity.getWindow().getDecorView().getMeasuredHeight();
            }
        }
        if (screenWidth == 0) {//默认使用响应尺寸布局的屏幕大小
            screenWidth = ResponsiveUtil.getResponsiveScreenWidth(context);
        }
        if (screenHeight == 0) {//默认使用响应尺寸布局的屏幕大小
            screenHeight = ResponsiveUtil.getResponsiveScreenHeight(context);
        }
        // A null responsiveSize gets a fresh instance; otherwise the caller's object is updated in
        // place and returned.
        if (responsiveSize == null) {
            responsiveSize = new ResponsiveSize();
        }

        switch (layoutId) {

            case 11: {
                // The page value from ResponsivePageStateCache.getHeight is compared with the
                // phone standard width, and their ratio, capped at 3, divides the screen width.
                // For example, 750 against 375 gives a scale of 2, so a 1080px screen yields 540;
                // no padding is subtracted in this branch.
                if (ResponsiveUtil.isSupportResponsiveLayout(context)) {
                    int standardWidth = ResponsiveDimens.getPhoneStandardWidthDp();
                    int currentWidth = ResponsivePageStateCache.getInstance().getHeight(context);
                    if (currentWidth > standardWidth) {
                        float scale = (float) currentWidth / standardWidth;
                        if (scale > 3f) {//最多放大3倍
                            scale = 3f;
                        }
                        itemWidth = (int) (screenWidth / scale);
                    } else {
                        itemWidth = screenWidth - paddingHorizontal * 2;
                    }
                } else {
                    itemWidth = screenWidth - paddingHorizontal * 2;
                }
                // The height is fixed at 176:351 of the width; for example, 1080 minus 2×36
                // padding gives 1008, and 176×1008/351 = 505.4 gives 505.
                itemHeight = Math.round(176f * itemWidth / 351f);
                break;
            }

            case 12:
                if (ResponsiveUtil.isSupportResponsiveLayout(context)) {
                    // 268/375 of the screen width, split across a column count that defaults to 1;
                    // for example, a 1080px screen gives 771.84 → 772, and two columns give 386.
                    itemWidth = Math.round(screenWidth * 268f / 375f / ResponsiveDimens.getColumnCount(context, 1));
                } else {
                    itemWidth = Math.round(screenWidth * 268f / 375f);
                }
                break;

            case 13:
                // Only the responsive path sets a width, otherwise containerWidth stays. For
                // example, 1008px wide with a 24px gap and 3 columns gives (1008 − 48) / 3 = 320;
                // integer division drops the remainder.
                if (ResponsiveUtil.isSupportResponsiveLayout(context)) {
                    int column = ResponsiveDimens.getColumnCount(context, 1);
                    int width = screenWidth - paddingHorizontal * 2;
                    itemWidth = (width - itemGap * (column - 1)) / column;
                }
                break;

            case 14: {
                if (ResponsiveUtil.isSupportResponsiveLayout(context)) {
                    int standardWidth = ResponsiveDimens.getPhoneStandardWidthDp();
                    int currentWidth = ResponsivePageStateCache.getInstance().getHeight(context);
                    // Same scaling as id 11 but with no cap on the scale; the height below uses
                    // 130:351.
                    if (currentWidth > standardWidth) {
                        itemWidth = (int) (screenWidth / ((float) currentWidth / standardWidth));
                    } else {
                        itemWidth = screenWidth - paddingHorizontal * 2;
                    }
                } else {
                    itemWidth = screenWidth - paddingHorizontal * 2;
                }
                itemHeight = Math.round(130f * itemWidth / 351f);
                break;
            }

            case 15: {
                // Starts from the full screen width with no padding, and shrinks only when
                // responsive layout is supported and the page value exceeds the standard width.
                itemWidth = screenWidth;
                if (ResponsiveUtil.isSupportResponsiveLayout(context)) {
                    int standardWidth = ResponsiveDimens.getPhoneStandardWidthDp();
                    int currentWidth = ResponsivePageStateCache.getInstance().getHeight(context);
                    if (currentWidth > standardWidth) {
                        itemWidth = (int) (screenWidth / ((float) currentWidth / standardWidth));
                        if (DeviceUtil.isCarMode()) {
                            // The compound assignment casts back to int and truncates: 500 becomes
                            // 650, and 333 becomes 432 (from 432.9).
                            itemWidth *= 1.3;
                        }
                    }
                }
                itemHeight = Math.round(176f * itemWidth / 351f);
                break;
            }

            case 16:
                if (ResponsiveUtil.isSupportResponsiveLayout(context)) {
                    // Same as id 12 but enlarged by 1.2 on the responsive path; for example, one
                    // column on 1080px gives 771.84 × 1.2 = 926.2 → 926.
                    itemWidth = Math.round(screenWidth * 268f / 375f / ResponsiveDimens.getColumnCount(context, 1) * 1.2f);
                } else {
                    itemWidth = Math.round(screenWidth * 268f / 375f);
                }
                break;

            case 17:
                if (ResponsiveUtil.isSupportResponsiveLayout(context)) {
                    float column = ResponsiveDimens.getFloatColumnCount(context, 1.5f);
                    // The column count may be fractional (default 1.5), with (column − 1) gaps.
                    // For example, 1080px, 36px padding and a 24px gap give (1080 − 72 − 12) / 1.5
                    // = 664; the fixed path below gives (1080 − 72 − 24) / 1.5 = 656.
                    itemWidth = Math.round((screenWidth - paddingHorizontal * 2 - (column - 1f) * itemGap) / column);
                } else {
                    itemWidth = Math.round((screenWidth - paddingHorizontal * 2 - itemGap) / 1.5f);
                }
                break;

            case 18:
                if (ResponsiveUtil.isSupportResponsiveLayout(context)) {
                    // 267/345 of the screen width; the responsive path divides by the column count
                    // (default 1) and multiplies by 1.2.
                    itemWidth = Math.round(screenWidth * 267f / 345f / ResponsiveDimens.getColumnCount(context, 1) * 1.2f);
                } else {
                    itemWidth = Math.round(screenWidth * 267f / 345f);
                }
                break;

            case 21: {
                // The column split applies whether or not responsive layout is supported, with 2
                // columns by default.
                int column = ResponsiveDimens.getColumnCount(context, 2);
                int width = screenWidth - paddingHorizontal * 2;
                itemWidth = (width - itemGap * (column - 1)) / column;
                //底部标题区高度
                int bottomHeight = ResponsiveUtil.dp2px(context, 77f);
                // In large-font mode the 77dp title height is scaled by the font scale on
                // responsive layouts and by the icon scale otherwise.
                if (LargeFontModeProviderProxy.isLargeMode()) {
                    if (ResponsiveUtil.isSupportResponsiveLayout(context)) {
                        bottomHeight = (int) (bottomHeight * FontModeManager.getInstance().getFontScale());
                    } else {
                        bottomHeight = (int) (bottomHeight * FontModeManager.getInstance().getIconScale());
                    }
                }
                // Car mode replaces the height with 52dp after the scaling above, so font scaling
                // has no effect in car mode.
                if (DeviceUtil.isCarMode()) {
                    bottomHeight = ResponsiveUtil.dp2px(context, 52f);
                }
                // A ratio "w:h" gives the height as h × width / w plus the title height; for
                // example, "3:4" at width 500 gives 666.67 plus the title height. A ratio that
                // does not split into exactly two parts leaves containerHeight, and non-integer
                // parts throw NumberFormatException. An empty ratio uses 16:9, so width 480 gives
                // 270 plus the title height.
                if (!TextUtils.isEmpty(ratio)) {
                    String[] ratios = ratio.split(":");
                    if (ratios.length == 2) {
                        int ratioWidth = Integer.valueOf(ratios[0]);
                        itemHeight = Math.round(Integer.valueOf(ratios[1]) * itemWidth * 1f / ratioWidth + bottomHeight);
                    }
                } else {
                    itemHeight = Math.round(itemWidth * 9 * 1f / 16f + bottomHeight);
                }
                break;
            }

            case 22:
                if (ResponsiveUtil.isSupportResponsiveLayout(context)) {
                    // The responsive path splits into columns, 3 by default.
                    int column = ResponsiveDimens.getColumnCount(context, 3);
                    int width = screenWidth - paddingHorizontal * 2;
                    itemWidth = (width - itemGap * (column - 1)) / column;
                } else {
                    // The fixed path uses the shorter of screen width and height, subtracts two
                    // gaps, and divides by 3, or by 2.2 in large-font layouts. For example,
                    // min(1080, 2340) − 72 − 48 = 960 gives 320, or 436 in large-font layouts.
                    boolean largeFont = LargeFontModeProviderProxy.isNeedChangeLayout();
                    itemWidth = (int) ((Math.min(screenWidth, screenHeight) - paddingHorizontal * 2 - itemGap * 2) / (largeFont ? 2.2f : 3f));
                }
                break;

            case 23: {
                int baseWidth;
                if (ResponsiveUtil.isSupportResponsiveLayout(context)) {
                    int column = ResponsiveDimens.getColumnCount(context, 3);
                    int width = screenWidth - paddingHorizontal * 2;
                    baseWidth = (width - itemGap * (column - 1)) / column;
                } else {
                    boolean largeFontMode = LargeFontModeProviderProxy.isNeedChangeLayout();
                    // Unlike id 22, this fixed path uses the screen width itself, not the shorter
                    // side.
                    baseWidth = (int) ((screenWidth - paddingHorizontal * 2 - itemGap * 2) / (largeFontMode ? 2.2f : 3f));
                }
                // The base width is shrunk to 90/102, and the height is 4:3 of the result; for
                // example, a base of 320 gives 282.35 → 282 and a height of 376.
                itemWidth = Math.round(baseWidth * 90f / 102f);
                itemHeight = Math.round(4f * itemWidth / 3f);
                break;
            }

            case 24: {
                int column = ResponsiveDimens.getColumnCount(context, 2);
                int width = screenWidth - paddingHorizontal * 2;
                // Two columns by default on every path; the height follows the ratio string
                // without any title area, or 4:3 of the width when the ratio is empty.
                itemWidth = (width - itemGap * (column - 1)) / column;
                if (!TextUtils.isEmpty(ratio)) {
                    String[] ratios = ratio.split(":");
                    if (ratios.length == 2) {
                        int ratioWidth = Integer.valueOf(ratios[0]);
                        itemHeight = Math.round(Integer.valueOf(ratios[1]) * itemWidth * 1f / ratioWidth);
                    }
                } else {
                    itemHeight = Math.round(4f * itemWidth / 3f);
                }
                break;
            }

            case 25: {
                int column = ResponsiveDimens.getColumnCount(context, 2);
                int width = screenWidth - paddingHorizontal * 2;
                itemWidth = (width - itemGap * (column - 1)) / column;
                //底部标题区高度
                int bottomHeight;
                // The title height is 52dp in car mode, otherwise a dimension resource read in
                // pixels.
                if (DeviceUtil.isCarMode()) {
                    bottomHeight = ResponsiveUtil.dp2px(context, 52f);
                } else {
                    bottomHeight = context.getResources().getDimensionPixelSize(R.dimen.l2s5_bottom_height);
                }
                // The icon scale is applied after the car-mode choice, so here it also scales the
                // 52dp height, unlike id 21.
                if (FontModeManager.getInstance().isNeedChangeLayout()) {
                    bottomHeight = (int) (bottomHeight * FontModeManager.getInstance().getIconScale());
                }
                if (!TextUtils.isEmpty(ratio)) {
                    String[] ratios = ratio.split(":");
                    if (ratios.length == 2) {
                        int ratioWidth = Integer.valueOf(ratios[0]);
                        itemHeight = Math.round(Integer.valueOf(ratios[1]) * itemWidth * 1f / ratioWidth + bottomHeight);
                    }
                } else {
                    itemHeight = Math.round(itemWidth * 9 * 1f / 16f + bottomHeight);
                }
                break;
            }

            case 31:
                if (ResponsiveUtil.isSupportResponsiveLayout(context)) {
                    int column = ResponsiveDimens.getColumnCount(context, 4);
                    // Divides by the column count plus half a column; the padding is subtracted
                    // once and one gap per column. For example, 4 columns on 1080px with 36px
                    // padding and a 24px gap give (1080 − 36 − 96) / 4.5 = 210.67 → 210.
                    itemWidth = (int) ((screenWidth - paddingHorizontal - itemGap * column) / (column + 0.5f));
                } else {
                    // The fixed path uses the shorter screen side and a fixed 4.5 columns.
                    itemWidth = Math.min(screenWidth, screenHeight) - paddingHorizontal - itemGap * 4;
                    itemWidth = (int) (itemWidth / 4.5f);
                }
                break;

            case 32:
                if (ResponsiveUtil.isSupportResponsiveLayout(context)) {
                    float column = ResponsiveDimens.getFloatColumnCount(context, 3.5f);
                    // The column count is fractional (default 3.5), and the gap is multiplied by
                    // it; for example, (1080 − 36 − 84) / 3.5 = 274.29 → 274 after the cast.
                    itemWidth = (int) ((screenWidth - paddingHorizontal - itemGap * column) / column);
                } else {
                    // The fixed path uses the shorter side, three gaps and 3.5 columns; for
                    // example, (1080 − 36 − 72) / 3.5 = 277.7 → 277.
                    itemWidth = Math.min(screenWidth, screenHeight) - paddingHorizontal - itemGap * 3;
                    itemWidth = (int) (itemWidth / 3.5f);
                }
                break;

            // Unlisted ids keep the container width and height as the suggestion.
            default:
                break;
        }
        // The resolved screen size is stored too, so callers can see which fallback was used.
        responsiveSize.setSuggestWidth(itemWidth);
        responsiveSize.setSuggestHeight(itemHeight);
        responsiveSize.setScreenWidth(screenWidth);
        responsiveSize.setScreenHeight(screenHeight);
        return responsiveSize;
    }

}
