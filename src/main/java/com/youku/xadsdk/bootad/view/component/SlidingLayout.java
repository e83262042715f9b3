/*
 * Lets the user drag a child view inside this FrameLayout and reports a finished slide through
 * SlideCallback. Touch events go to a ViewDragHelper through onInterceptTouchEvent and
 * onTouchEvent. Its callback clamps the child to the bounds set by setSlideDirection and records
 * the clamped position. On release it either fires onSlideEnd once or animates the child back, and
 * computeScroll drives that animation. mSlideOnce is shared state: once a slide has been reported,
 * no child can be captured and no further callback fires. Call setSlideDirection before dragging,
 * because the bounds start at 0 and would pin the child at left 0 and top 0.
 */
package com.youku.xadsdk.bootad.view.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.customview.widget.ViewDragHelper;

import com.alimm.xadsdk.base.utils.LogUtils;
import com.youku.xadsdk.DebugConfig;
import com.youku.xadsdk.base.util2.ViewUtils;

public class SlidingLayout extends FrameLayout {
    private static final float DEFAULT_SENSITIVE = 1.0f;
    private static final String TAG = "SlidingLayout";

    private SlideCallback mSlideCallback;

    /**
     * With the default DIRECTION_ALL, a release always settles the child back unless full-screen
     * mode is on.
     */
    private int mSlideDirection = ViewDragHelper.DIRECTION_ALL;
    /**
     * Clamp bounds for the child's left and top; a value outside [min, max] is pulled to the
     * nearest edge.
     */
    private int mSlideMinX, mSlideMaxX, mSlideMinY, mSlideMaxY;
    // 侧滑的触发距离(dp)
    private final int defaultSlideDistance = 50;

    /**
     * Child position at capture time, used as the target when settling back.
     */
    private int mDragOriLeft, mDragOriTop;
    /**
     * Last clamped left and top, read on release to judge the slide distance.
     */
    private int mSlideLeft, mSlideTop;
    /**
     * Set once onSlideEnd has fired; nothing in this class resets it, so a layout reports at most
     * one slide.
     */
    private boolean mSlideOnce = false;
    private ViewDragHelper mViewDragHelper;
    private GestureDetector mGestureDetector;
    /**
     * When true, any release counts as a finished slide, whatever the distance or direction.
     */
    private boolean isFullScreenClickAble = false;

    public interface SlideCallback {
        void onSlideStart();
        void onSlideEnd(int direction);
    }

    public SlidingLayout(Context context) {
        this(context, null);
    }

