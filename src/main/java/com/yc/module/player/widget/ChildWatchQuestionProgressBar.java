/*
 * Plays a fixed-length loading animation in which a fill bar and an indicator icon move across a
 * background graphic over 80 frames, after which the listener's finish is called. showLoading
 * resets the frame counter and posts a Runnable that calls updateLevel. updateLevel moves the
 * bounds, invalidates and reposts the Runnable until the last frame, while stop removes any
 * pending Runnable. All sizes come from dimension resources in init, so the drawables' positions
 * do not depend on the view's measured size, and onDraw only paints the three drawables at the
 * bounds last set.
 */
package com.yc.module.player.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.module.player.R;

public class ChildWatchQuestionProgressBar extends View {

    private static transient /* synthetic */ IpChange $ipChange;
    private final int MAX_LEVEL = 10000;
    /**
     * Number of updateLevel steps in one run. Each step is one post to the view's message queue,
     * so the duration follows how fast that queue runs, not a fixed time.
     */
    private final int MAX_FRAME = 80;
    private Drawable mBackgroundDrawable;
    private Drawable mProgressDrawable;
    private Drawable mIndicatorDrawable;

    private Rect mBackgroundBound = new Rect();
    private Rect mIndicatorBound = new Rect();
    private Rect mProgressBound = new Rect();

    private int mCurrentFrameCount = 0;
    /**
     * Distance the indicator travels: the background width minus mPadding on each side.
     */
    private int mProgressBarWidth = 0;
    private int mPadding = 0;
    private int mPaddingTop = 0;
    private int mPaddingBottom = 0;
    private int mMargin = 0;

    private OnProgressChangeListener mListener;

