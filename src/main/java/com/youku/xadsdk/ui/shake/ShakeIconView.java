/*
 * Shows a shake icon that rocks endlessly while attached, and turns accelerometer readings into
 * shake callbacks. onSensorChanged measures the acceleration magnitude and hands readings at or
 * above mShakeThreshold to onShake. onShake passes them on only when the view is visible and
 * focused, a second has passed since the last accepted shake, and no splash ad is displayed.
 * Registration state lives in a static flag shared by all instances. mRemoveWhenDetachFromWindow
 * decides whether detaching pauses the view for reuse or recycles it.
 */
package com.youku.xadsdk.ui.shake;

import android.animation.ValueAnimator;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.alimm.xadsdk.base.utils.LogUtils;
import com.youku.oneadsdk.base.monitor.AdMonitorTracker;
import com.youku.xadsdk.DebugConfig;
import com.youku.xadsdk.bootad.BootAdController;
import com.dalroria.android.R;

/**
 * 摇一摇图标
 *
 */
public class ShakeIconView extends AppCompatImageView implements SensorEventListener, IShakeView {

    private static final String TAG = "ShakeIconView";
    /**
     * Length of one full rocking cycle: 666 ms.
     */
    private static final long ROTATE_ANIM_TIME = 2 * 333;
    private static final long ROTATE_ANIM_INTERVAL_TIME = 166;
    /**
     * Static, so while it is true no instance registers again unless it allows duplicates. An
     * unregister from any instance clears it.
     */
    private static boolean mHasRegisteredListener = false;
    /**
     * Holds the wall-clock time of the last accepted shake; starting at 0 lets the first shake
     * pass.
     */
    private long mLastTimeShake = 0;//提供保护：最多发送1s一次事件，防止一次摇晃多次触发摇一摇
    @Nullable
    private ValueAnimator mRotateAnimation;
    private float mNowShakeDegree;
    @Nullable
    private SensorManager mSenSensorManager;
    /**
     * Application context saved by init; onAttachedToWindow uses it to register again. It stays
     * null if init returned early.
     */
    private Context mContext;
    private ValueAnimator.AnimatorUpdateListener mRotateAnimListener;
    @Nullable
    private InteractiveCallback mCallBack;
    /**
     * Starts at 0, which equals View.VISIBLE, so sensor readings are handled before any visibility
     * change is reported.
     */
    private int mNowVisibility;

    /**
     * Any lower threshold is raised to this floor. A device held still reads about 9.8 m/s² from
     * gravity alone, so it stays below every allowed threshold.
     */
    private final float MIN_SHAKE_THRESHOLD = 13f;
    private final float DEFAULT_SHAKE_THRESHOLD = 18f;
    private float mShakeThreshold = DEFAULT_SHAKE_THRESHOLD;
    /**
     * 标识是否在onDetachedFromWindow时内部移除动画和传感器
     */
    private boolean mRemoveWhenDetachFromWindow = true;
    /**
     * When true, registerShakeListener registers again even while the static flag is set.
     */
    private boolean mAllowDuplicateRegisterShakeListener = false;
    /**
     * Starts true and follows onWindowFocusChanged; onShake requires it.
     */
    private boolean mHasWindowFocus = true;

    public ShakeIconView(Context context) {
        this(context, null);
    }

    public ShakeIconView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShakeIconView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        if (DebugConfig.debugLog) {
            LogUtils.d(TAG, "init  ");
        }