    public SlidingLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(@NonNull Context context) {
        if (DebugConfig.debugLog) {
            LogUtils.d(TAG, "init: context = " + context);
        }
        mViewDragHelper = ViewDragHelper.create(this, DEFAULT_SENSITIVE, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                if (DebugConfig.debugLog) {
                    LogUtils.d(TAG, "tryCaptureView: child = " + child + ", pointerId = " + pointerId + ", mSlideOnce = " + mSlideOnce);
                }
                // Recorded on every capture attempt, so a short drag can be settled back to where
                // it started.
                if (child != null) {
                    mDragOriLeft = child.getLeft();
                    mDragOriTop = child.getTop();
                }

                // 此处为优化多指触控的问题，第一个手指滑动被禁用后，广告View不会被后续的手指拖动。
                return !mSlideOnce;
            }

            @Override
            public int clampViewPositionVertical(View child, int top, int dy) {
                int mCurrentTop;
                // With mSlideMinY -400 and mSlideMaxY 0, a requested top of 120 returns 0 and -500
                // returns -400; under DIRECTION_HORIZONTAL both bounds are 0, so the child never
                // moves vertically.
                if (top < mSlideMinY) {
                    mCurrentTop = mSlideMinY;
                } else if (top > mSlideMaxY) {
                    mCurrentTop = mSlideMaxY;
                } else {
                    mCurrentTop = top;
                }
                if (DebugConfig.debugLog) {
                    LogUtils.d(TAG, "clampViewPositionVertical: top = " + top + ", dy = " + dy
                            + ", newTop = " + mCurrentTop + "mSlideMinY" + mSlideMinY
                            + "mSlideMaxY" + mSlideMaxY);
                }
                // Stored so onViewReleased can measure the distance without relying on the release
                // velocity.
                mSlideTop = mCurrentTop;
                return mCurrentTop;
            }

            @Override
            public int clampViewPositionHorizontal(View child, int left, int dx) {
                int newLeft;
                if (left < mSlideMinX) {
                    newLeft = mSlideMinX;
                } else if (left > mSlideMaxX) {
                    newLeft = mSlideMaxX;
                } else {
                    newLeft = left;
                }
                if (DebugConfig.debugLog) {
                    LogUtils.d(TAG, "clampViewPositionHorizontal: left = " + left + ", dx = " + dx
                            + ", newLeft = " + newLeft + "mSlideMinX" + mSlideMinX + "mSlideMax"
                            + mSlideMaxX);
                }
                // Same as the vertical case: the last clamped left is kept for the release check.
                mSlideLeft = newLeft;
                return newLeft;
            }

            @Override
            public void onViewCaptured(View capturedChild, int activePointerId) {
                if (DebugConfig.debugLog) {
                    LogUtils.d(TAG, "onViewCaptured: capturedChild = " + capturedChild + ", activePointerId = " + activePointerId);
                }
                if (null != mSlideCallback) {
                    // Fires on every capture, including drags that later settle back.
                    mSlideCallback.onSlideStart();
                }
            }

            @Override
            public void onViewReleased(View releasedChild, float xvel, float yvel) {
                if (DebugConfig.debugLog) {
                    LogUtils.d(TAG, "onViewReleased: releasedChild = " + releasedChild + ", xvel = "
                            + xvel + ", yvel = " + yvel + ", mSlideOnce = " + mSlideOnce);
                }
                invalidate();
                if(!mSlideOnce){//防止多次触发回调
                    if(!isFullScreenClickAble){
                        // Without a callback nothing happens on release, and the child stays where
                        // it was dropped instead of settling back.
                        if (null != mSlideCallback && null != context) {
                            if (mSlideDirection == ViewDragHelper.DIRECTION_HORIZONTAL) {
                                // The clamped left coordinate itself, not its change from
                                // mDragOriLeft, is compared with 50 dp converted by
                                // ViewUtils.dp2px; if that gives 150 px, a release at left -160
                                // reports a slide and -100 settles back.
                                if (Math.abs(mSlideLeft) >= ViewUtils.dp2px(context, defaultSlideDistance)){
                                    mSlideOnce = true;
                                    mSlideCallback.onSlideEnd(ViewDragHelper.DIRECTION_HORIZONTAL);
                                } else {
                                    // settleCapturedViewAt only starts the animation;
                                    // computeScroll continues it frame by frame after this
                                    // invalidate.
                                    mViewDragHelper.settleCapturedViewAt(mDragOriLeft, mDragOriTop);
                                    invalidate();
                                }
                            }else if (mSlideDirection == ViewDragHelper.DIRECTION_VERTICAL) {
                                if (Math.abs(mSlideTop) >= ViewUtils.dp2px(context, defaultSlideDistance)){
                                    mSlideOnce = true;
                                    mSlideCallback.onSlideEnd(ViewDragHelper.DIRECTION_VERTICAL);
                                } else {
                                    mViewDragHelper.settleCapturedViewAt(mDragOriLeft, mDragOriTop);
                                    invalidate();
                                }
                            }
                            else{
                                // Under DIRECTION_ALL or any other value, a release never counts
                                // as a slide, so the child always returns.
                                mViewDragHelper.settleCapturedViewAt(mDragOriLeft, mDragOriTop);
                                invalidate();
                            }
                        }
                    }else{
                        // In full-screen mode any release, even one with no movement, reports a
                        // horizontal slide once, whatever mSlideDirection is.
                        if(!mSlideOnce){
                            mSlideOnce = true;
                            if (null != mSlideCallback) {
                                mSlideCallback.onSlideEnd(ViewDragHelper.DIRECTION_HORIZONTAL);
                            }
                        }
                    }
                }
            }

            @Override
            public int getViewVerticalDragRange(View child) {
                // Parent height minus child height; ViewDragHelper only checks touch slop on an
                // axis whose range is positive, so a child as tall as the parent gives 0 here.
                int range = getMeasuredHeight() - child.getMeasuredHeight();
                if (DebugConfig.debugLog) {
                    LogUtils.d(TAG, "getViewVerticalDragRange: dragRange = " + range);
                }
                return range;
            }

            @Override
            public int getViewHorizontalDragRange(View child) {
                int range = getMeasuredWidth() - child.getMeasuredWidth();
                if (DebugConfig.debugLog) {
                    LogUtils.d(TAG, "getViewHorizontalDragRange: dragRange = " + range);
                }
                return range;
            }
        });
    }

    /**
     * Stores the direction and zeroes the bounds of the axis it excludes, so clamping pins that
     * axis at 0. For example, DIRECTION_HORIZONTAL with minX -300 and maxX 300 lets left move
     * within [-300, 300] while top stays 0; any other direction keeps all four bounds.
     */
    public void setSlideDirection(int slideDirection, int minX, int maxX, int minY, int maxY) {
        mSlideDirection = slideDirection;
        if (mSlideDirection == ViewDragHelper.DIRECTION_HORIZONTAL) {
            mSlideMinX = minX;
            mSlideMaxX = maxX;
            mSlideMinY = 0;
            mSlideMaxY = 0;
        } else if (mSlideDirection == ViewDragHelper.DIRECTION_VERTICAL) {
            mSlideMinX = 0;
            mSlideMaxX = 0;
            mSlideMinY = minY;
            mSlideMaxY = maxY;
        } else {
            mSlideMinX = minX;
            mSlideMaxX = maxX;
            mSlideMinY = minY;
            mSlideMaxY = maxY;
        }
        if (DebugConfig.debugLog) {
            LogUtils.d(TAG, "setSlideDirection: slideDirection = " + slideDirection
                    + ", minX = " + minX + ", maxX = " + maxX + ", minY = " + minY
                    + ", maxY = " + maxY);
        }
    }

    public void setSlideCallback(SlideCallback callback) {
        if (DebugConfig.debugLog) {
            LogUtils.d(TAG, "setSlideCallback: callback = " + callback);
        }
        this.mSlideCallback = callback;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Lets the helper take the gesture away from child views once it detects a drag.
        return mViewDragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mViewDragHelper.processTouchEvent(event);
        // Returns true so the later events of the gesture keep arriving here.
        return true;
    }

    @Override
    public void computeScroll() {
        if (DebugConfig.debugLog) {
            LogUtils.d(TAG, "computeScroll: this = " + this);
        }
        // continueSettling returns true while a settle is still running; each invalidate schedules
        // another computeScroll on the next frame.
        if (mViewDragHelper.continueSettling(true)) {
            invalidate();
        }
    }

    // 全屏可点击时需要把isFullScreenClickAble设置为true;
    public boolean isFullScreenClickAble() {
        return isFullScreenClickAble;
    }

    public void setFullScreenClickAble(boolean fullScreenClickAble) {
        isFullScreenClickAble = fullScreenClickAble;
    }
}
