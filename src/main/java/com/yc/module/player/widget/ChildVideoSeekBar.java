/*
 * Draws a horizontal seek bar and turns touches into a progress value between mMin and mMax. The
 * position is kept as a fraction in mCurProgress. setProgress, dragging and tapping all go through
 * setProgressPrecent, which clamps the fraction, moves the touch hit rectangle and tells the
 * listener when the integer progress changes. onLayout has to run first because every pixel length
 * comes from the cached view width. onDraw then paints the track, the filled part and a round
 * indicator from that fraction, and the integer progress is saved and restored through SavedState.
 */
package com.yc.module.player.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.view.MotionEventCompat;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.foundation.util.ScreenUtils;

public class ChildVideoSeekBar extends View {

    /**
     * Each method below except the constructors first asks AndroidInstantRuntime.support with its
     * own key; when that returns true, the arguments go to ipc$dispatch and the rest of the body
     * is skipped.
     */
    private static transient /* synthetic */ IpChange $ipChange;
    private Context mCtx;

    //节点的半径大小，dp
    private int mIndicatorRadius = ScreenUtils.dip2px(3.5f);

    //进度条的粗细,px
    private int mProgressHeight = 8;

    //进度条的边界半径,dp
    private int mIndicatorBorderRadius = ScreenUtils.dip2px(7.0f);

    /**
     * Integer range reported by getProgress; setMinAndMax changes it without touching
     * mCurProgress, so the same fraction maps to a new value.
     */
    private int mMin = 0;
    private int mMax = 100;

    private Paint mProgressBgPaint;
    private int mViewWidth;
    private int mViewHeight;
    private Rect mProgressBgRect;

    private Paint mProgressPaint;
    private Rect mProgressRect;

    /**
     * Touch target around the indicator, rebuilt by updateIndicatorRect; ACTION_DOWN starts a drag
     * only inside it.
     */
    private Rect mProgressIndicatorRect;
    private Paint mProgressIndicatorPaint;

    private float mCurProgress = 0;                 // 当前进度 0.0~1.0
    private float mBeginX = 0;                      // touch的起始位置
    private float mOriginProgress = 0;              // 开始点时候的进度

    private static final int PROGRESS_COLOR = Color.parseColor("#33B4FF");
    private static final int PROGRESS_BG_COLOR = Color.WHITE;

    /**
     * A drag is active only in STATUS_MOVE, which is entered when a down event lands on the
     * indicator.
     */
    private static final int STATUS_IDLE = 0;
    private static final int STATUS_MOVE = 1;
    private int mStatus = STATUS_IDLE;

    /**
     * Scratch rectangle reused in onDraw for the short caps at both ends of the track.
     */
    private Rect mAppendRect = new Rect();

    private OnSeekBarChangeListener mSeekbarChangeListener;

    private Rect mBarrierRect = new Rect();
    private Paint mBarrierDisablePaint = new Paint();

    public ChildVideoSeekBar(Context context) {
        super(context);
        initView(context);
    }

