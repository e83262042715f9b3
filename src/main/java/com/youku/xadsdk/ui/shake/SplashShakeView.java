/*
 * Custom view that draws a shake prompt: a circle image, a phone image rocking inside it, and two
 * centered text lines. It turns device shakes into InteractiveCallback.onShake calls. load stores
 * the callback, starts listening, and fixes the threshold and height; onMeasure lays out every
 * draw rect, and onDraw paints them at the angle the repeating animator keeps updating. Shakes
 * arrive either as AdSensorHelper actions or as raw accelerometer events, chosen by the
 * enableNewShake config, and both paths end in onShake, which throttles callbacks to one per
 * second. Attach and detach start, pause or fully recycle the listeners, animator and bitmaps.
 */
package com.youku.xadsdk.ui.shake;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alimm.xadsdk.base.model.BidInfo;
import com.alimm.xadsdk.base.utils.LogUtils;
import com.youku.oneadsdk.base.config.AdConfigManager;
import com.youku.oneadsdk.base.monitor.AdMonitorTracker;
import com.youku.oneadsdk.interact.AdSensorHelper;
import com.youku.oneadsdk.utils.ActionEvent;
import com.youku.oneadsdk.utils.OnActionListener;
import com.youku.xadsdk.base.util2.ViewUtils;
import com.dalroria.android.R;

import java.util.Map;

public class SplashShakeView extends View implements SensorEventListener, OnActionListener, IShakeView {

    private static final String TAG = "SplashShakeView";
    /**
     * The rotation keyframes play over this many ms and repeat without end.
     */
    private static final long ROTATE_ANIM_TIME = 666L;
    private static final long ROTATE_ANIM_INTERVAL_TIME = 166L;

    private Context mContext;

    @Nullable
    private Bitmap mShakeBitMap;
    @NonNull
    private Paint mPaint;
    /**
     * Starts at 0, which equals View.VISIBLE, so sensor shakes count before any visibility change
     * arrives. After that it holds the visibility passed to the latest onVisibilityChanged.
     */
    private int mNowVisibility;

    //摇一摇动画
    @Nullable
    private ValueAnimator mRotateAnimation;
    private ValueAnimator.AnimatorUpdateListener mRotateAnimListener;
    /**
     * Current phone tilt in degrees, written by the animator listener and read by onDraw.
     */
    private float mNowShakeDegree;

    /**
     * Time of the last delivered shake; starting at 0 lets the first shake through.
     */
    private long mLastTimeShake = 0L;

    /**
     * mShakeImgRect is the phone's on-screen box and is used only for its center.
     * mRealShakeImgRect is the same size but centered on the origin, so the bitmap rotates about
     * its own center once the canvas is translated.
     */
    private @NonNull Rect mShakeImgRect;
    private @NonNull Rect mRealShakeImgRect;
    /**
     * Phone image width, then height, in px.
     */
    private int[] mPhoneImgSize;

    //圈圈
    @Nullable
    private Bitmap mCircleBitMap;
    private int mCircleLength;
    private @NonNull Rect mCircleImgRect;

    //默认文案的一部分
    private @NonNull Paint mTextPaint;
    private Rect mShowTextRect1;
    private Rect mShowTextRect2;
    private float mShowTextSize1;
    private float mShowTextSize2;
    private int mShowTextColor1;
    private int mShowTextColor2;
    private String mShowText1;
    private String mShowText2;
    private float mShowTextHeight1;
    private float mShowTextHeight2;
    //文案之间的间距
    private int mTextPadding; //文案之间距离
    private int mImagePadding; //图片与文案之间距离

    //摇一摇的最小阈值（此阈值不能小于13）
    private final float MIN_SHAKE_THRESHOLD = 13;
    private final float DEFAULT_SHAKE_THRESHOLD = 18;//默认摇一摇的阈值
    private float mShakeThreshold = DEFAULT_SHAKE_THRESHOLD;//摇一摇的阈值

    /**
     * When true, detach recycles (if autoRecycle is set); when false, detach only pauses and
     * reattach resumes.
     */
    private boolean mRemoveWhenDetachFromWindow = true;

    /**
     * 是否由本View自行设置测量高度
     */
    private boolean customHeight = true;

    /**
     * Height forced on measurement while customHeight is true; load replaces the initial 220 dp.
     */
    private int mShakeViewHeight;

