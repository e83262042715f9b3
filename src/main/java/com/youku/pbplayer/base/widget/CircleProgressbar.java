/*
 * A round text view that draws a filled circle, centered text and a progress ring. It can also run
 * its own countdown or count-up. start() posts a task that changes progress by one step at a time.
 * Each tick updates the number shown and the listener, then reposts itself until progress leaves
 * 0..100. stop() or detaching from the window ends the chain.
 */
package com.youku.pbplayer.base.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Cap;
import android.graphics.Paint.Style;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.annotation.ColorInt;
import androidx.appcompat.widget.AppCompatTextView;

public class CircleProgressbar extends AppCompatTextView {

    // 圆圈中的填充色
    private ColorStateList inCircleColors = ColorStateList.valueOf(Color.TRANSPARENT);

    // 进度条颜色
    private int progressLineColor = Color.BLUE;

    // 圆圈宽度
    private int progressLineWidth = 8;

    private Paint mPaint = new Paint();

    private RectF mArcRect = new RectF();

    /* 当前进度 */
    private int mProgress = 100;

    /* 进度类型：正计时或倒计时 */
    private ProgressType mProgressType = ProgressType.COUNT_BACK;

    /* 倒计时总时长 */
    private long mTimeMillis = 5 * 1000;

    private OnCountdownProgressListener mCountdownProgressListener;

    private boolean mIsRunning;

