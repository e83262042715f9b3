/*
 * Tracks a progress value from 0 to 1 that moves toward 1 in the positive direction and toward 0
 * in the negative one. It drives an android Scroller over a fixed X span of 0 to 10000 and divides
 * the Scroller's X by 10000. A host view must call computeScroll from its own computeScroll so
 * that progress is refreshed. startScroll or scrollInDirection start a new run, which can reverse
 * a run still in progress from its current position. Each run lasts in proportion to the distance
 * left, so positiveRange and negativeRange are the durations of a full run in milliseconds.
 */
package com.renretra.tv.lib.ali_tvsharelib.all.utils;

import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import com.renretra.tv.lib.ali_tvsharelib.AppContext;

/**
 * 带方向的 Scroller, 便于生成如淡入淡出的效果, 注意该类不会独立工作, 主要目的是计算 X 以便于外部进行显示判定
 *
 * Steps:
 * 1) create DirectionalScroller obj
 * 2) attach to the View
 * 3) call {@link #computeScroll()} in {@link android.view.View#computeScroll()}
 * 4) call {@link #startScroll(boolean, boolean, Interpolator)} or {@link #scrollInDirection(boolean, boolean)}
 */
public class DirectionalScroller {
    /**
     * Null only until the constructor's first startScroll, which always creates one, so the later
     * calls here can use it without a null check.
     */
    private Scroller mScroller;
    private int positiveRange;
    private int negativeRange;
    /**
     * Scroller X divided by 10000, so between 0 and 1. Only computeScroll updates it, so it stays
     * 0 until the first computeScroll.
     */
    private float progress;
    /**
     * Direction of the latest run. startScroll ignores any request for this same direction.
     */
    private boolean positive;
    private boolean scrolling;
    /**
     * Set by abortScroll so that the next computeScroll still reads the jumped-to end position
     * once, even though the Scroller already reports finished.
     */
    private boolean aborted;
    private boolean mEnableLog = true;
    private String logTag;
    private String tag() { return Logger2.tag(this, logTag); }

    public DirectionalScroller(int positiveRange, int negativeRange, boolean positive) {
        // Both ranges are the durations of a full 0-to-10000 run, so they must be positive.
        Preconditions.check(positiveRange > 0);
        Preconditions.check(negativeRange > 0);
        this.positiveRange = positiveRange;
        this.negativeRange = negativeRange;
        // Stored inverted so that startScroll's same-direction check does not skip the call below.
        // That call then sets the requested direction and jumps straight to its end without
        // animating.
        this.positive = !positive;

        scrollInDirection(positive, false);
    }

    /**
     * @param range positive & negative 方向相同长度
     * @param positive 指明初始状态
     */
    public DirectionalScroller(int range, boolean positive) {
        this(range, range, positive);
    }

    public void computeScroll() {
        boolean scrolling = null != mScroller;
        if (scrolling) {
            if (aborted) {
                // one more pass after an abort so the final position is picked up
                aborted = false;
            } else if (mScroller.isFinished()) {
                scrolling = false;
            }
        }
        // Example: getCurrX of 2500 gives a progress of 0.25.
        if (scrolling) {
            mScroller.computeScrollOffset();
            progress = mScroller.getCurrX() / 10000.0F;
        }
        this.scrolling = scrolling;
    }

    public boolean isScrolling() {
        return scrolling;
    }

    public boolean isFinished() {
        // A Scroller always exists after construction. This is true once the run has ended or been
        // aborted.
        return mScroller.isFinished();
    }

    public float getProgress() {
        return progress;
    }

    /**
     * @param positive 本次动画的目标方向
     * @param smoothly 本次滚动动画是连续效果还是立即完成
     * @param interpolator 插值器, 往往取决于前向或反向运动, OnAppearing 时使用 DecelerateInterpolator, 反之使用 AccelerateInterpolator
     */
    public void startScroll(boolean positive, boolean smoothly, Interpolator interpolator) {
        if (this.positive == positive) {
            return;
        }
        aborted = false;
        if (mEnableLog && Logger2.isLoggable(LogExDef.LogLvl.INFO)) {
            Logger2.i(tag(), "hit, positive: " + positive + ", smoothly: " + smoothly);
        }

        int currPos = 0;
        int duration;
        int deltaX = 0;
        // When reversing mid-run, start from the current X so the motion continues without a jump.
        // Otherwise start from the resting end of the other direction: 0 before a positive run,
        // 10000 before a negative one.
        if (null != mScroller && !mScroller.isFinished()) {
            currPos = mScroller.getCurrX();
        } else if (!positive) {
            currPos = 10000;
        }
        if (positive) {
            deltaX = 10000 - currPos;
        } else {
            deltaX = -currPos;
        }
        int range = positive ? positiveRange : negativeRange;
        // Example: with positiveRange 300 and a reversal at X 4000, deltaX is 6000 and the
        // duration is round(300*6000/10000) = 180 ms.
        duration = Math.round((float) range * Math.abs(deltaX) / 10000.0F);
        this.positive = positive;

        // A new Scroller for each run so that the given interpolator takes effect.
        mScroller = new Scroller(AppContext.getContext(), interpolator);
        mScroller.startScroll(currPos, 0, deltaX, 0, duration);
        // Advances the new Scroller once so that getCurrX already reflects this run's start, which
        // a reversal reads before any computeScroll.
        mScroller.computeScrollOffset();
        // A non-smooth run jumps to its end: abortAnimation sets X to the final value, and the
        // aborted flag lets the next computeScroll read it.
        if (!smoothly) {
            abortScroll();
        }
    }

    /**
     * Positive runs use a decelerating interpolator and negative runs an accelerating one, as
     * startScroll's interpolator note suggests.
     */
    public void scrollInDirection(boolean positive, boolean smoothly) {
        if (positive) {
            startScroll(true, smoothly, new DecelerateInterpolator());
        } else {
            startScroll(false, smoothly, new AccelerateInterpolator());
        }
    }

    public void abortScroll() {
        if (null != mScroller) {
            mScroller.abortAnimation();
            aborted = true;
        }
    }

    public boolean isPositive() {
        return positive;
    }
}
