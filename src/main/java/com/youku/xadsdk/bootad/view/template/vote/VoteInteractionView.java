/*
 * FrameLayout that draws vote options and a turn-the-phone PK prompt over a splash ad.
 * renderOption stores an interaction type, target rectangles and option texts, then adds one
 * rounded pill with text and arrow per rectangle. renderTurnPK sizes an animated phone icon from
 * the view's measured size, so it needs a measure pass first. startTurnPK registers for gyroscope
 * events, adds up angular speed into angles, and once the Z angle reaches the threshold calls the
 * callback at most once per second, vibrating each time. stopTurnPK unregisters, and the swing
 * animator is cancelled on detach and restarted on attach.
 */
package com.youku.xadsdk.bootad.view.template.vote;

import android.Manifest;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;

import com.alimm.xadsdk.base.model.OptionInfo;
import com.alimm.xadsdk.base.utils.LogUtils;
import com.youku.xadsdk.DebugConfig;
import com.dalroria.android.R;

import java.util.List;

public class VoteInteractionView extends FrameLayout implements SensorEventListener {
    private static final String TAG = "VoteInteractionView";

    private Context mContext;
    /**
     * Areas where options are placed, in this view's coordinates; index i pairs with mOptions
     * index i.
     */
    private Rect[] mRenderAreas;
    private List<OptionInfo> mOptions;
    /**
     * Layout mode: 46, 47 and 50 change sizes or positions; any other value uses the default pill
     * size.
     */
    private int mInteractType;

    // pk
    private SensorManager mSensorManager;
    private Sensor mGyroscopeSensor;
    /**
     * Converts sensor timestamps in nanoseconds to seconds.
     */
    private static final float NS2S = 1.0f / 1000000000.0f;
    /**
     * Angles in radians per axis, summed from every gyroscope sample since the view was created.
     */
    private float[] mAngle = new float[3];
    /**
     * Timestamp of the previous sample; 0 means no sample yet, so the first event only records its
     * time.
     */
    private long mTimestamp;
    /**
     * Threshold in degrees that the absolute Z angle must reach to count as a turn.
     */
    private float mDegree;
    /**
     * Wall-clock time of the last turn that was reported, used to throttle callbacks.
     */
    private long mLastTimeTurn;
    /**
     * Fetched on each vibration; stopTurnPK cancels it.
     */
    private Vibrator mVibrator;
    /**
     * Held so that attach and detach can restart or cancel the infinite swing animation.
     */
    private ValueAnimator mTurnAnimator;

    private ITurnPKInteractiveCallback mTurnPkInteractiveCallback;


    public VoteInteractionView(@NonNull Context context) {
        this(context, null);
    }

