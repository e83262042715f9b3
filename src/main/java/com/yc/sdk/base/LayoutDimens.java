/*
 * Provides card sizes and layout fractions in dp, measured against a fixed screen height of 279
 * dp, along with pixel spacing constants. getCardSize maps a card type code to its {width,
 * height}; isTallCard, isShortCard and getCardLayout classify that height, and getCardLayout
 * converts title, anchor and card heights into screen percentages with toPercent. Every method
 * first offers the call to an installed IpChange when the runtime supports its key.
 */
package com.yc.sdk.base;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.foundation.util.ScreenUtils;
import com.yc.sdk.base.card.CardSizes;

public class LayoutDimens {
    private static transient IpChange $ipChange;
    /**
     * These constants are computed once when the class loads, through ScreenUtils.dip2px, so they
     * hold pixel values and ignore any IpChange installed later.
     */
    public static final int cardPadding14 = ScreenUtils.dip2px(14.0f);
    public static final int cardPadding12 = ScreenUtils.dip2px(12.0f);
    public static final int cardPaddingAdjusted = ScreenUtils.dip2px(14 - getBottomPadding());
    public static final int gap16 =ScreenUtils.dip2px(16.0f);
    public static final int gap7 = ScreenUtils.dip2px(7.0f);
    public static final int gap8 = ScreenUtils.dip2px(8.0f);
    public static final int gapAlt16 = ScreenUtils.dip2px(16.0f);
    public static final int gap6 = ScreenUtils.dip2px(6.0f);
    public static final int gap2 = ScreenUtils.dip2px(2.0f);
    public static final int titleHeightDp = ScreenUtils.dip2px(getTitleHeight());
    /**
     * 279 - 23 - 14 = 242 dp of content, converted to pixels; bottomPadding below stays in dp.
     */
    public static final int contentHeightDp = ScreenUtils.dip2px(getScreenHeight() - getTitleHeight() - getBottomPadding());
    public static final int bottomPadding = getBottomPadding(); //dp