    /**
     * Each run advances one frame, and updateLevel posts it again until the count reaches
     * MAX_FRAME.
     */
    private Runnable mProgressRunnable = new Runnable() {
        private static transient /* synthetic */ IpChange $ipChange;

        @Override
        public void run() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "22387")) {
                change.ipc$dispatch("22387", new Object[]{this});
            } else {
                updateLevel();
            }
        }
    };

    public ChildWatchQuestionProgressBar(Context context) {
        super(context);
        init();
    }

    public ChildWatchQuestionProgressBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ChildWatchQuestionProgressBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void setOnProgressChange(OnProgressChangeListener listener) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22414")) {
            change.ipc$dispatch("22414", new Object[]{this, listener});
            return;
        }
        mListener = listener;
    }

    public void stop() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22422")) {
            change.ipc$dispatch("22422", new Object[]{this});
            return;
        }
        // Only future frames stop; the count and bounds stay, so the bar stays drawn where it
        // stopped until showLoading restarts from zero.
        this.removeCallbacks(mProgressRunnable);
    }

    private void updateLevel() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22425")) {
            change.ipc$dispatch("22425", new Object[]{this});
            return;
        }
        // Multiplying before dividing keeps integer precision: width 400 at frame 20 gives
        // 400*20/80 = 100, and frame 80 gives the full 400.
        mCurrentFrameCount++;
        int offset = mProgressBarWidth * mCurrentFrameCount / MAX_FRAME;
        // The indicator's left edge is set to the offset measured from the view's left edge, and
        // its top is kept.
        mIndicatorBound.offsetTo(offset, mIndicatorBound.top);
        // Since the background's left is mMargin, this equals background left + mPadding + offset,
        // the end point described in init.
        mProgressBound.right = mPadding + offset + mMargin;

        mProgressDrawable.setBounds(mProgressBound);

        if (mIndicatorDrawable != null) {
            mIndicatorDrawable.setBounds(mIndicatorBound);
        }
        invalidate();

        // Reposting keeps the chain going; at MAX_FRAME the chain ends and finish is called once
        // per run.
        if (mCurrentFrameCount < MAX_FRAME) {
            post(mProgressRunnable);
        } else {
            if (mListener != null) {
                mListener.finish();
            }
        }
    }

    public void setIndicatorDrawable(Drawable drawable) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22410")) {
            change.ipc$dispatch("22410", new Object[]{this, drawable});
            return;
        }
        this.mIndicatorDrawable = drawable;
        // A null drawable is kept and simply not drawn; a new drawable takes the indicator's
        // current bounds, so it appears at the present frame position.
        if (mIndicatorDrawable != null) {
            mIndicatorDrawable.setBounds(mIndicatorBound);
        }

    }

    public void showLoading() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22418")) {
            change.ipc$dispatch("22418", new Object[]{this});
            return;
        }
        // Removing any pending frame first keeps two chains from advancing the count together.
        removeCallbacks(mProgressRunnable);
        mCurrentFrameCount = 0;
        post(mProgressRunnable);
    }

    private void init() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22401")) {
            change.ipc$dispatch("22401", new Object[]{this});
            return;
        }
        mIndicatorDrawable = getResources().getDrawable(R.drawable.child_question_loading_icon);
        mProgressDrawable = getResources().getDrawable(R.drawable.child_player_question_progressbar);
        mBackgroundDrawable = getResources().getDrawable(R.drawable.child_question_loading_progress_bg);

        mPadding = getResources().getDimensionPixelSize(R.dimen.child_player_watch_question_progress_bar_padding);
        mPaddingTop = getResources().getDimensionPixelSize(R.dimen.child_player_watch_question_progress_bar_paddingTop);
        mPaddingBottom = getResources().getDimensionPixelSize(R.dimen.child_player_watch_question_progress_bar_paddingTop);

        mMargin = getResources().getDimensionPixelOffset(R.dimen.child_player_watch_question_progress_bg_margin);

        // The background sits mMargin from the left and its marginTop from the top, sized by its
        // width and height dimensions.
        mBackgroundBound.set(
            mMargin,
            getResources().getDimensionPixelSize(R.dimen.child_player_watch_question_progress_bg_marginTop),
            mMargin + getResources().getDimensionPixelSize(R.dimen.child_player_watch_question_progress_bg_width),
            getResources().getDimensionPixelSize(R.dimen.child_player_watch_question_progress_bg_height) + getResources().getDimensionPixelSize(R.dimen.child_player_watch_question_progress_bg_marginTop));

        // The indicator is a square that uses the height dimension for both sides and starts at
        // the view's origin.
        mIndicatorBound.set(0, 0, getResources().getDimensionPixelSize(R.dimen.child_player_watch_question_progress_indicator_height), getResources().getDimensionPixelSize(R.dimen.child_player_watch_question_progress_indicator_height));

        mIndicatorDrawable.setBounds(mIndicatorBound);
        mBackgroundDrawable.setBounds(mBackgroundBound);

        mProgressBarWidth = getResources().getDimensionPixelSize(R.dimen.child_player_watch_question_progress_bg_width) - mPadding * 2;
        // 从mBackgroundBound.left + mPadding开始
        // 到mBackgroundBound.left + mPadding + mCurrentFrameCount / MAX_FRAME * mProgressBarWidth结束
        mProgressBound.set(mBackgroundBound.left + mPadding, mBackgroundBound.top + mPaddingTop, mBackgroundBound.left + mPadding, mBackgroundBound.bottom - mPaddingBottom);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22406")) {
            change.ipc$dispatch("22406", new Object[]{this, widthMeasureSpec, heightMeasureSpec});
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22403")) {
            change.ipc$dispatch("22403", new Object[]{this, canvas});
            return;
        }
        super.onDraw(canvas);
        // Drawing goes background, indicator, fill, so the fill paints over the indicator where
        // they overlap; the null checks let any drawable be absent.
        if (mBackgroundDrawable != null) {
            mBackgroundDrawable.draw(canvas);
        }
        if (mIndicatorDrawable != null) {
            mIndicatorDrawable.draw(canvas);
        }
        if (mProgressDrawable != null) {
            mProgressDrawable.draw(canvas);
        }

    }

    /**
     * Called once when an animation run reaches MAX_FRAME; it is not called after stop.
     */
    public interface OnProgressChangeListener {
        public void finish();
    }

}
