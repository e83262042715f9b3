/*
 * Draws a round progress indicator in place of the plain text view: a filled inner circle, the
 * view's text centred, and an arc whose sweep follows a progress value from 0 to 100. start posts
 * a Runnable on the view's queue. Each run steps progress by one in the direction set by the
 * progress type, shows a digit, tells the listener and reposts itself after mTimeMillis / 100 ms,
 * until progress leaves 0..100. stop and onDetachedFromWindow remove the pending run. The setters,
 * the running task and onDraw all share the progress, type, running flag, color and line-width
 * fields.
 */
package com.yc.buss.picturebook.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextPaint;
import android.util.AttributeSet;

import androidx.annotation.ColorInt;
import androidx.appcompat.widget.AppCompatTextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.foundation.util.ScreenUtils;
import com.yc.module.common.R;

public class ChildCircleProgressbar extends AppCompatTextView {
    private static transient IpChange $ipChange;

    /**
     * The default ColorStateList.valueOf(0) resolves to color 0, which is fully transparent, so no
     * inner circle is visible.
     */
    private ColorStateList inCircleColors = ColorStateList.valueOf(0);
    /**
     * Holds the color last resolved for the drawable state, so validateCircleColor can invalidate
     * only when it changes; onDraw resolves the color again on its own.
     */
    private int circleColor;

    private int progressLineColor = Color.BLUE;
    /**
     * Stroke width in pixels; onDraw also uses it to inset the arc rectangle and to shrink the
     * inner circle.
     */
    private int progressLineWidth = 8;

    private Paint mPaint = new Paint();

    private RectF mArcRect = new RectF();

    /**
     * Kept within 0..100 by validateProgress in setProgress and in the task's end branch.
     */
    private int mProgress = 100;//mProgress 进度

    private ProgressType mProgressType = ProgressType.COUNT_BACK;//mProgressType 进度条类型  默认倒计时

    private long mTimeMillis = 5000;//mTimeMillis 总时长, 每个进度的延时为 mTimeMillis / 100, 默认为5秒, 单位是毫秒

    /**
     * Reused by onDraw for getDrawingRect on every frame rather than allocating a new Rect.
     */
    final Rect bounds = new Rect();

    public enum ProgressType {
        COUNT,//正计时
        COUNT_BACK,//倒计时
    }