    @Nullable
    private InteractiveCallback mCallBack;

    @Nullable
    private SensorManager mSenSensorManager;

    /**
     * -1 means unset, in which case onMeasure places the circle 10 dp from the top.
     */
    private int customPaddingTop = -1;

    private boolean autoRecycle = true;

    public boolean isAutoRecycle() {
        return autoRecycle;
    }

    public void setAutoRecycle(boolean autoRecycle) {
        this.autoRecycle = autoRecycle;
    }

    private BidInfo bidInfo;

    private int adType;

    /**
     * startShake reads both values, so call this before load for the config lookup and the sensor
     * helper to use the right ad type and bid.
     */
    public void setBidInfo(BidInfo bidInfo, int adType) {
        this.bidInfo = bidInfo;
        this.adType = adType;
    }

    /**
     * Resets both lines to the default prompt, then overrides each with a nonempty title or
     * subtitle. If any link of the chain is null, the current text is left as it is.
     */
    public void updateShakeTitle(BidInfo bidInfo) {
        if (null == bidInfo || null == bidInfo.getInteractionInfo() || null == bidInfo.getInteractionInfo().getCreativeInfo()) {
            return;
        }
        String title = bidInfo.getInteractionInfo().getCreativeInfo().getTitle();
        String subTitle = bidInfo.getInteractionInfo().getCreativeInfo().getSubTitle();
        mShowText1 = "摇摇手机，开启详情";
        mShowText2 = "互动跳转详情页面或第三方应用";
        if (!TextUtils.isEmpty(title)) {
            mShowText1 = title;
        }
        if (!TextUtils.isEmpty(subTitle)) {
            mShowText2 = subTitle;
        }
    }

