/*
 * Pairs one watermark view with its item and current bounds, placing it in a FrameLayout through
 * WaterMarkLayoutUtil when created and again on each bounds update. Callers toggle it with show
 * and hide, compare bounds with isSameBounds, and apply screen-reader settings through
 * applyAccessibility.
 */
package com.youku.player.plugins.watermark;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.youku.kubus.Event;
import com.youku.middlewareservice.provider.info.DeviceInfoProvider;
import com.youku.oneplayer.EventRequestHelper;
import com.youku.oneplayer.PlayerContext;

public class WaterMarkViewWrapper {

    private View mView;
    private WaterMarkItem mWaterMark;
    private WaterMarkItem.WaterMarkBounds mBounds;

    public WaterMarkViewWrapper(View view, WaterMarkItem waterMark, WaterMarkItem.WaterMarkBounds bounds, int top, int bottom) {
        mView = view;
        mWaterMark = waterMark;
        this.mBounds = bounds;
        // WRAP_CONTENT is the size kept when the bounds give no positive width and height. refWnd
        // is passed as the reference and refCoord as the corner position.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        WaterMarkLayoutUtil.applyLayoutParams(mView.getContext(), layoutParams, waterMark.refWnd, waterMark.refCoord, bounds, top, bottom);
        mView.setLayoutParams(layoutParams);
    }

    public void applyAccessibility(PlayerContext context) {
        // Applies only with TalkBack on and only to items with rsType 0. The page check can then
        // exclude the view from accessibility again.
        if (DeviceInfoProvider.isTalkBackOpen()) {
            if (mWaterMark != null && mView != null && mWaterMark.rsType == 0) {
                mView.setContentDescription("示例水印");
                mView.setFocusable(true);
                if (isLetUsLookPage(context)) {
                    mView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
                }
            }
        }
    }

    public int getRsType() {
        return mWaterMark.rsType;
    }

    public boolean isShown() {
        return mView.isShown();
    }

    public boolean isSameBounds(WaterMarkItem.WaterMarkBounds bounds) {
        // Returns false when either side is null, even if both are. Otherwise it matches on the
        // same object, or on equal width, height and position.
        if (mBounds == null || bounds == null) {
            return false;
        }
        return mBounds == bounds || (mBounds.width == bounds.width && mBounds.height == bounds.height && mBounds.posX == bounds.posX && mBounds.posY == bounds.posY);
    }

    public void show() {
        if (mView.getVisibility() != View.VISIBLE) {
            mView.setVisibility(View.VISIBLE);
        }
        // Relayout is requested on every call, so params changed in place by updateBounds take
        // effect.
        mView.requestLayout();
    }

    public void hide() {
        if (mView.getVisibility() != View.GONE) {
            mView.setVisibility(View.GONE);
        }
    }

    public WaterMarkItem getWaterMark() {
        return mWaterMark;
    }

    public void updateBounds(WaterMarkItem.WaterMarkBounds bounds, int videoWidth, int videoHeight, int minTopMargin) {
        mBounds = bounds;
        // Edits the view's current params in place. The cast relies on them being the FrameLayout
        // params the constructor set.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mView.getLayoutParams();
        WaterMarkLayoutUtil.applyLayoutParams(mView.getContext(), layoutParams, mWaterMark.refWnd , mWaterMark.refCoord, bounds, videoWidth, videoHeight);
        // For displayMode 3, the top margin is raised to at least minTopMargin dp. E.g. 12 dp at
        // density 3 is 36 px, so a topMargin of 20 becomes 36.
        if (mWaterMark.displayMode == 3 && minTopMargin > 0) {
            int minMargin = WaterMarkLayoutUtil.dip2px(mView.getContext(), minTopMargin);
            if (layoutParams.topMargin < minMargin) {
                layoutParams.topMargin = minMargin;
            }
        }
    }


    public boolean isLetUsLookPage(PlayerContext mPlayerContext) {
        try {
            // Any failure, including a null or non-Boolean body, yields false.
            return (Boolean) EventRequestHelper.requestEventBody(mPlayerContext, new Event("kubus://letuslook_player/is_current_letuslook_page"));
        } catch (Throwable throwable) {
            return false;
        }
    }
}
