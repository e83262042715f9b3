/*
 * Shows a countdown to a target time in days, hours, minutes and seconds over one or three
 * SemicircleView rings; when animation is requested, the two extra rings pulse outward.
 * initCountDownInfo must run first, because it inflates the layout, adds the rings and looks up
 * the text views that every tick writes to. startCountDownAnimation then starts a tick loop on
 * mHandler: startCountDown refreshes the text and reposts itself every 600 ms until the target
 * passes. It also queues the two ring animations 600 ms apart. Detaching from the window runs
 * stopCountDownAnimation, which drops queued messages and cancels the tracked animator sets.
 */
package com.youku.xadsdk.bootad.view.component;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alimm.xadsdk.info.GlobalInfoManager;
import com.youku.oneadsdk.utils.OneAdLogger;
import com.youku.xadsdk.base.util2.ViewUtils;
import com.dalroria.android.R;

import java.util.ArrayList;
import java.util.List;

public class SplashCountDownView extends FrameLayout {

    private static final String TAG = "SplashCountDownView";

    private int mCircleRedis;
    private int mMarginTop;
    private String mTitle;
    private long mTargetTime;
    /**
     * When true, three rings are built and the first two pulse; otherwise only the static ring
     * exists.
     */
    private boolean mNeedAnimation = false;
    private Context mContext;
    private static final int ONE_DAY = 86400000;
    private static final int ONE_HOUR = 3600000;
    private static final int ONE_MIN = 60000;
    private TextView mCountDownDay;
    private TextView mCountDownHour;
    private TextView mCountDownMin;
    private TextView mCountDownSecond;
    private TextView mCountDownTitle;
    private ViewGroup countDownBgViewGroup;
    /**
     * Every ring AnimatorSet that starts is kept here so it can be cancelled on detach.
     */
    private List<AnimatorSet> animatorSetList = new ArrayList<>();

    private static final int MSG_START_ANIMATION = 100;
    private static final int MSG_START_COUNT_DOWN = 200;

    public SplashCountDownView(Context context) {
        super(context);
        this.mContext = context;
    }