        // With a null context the icon, scale type, mContext and animator are all left unset.
        // startShakeAnim later creates the animator, and attaching skips sensor registration.
        if (context == null) {
            return;
        }
        // 默认为摇一摇图标
        setImageResource(R.drawable.xadsdk_shake_icon);
        setScaleType(ScaleType.CENTER_INSIDE);
        mContext = context.getApplicationContext();
        initRotateAnimation();
    }

    private void initRotateAnimation() {
        // Keyframes in degrees, covered within 666 ms: swing to 20, then -30, 20, -10 and back to
        // 0. The cycle restarts forever, and the start delay comes only before the first cycle.
        mRotateAnimation = ValueAnimator.ofFloat(0, 20,
                -30, 20, -10, 0);
        mRotateAnimation.setDuration(ROTATE_ANIM_TIME);
        mRotateAnimation.setStartDelay(ROTATE_ANIM_INTERVAL_TIME);
        mRotateAnimation.setRepeatCount(ValueAnimator.INFINITE);
        mRotateAnimation.setRepeatMode(ValueAnimator.RESTART);
        mRotateAnimListener = new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame stores the angle and applies it as the view's rotation.
                mNowShakeDegree = (float) animation.getAnimatedValue();
                setRotation(mNowShakeDegree);

            }
        };
        mRotateAnimation.addUpdateListener(mRotateAnimListener);
    }

    /**
     * 设置摇一摇回调
     */
    public void setShakeCallback(@NonNull InteractiveCallback callback) {
        mCallBack = callback;
    }

    /**
     * 设置阈值
     */
    public void setShakeThreshold(float shakeThreshold) {
        if (DebugConfig.debugLog) {
            LogUtils.d(TAG, "setShakeThreshold shakeThreshold = " + shakeThreshold);
        }
        // Example: 10 becomes 13, 13 stays 13, and 20 stays 20; there is no upper bound.
        shakeThreshold = shakeThreshold <= MIN_SHAKE_THRESHOLD ? MIN_SHAKE_THRESHOLD : shakeThreshold;
        if (DebugConfig.debugLog) {
            LogUtils.d(TAG, "setShakeThreshold finalShakeThreshold = " + shakeThreshold);
        }
        mShakeThreshold = shakeThreshold;
    }

    public void startShakeAnim() {
        if (DebugConfig.debugLog) {
            LogUtils.d(TAG, "startShakeAnim mRotateAnimation = " + mRotateAnimation);
        }

        // recycle sets the animator to null, so it is rebuilt here; a view reattached after
        // recycling still animates.
        if (mRotateAnimation == null) {
            initRotateAnimation();
        }

        mRotateAnimation.start();
    }

    @Override
    protected void onAttachedToWindow() {
        if (DebugConfig.debugLog) {
            LogUtils.d(TAG, "onAttachedToWindow");
        }
        super.onAttachedToWindow();
        // The animation starts on every attach. The sensor registers here only when detaching
        // merely pauses; otherwise the caller must call startShake.
        startShakeAnim();
        if (!mRemoveWhenDetachFromWindow) {
            if (mContext != null) {
                startShake(mContext);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (DebugConfig.debugLog) {
            LogUtils.d(TAG, "onDetachedFromWindow mRemoveWhenDetachFromWindow = " + mRemoveWhenDetachFromWindow);
        }

        super.onDetachedFromWindow();
        // false: pauseShake keeps the animator and sensor manager for the next attach. true:
        // recycle drops both.
        if (!mRemoveWhenDetachFromWindow) {
            pauseShake();
        } else {
            recycle();
        }
    }

    /**
     * 注册摇一摇监听
     */
    public void startShake(Context context) {
        //注册传感器
        registerShakeListener(context);
    }

    private void registerShakeListener(Context context) {
        if (DebugConfig.debugLog) {
            LogUtils.d(TAG, "registerShakeListener mHasRegisteredListener = " + mHasRegisteredListener + " mSenSensorManager = " + mSenSensorManager + " mAllowDuplicateRegisterShakeListener = " + mAllowDuplicateRegisterShakeListener);
        }
        // Skipped without notice while any instance holds the static flag, unless duplicates are
        // allowed.
        if (!mHasRegisteredListener || mAllowDuplicateRegisterShakeListener) {
            try {

                // The context is used only to obtain the manager the first time; afterwards the
                // cached manager is reused and a null context is fine.
                if (mSenSensorManager == null) {
                    if (context == null) {
                        return;
                    }
                    mSenSensorManager = (SensorManager) context
                            .getSystemService(Context.SENSOR_SERVICE);
                }
                Sensor sensor = mSenSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
                mSenSensorManager.registerListener(this, sensor,
                        SensorManager.SENSOR_DELAY_UI);
                if (DebugConfig.debugLog && mSenSensorManager.getSensorList(Sensor.TYPE_ACCELEROMETER) != null) {
                    LogUtils.d(TAG, "registerShakeListener listenerSize = " + mSenSensorManager.getSensorList(Sensor.TYPE_ACCELEROMETER).size());
                }
                // Reached only when nothing above threw; an exception is printed and leaves the
                // flag unchanged.
                mHasRegisteredListener = true;

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 移除摇一摇监听回调
     */
    public void unregisterShakeListener() {
        if (DebugConfig.debugLog) {
            LogUtils.d(TAG, "unregisterShakeListener mHasRegisteredListener = " + mHasRegisteredListener + "mSenSensorManager= " + mSenSensorManager);
        }
        if (mSenSensorManager != null) {
            mSenSensorManager.unregisterListener(this);
        }
        // Cleared even when no manager exists, so any instance may register next.
        mHasRegisteredListener = false;
    }

    /**
     * 停止摇一摇回调监听，以及播放摇动动画
     */
    private void stopShake() {
        if (DebugConfig.debugLog) {
            LogUtils.d(TAG, "stopShake");
        }
        unregisterShakeListener();
        //停止摇动图案
        if (mRotateAnimation != null) {
            mRotateAnimation.cancel();
            if (mRotateAnimListener != null) {
                mRotateAnimation.removeUpdateListener(mRotateAnimListener);
            }
            mRotateAnimation = null;
        }
    }

    private void pauseShake() {
        if (DebugConfig.debugLog) {
            LogUtils.d(TAG, "pauseShake");
        }
        unregisterShakeListener();
        //停止摇动图案
        if (mRotateAnimation != null) {
            mRotateAnimation.cancel();
        }
    }

    /**
     * 当此类不在使用时调用
     */
    public void recycle() {
        if (DebugConfig.debugLog) {
            LogUtils.d(TAG, "recycle");
        }
        unregisterShakeListener();
        // With the manager dropped, the next registration needs a non-null context.
        mSenSensorManager = null;
        //停止摇动图案
        if (mRotateAnimation != null) {
            mRotateAnimation.cancel();
            if (mRotateAnimListener != null) {
                mRotateAnimation.removeUpdateListener(mRotateAnimListener);
            }
            mRotateAnimation = null;
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        Sensor sensor = event.sensor;
        // mNowVisibility is the last value passed to onVisibilityChanged, which may come from an
        // ancestor; onShake checks the view's own visibility separately.
        if (mNowVisibility == View.VISIBLE) {
            if (sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
                float values0 = event.values[0];// x 轴方向的重力加速度，向右为正
                float values1 = event.values[1];// y 轴方向的重力加速度，向前为正
                float values2 = event.values[2];// z 轴方向的重力加速度，向上为正
                // The local holds the measured magnitude, gravity included. Example: readings (3,
                // 4, 12) give sqrt(9 + 16 + 144) = 13, which meets the floor of 13 but not the
                // default of 18.
                float shakeThreshold = (float) Math.sqrt(values0 * values0 + values1 * values1 + values2 * values2);
                if (shakeThreshold >= mShakeThreshold) {
                    if (DebugConfig.debugLog) {
                        LogUtils.d(TAG, "onSensorChanged onShake shakeThreshold = " + shakeThreshold);
                    }
                    // Reported for every reading over the threshold, before the one-second filter
                    // in onShake, so it can log more often than the callback runs.
                    AdMonitorTracker.forAdType(12)
                            .warn("op_interact", "ShakeIconView触发摇一摇：" + shakeThreshold + ", 当前阈值 = " + mShakeThreshold);
                    onShake();
                }
            }
        }
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        mNowVisibility = visibility;
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        mHasWindowFocus = hasWindowFocus;
    }

    private void onShake() {
        if (DebugConfig.debugLog) {
            LogUtils.d(TAG, "onShake getVisibility() = " + getVisibility()+" mHasWindowFocus "+mHasWindowFocus + " mCallBack = " + mCallBack + " BootAdController.getInstance().isHotSplashAdStart() " + BootAdController.getInstance().isSplashAdDisplayed());
        }
        //如果少于1s跳过此次触发
        long nowTime = System.currentTimeMillis();
        // Example: shakes at 5000 ms and 5800 ms; the second is rejected because 800 is not over
        // 1000. Rejected shakes don't move mLastTimeShake, so one at 6001 ms passes.
        if (getVisibility() == View.VISIBLE && mHasWindowFocus && mCallBack != null && nowTime - mLastTimeShake > 1000 && !BootAdController.getInstance().isSplashAdDisplayed()) {
            mLastTimeShake = nowTime;
            AdMonitorTracker.forAdType(12)
                    .warn("op_interact", "ShakeIconView触发摇一摇：当前阈值 = " + mShakeThreshold);
            mCallBack.onShake();
        }
    }

    /**
     * Must be set before the view attaches to affect onAttachedToWindow; it also picks pause or
     * recycle on detach.
     */
    public void setRemoveWhenDetachFromWindow(boolean removeWhenDetachFromWindow) {
        this.mRemoveWhenDetachFromWindow = removeWhenDetachFromWindow;
    }

    public void setAllowDuplicateRegisterShakeListener(boolean allowDuplicateRegisterShakeListener) {
        this.mAllowDuplicateRegisterShakeListener = allowDuplicateRegisterShakeListener;
    }

    @Override
    public void load(@NonNull InteractiveCallback callback, float shakeThreshold, boolean yidongAdAdd) {
    }
}
