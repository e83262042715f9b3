/*
 * A text view showing a resend countdown of COUNT_DOWN_TIME seconds; it is disabled while counting
 * and re-enabled with its default text when done. mTick recomputes the remaining time from the
 * start timestamp on each run and reposts itself every second, so late ticks do not make the count
 * drift. The start time is also kept in a static field, so a new instance, for example after the
 * activity is recreated, can resume through continueCounting. reset and onDestroy cancel
 * everything pending on the handler.
 */
package com.youku.usercenter.passport.view;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import androidx.annotation.ColorInt;

import com.dalroria.android.R;

public class CountingText extends TextView {
    public static final int COUNT_DOWN_TIME = 60;// SECONDS
    private Handler mHandler;
    private Runnable mTick;
    private Runnable mResetTask;
    private String mCountingText;
    private String mDefaultText;

    /**
     * For this color and the two below, 0 means unset, and the passport_get_sms_counting resource
     * color is used instead. A fully transparent color therefore cannot be chosen.
     */
    @ColorInt
    private int mDefaultColor;
    @ColorInt
    private int mHighLightColor;
    @ColorInt
    private int mCountingColor;

    private long mStartedTime;
    private static long sLastStartedTime; // use this to restore mTick task if activity recreate
    /**
     * True from startCounting, or a successful continueCounting, until the final tick or a reset.
     */
    private boolean mIsCounting = false;
    private IFinishListener mFinishListener;

    public CountingText(Context context) {
        super(context);
        init(context);
    }

    public CountingText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CountingText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        final Resources res = getResources();
        setTextSize(TypedValue.COMPLEX_UNIT_PX, res.getDimensionPixelSize(R.dimen.passport_counting_text_size));
        /**
         * we don't need extra font padding here
         */
        setIncludeFontPadding(false);
        // Bound to the looper of the thread constructing the view, so every tick and reset runs on
        // that thread.
        mHandler = new Handler();
        mCountingText = res.getString(R.string.passport_login_sms_countdown);

        mTick = new Runnable() {
            @Override
            public void run() {
                // Integer division truncates. For example, 12,500 ms after the start gives 60 - 12
                // = 48 seconds left; at 60,000 ms the result reaches 0 and the else branch ends
                // the count.
                long timeLeft = COUNT_DOWN_TIME - (SystemClock.elapsedRealtime() - mStartedTime) / 1000;
                if (timeLeft > 0) {
                    setText(String.format(mCountingText, timeLeft));
                    setTextColor(mCountingColor == 0 ? res.getColor(R.color.passport_get_sms_counting) : mCountingColor);
                    CountingText.this.setEnabled(false);
                    mHandler.postDelayed(mTick, 1000);
                } else {
                    setText(mDefaultText);
                    // Finishing uses the highlight color, not the default color that reset
                    // applies.
                    setTextColor(mHighLightColor == 0 ? res.getColor(R.color.passport_get_sms_counting) : mHighLightColor);
                    CountingText.this.setEnabled(true);
                    mIsCounting = false;
                    if (mFinishListener != null) {
                        mFinishListener.onFinishCount();
                    }
                }
            }
        };
        mResetTask = new Runnable() {
            @Override
            public void run() {
                setText(mDefaultText);
                setTextColor(mDefaultColor == 0 ? res.getColor(R.color.passport_get_sms_counting) : mDefaultColor);
                CountingText.this.setEnabled(true);
            }
        };
        // reset posts its task, so the default text and color are applied after construction. A
        // setDefaultText or setCustomColor call made right after construction is therefore picked
        // up.
        reset();
    }

    public void startCounting() {
        mIsCounting = true;
        // Both the instance and the static start times are updated; continueCounting reads the
        // static one.
        mStartedTime = sLastStartedTime = SystemClock.elapsedRealtime();
        mHandler.post(mTick);
    }

    public void reset() {
        // Removing all callbacks cancels a running tick chain and any pending reset before the new
        // reset is queued.
        mHandler.removeCallbacksAndMessages(null);
        mIsCounting = false;
        mHandler.post(mResetTask);
    }

    public void setDefaultText(String text) {
        this.mDefaultText = text;
    }

    public void setCustomColor(@ColorInt int defaultColor, @ColorInt int color) {
        this.mDefaultColor = defaultColor;
        this.mHighLightColor = color;
    }

    public void setCountingColor(@ColorInt int showColor) {
        this.mCountingColor = showColor;
    }

    public boolean isCounting() {
        return mIsCounting;
    }

    public void setFinishListener(IFinishListener listener) {
        this.mFinishListener = listener;
    }

    public void onDestroy() {
        this.mFinishListener = null;
        // sLastStartedTime is left as it is, so a later instance can still resume the countdown.
        mHandler.removeCallbacksAndMessages(null);
    }

    // resume the countdown if the last one started less than COUNT_DOWN_TIME seconds ago
    public void continueCounting() {
        long now = SystemClock.elapsedRealtime();
        // For example, 45,000 ms since the last start is below 60,000, so mTick resumes with 60 -
        // 45 = 15 seconds left. Otherwise the view keeps its reset state.
        if (now - sLastStartedTime < COUNT_DOWN_TIME * 1000) {
            mStartedTime = sLastStartedTime;
            mIsCounting = true;
            mHandler.post(mTick);
        }
    }

    public interface IFinishListener {
        void onFinishCount();
    }
}