    public SplashCountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
    }

    public SplashCountDownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
    }

    public void initCountDownInfo(int mCircleRedis, int mMarginTop, String mTitle, long mTargetTime, boolean mFirstCountDownToday) {
        this.mCircleRedis = mCircleRedis;
        this.mMarginTop = mMarginTop;
        this.mTitle = mTitle;
        this.mTargetTime = mTargetTime;
        this.mNeedAnimation = mFirstCountDownToday;
        // Inflating with a null root ignores the layout root's own layout_ attributes; addView
        // then gives it this FrameLayout's default params.
        View countDownView = LayoutInflater.from(mContext).inflate(R.layout.layout_count_down, null);
        addView(countDownView);
        initCountDownBgViewGroup(countDownView);
        initCountDownDateView(countDownView);
    }

    private void initCountDownDateView(View countDownView) {
        mCountDownTitle = countDownView.findViewById(R.id.countdown_layout_desc);
        mCountDownDay = countDownView.findViewById(R.id.countdown_layout_day);
        mCountDownHour = countDownView.findViewById(R.id.countdown_layout_hour);
        mCountDownMin = countDownView.findViewById(R.id.countdown_layout_min);
        mCountDownSecond = countDownView.findViewById(R.id.countdown_layout_second);
        mCountDownTitle.setText(mTitle);
    }

    private void initCountDownBgViewGroup(View countDownView) {
        countDownBgViewGroup = countDownView.findViewById(R.id.countdown_bg);
        RelativeLayout.LayoutParams lp;
        SemicircleView semiView;
        // Centres a square of side 2 * mCircleRedis horizontally, mMarginTop from the top. With a
        // screen width of 1080 and mCircleRedis 200, counterX is 340, so the box spans x 340 to
        // 740 and y mMarginTop to mMarginTop + 400.
        float counterX = (GlobalInfoManager.getInstance().getScreenWidth() - mCircleRedis * 2) / 2.0f;
        float counterY = mMarginTop;
        float left = counterX;
        float top = counterY;
        float right = counterX + (mCircleRedis * 2);
        float bottom = counterY + (mCircleRedis * 2);
        int childCount = (mNeedAnimation ? 3 : 1);
        int strokeWidth = ViewUtils.dp2px(mContext, 5);
        for (int i = 0; i < childCount; i++) {
            semiView = new SemicircleView(mContext);
            lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            semiView.setLayoutParams(lp);
            semiView.setStrokeWidth(strokeWidth);
            semiView.updatePosition(left, top, right, bottom);
            // The pivot is the circle centre (540, mMarginTop + 200 in that example), so the 1.0
            // to 1.2 scale grows the ring evenly outward.
            semiView.setPivotX(counterX + mCircleRedis);
            semiView.setPivotY(counterY + mCircleRedis);
            // Only the last ring added is shown; children 0 and 1 are the pulse rings and stay
            // GONE until their animation's onAnimationStart makes them visible.
            semiView.setVisibility((i == childCount - 1) ? VISIBLE : GONE);
            countDownBgViewGroup.addView(semiView);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops ticks and pulses so the handler and animators no longer touch this view after it
        // is removed.
        stopCountDownAnimation();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    public void startCountDownAnimation() {
        try {
            Message msg = null;
            OneAdLogger.d(TAG, "startCountDownAnimation mNeedAnimation = " +mNeedAnimation);
            // Refreshes the text at once, and if the target is still ahead, posts a tick for 600
            // ms later.
            startCountDown();
            Message countDown = mHandler.obtainMessage();
            countDown.what = MSG_START_COUNT_DOWN;
            // This immediate tick also calls startCountDown, but the handler first removes pending
            // ticks, so only one stays queued.
            countDown.sendToTarget();
            // More than two children means the three-ring layout was built; ring 0 starts now and
            // ring 1 600 ms later, so the pulses alternate.
            if (mNeedAnimation && countDownBgViewGroup != null && countDownBgViewGroup.getChildCount() > 2) {
                msg = mHandler.obtainMessage();
                msg.what = MSG_START_ANIMATION;
                msg.obj = countDownBgViewGroup.getChildAt(0);
                mHandler.sendMessage(msg);

                msg = mHandler.obtainMessage();
                msg.what = MSG_START_ANIMATION;
                msg.obj = countDownBgViewGroup.getChildAt(1);
                mHandler.sendMessageDelayed(msg, 600);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void stopCountDownAnimation() {
        try {
            // A null token removes every pending message, which ends the tick loop and any ring-1
            // start still waiting.
            mHandler.removeCallbacksAndMessages(null);
            if (animatorSetList != null && !animatorSetList.isEmpty()) {
                for (AnimatorSet set : animatorSetList) {
                    // The children repeat forever and never end on their own; stopping the set
                    // runs its onAnimationEnd listener, which sets the ring GONE.
                    set.cancel();
                    set.end();
                }
                animatorSetList.clear();
            }
            if (countDownBgViewGroup != null && countDownBgViewGroup.getChildCount() > 2) {
                countDownBgViewGroup.getChildAt(0).clearAnimation();
                countDownBgViewGroup.getChildAt(1).clearAnimation();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 开始倒时计
    private void startCountDown() {
        long currentTime = System.currentTimeMillis();
        // A target of 0 or less, or one already passed, shows all zeros and posts no further tick,
        // so the loop stops.
        if (currentTime < mTargetTime && mTargetTime > 0) {
            long diffTime = mTargetTime - currentTime;
            // For example, 90,061,000 ms left gives 1 day; the remainder of 3,661,000 gives 1
            // hour, then 61,000 gives 1 minute, then 1,000 gives 1 second; leftover milliseconds
            // are dropped.
            long day = diffTime / ONE_DAY;
            long dayRemain = diffTime % ONE_DAY;

            long hour = dayRemain / ONE_HOUR;
            long hourRemain = dayRemain % ONE_HOUR;

            long min = hourRemain / ONE_MIN;
            long minRemain = hourRemain % ONE_MIN;
            long second = minRemain / 1000;
            initCountDownDate(String.valueOf(day), String.valueOf(hour), String.valueOf(min), String.valueOf(second));
            // Polling every 600 ms means each displayed second is updated within 600 ms of
            // changing.
            mHandler.sendEmptyMessageDelayed(MSG_START_COUNT_DOWN, 600);
        } else {
            initCountDownDate("0", "0", "0", "0");
        }
    }

    private void initCountDownDate(String day, String hour, String min, String second) {
        mCountDownDay.setText(day);
        mCountDownHour.setText(hour);
        mCountDownMin.setText(min);
        mCountDownSecond.setText(second);
    }

    private void startAnimation(SemicircleView semicircleView) {
        PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat("scaleX", 1f, 1.2f);
        PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat("scaleY", 1f, 1.2f);
        ObjectAnimator animatorScale = ObjectAnimator.ofPropertyValuesHolder(semicircleView, scaleX, scaleY);
        ObjectAnimator animatorAlpha = ObjectAnimator.ofFloat(semicircleView, "alpha", 0.6f, 0.f);
        animatorAlpha.setInterpolator(new TimeInterpolator() {
            @Override
            public float getInterpolation(float input) {
                // Fractions up to 0.25 and above 0.99 map to 1.0, the end value, so the ring is
                // fully transparent for the first quarter of each cycle. It then jumps to alpha
                // 0.45 and fades linearly; at fraction 0.5 alpha is 0.3.
                if(input <= 0.25f|| input > 0.99){
                    return 1.0f;
                }
                return input;
            }
        });
        // The stroke shrinks from 6 dp to 0 as the ring grows; each update redraws through
        // postInvalidate.
        ValueAnimator animatorStroke = ValueAnimator.ofFloat(ViewUtils.dp2px(mContext, 6), 0.f);
        animatorStroke.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                semicircleView.setStrokeWidth(value);
                semicircleView.postInvalidate();
            }
        });
        setAnimatorProperty(animatorScale);
        setAnimatorProperty(animatorStroke);
        setAnimatorProperty(animatorAlpha);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(animatorScale, animatorAlpha, animatorStroke);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                semicircleView.setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                semicircleView.setVisibility(GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        // AnimatorSet.setDuration applies to every child, so each cycle lasts 2000 ms instead of
        // the 1200 ms set in setAnimatorProperty.
        animatorSet.setDuration(2000);
        animatorSetList.add(animatorSet);
        animatorSet.start();
    }

    private void setAnimatorProperty(ValueAnimator animator) {
        // -1 is ValueAnimator.INFINITE, so the pulse repeats until its set is cancelled or ended.
        animator.setRepeatCount(-1);
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.setDuration(1200);
        animator.setStartDelay(200);
    }

    /**
     * A Handler built without a Looper uses the looper of the thread that constructs this view, so
     * ticks and ring starts run on that thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_START_ANIMATION:
                    SemicircleView semicircleView = (SemicircleView) msg.obj;
                    startAnimation(semicircleView);
                    break;
                case MSG_START_COUNT_DOWN:
                    // Drops any tick already queued before startCountDown posts the next one,
                    // keeping a single tick in flight.
                    removeMessages(MSG_START_COUNT_DOWN);
                    startCountDown();
                    break;
            }
        }
    };
}