    public static float toPercent(float dpValue) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"936")){
            return (float) ipChange.ipc$dispatch("936",new Object[]{ dpValue });
        }
        // Scales a dp value to a percentage of the 279 dp screen height, e.g. the 23 dp title
        // gives 23 / 279 * 100 ≈ 8.24.
        float percent = dpValue * 1.0f / getScreenHeight() * 100.0f;
        return percent;
    }

    //返回卡片尺寸
    public static float[] getCardSize(int type) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"932")){
            return (float[]) ipChange.ipc$dispatch("932",new Object[]{ type });
        }
        // Returns {width, height} in dp. Literal cases build a fresh array on each call, while
        // 1003, 1006, 1012 and unknown types return the CardSizes arrays themselves, so callers
        // must not modify the result; unknown types get the same size as 1003.
        switch (type) {
            case 1001:
            case 1009:
                return new float[]{336.0f, 160.0f};
            case 1002:
                return new float[]{160.0f, 160.0f};
            case 1003:
                return CardSizes.SIZE_160X90;
            case 1004:
                return new float[]{160.0f, 227.0f};
            case 1005:
                return new float[]{336.0f, 227.0f};
            case 1006:
                return CardSizes.SIZE_TYPE_1006;
            case 1007:
                return new float[]{336.0f, 447.0f};
            case 1008:
                return new float[]{248.0f, 145.0f};
            case 1011:
                return new float[]{160.0f, 160.0f};
            case 1012:
                return CardSizes.SIZE_TYPE_1012;
            case 1100:
                return new float[]{166.0f, 242.0f};
            case 1101:
                return new float[]{203.0f, 114.0f};
            case 1102:
                return new float[]{194.0f, 242.0f};
            case 1104:
                return new float[]{91.0f, 114.0f};
            case 1105:
                return new float[]{194.0f, 242.0f};
            case 1106:
                return new float[]{133.0f, 242.0f};
            case 1107:
                return new float[]{98.0f, 98.0f};
            case 1108:
                return new float[]{263.6f, 242.0f};
            case 1109:
                return new float[]{125.0f, 114.0f};
            case 1110:
                return new float[]{140.0f, 210.0f};
            case 1111:
                return new float[]{242.0f, 242.0f};
            case 1112:
                return new float[]{114.0f, 114.0f};
            case 1113:
                return new float[]{173.0f, 216.0f};
            case 1114:
                return new float[]{136.0f, 76.5f};
            case 1115:
                return new float[]{162.0f, 242.0f};
            default:
                return CardSizes.SIZE_160X90;
        }
    }

    private static float getScreenHeight() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"807")){
            return (float) ipChange.ipc$dispatch("807",new Object[0]);
        }
        // Fixed reference height in dp for toPercent and the anchor; the tall and short layouts
        // each add up to it.
        return 279.0f;
    }

    //返回底对齐卡片高度
    public static float[] getCardLayout(int type) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"804")){
            return (float[]) ipChange.ipc$dispatch("804",new Object[]{ type });
        }
        float[] size = getCardSize(type);
        float[] result = null;
        // Result stays null for any height that is neither tall nor short, so callers must handle
        // null.
        if (size != null && size.length == 2) {
            float h = size[1];
            // Tall card: {title, card plus bottom padding}, e.g. 8.24 and (242 + 14) / 279 * 100 ≈
            // 91.76, which together fill 100%.
            if (isTallHeight(h)) {
//tall card
                float title = toPercent(getTitleHeight());
                float height = toPercent(h + getBottomPadding());
                result = new float[]{title, height};
            } else if (isShortHeight(h)) {
//short card
                float title = toPercent(getTitleHeight());
                // Short card adds an anchor for the space above it; for 114 dp that is 279 - 23 -
                // 114 - 14 = 128 dp ≈ 45.88, and height (114 + 14) ≈ 45.88, so all three again sum
                // to 100%.
                float anchor = toPercent(getScreenHeight() - getTitleHeight() - h - getBottomPadding());
                float height = toPercent(h + getBottomPadding());
                result = new float[]{title, anchor, height};
            }
        }

        return result;
    }

    private static int getBottomPadding() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"931")){
            return (int) ipChange.ipc$dispatch("931",new Object[0]);
        }
        return 14;
    }

    private static int getTitleHeight() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"935")){
            return (int) ipChange.ipc$dispatch("935",new Object[0]);
        }
        return 23;
    }

    private static boolean isTallHeight(float h) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"939")){
            return (boolean) ipChange.ipc$dispatch("939",new Object[]{ h });
        }
        // Exact float equality: only a height of exactly 242 counts as tall, as types 1100, 1102,
        // 1105, 1106, 1108, 1111 and 1115 have.
        return h == 242.0f;
    }

    private static boolean isShortHeight(float h) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"945")){
            return (boolean) ipChange.ipc$dispatch("945",new Object[]{ h });
        }
        // Exact match on 114 or 112 dp; types 1101, 1104, 1109 and 1112 carry 114.
        return h == 114.0f || h == 112.0f;
    }

    public static boolean isTallCard(int cardType) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"942")){
            return (boolean) ipChange.ipc$dispatch("942",new Object[]{ cardType });
        }
        // Both checks go through getCardSize, so an unknown type is judged by the default size's
        // height; the length check rejects arrays that are not width/height pairs.
        float[] cardSize = getCardSize(cardType);
        if (cardSize != null && cardSize.length == 2) {
            return isTallHeight(cardSize[1]);
        }
        return false;
    }

    public static boolean isShortCard(int cardType) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"948")){
            return (boolean) ipChange.ipc$dispatch("948",new Object[]{ cardType });
        }
        float[] cardSize = getCardSize(cardType);
        if (cardSize != null && cardSize.length == 2) {
            return isShortHeight(cardSize[1]);
        }
        return false;
    }
}
