/*
 * Works out the width and height, in dp, of three kinds of card. The first kind uses two columns
 * on a tablet, and the second and third kinds use three. On a phone each getter returns fixed
 * sizes. On a tablet it reads the screen's short side once into the shared static screenWidthPx,
 * converts it with ScreenUtils.density, and takes off the card spacing and edge padding. It splits
 * the rest into 2 or 3 equal columns and gets the height from the phone aspect ratio. Each kind
 * caches its tablet size in its own static fields, so after the first successful call the values
 * stay fixed for the process.
 */
package com.dalroria.android.blacklist;

import android.app.Activity;

import com.yc.foundation.util.ScreenUtils;
import com.yc.sdk.util.ChildUtils;

public class CardSizeHelper {
    // 手机宽高（dp）
    private static float firstCardWidth = 162.5f;
    private static float secondCardWidth = 104f;
    private static float thirdCardWidth = 104f;
    private static float firstCardHeight = 91f;
    private static float secondCardHeight = 130f;
    private static float thirdCardHeight = 130f;

    // 宽高比（高/宽）
    private static float firstCardAspect = firstCardHeight / firstCardWidth;
    private static float secondCardAspect = secondCardHeight / secondCardWidth;
    private static float thirdCardAspect = thirdCardHeight / thirdCardWidth;

    // 平板
    private static float screenWidthPx = 0f;
    /**
     * The tablet sizes are filled in lazily, and zero means not yet computed. A zero result is
     * never cached as valid, so the next call tries the formula again.
     */
    private static float firstTabletWidth = 0f;
    private static float firstTabletHeight = 0f;
    private static float secondTabletWidth = 0f;
    private static float secondTabletHeight = 0f;
    private static float thirdTabletWidth = 0f;
    private static float thirdTabletHeight = 0f;

    // Grid间距
    private static float itemSpacingDp = 14f;
    private static float edgePaddingDp = 18f;

    public static float[] getFirstCardSize(Activity mActivity) {
        if (ChildUtils.isTablet()) {
            if (screenWidthPx == 0f) {
                screenWidthPx = ScreenUtils.getShortSide(mActivity);
            }
            if (screenWidthPx == 0f) {
                // If the short side is unavailable, the phone size is scaled by 1.3 instead, which
                // gives 211.25 x 118.3 for this card.
                return new float[]{(float) (firstCardWidth * 1.3), (float) (firstCardHeight * 1.3)};
            }
            if (firstTabletWidth == 0f || firstTabletHeight == 0f) {
                // Two columns leave one gap and two edges. For a 1600 px short side at density 2:
                // 800 - 14 - 36 = 750, and 750 / 2 gives a width of 375. The height is then 375 *
                // 0.56 = 210.
                firstTabletWidth = (screenWidthPx / ScreenUtils.density - itemSpacingDp - edgePaddingDp * 2) / 2;
                firstTabletHeight = firstTabletWidth * firstCardAspect;
            }
            if (firstTabletWidth == 0f || firstTabletHeight == 0f) {
                return new float[]{(float) (firstCardWidth * 1.3), (float) (firstCardHeight * 1.3)};
            }
            return new float[]{firstTabletWidth, firstTabletHeight};
        }
        return new float[]{firstCardWidth, firstCardHeight};
    }

    public static float[] getSecondCardSize(Activity mActivity) {
        if (ChildUtils.isTablet()) {
            if (screenWidthPx == 0f) {
                screenWidthPx = ScreenUtils.getShortSide(mActivity);
            }
            if (screenWidthPx == 0f) {
                return new float[]{(float) (secondCardWidth * 1.3), (float) (secondCardHeight * 1.3)};
            }
            if (secondTabletWidth == 0f || secondTabletHeight == 0f) {
                // Three columns leave two gaps and two edges. For 800 dp: 800 - 28 - 36 = 736, and
                // 736 / 3 gives a width of about 245.3. The height is then 245.3 * 1.25, about
                // 306.7.
                secondTabletWidth = (screenWidthPx / ScreenUtils.density - itemSpacingDp * 2 - edgePaddingDp * 2) / 3;
                secondTabletHeight = secondTabletWidth * secondCardAspect;
            }
            if (secondTabletWidth == 0f || secondTabletHeight == 0f) {
                return new float[]{(float) (secondCardWidth * 1.3), (float) (secondCardHeight * 1.3)};
            }
            return new float[]{secondTabletWidth, secondTabletHeight};
        }
        return new float[]{secondCardWidth, secondCardHeight};
    }

    public static float[] getThirdCardSize(Activity mActivity) {
        if (ChildUtils.isTablet()) {
            if (screenWidthPx == 0f) {
                screenWidthPx = ScreenUtils.getShortSide(mActivity);
            }
            if (screenWidthPx == 0f) {
                return new float[]{(float) (thirdCardWidth * 1.3), (float) (thirdCardHeight * 1.3)};
            }
            if (thirdTabletWidth == 0f || thirdTabletHeight == 0f) {
                // Same three-column formula as the second card, but the result is cached in
                // separate fields.
                thirdTabletWidth = (screenWidthPx / ScreenUtils.density - itemSpacingDp * 2 - edgePaddingDp * 2) / 3;
                thirdTabletHeight = thirdTabletWidth * thirdCardAspect;
            }
            if (thirdTabletWidth == 0f || thirdTabletHeight == 0f) {
                return new float[]{(float) (thirdCardWidth * 1.3), (float) (thirdCardHeight * 1.3)};
            }
            return new float[]{thirdTabletWidth, thirdTabletHeight};
        }
        return new float[]{thirdCardWidth, thirdCardHeight};
    }
}
