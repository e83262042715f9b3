package com.youku.player.plugins.watermark;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-size layer over the video that holds one view per watermark and shows each in the place
 * of the span that covers the current play position. Watermarks show only for streams without
 * their own logo, and not in the tiny window.
 */
public class WaterMarkRootView extends FrameLayout {
    private final WaterMarkPlugin2 mPlugin;
    private final List<WaterMarkViewWrapper> mWrappers = new ArrayList<>();
    private int mWidth;
    private int mHeight;
    private int mVideoWidth;
    private int mVideoHeight;
    private int mMinPadding;
    private boolean mTinyWindow;

    public WaterMarkRootView(Context context, WaterMarkPlugin2 plugin) {
        super(context);
        mPlugin = plugin;
    }

    /** Replaces the watermark views; each stays hidden until a position falls in one of its spans. */
    public void bindData(List<WaterMarkItem> items) {
        clean();
        if (items == null) {
            return;
        }
        for (WaterMarkItem item : items) {
            View view;
            if (item.rsType == 0) {
                view = new WaterMarkImageView(getContext(), item);
            } else {
                TextView textView = new TextView(getContext());
                textView.setText(item.text);
                view = textView;
            }
            WaterMarkItem.WaterMarkBounds first = item.bounds.isEmpty() ? null : item.bounds.get(0);
            WaterMarkViewWrapper wrapper = new WaterMarkViewWrapper(view, item, first, offsetX(), offsetY());
            view.setVisibility(View.GONE);
            addView(view);
            mWrappers.add(wrapper);
        }
    }

    public void updateCurrentPosition(int positionMs, boolean inSegment) {
        boolean showAny = inSegment && !mTinyWindow && mPlugin.hasNoLogo();
        for (WaterMarkViewWrapper wrapper : mWrappers) {
            WaterMarkItem.WaterMarkBounds bounds = showAny ? wrapper.getWaterMark().findBounds(positionMs) : null;
            if (bounds == null) {
                wrapper.hide();
                continue;
            }
            if (!wrapper.isSameBounds(bounds) || !wrapper.isShown()) {
                wrapper.updateBounds(bounds, offsetX(), offsetY(), mMinPadding);
            }
            wrapper.show();
        }
    }

    /** Horizontal space between the player's edge and the picture, for watermarks placed on the picture. */
    private int offsetX() {
        return mVideoWidth > 0 && mWidth > mVideoWidth ? (mWidth - mVideoWidth) / 2 : 0;
    }

    private int offsetY() {
        return mVideoHeight > 0 && mHeight > mVideoHeight ? (mHeight - mVideoHeight) / 2 : 0;
    }

    public void onLayoutSizeChanged(int width, int height) {
        mWidth = width;
        mHeight = height;
    }

    public void onVideoSizeChanged(int videoWidth, int videoHeight) {
        mVideoWidth = videoWidth;
        mVideoHeight = videoHeight;
    }

    public void clean() {
        removeAllViews();
        mWrappers.clear();
    }

    /** Smallest top margin (dp) of watermarks with display mode 3. */
    public void setMinPadding(int padding) {
        mMinPadding = padding;
    }

    public void tinyWindowModeChange(boolean isTinyWindowMode) {
        mTinyWindow = isTinyWindowMode;
        if (isTinyWindowMode) {
            for (WaterMarkViewWrapper wrapper : mWrappers) {
                wrapper.hide();
            }
        }
    }

    /** What the layer shows now, as a bitmap; null before it has a size. */
    public Bitmap getWaterMarkShot() {
        int width = getWidth();
        int height = getHeight();
        if (width <= 0 || height <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        draw(new Canvas(bitmap));
        return bitmap;
    }
}
