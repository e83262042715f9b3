/*
 * Extends TouchTraceView by turning its interaction hooks into results for a
 * TouchInteractionCallBack. Start and normal-click hooks are passed straight through. When a trace
 * ends, it is reported as a click in full-screen-clickable mode, or as a slide once the movement
 * passes dp thresholds chosen by slideDirection. After the first reported result, later ends are
 * dropped unless enableSlideMore is set.
 */
package com.youku.xadsdk.bootad.view.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;

import com.youku.xadsdk.base.util2.ViewUtils;

import java.util.Map;

public class SlideTouchTraceView extends TouchTraceView {

    private static final String TAG = "SlideTouchTraceView";


    private TouchInteractionCallBack mTouchInteractionCallBack;


    // 1 = horizontal, 2 = vertical, 3 = both
    private int slideDirection = 3;

    /**
     * When true, any completed interaction counts as a click, whatever its distance.
     */
    private boolean isFullScreenClickAble = false;

    public void setTouchInteractionCallBack(TouchInteractionCallBack mTouchInteractionCallBack) {
        this.mTouchInteractionCallBack = mTouchInteractionCallBack;
    }

    public SlideTouchTraceView(Context context) {
        super(context);
    }

    public SlideTouchTraceView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SlideTouchTraceView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onInteractionStart() {
        if (mTouchInteractionCallBack != null) mTouchInteractionCallBack.onInteractionStart();
    }

    @Override
    protected void onInteractionNormalClick(MotionEvent event, Map<String, String> clickURLs) {
        if (mTouchInteractionCallBack != null) {
            mTouchInteractionCallBack.onInteractionNormalClick(event, clickURLs);
        }
    }

    /**
     * How far do you want to slide with your finger
     */
    //default slide distance of hor or ver direction
    private final int defaultDirectionSlideDistance = 55;
    //default slide distance
    private final int defaultAllSlideDistance = 120;

    @Override
    protected void onInteractionEnd(int hor, int ver, int totalDistance, Map<String, String> clickURLs) {
        // Blocks every result after the first one unless multiple slides are allowed.
        if (slideOnce && !enableSlideMore) {
            return;
        }
        if (isFullScreenClickAble) {
            // The once-flag is set here even when no callback is attached.
            slideOnce = true;
            if (mTouchInteractionCallBack != null) {
                mTouchInteractionCallBack.onInteractionEnd(TouchInteractionCallBack.RET_CODE_CLICK, clickURLs);
            }
            return;
        }
        // The distance checks need the base class context to convert the dp thresholds to pixels.
        if (mTouchInteractionCallBack == null || null == context) {
            return;
        }
        //as normal
        if (slideDirection == 1) {
            // Horizontal mode: a horizontal movement of at least 55 dp, or a total traced path
            // (mPointsDistance) of at least 120 dp, counts as a slide. Vertical movement alone
            // does not count. A trace below both thresholds reports nothing.
            if ((Math.abs(hor) >= ViewUtils.dp2px(context, defaultDirectionSlideDistance))
                    || mPointsDistance >= ViewUtils.dp2px(context, defaultAllSlideDistance)) {
                slideOnce = true;
                mTouchInteractionCallBack.onInteractionEnd(TouchInteractionCallBack.RET_CODE_SLIDE, clickURLs);
            }
        } else if (slideDirection == 2) {
            if ((Math.abs(ver) >= ViewUtils.dp2px(context, defaultDirectionSlideDistance))
                    || mPointsDistance >= ViewUtils.dp2px(context, defaultAllSlideDistance)) {
                slideOnce = true;
                mTouchInteractionCallBack.onInteractionEnd(TouchInteractionCallBack.RET_CODE_SLIDE, clickURLs);
            }
        } else if (slideDirection == 3) {
            if (Math.abs(hor) >= ViewUtils.dp2px(context, defaultDirectionSlideDistance)
                    || Math.abs(ver) >= ViewUtils.dp2px(context, defaultDirectionSlideDistance)
                    || mPointsDistance >= ViewUtils.dp2px(context, defaultAllSlideDistance)) {
                slideOnce = true;
                mTouchInteractionCallBack.onInteractionEnd(TouchInteractionCallBack.RET_CODE_SLIDE, clickURLs);
            }
        }
    }
    /**
     * Set whenever a click or slide is reported; nothing in this class clears it.
     */
    private boolean slideOnce = false;

    /**
     * do you want to slide for many times?
     */
    private boolean enableSlideMore = false;

    public void setEnableSlideMore(boolean enableSlideMore) {
        this.enableSlideMore = enableSlideMore;
    }

    public boolean isFullScreenClickAble() {
        return isFullScreenClickAble;
    }

    public void setFullScreenClickAble(boolean FullScreenClickAble) {
        isFullScreenClickAble = FullScreenClickAble;
    }

    public int getSlideDirection() {
        return slideDirection;
    }

    public void setSlideDirection(int slideDirection) {
        this.slideDirection = slideDirection;
    }

    /**
     * Returns the raw dp value, not pixels.
     */
    public int getDefaultAllSlideDistance() {
        return defaultAllSlideDistance;
    }

    public int getDefaultDirectionSlideDistance() {
        return defaultDirectionSlideDistance;
    }

    /**
     * onInteractionEnd receives RET_CODE_SLIDE when a distance threshold is met and RET_CODE_CLICK
     * in full-screen-clickable mode.
     */
    public interface TouchInteractionCallBack {
        int RET_CODE_SLIDE = 1;

        int RET_CODE_CLICK = 2;

        int RET_CODE_FAIL = 3;

        void onInteractionStart();

        void onInteractionEnd(int retCode, Map<String, String> clickURLs);

        void onInteractionNormalClick(MotionEvent event, Map<String, String> clickURLs);
    }

}