    public ChildVideoSeekBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ChildVideoSeekBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public ChildVideoSeekBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    public void setOnSeekBarChangeListener(OnSeekBarChangeListener listener) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22360")) {
            change.ipc$dispatch("22360", new Object[]{this, listener});
            return;
        }
        // Passing null clears the listener, after which no callbacks are sent.
        if (mSeekbarChangeListener != listener) {
            mSeekbarChangeListener = listener;
        }
    }

    /**
     * Creates the paints and rectangles. The closing setProgress(mMin) runs before any layout,
     * while the width is still zero, so setProgressPrecent returns without storing anything and
     * mCurProgress keeps its initial 0.
     */
    private void initView(Context context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22337")) {
            change.ipc$dispatch("22337", new Object[]{this, context});
            return;
        }
        mCtx = context;
        mProgressBgPaint = new Paint();
        mProgressBgPaint.setColor(PROGRESS_BG_COLOR);
        // An alpha of 0x66 out of 255 makes the unfilled track translucent white.
        mProgressBgPaint.setAlpha(0x66);
        mProgressBgRect = new Rect();

        mProgressPaint = new Paint();
        mProgressPaint.setColor(PROGRESS_COLOR);
        mProgressRect = new Rect();

        mProgressIndicatorRect = new Rect();
        mProgressIndicatorPaint = new Paint();
        mProgressIndicatorPaint.setColor(PROGRESS_COLOR);

        mBarrierDisablePaint.setColor(Color.WHITE);

        setProgress(mMin);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22350")) {
            change.ipc$dispatch("22350", new Object[]{this, widthMeasureSpec, heightMeasureSpec});
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22343")) {
            change.ipc$dispatch("22343", new Object[]{this, changed, l, t, r, b});
            return;
        }
        super.onLayout(changed, l, t, r, b);
        // Every length calculation uses this cached size; until this runs both values are zero and
        // progress updates are dropped.
        mViewWidth = getWidth();
        mViewHeight = getHeight();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22356")) {
            return (Boolean) change.ipc$dispatch("22356", new Object[]{this, event});
        }
        // Calling super first keeps standard View handling; when the view is disabled, that result
        // is returned unchanged and no seeking happens.
        boolean ret = super.onTouchEvent(event);

        if (!isEnabled()) {
            return ret;
        }

        float x = event.getX();
        float y = event.getY();

        switch (MotionEventCompat.getActionMasked(event)) {
            case MotionEvent.ACTION_DOWN:
                //down，判断是否在fm上，如果在fm上，则设置fm状态,并缓存fm此时的进度
                mBeginX = x;
                mOriginProgress = mCurProgress;
                // Only a press inside the indicator's hit rectangle starts a drag; any other press
                // is treated as a possible tap and handled on ACTION_UP.
                if (mProgressIndicatorRect.contains((int) x, (int) y)) {
                    mStatus = STATUS_MOVE;
                    if (mSeekbarChangeListener != null) {
                        mSeekbarChangeListener.onStartTrackingTouch(this);
                    }
                    invalidate();
                } else {
                    mStatus = STATUS_IDLE;
                }
                // Claiming the down event is what makes the following MOVE and UP events arrive
                // here.
                ret = true;
                break;
            case MotionEvent.ACTION_MOVE:
                //计算滑动后的位置和进度，并重绘
                if (mStatus == STATUS_MOVE) {
                    // Movement is measured from the down point, not from the last move, and added
                    // to the fraction saved at down. For example, down at x 100 with progress 0.5
                    // and a move to x 168 on a 272 px track gives 0.5 + 68/272 = 0.75.
                    float eventWidth = x - mBeginX;
                    float move = eventWidth / getRealProgressLength();
                    // isInternal false marks this as a drag update for the listener.
                    setProgressPrecent(mOriginProgress + move, false, true, true);
                    invalidate();
                    ret = true;
                }
                break;
            case MotionEvent.ACTION_UP:
                //计算滑动后的位置和进度，并重绘; 设置状态为idle
                if (mStatus == STATUS_MOVE) {
                    mStatus = STATUS_IDLE;
                    float eventWidth = x - mBeginX;
                    float move = eventWidth / getRealProgressLength();
                    setProgressPrecent(mOriginProgress + move, false, true, true);
                } else if (mStatus == STATUS_IDLE) {
                    // A tap away from the indicator jumps straight to the touched spot after
                    // removing the left inset. For example, x 150 with inset 14 and length 272
                    // gives 136/272 = 0.5; isInternal is true here.
                    setProgressPrecent((x - mIndicatorBorderRadius) / getRealProgressLength(), true, true, true);
                }
                // onStopTrackingTouch fires on every up event, including taps that never sent
                // onStartTrackingTouch.
                if (mSeekbarChangeListener != null) {
                    mSeekbarChangeListener.onStopTrackingTouch(this);
                }
                invalidate();
                ret = true;
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled drag keeps the last progress reached by MOVE; only the state and the
                // stop callback are handled.
                if (mStatus == STATUS_MOVE) {
                    mStatus = STATUS_IDLE;
                    if (mSeekbarChangeListener != null) {
                        mSeekbarChangeListener.onStopTrackingTouch(this);
                    }
                    invalidate();
                }
                break;
        }
        return ret;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22341")) {
            change.ipc$dispatch("22341", new Object[]{this, canvas});
            return;
        }
        super.onDraw(canvas);


        //总背景
        int startX, endX, offsetY, top;
        // The track runs between the two insets and is centred vertically. With height 40 and
        // mProgressHeight 8, offsetY is 20 and the bar covers y 16 to 24.
        startX = mIndicatorBorderRadius;
        endX = mViewWidth - mIndicatorBorderRadius;
        offsetY = mViewHeight >> 1;
        top = offsetY - (mProgressHeight >> 1);
        mProgressBgRect.set(startX, top, endX, top + mProgressHeight);
        canvas.drawRect(mProgressBgRect, mProgressBgPaint);


        //进度的背景
        mAppendRect.set(startX - mIndicatorRadius, top, startX, top + mProgressHeight);
        canvas.drawRect(mAppendRect, mProgressPaint);


        //进度
        endX = calProgressLen() + mIndicatorBorderRadius;
        mProgressRect.set(startX, top, endX, top + mProgressHeight);
        canvas.drawRect(mProgressRect, mProgressPaint);


        //指示器
        int rightRectLeft = endX;
        startX = mViewWidth - mIndicatorBorderRadius;
        endX = mViewWidth - mIndicatorBorderRadius + mIndicatorRadius;
        mAppendRect.set(startX, top, endX, top + mProgressHeight);
        canvas.drawRect(mAppendRect, mProgressBgPaint);
        drawIndicator(canvas, rightRectLeft, mViewHeight >> 1);

        // Rebuilding the hit rectangle here keeps it in step with the current width, even when
        // progress has not changed since the last layout.
        updateIndicatorRect();


    }

    public void setProgress(int progress) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22363")) {
            change.ipc$dispatch("22363", new Object[]{this, progress});
            return;
        }
        // fromUser true means a programmatic set also notifies the listener, with isInternal true,
        // whenever the integer value changes.
        setProgress(progress, false, true);
    }

    public void setProgress(int progress, boolean abort, boolean fromUser) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22365")) {
            change.ipc$dispatch("22365", new Object[]{this, progress, abort, fromUser});
            return;
        }
        // The value is clamped into range before the fraction is taken: with min 0 and max 100,
        // 150 becomes 100 and gives 1.0, and 25 gives 0.25.
        if (progress < mMin) {
            progress = mMin;
        }
        if (progress > mMax) {
            progress = mMax;
        }
        float precent = (float) (progress - mMin) / (mMax - mMin);
        setProgressPrecent(precent, true, abort, fromUser);
        invalidate();
    }

    protected void setProgressPrecent(float precent, boolean isInternal, boolean abort, boolean fromUser) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22373")) {
            change.ipc$dispatch("22373", new Object[]{this, precent, isInternal, abort, fromUser});
            return;
        }
        // Clamped to 0..1, so a drag past either end pins the indicator there.
        if (precent < 0) {
            precent = 0;
        }

        if (precent > 1) {
            precent = 1;
        }

        //未初始化，直接返回
        if (getRealProgressLength() <= 0) {
            return;
        }

        //更新上引导和view状态
        int oldProgress = getProgress();

        mCurProgress = precent;
        updateIndicatorRect();

        //回调seekbar的进度条监听
        int curProgress = getProgress();
        if (fromUser) {
            if (mSeekbarChangeListener != null && curProgress != oldProgress) {
                // The third argument is isInternal: true for setProgress and taps, false for
                // drags.
                mSeekbarChangeListener.onProgressChanged(this, curProgress, isInternal);
            }
        }
    }

    public int getProgress() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22330")) {
            return (Integer) change.ipc$dispatch("22330", new Object[]{this});
        }
        // The cast truncates, so with min 0, max 100 and fraction 0.375 the result is 37;
        // mCurProgress itself keeps the exact fraction.
        return mMin + (int) ((mMax - mMin) * mCurProgress);
    }

    public void setMinAndMax(int min, int max) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22359")) {
            change.ipc$dispatch("22359", new Object[]{this, min, max});
            return;
        }
        // Only the bounds change and the stored fraction stays, so getProgress may jump without
        // any listener being told.
        mMin = min;
        mMax = max;
        invalidate();
    }

    /**
     * 计算进度条的进度长度，px
     *
     * @return int
     */
    public int calProgressLen() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22320")) {
            return (Integer) change.ipc$dispatch("22320", new Object[]{this});
        }
        // Pixel length of the filled part; for example, a 272 px track at 0.5 gives 136.
        return (int) (getRealProgressLength() * mCurProgress);
    }

    /**
     * 算出进度对应的位置
     *
     * @param time int
     */
    public int calProgressPosition(int time) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22322")) {
            return (Integer) change.ipc$dispatch("22322", new Object[]{this, time});
        }
        // Maps a value in mMin..mMax to an x coordinate in view pixels, clamping first. For
        // example, min 0, max 100, value 50, inset 14 and length 272 give 14 + 136 = 150.
        if (time < mMin) {
            time = mMin;
        }

        if (time > mMax) {
            time = mMax;
        }
        return mIndicatorBorderRadius + (int) (getRealProgressLength() * ((float) (time - mMin) / (mMax - mMin)));
    }

    /**
     * 获取seekbar除padding的长度
     *
     * @return int
     */
    private int getRealProgressLength() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22333")) {
            return (Integer) change.ipc$dispatch("22333", new Object[]{this});
        }
        // Width minus the inset at both ends; for example, width 300 with inset 14 gives 272.
        return mViewWidth - mIndicatorBorderRadius - mIndicatorBorderRadius;
    }

    private void updateIndicatorRect() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22377")) {
            change.ipc$dispatch("22377", new Object[]{this});
            return;
        }
        // The rectangle is twice mIndicatorBorderRadius wide and centred on the indicator's x. It
        // spans the view's full height, so a touch above or below the bar still hits it.
        int padding = mIndicatorBorderRadius;
        mProgressIndicatorRect.set(padding + calProgressLen() - mIndicatorBorderRadius, 0, padding + calProgressLen() + mIndicatorBorderRadius, getHeight());
    }


    private void drawIndicator(Canvas canvas, int x, int y) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22326")) {
            change.ipc$dispatch("22326", new Object[]{this, canvas, x, y});
            return;
        }
        // The outer circle is drawn first and the inner circle on top; both paints use
        // PROGRESS_COLOR.
        canvas.drawCircle(x, y, mIndicatorBorderRadius, mProgressIndicatorPaint);
        canvas.drawCircle(x, y, mIndicatorRadius, mProgressPaint);

    }

    @Override
    public Parcelable onSaveInstanceState() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22355")) {
            return (Parcelable) change.ipc$dispatch("22355", new Object[]{this});
        }
        // Only the integer progress is saved, so the restored fraction is the truncated value; on
        // 0..100, a fraction of 0.3758 comes back as 0.37.
        final Parcelable superState = super.onSaveInstanceState();
        SavedState ss = new SavedState(superState);
        ss.progress = this.getProgress();
        return ss;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22353")) {
            change.ipc$dispatch("22353", new Object[]{this, state});
            return;
        }
        // Restoring goes through setProgress, which notifies the listener and is ignored if the
        // view has not been laid out yet.
        SavedState ss = (SavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());
        this.setProgress(ss.progress);
    }

    /**
     * Start comes only from a down event on the indicator; stop comes from up events and from
     * cancelled drags.
     */
    public interface OnSeekBarChangeListener {
        /**
         * 当前进度
         *
         * @param seekbar  ChildVideoSeekBar
         * @param progress progress
         * @param fromUser boolean
         */
        void onProgressChanged(ChildVideoSeekBar seekbar, int progress, boolean fromUser);

        /**
         * 开始滑动
         *
         * @param seekbar ChildVideoSeekBar
         */
        void onStartTrackingTouch(ChildVideoSeekBar seekbar);

        /**
         * 停止滑动
         *
         * @param seekbar ChildVideoSeekBar
         */
        void onStopTrackingTouch(ChildVideoSeekBar seekbar);
    }

    /**
     * A {@link Parcelable} representing the {@link ChildVideoSeekBar}'s state.
     */
    public static class SavedState extends BaseSavedState {

        private static transient /* synthetic */ IpChange $ipChange;
        /**
         * Integer progress, written after the superclass state.
         */
        int progress;
        /**
         * Rebuilds SavedState from a parcel; the public Parcelable methods delegate to
         * createSavedState and newSavedStateArray.
         */
        public static final Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
            private static transient /* synthetic */ IpChange $ipChange;

            public SavedState createSavedState(Parcel parcel) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "22225")) {
                    return (SavedState) change.ipc$dispatch("22225", new Object[]{this, parcel});
                } else {
                    return new SavedState(parcel);
                }
            }

            public SavedState[] newSavedStateArray(int size) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "22230")) {
                    return (SavedState[]) change.ipc$dispatch("22230", new Object[]{this, size});
                } else {
                    return new SavedState[size];
                }
            }


            @Override
            public SavedState createFromParcel(Parcel source) {
                return createSavedState(source);
            }

            @Override
            public SavedState[] newArray(int size) {
                return newSavedStateArray(size);
            }
        };

        /**
         * Constructor called from {@link ChildVideoSeekBar#onSaveInstanceState()}
         */
        SavedState(Parcelable superState) {
            super(superState);
        }

        /**
         * Constructor called from {@link #CREATOR}
         */
        private SavedState(Parcel in) {
            // Reads the superclass state first and then the int, in the same order writeToParcel
            // writes them; changing one order without the other misreads the value.
            super(in);

            progress = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "22299")) {
                change.ipc$dispatch("22299", new Object[]{this, out, flags});
            } else {
                super.writeToParcel(out, flags);
                out.writeInt(progress);
            }
        }
    }
}