    /**
     * Only the string "0" turns customHeight off, and only a positive Integer customPaddingTop is
     * kept. Other values and types are ignored, and exceptions are swallowed.
     */
    public void initParams(Map<String, Object> configs) {
        try {
            if (null == configs) {
                return;
            }
            if ("0".equals(configs.get("customHeight"))) {
                customHeight = false;
            }
            Object customPaddingTopObj = configs.get("customPaddingTop");
            if(customPaddingTopObj instanceof Integer) {
                int customPaddingTop = (Integer)customPaddingTopObj;
                if(customPaddingTop > 0)
                    this.customPaddingTop = customPaddingTop;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public SplashShakeView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public SplashShakeView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SplashShakeView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Loads both bitmaps, converts the fixed dp sizes, and builds the repeating rotation animator.
     * Its listener stores each animated angle and calls postInvalidate, which works from any
     * thread.
     */
    private void init(Context context) {
        mContext = context;
        mShakeBitMap = BitmapFactory.decodeResource(context.getResources(), R.drawable.xadsdk_shape_shake_phone);
        mCircleBitMap = BitmapFactory.decodeResource(context.getResources(), R.drawable.xadsdk_splash_shake_circle);
        mCircleLength = ViewUtils.dp2px(context, 112);
        mShakeViewHeight = ViewUtils.dp2px(context, 220);

        mPhoneImgSize = new int[]{ViewUtils.dp2px(context, 30), ViewUtils.dp2px(context, 44)};
        //文字显示
        mShowTextSize1 = ViewUtils.dp2px(context,16);
        mShowTextSize2 = ViewUtils.dp2px(context,16);

        mShowTextHeight1 = ViewUtils.dp2px(context,22);
        mShowTextHeight2 = ViewUtils.dp2px(context,17);
        mTextPadding = ViewUtils.dp2px(context,8);
        mImagePadding = ViewUtils.dp2px(context,8);

        mPaint = new Paint();
        mShakeImgRect = new Rect();
        mRealShakeImgRect = new Rect();
        mCircleImgRect = new Rect();

        mShowTextRect1 = new Rect();
        mShowTextRect2 = new Rect();

        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setAntiAlias(true);

        mTextPaint = new Paint();
        mTextPaint.setStyle(Paint.Style.FILL);
        mTextPaint.setAntiAlias(true);

        mShowText1 = "摇摇手机，开启详情";
        mShowText2 = "互动跳转详情页面或第三方应用";
        mShowTextColor1= Color.parseColor("#ffffff");
        mShowTextColor2= Color.parseColor("#ffffff");

        // Keyframes in degrees: 20 one way, 30 the other, 20 back, 10 the other, then upright.
        mRotateAnimation = ValueAnimator.ofFloat(0, 20, -30, 20, -10, 0);
        mRotateAnimation.setDuration(ROTATE_ANIM_TIME);
        mRotateAnimation.setStartDelay(ROTATE_ANIM_INTERVAL_TIME);

        mRotateAnimation.setRepeatCount(ValueAnimator.INFINITE);
        mRotateAnimation.setRepeatMode(ValueAnimator.RESTART);

        //监听
        mRotateAnimListener = new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mNowShakeDegree = (float) animation.getAnimatedValue();
                postInvalidate();
            }
        };
        mRotateAnimation.addUpdateListener(mRotateAnimListener);

        setBackgroundResource(R.drawable.xadsdk_ad_splash_shake_background);
    }

    @Override
    public void load(@NonNull InteractiveCallback callBack, float shakeThreshold, boolean isFullScreen) {
        if(LogUtils.DEBUG) {
            LogUtils.i(TAG, "load-: shakeThreshold = " + shakeThreshold + "isFullScreen" + isFullScreen);
        }
        mCallBack = callBack;
        startShake(mContext);

        //过滤无效阈值
        if (shakeThreshold <= MIN_SHAKE_THRESHOLD) {
            shakeThreshold = MIN_SHAKE_THRESHOLD;
        }
        // Values at or below 13 have become 13, so 10 gives 13 while 20 stays 20. The threshold is
        // read only by onSensorChanged and is not passed to AdSensorHelper.
        mShakeThreshold = shakeThreshold;
        // Full-screen layouts get 210 dp and others 184 dp; onMeasure keeps applying this height
        // while customHeight is true.
        if (customHeight) {
            if (isFullScreen) {
                mShakeViewHeight = ViewUtils.dp2px(getContext(), 210);
            } else {
                mShakeViewHeight = ViewUtils.dp2px(getContext(), 184);
            }
            setMeasuredDimension(getMeasuredWidth(), mShakeViewHeight);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        //绘制圈圈
        if (mCircleBitMap != null) {
            // Drawn first so the phone and the text paint over it. After recycle both bitmaps are
            // null and only the text is drawn.
            canvas.drawBitmap(mCircleBitMap, null, mCircleImgRect, mPaint);
        }

        //绘制手机
        if (mShakeBitMap != null) {
            canvas.save();
            // Moves the origin to the phone's center before rotating, so the origin-centered rect
            // spins in place; restore undoes both before the text is drawn.
            canvas.translate(mShakeImgRect.centerX(), mShakeImgRect.centerY());
            canvas.rotate(mNowShakeDegree);
            canvas.drawBitmap(mShakeBitMap, null, mRealShakeImgRect, mPaint);
            canvas.restore();
        }

        //绘制文字
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        // Shadow offset 2 px right and down, with a 3 px blur in translucent black.
        mTextPaint.setShadowLayer(3, 2, 2, 0x66000000);
        drawText(canvas, mTextPaint,mShowText1, mShowTextRect1, mShowTextSize1,mShowTextColor1,true);
        drawText(canvas, mTextPaint,mShowText2, mShowTextRect2, mShowTextSize2,mShowTextColor2,false);

    }

    /**
     * Centers the text in rect, horizontally through CENTER alignment at centerX and vertically by
     * shifting the baseline. Example: font top -40 and bottom 10 give a height of 50 and an offset
     * of 15, so the baseline sits 15 below center and the glyph box spans center-25 to center+25.
     */
    private void drawText(@NonNull Canvas canvas, @NonNull Paint paint, @NonNull String text, @NonNull Rect rect, float textSize, int textColor, boolean isBold) {
        if (isBold) {
            paint.setTypeface(Typeface.DEFAULT_BOLD);
        } else {
            paint.setTypeface(Typeface.DEFAULT);
        }
        paint.setTextSize(textSize);
        paint.setColor(textColor);
        final Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        final float textHeight = fontMetrics.bottom - fontMetrics.top;
        final float baselineOffset = textHeight / 2 - fontMetrics.bottom;
        canvas.drawText(text, (float) rect.centerX(), rect.centerY() + baselineOffset, paint);
    }

    private void startShakeAnim() {
        if (mRotateAnimation != null) {
            mRotateAnimation.start();
        }
    }

    private void onShake() {
        long now = System.currentTimeMillis();
        // Needs the view itself to be VISIBLE, a callback set by load, and more than 1000 ms since
        // the last delivered shake. After a delivery at t, a shake at t+400 is dropped and one at
        // t+1200 is delivered.
        if (getVisibility() == View.VISIBLE && mCallBack != null && (now - mLastTimeShake) > 1000L) {
            mLastTimeShake = now;
            AdMonitorTracker.forAdType(12).warn("op_interact", "SplashShakeView触发摇一摇：当前阈值 = " + mShakeThreshold);
            mCallBack.onShake();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int width = getMeasuredWidth();
        // Example with width 1080, a 30 px top, a 336 px circle and a 90x132 px phone. The circle
        // is (372,30,708,366); the phone top is 30+168-66=132, giving (495,132,585,264); the
        // rotation box is (-45,-66,45,66).
        int circleTopX = customPaddingTop > 0 ? customPaddingTop : ViewUtils.dp2px(getContext(),10);

        //算出圆的区域
        mCircleImgRect.set(width / 2 - mCircleLength / 2,
                circleTopX,
                width / 2 + mCircleLength / 2,
                circleTopX + mCircleLength);

        //算出手机晃动的边界
        int shakePhoneTopX = circleTopX + (mCircleLength / 2 - mPhoneImgSize[1] / 2);
        mShakeImgRect.set(width / 2 - mPhoneImgSize[0] / 2,
                shakePhoneTopX,
                width / 2 + mPhoneImgSize[0] / 2,
                shakePhoneTopX + mPhoneImgSize[1]);

        mRealShakeImgRect.set(-mPhoneImgSize[0] / 2,
                -mPhoneImgSize[1] / 2,
                mPhoneImgSize[0] / 2,
                mPhoneImgSize[1] / 2);

        //第一个文案
        int text1Top = mCircleLength + circleTopX + mImagePadding;

        // Text rows span the padded width. The first starts mImagePadding below the circle and the
        // second mTextPadding below the first row's height, so the padding setters take effect on
        // the next measure.
        mShowTextRect1.set(getPaddingLeft(), text1Top, width - getPaddingRight(), text1Top + (int)mShowTextHeight1);

        //第二个文案
        int text2Top = (int) (text1Top + mShowTextHeight1 + mTextPadding);
        mShowTextRect2.set(getPaddingLeft(), text2Top, width - getPaddingRight(), text2Top + (int)mShowTextHeight2);

        // Replaces the measured height; the width stays what super.onMeasure chose.
        if (customHeight) {
            //最终大小
            setMeasuredDimension(width, mShakeViewHeight);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts the rocking after a pause; this does nothing once recycle has dropped the
        // animator.
        startShakeAnim();

        // In keep mode, the listeners paused on detach start again. In remove mode nothing is
        // re-registered here.
        if (!mRemoveWhenDetachFromWindow) {
            // detach时未回收，重新attach后恢复传感器监听
            if (mContext != null) {
                startShake(mContext);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (!mRemoveWhenDetachFromWindow) {
            // 不移除时仅暂停监听
            pauseShake();
        } else {
            // With autoRecycle false, detach in remove mode leaves the listeners, animator and
            // bitmaps in place.
            if (autoRecycle) {
                recycle();
            }
        }
    }

    // 开始摇一摇监听
    public void startShake(Context context) {
        // enableNewShake is looked up by ad type and bid, and defaults to true only for ad type
        // 12. The helper is created once and reused across pause and restart; the raw path
        // registers the accelerometer at UI rate.
        if (AdConfigManager.getInstance().getBooleanConfig(String.valueOf(adType), bidInfo, "enableNewShake", adType == 12)) {
            if (null == adSensorHelper) {
                adSensorHelper = new AdSensorHelper(AdSensorHelper.InteractType.SHAKE, mContext, adType);
            }
            adSensorHelper.setDataFilter(bidInfo);
            adSensorHelper.setActionListener(this);
            adSensorHelper.start();
        } else {
            if(null == mSenSensorManager) {
                mSenSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
            }
            Sensor mSensor = mSenSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            mSenSensorManager.registerListener(this, mSensor, SensorManager.SENSOR_DELAY_UI);
        }
    }

    // 暂停摇一摇监听
    public void pauseShake() {
        // Pauses without releasing anything, so startShake can resume; it also stops the rocking
        // animation.
        if (null != adSensorHelper) {
            adSensorHelper.pause();
        }

        if(null != mSenSensorManager) {
            mSenSensorManager.unregisterListener(this);
        }

        if (mRotateAnimation != null) {
            mRotateAnimation.cancel();
        }
    }

    // 摇一摇回收
    public void recycle() {
        // Releases everything for good: the helper, the sensor listener, the animator and both
        // bitmaps. A later attach cannot restart the animation or draw the images.
        if (null != adSensorHelper) {
            adSensorHelper.destroy();
            adSensorHelper = null;
        }

        if(null != mSenSensorManager) {
            mSenSensorManager.unregisterListener(this);
            mSenSensorManager = null;
        }

        if (mRotateAnimation != null) {
            mRotateAnimation.cancel();
            if (mRotateAnimListener != null) {
                mRotateAnimation.removeUpdateListener(mRotateAnimListener);
            }
            mRotateAnimation = null;
        }

        if (mShakeBitMap != null) {
            mShakeBitMap.recycle();
            mShakeBitMap = null;
        }
        if (mCircleBitMap != null) {
            mCircleBitMap.recycle();
            mCircleBitMap = null;
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        Sensor sensor = event.sensor;

        // Events count only while the last reported visibility is VISIBLE. The magnitude includes
        // gravity, so a still device reads about 9.8, below the minimum of 13. Example: (10, 10,
        // 5) gives 15, which passes 13 but not the default 18.
        if (mNowVisibility == View.VISIBLE && sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            //获取三个方向值
            float x = event.values[0];
            float y = event.values[1];
            float z = event.values[2];

            float distance = (float) Math.sqrt(x * x + y * y + z * z);
            if (distance >= mShakeThreshold) {
                AdMonitorTracker.forAdType(12).warn("op_interact", "SplashShakeView触发摇一摇：" + distance + ", 当前阈值 = " + mShakeThreshold);
                onShake();
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Records the visibility of whichever view changed, this one or an ancestor, for the
        // sensor and action gates.
        mNowVisibility = visibility;
    }

    /**
     * 设置主标题字体大小
     *
     * @param textSize 大小 px
     */
    public void setTitleTextSize(float textSize) {
        // Stored in px as given, with no conversion or check, unlike the dp setters below.
        mShowTextSize1 = textSize;
    }


    /**
     * 设置副标题字体大小
     *
     * @param textSize 大小 dp
     */
    public void setMessageTextSize(float textSize) {
        if (getContext() == null || textSize <= 0) {
            return;
        }
        // Converted from dp; non-positive sizes are ignored.
        mShowTextSize2 = ViewUtils.dp2px(getContext(), textSize);
    }

    /**
     * 设置文字排版间距
     *
     * @param length 间距 dp
     */
    public void setTextPadding(int length) {
        if (getContext() == null) {
            return;
        }
        mTextPadding = ViewUtils.dp2px(getContext(), length);
    }

    /**
     * 设置图片与文字间距
     *
     * @param length 间距 dp
     */
    public void setImagePadding(int length) {
        if (getContext() == null) {
            return;
        }
        mImagePadding = ViewUtils.dp2px(getContext(), length);
    }

    /**
     * 设置View从window detach的时候是否移除传感器事件；为false时detach只暂停监听，重新attach时恢复
     * 默认值true
     *
     * @param need 是否移除
     */
    public void setRemoveWhenDetachFromWindow(boolean need) {
        this.mRemoveWhenDetachFromWindow = need;
    }

    /**
     * Created by startShake, kept across pause, and cleared by recycle.
     */
    private AdSensorHelper adSensorHelper;

    @Override
    public void onAction(ActionEvent actionEvent) {
        if(null == actionEvent) {
            return;
        }
        switch (actionEvent.getAction()) {
            // Only the shake action is handled. It must pass the visibility gate here, then the
            // callback, own-visibility and one-second checks in onShake.
            case "AdSensorHelper://ON_SHAKE":
                if (mNowVisibility == View.VISIBLE) {
                    AdMonitorTracker.forAdType(12).warn("op_interact", "SplashShakeView触发摇一摇：");
                    onShake();
                }
        }
    }
}