    /**
     * 带所有参数的构造方法, 初始化画笔和属性
     *
     */
    public ChildCircleProgressbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initialize(context, attrs);//工具类初始化
    }

    public ChildCircleProgressbar(Context context) {
        // This chains through the two-argument constructor, which itself calls initialize, so
        // initialize runs three times here; each run resets the same fields from the same attrs.
        this(context, null);

        initialize(context, null);//工具类初始化
    }

    public ChildCircleProgressbar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

        initialize(context, attrs);//工具类初始化
    }

    private void initialize(Context context, AttributeSet attrs) {//初始化工具
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "12355")) {
            change.ipc$dispatch("12355", new Object[]{this, context, attrs});
            return;
        }
        mPaint.setAntiAlias(true);//抗锯齿

        // When attrs is null no attribute has a value, so the transparent default below is kept.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.ChildCircleProgressbar);

        if(array.hasValue(R.styleable.ChildCircleProgressbar_in_circle_color)){//in_circle_color属性
            inCircleColors = array.getColorStateList(R.styleable.ChildCircleProgressbar_in_circle_color);
        } else {
            inCircleColors = ColorStateList.valueOf(0);
        }

        circleColor = inCircleColors.getColorForState(getDrawableState(), 0);

        array.recycle();//释放工具
    }

    public void setInCircleColor(@ColorInt int color) {//in_circle_color  set方法
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "12385")) {
            change.ipc$dispatch("12385", new Object[]{this, color});
            return;
        }
        // circleColor is not touched here, but onDraw reads inCircleColors directly, so the new
        // color still shows on the next draw.
        inCircleColors = ColorStateList.valueOf(color);
        invalidate();
    }

    private void validateCircleColor() {//根据当前状态更新内圆颜色
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "12477")) {
            change.ipc$dispatch("12477", new Object[]{this});
            return;
        }
        int newColor = inCircleColors.getColorForState(getDrawableState(), 0);
        // Invalidates only on a real change, so state changes that keep the same color cause no
        // redraw.
        if (circleColor != newColor) {
            circleColor = newColor;
            invalidate();
        }
    }

    public void setProgressColor(@ColorInt int progressLineColor) {//设置进度的颜色
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "12394")) {
            change.ipc$dispatch("12394", new Object[]{this, progressLineColor});
            return;
        }
        this.progressLineColor = progressLineColor;
        invalidate();
    }

    public void setProgressLineWidth(int progressLineWidth) {//设置进度的线宽
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "12426")) {
            change.ipc$dispatch("12426", new Object[]{this, progressLineWidth});
            return;
        }
        this.progressLineWidth = progressLineWidth;
        invalidate();
    }

    public void setProgress(int progress) {//设置进度 这个mProgress 进度
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "12390")) {
            change.ipc$dispatch("12390", new Object[]{this, progress});
            return;
        }
        // Out-of-range input is clamped, for example 150 becomes 100 and -5 becomes 0.
        this.mProgress = validateProgress(progress);
        invalidate();
    }

    public int getProgress() {//获取进度 这个mProgress 进度
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "12339")) {
            return (Integer) change.ipc$dispatch("12339", new Object[]{this});
        }
        return mProgress;
    }

    public void setTimeMillis(long timeMillis) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "12459")) {
            change.ipc$dispatch("12459", new Object[]{this, timeMillis});
            return;
        }
        // The task computes its delay again on each run, so this takes effect from the next step.
        // Integer division applies: 5000 gives 50 ms per step and 250 gives 2 ms.
        this.mTimeMillis = timeMillis;
        invalidate();
    }

    public long getTimeMillis() {//这个 mTimeMillis 总时长 默认为5秒 单位是毫秒
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "12349")) {
            return (Long) change.ipc$dispatch("12349", new Object[]{this});
        }
        return mTimeMillis;
    }

    public void setProgressType(ProgressType type) {//类型
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "12431")) {
            change.ipc$dispatch("12431", new Object[]{this, type});
            return;
        }
        this.mProgressType = type;
        // This resets progress to the start value of the new type but does not stop a running
        // task, which then continues from that value in the new direction.
        resetProgress();
        invalidate();
    }

    private void resetProgress() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "12373")) {
            change.ipc$dispatch("12373", new Object[]{this});
            return;
        }
        switch (mProgressType) {
            case COUNT:
                mProgress = 0;
                break;
            case COUNT_BACK:
                mProgress = 100;//默认是倒计时
                break;
        }
    }

    public ProgressType getProgressType() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "12344")) {
            return (ProgressType) change.ipc$dispatch("12344", new Object[]{this});
        }
        return mProgressType;// mProgressType 进度条类型 COUNT 正计时 COUNT_BACK 倒计时
    }

    private OnCountdownProgressListener mCountdownProgressListener;

    public void setCountdownProgressListener(OnCountdownProgressListener listener) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "12384")) {
            change.ipc$dispatch("12384", new Object[]{this, listener});
            return;
        }
        mCountdownProgressListener = listener;
    }

    public static interface OnCountdownProgressListener {//进度变化监听
        void onProgress(int what);
    }

    /**
     * 开始
     */
    public void start() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "12467")) {
            change.ipc$dispatch("12467", new Object[]{this});
            return;
        }
        // Stopping first keeps a single task in the queue; two queued copies would each step
        // progress, doubling the speed.
        stop();
        resetProgress();
        // The first run comes on the next queue turn without delay and steps at once, so a
        // COUNT_BACK run first shows progress 99.
        post(progressChangeTask);
        mIsRunning = true;
    }

    public void stop() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "12471")) {
            change.ipc$dispatch("12471", new Object[]{this});
            return;
        }
        // Only the pending run is removed; progress is left as it was, so the arc keeps its
        // current sweep.
        removeCallbacks(progressChangeTask);
        mIsRunning = false;
    }

    private boolean mIsRunning = false;

    public boolean isRunning() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "12360")) {
            return (Boolean) change.ipc$dispatch("12360", new Object[]{this});
        }
        return mIsRunning;
    }

    private Runnable progressChangeTask = new Runnable() {
        private static transient IpChange $ipChange;

        @Override
        public void run() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "12318")) {
                change.ipc$dispatch("12318", new Object[]{this});
                return;
            }
            switch (mProgressType) {
                case COUNT:
                    mProgress++;
                    break;
                case COUNT_BACK:
                    mProgress--;
                    break;
            }

            // For COUNT_BACK starting at 100, progress 0 is still drawn and shows "1". The next
            // step gives -1, which shows "0", clamps to 0 and stops reposting, so a full run takes
            // 101 steps. The listener is not called for that final step.
            if (mProgress < 0 || mProgress > 100) {
                setText("0");//时间0
                mProgress = validateProgress(mProgress);
                mIsRunning = false;
                return;
            }

            // Integer division maps progress to a digit: 99 and 80 show 5, 79 shows 4, 0 shows 1,
            // and in COUNT mode 100 shows 6. With the default 5000 ms this roughly counts seconds.
            setText(String.valueOf(mProgress / 20 + 1));//显示 mProgress 进度除以20 +1

            if(mCountdownProgressListener != null) {//通知进度监听, mProgress 为当前进度 0-100
                mCountdownProgressListener.onProgress(mProgress);
            }

            invalidate();

            // Each run reposts only itself, so the chain ends when the end branch returns or when
            // stop removes the pending run.
            postDelayed(progressChangeTask, mTimeMillis / 100);//每个进度的延时为总时长的百分之一
        }

    };

    @Override
    protected void onDraw(Canvas canvas) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "12370")) {
            change.ipc$dispatch("12370", new Object[]{this, canvas});
            return;
        }
        // super.onDraw is never called, so the text view does not draw its text itself; the text
        // is drawn by hand below.
        getDrawingRect(bounds);//获取绘制区域

        //画底面
        mPaint.setStyle(Paint.Style.FILL);//Paint.Style样式 值  FILL:填充内部, FILL_AND_STROKE:填充内部和描边,STROKE 仅描边
        int color = inCircleColors.getColorForState(getDrawableState(), 0);//填充颜色
        mPaint.setColor(color);//底面的颜色

        float radius = 0;//半径
        // The radius is half the shorter side, computed with integer division before it becomes a
        // float, so a width of 101 gives 50.
        if(bounds.height() > bounds.width()) {
            radius = bounds.width() / 2;
        } else {
            radius = bounds.height() / 2;
        }
        // Shrinking the radius by the line width keeps the fill inside the ring that the progress
        // stroke draws.
        canvas.drawCircle(bounds.centerX(), bounds.centerY(), radius - progressLineWidth, mPaint);//注意要- progressLineWidth

        //画文字
        TextPaint paint = this.getPaint();//设置画笔
        paint.setColor(getCurrentTextColor());//设置画笔颜色
        paint.setAntiAlias(true);
        paint.setTextAlign(Paint.Align.CENTER);//设置文字对其方式
        // The size is forced to 12 dp on every draw, which replaces any text size set on the view.
        paint.setTextSize(ScreenUtils.dip2px(12.0F));
        // Ascent is negative and descent positive; with ascent -28 and descent 8 the baseline sits
        // 10 px below centre, which centres the glyphs vertically.
        float textY = bounds.centerY() - (paint.descent() + paint.ascent()) / 2;
        canvas.drawText(getText().toString(), bounds.centerX(), textY, paint);//画文字,并将字居中

        // 画进度条
        mPaint.setColor(progressLineColor);//设置进度的颜色
        mPaint.setStyle(Paint.Style.STROKE);//设置画笔风格, STROKE:仅描边
        mPaint.setStrokeWidth(progressLineWidth);//设置画笔宽度
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        // A stroke is centred on its path, so insetting by half the width keeps the whole arc
        // inside the view.
        mArcRect.set(bounds.left + progressLineWidth / 2f, bounds.top + progressLineWidth / 2f,
                bounds.right - progressLineWidth / 2f, bounds.bottom - progressLineWidth / 2f);//进度圆弧的外框
        // The arc starts at 0 degrees (3 o'clock) and sweeps clockwise. Integer math is used:
        // progress 37 gives 13320 / 100 = 133 degrees, and 100 gives a full circle.
        canvas.drawArc(mArcRect, 0, 360 * mProgress / 100, false, mPaint);//画进度圆弧

    }

    @Override
    protected void drawableStateChanged() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "12337")) {
            change.ipc$dispatch("12337", new Object[]{this});
            return;
        }
        // Calling super first updates the drawable state before validateCircleColor reads it.
        super.drawableStateChanged();
        validateCircleColor();//更新内圆颜色
    }

    @Override
    protected void onDetachedFromWindow() {//不显示了
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "12367")) {
            change.ipc$dispatch("12367", new Object[]{this});
            return;
        }
        super.onDetachedFromWindow();
        // Removing the pending run stops the task from reposting itself and updating a view that
        // is no longer attached.
        stop();//停止进度条
    }

    private int validateProgress(int progress) {//验证当前进度
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "12482")) {
            return (Integer) change.ipc$dispatch("12482", new Object[]{this, progress});
        }
        if(progress > 100) {
            progress = 100;
        } else if(progress < 0) {
            progress = 0;
        }
        return progress;
    }

}