    public CircleProgressbar(Context context, AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context, attrs);
    }

    public CircleProgressbar(Context context) {
        this(context, null);
        // The two-argument constructor already ran initialize through the three-argument one.
        // Running it again only sets anti-aliasing once more.
        initialize(context, null);
    }

    public CircleProgressbar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        initialize(context, attrs);
    }

    private void initialize(Context context, AttributeSet attrs) {

        mPaint.setAntiAlias(true);
    }

    /**
     * 设置圆圈内部填充色
     */
    public void setInCircleColor(@ColorInt int color) {
        inCircleColors = ColorStateList.valueOf(color);
        invalidate();
    }

    /**
     * 设置圆圈进度的颜色外圈进度条颜色
     *
     * @param color color
     */
    public void setProgressColor(@ColorInt int color) {
        progressLineColor = color;
        invalidate();
    }

    /**
     * 设置圆圈进度的宽度
     *
     * @param strokeWidth
     */
    public void setProgressLineWidth(int strokeWidth) {
        this.progressLineWidth = strokeWidth;
        invalidate();
    }

    /**
     * 设置当前进度值
     */
    public void setProgress(int progress) {
        // Clamped to 0..100, so 150 is stored as 100 and -5 as 0.
        this.mProgress = validateProgress(progress);
        invalidate();
    }

    public int getProgress() {
        return mProgress;
    }

    /**
     * 设置倒计时总时长
     */
    public void setTimeMillis(long timeMillis) {
        this.mTimeMillis = timeMillis;
        invalidate();
    }

    public long getTimeMillis() {
        return mTimeMillis;
    }

    /**
     * 设置进度动画类型
     */
    public void setProgressType(ProgressType progressType) {
        this.mProgressType = progressType;
        // Switching type resets progress to its starting value: 0 for COUNT and 100 for
        // COUNT_BACK.
        resetProgress();
        invalidate();
    }

    private void resetProgress() {
        switch (mProgressType) {
            case COUNT:
                this.mProgress = 0;
                break;

            case COUNT_BACK:
                this.mProgress = 100;
                break;
        }
    }

    public ProgressType getProgressType() {
        return mProgressType;
    }
    /*设置倒计时时间监听器*/
    public void setCountdownProgressListener(OnCountdownProgressListener listener) {
        this.mCountdownProgressListener = listener;
    }

    /**
     * 开始运行
     */
    public void start() {
        // Removing any queued tick first keeps two chains from running at once and doubling the
        // speed.
        stop();
        resetProgress();
        post(progressChangeTask);
        this.mIsRunning = true;
    }

    /**
     * 停止运行
     */
    public void stop() {
        removeCallbacks(progressChangeTask);
        this.mIsRunning = false;
    }

    /**
     * 是否运行中
     */
    public boolean isRunning() {
        return mIsRunning;
    }

    @Override
    protected void onDraw(Canvas canvas) {

        final Rect bounds = this.bounds;
        getDrawingRect(bounds);

        float centerX = bounds.centerX();
        float centerY = bounds.centerY();
        // Uses half the smaller side minus the line width. For a 100x80 view with width 8, the
        // radius is 40-8=32, which keeps the fill inside the ring.
        float radius = bounds.height() > bounds.width() ? bounds.width() / 2
                : bounds.height() / 2;
        radius = radius - progressLineWidth;

        int[] drawableState = getDrawableState();
        int inCircleColor = inCircleColors.getColorForState(drawableState, 0);

        // 画圆圈背景色
        mPaint.setStyle(Style.FILL);
        mPaint.setColor(inCircleColor);
        canvas.drawCircle(centerX, centerY, radius, mPaint);

        // 先画出字
        Paint textPaint = getPaint();
        textPaint.setColor(getCurrentTextColor());
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Align.CENTER);

        //手动调整字体的baseline 使得能够垂直居中
        float baseline = bounds.centerY() - (textPaint.descent() + textPaint.ascent()) / 2;

        canvas.drawText(getText().toString(), bounds.centerX(), baseline,textPaint);

        // 画进度
        mPaint.setColor(progressLineColor);
        mPaint.setStyle(Style.STROKE);
        mPaint.setStrokeWidth(progressLineWidth);
        mPaint.setStrokeCap(Cap.ROUND);
        // Inset by half the stroke, so the full stroke width stays inside the view bounds.
        mArcRect.set(bounds.left + progressLineWidth / 2f, bounds.top + progressLineWidth / 2f, bounds.right
                - progressLineWidth / 2f, bounds.bottom - progressLineWidth / 2f);
        // The sweep starts at 0 degrees, at the right side, and uses integer math: progress 50
        // gives 180 degrees and 33 gives 118.
        canvas.drawArc(mArcRect, 0, 360 * mProgress / 100, false, mPaint);

    }

    /**
     * Reused on every draw instead of allocated per frame.
     */
    final Rect bounds = new Rect();

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removes the queued tick, so the chain stops once the view leaves the window.
        stop();
    }

    private int validateProgress(int progress) {
        if (progress > 100) {
            progress = 100;
        } else if (progress < 0) {
            progress = 0;
        }
        return progress;
    }

    /**
     * Each tick moves progress by one, then reposts after mTimeMillis/100. About 100 ticks
     * therefore span the total time: the default 5000 ms gives 50 ms per tick.
     */
    private Runnable progressChangeTask = new Runnable() {


        @Override
        public void run() {

            switch (mProgressType) {

                case COUNT:
                    mProgress += 1;
                    break;

                case COUNT_BACK:
                    mProgress -= 1;
                    break;
            }

            if (mProgress >= 0 && mProgress <= 100) {
                // Shows progress/20+1. A countdown first shows 99→5, then 79→4, 19→1 and 0→1.
                // Counting up, 100 shows 6.
                setText(String.valueOf( mProgress/ 20+ 1));
                if (mCountdownProgressListener != null) {
                    mCountdownProgressListener.onProgress(mProgress);
                }
                invalidate();
                postDelayed(this, mTimeMillis / 100);
            } else {
                setText("0");
                mProgress = validateProgress(mProgress);
                mIsRunning = false;
            }

        }

    };


    public interface OnCountdownProgressListener {

        /**
         * 回调
         *
         * @param progress
         */
        void onProgress(int progress);

    }

    public enum ProgressType {

        /**
         * 正计时
         */
        COUNT,

        /**
         * 倒计时
         */
        COUNT_BACK

    }

}