    public VoteInteractionView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public VoteInteractionView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        mContext = context;
    }

    /**
     * mOptions must have an entry for each area up to the first null one; a shorter list throws,
     * and the exception is swallowed, so the options added so far remain.
     */
    public void renderOption(int type, Rect[] renderAreas, List<OptionInfo> options) {

        mInteractType = type;
        mRenderAreas = renderAreas;
        mOptions = options;
        try {
            // Null or empty areas render nothing.
            if(mRenderAreas != null && mRenderAreas.length > 0) {
                renderOptionView();
            }
        } catch (Exception ignore) {
            //do nothing.
        }

    }

    private void renderOptionView() {
        // Default pill size is 90% of the area's width and 24% of its height.
        float widthRate = 0.9F;
        float heightRate = 0.24F;

        // Type 46 scales by option count: 2 areas give 80% × 58%, 3 give 80% × 100%, and any other
        // count gives zero-size pills.
        if(mInteractType == 46) {
            if(mRenderAreas.length == 2) {
                widthRate = 0.8F;
                heightRate = 0.58F;
            } else if (mRenderAreas.length == 3) {
                widthRate = 0.8F;
                heightRate = 1.0F;
            } else {
                widthRate = 0;
                heightRate = 0;
            }
        }
        for (int i = 0; i < mRenderAreas.length; i++) {
            // Stops at the first null area, so any areas after it are not rendered.
            if(mRenderAreas[i] == null) {
                break;
            }

            // 1. bottom background
            FrameLayout item = new FrameLayout(mContext);
            item.setBackgroundResource(R.drawable.xadsdk_bg_splash_interaction_vote_option);
            LayoutParams lp = new LayoutParams(
                    (int)((mRenderAreas[i].right - mRenderAreas[i].left) * widthRate),
                    (int)((mRenderAreas[i].bottom - mRenderAreas[i].top) * heightRate));
            // Centers the pill in its area; for example left 100, right 600, top 0, bottom 200
            // with the defaults gives 450×48, leftMargin 125 and topMargin 76.
            lp.leftMargin = mRenderAreas[i].left + (mRenderAreas[i].right - mRenderAreas[i].left - lp.width)/2;
            lp.topMargin = mRenderAreas[i].top + (mRenderAreas[i].bottom - mRenderAreas[i].top - lp.height)/2;
            // Assumes the option background drawable is a GradientDrawable; a radius of half the
            // height rounds the ends fully.
            GradientDrawable bgDrawable = (GradientDrawable)item.getBackground();
            bgDrawable.setCornerRadius(lp.height/2F);
            addView(item, lp);

            // 2. text
            TextView tv = new TextView(mContext);
            tv.setTextSize(16);
            tv.setSingleLine(true);
            tv.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER);
            tv.setTypeface(Typeface.DEFAULT_BOLD);
            tv.setTextColor(mContext.getResources().getColor(R.color.white));
            tv.setText(getEmsStr(mOptions.get(i).getOptText()));
            item.addView(tv, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
                    Gravity.CENTER));

            // 3. arrow
            ImageView arrow = new ImageView(mContext);
            arrow.setImageResource(R.drawable.xadsdk_splash_vote_right_arrow);
            // The arrow is a square as tall as the pill, on the right by default.
            LayoutParams arrowLp = new LayoutParams(lp.height, lp.height, Gravity.RIGHT);
            item.addView(arrow, arrowLp);
            // Types 47 and 50 split the leftover width into thirds: with a 500-wide area and a
            // 400-wide pill, space is about 33.3, so option 0 starts at left+66 with a left arrow
            // and the others at left+33.
            if (mInteractType == 47
                    || mInteractType == 50) {
                float space = (mRenderAreas[i].right - mRenderAreas[i].left - lp.width)/3f;
                if (i == 0) {
                    lp.leftMargin = mRenderAreas[i].left + (int) (space * 2);
                    arrowLp.gravity = Gravity.LEFT;
                    arrow.setImageResource(R.drawable.xadsdk_splash_vote_left_arrow);
                } else {
                    lp.leftMargin = mRenderAreas[i].left + (int) space;
                    arrowLp.gravity = Gravity.RIGHT;
                }

                // The arrow and pill params are changed after addView, so they are set again to
                // take effect.
                arrow.setLayoutParams(arrowLp);
                // Here the top margin is 23% of the area height, measured from the parent's top
                // rather than the area's top.
                lp.topMargin = (int) ((mRenderAreas[i].bottom - mRenderAreas[i].top) * 0.23F);
                item.setLayoutParams(lp);
            }
        }
    }

    private String getEmsStr(String title) {
        // Limit is 12 characters for type 46 and 6 otherwise; an 8-character text with limit 6
        // becomes its first 5 characters plus "...".
        int limit = mInteractType == 46 ? 12 : 6;
        int textNum = TextUtils.isEmpty(title) ? 0 : title.length();
        if (textNum > limit) {
            return title.substring(0, limit - 1) + "...";
        }
        // Text within the limit, empty text or null is returned unchanged.
        return title;
    }

    public void renderTurnPK() {
        FrameLayout phoneLayout = new FrameLayout(mContext);
        phoneLayout.setBackgroundResource(R.drawable.xadsdk_bg_splash_interaction_turn_pk_phone);
        // Based on the measured size, so before measuring this is 0 and the graphic has no size.
        int layoutSize = (int) (getMeasuredWidth() * 0.214F);
        LayoutParams lp = new LayoutParams(layoutSize, layoutSize);
        lp.leftMargin = (getMeasuredWidth() - lp.width)/2;
        // The square is 21.4% of the width, centered horizontally, with its top at 15.2% of the
        // height.
        lp.topMargin = (int) (getMeasuredHeight() * 0.152);
        phoneLayout.setLayoutParams(lp);

        // 图标
        ImageView phone = new ImageView(mContext);
        // The phone icon is 27% × 44% of the square's width, centered; the arrow below fills the
        // square.
        LayoutParams phoneLp = new LayoutParams((int)(lp.width * 0.27F), (int)(lp.width * 0.44F),
                    Gravity.CENTER);
        phone.setLayoutParams(phoneLp);
        phone.setImageResource(R.drawable.xadsdk_shape_shake_phone);
        phoneLayout.addView(phone);

        // 箭头
        ImageView arrow = new ImageView(mContext);
        arrow.setLayoutParams(new LayoutParams(lp.width, lp.height, Gravity.CENTER));
        arrow.setImageResource(R.drawable.xadsdk_splash_pk_turn_arrow);
        phoneLayout.addView(arrow);

        // 阻止穿透点击
        phoneLayout.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        addView(phoneLayout);
        startAnimation(phone);
    }

    private void startAnimation(final ImageView target) {
        final ViewGroup.LayoutParams lp = target.getLayoutParams();
        // Keyframes 0, −1, 0, 1, 0 over 2000 ms, multiplied by 90 below, swing the icon from 0° to
        // −90°, back, to +90° and back.
        ValueAnimator va = ValueAnimator.ofFloat(0, -1F, 0, 1F, 0);
        va.setDuration(2000);
        // Pivot at the horizontal center and 80% down, so the icon rocks about a point near its
        // base.
        target.setPivotX(lp.width/2F);
        target.setPivotY(lp.height * 0.8F);
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                target.setRotation(((float)animation.getAnimatedValue()) * 90F);
            }
        });
        va.setInterpolator(new LinearInterpolator());
        // Repeats forever from the start; it ends only when cancelled on detach.
        va.setRepeatCount(ValueAnimator.INFINITE);
        va.setRepeatMode(ValueAnimator.RESTART);
        mTurnAnimator = va;
        va.start();
    }

    public void startTurnPK(float degree, ITurnPKInteractiveCallback listener) {
        mDegree = degree;
        mTurnPkInteractiveCallback = listener;

        // Listens at game rate; the degree threshold and callback are stored first so that the
        // first events can use them.
        mSensorManager = (SensorManager) mContext.getSystemService(Context.SENSOR_SERVICE);
        mGyroscopeSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
        mSensorManager.registerListener(this, mGyroscopeSensor, SensorManager.SENSOR_DELAY_GAME);
    }

    public void stopTurnPK() {
        // The callback is cleared only if sensing was started, so onTurn stops reporting
        // afterwards.
        if(mSensorManager != null) {
            mSensorManager.unregisterListener(this, mGyroscopeSensor);
            mTurnPkInteractiveCallback = null;
        }
        // Cancelling vibration is done only when the VIBRATE permission is granted.
        if(mVibrator != null && checkVibratePermission()) {
            mVibrator.cancel();
        }
    }


    @Override
    public void onSensorChanged(SensorEvent event) {
        if(event.sensor.getType() == Sensor.TYPE_GYROSCOPE) {
            // Integrates rad/s × s into radians; for example 0.5 rad/s over a 20 ms gap adds 0.01
            // rad.
            if(mTimestamp != 0) {
                float dt = (event.timestamp - mTimestamp) * NS2S;
                mAngle[0] += event.values[0] * dt;
                mAngle[1] += event.values[1] * dt;
                mAngle[2] += event.values[2] * dt;

                float angleX = (float) Math.toDegrees(mAngle[0]);
                float angleY = (float) Math.toDegrees(mAngle[1]);
                float angleZ = (float) Math.toDegrees(mAngle[2]);
                if(DebugConfig.DEBUG) {
                    LogUtils.d(TAG, "interactionAngle, angleX="+angleX+";angleY="+angleY+";angleZ="+angleZ);
                }

                // Only the Z axis is tested, and because angles add up, every later sample past
                // the threshold calls onTurn, which throttles them.
                if (Math.abs(angleZ) >= mDegree
                        ) {
                    onTurn(angleZ);
                }
            }
            // Recorded after integrating so that the next sample's time gap is measured from this
            // one.
            mTimestamp = event.timestamp;
        }
    }

    private void onTurn(float angleZ) {
        long current = System.currentTimeMillis();
        // Turns are ignored while the view is not visible.
        if(getVisibility() != View.VISIBLE) {
            return;
        }
        // Reports at most once per 1000 ms and only while a callback is set; positive Z goes to
        // onLeft, and zero or negative goes to onRight.
        if(mTurnPkInteractiveCallback != null && current - mLastTimeTurn > 1000) {
            mLastTimeTurn = current;
            if(angleZ > 0) {
                mTurnPkInteractiveCallback.onLeft(angleZ);
            } else{
                mTurnPkInteractiveCallback.onRight(angleZ);
            }
            onVibrate();
        }
    }

    private void onVibrate() {
        if(checkVibratePermission()) {
            mVibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
            // Vibrates for 100 ms only when a vibrator exists, using the one-shot effect on API
            // 26+ and the older call below that.
            if(mVibrator.hasVibrator()) {
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    mVibrator.vibrate(VibrationEffect.createOneShot(100, VibrationEffect.DEFAULT_AMPLITUDE));
                }else {
                    mVibrator.vibrate(100);
                }
            }
        }
    }



    private boolean checkVibratePermission(){
        // Grants vibration only if the app holds the VIBRATE permission.
        return ActivityCompat.checkSelfPermission(mContext, Manifest.permission.VIBRATE) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts the swing after reattachment, because detaching cancels it.
        if (mTurnAnimator != null && !mTurnAnimator.isStarted()) {
            mTurnAnimator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mTurnAnimator != null) {
            // Stops the infinite animator before detaching so that it does not keep running
            // off-screen.
            mTurnAnimator.cancel();
        }
        super.onDetachedFromWindow();
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        //do nothing.
    }

}
