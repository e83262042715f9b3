/*
 * Runs a splash-ad interaction where the ad opens either when the device is turned past a set
 * angle, measured by the gyroscope, or through touches reported by a touch trace view. The
 * constructor fixes the per-axis angle thresholds. prepare then loads the bottom image and titles,
 * and bindInteraction wires the touch trace view for the static and sensor-flip templates and
 * registers the gyroscope for both flip templates. onSensorChanged integrates angular speed into
 * rotationAngles; the first axis past its threshold opens the ad once and stops listening. Touch
 * callbacks lead to onInteractionStart and onInteractionEnd, which record the result and either
 * open or finish the ad; dispose releases the sensor.
 */
package com.youku.xadsdk.bootad.view.template;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alimm.xadsdk.AdSdkManager;
import com.alimm.xadsdk.base.model.AdCreativeInfo;
import com.alimm.xadsdk.base.model.BidInfo;
import com.alimm.xadsdk.base.model.InteractionInfo;
import com.alimm.xadsdk.base.utils.LogUtils;
import com.taobao.uikit.extend.feature.view.TUrlImageView;
import com.youku.arch.util.ImageLoader2;
import com.youku.helper.Logger2;
import com.youku.middlewareservice.provider.info.AppInfoProvider2;
import com.youku.oneadsdk.base.config.AdConfigManager;
import com.youku.xadsdk.DebugConfig;
import com.youku.xadsdk.bootad.view.BaseAdRenderer;
import com.youku.xadsdk.bootad.view.component.SlideTouchTraceView;
import com.youku.xadsdk.bootad.view.component.SlidingLayout;
import com.dalroria.android.R;

import java.util.Map;

public class SlideFlipClickTemplate extends BaseInteractionTemplate implements SensorEventListener {

    protected TUrlImageView bottomImage;
    private int mTemplateId = 0;
    /**
     * Set once the gyroscope has opened the ad, so a later threshold crossing does not call
     * onAdClicked again.
     */
    private boolean adClicked = false;
    private int rollSensitivity = 35; // roll: 横滚的角度
    private int pitchSensitivity = 35; // pitch: 前仰后俯的角度
    private int yawSensitivity = 35; // yaw: 航向的角度
    /**
     * Accumulated rotation per axis in radians, summed from gyroscope readings; nothing in this
     * class resets it.
     */
    private float[] rotationAngles = new float[3];
    /**
     * Non-null only while this template is registered as a gyroscope listener; each unregister
     * path also sets it back to null.
     */
    SensorManager sensorManager = null;

    public SlideFlipClickTemplate(@NonNull BaseAdRenderer adRenderer, @NonNull Context context, @NonNull ViewGroup container,
                                  @NonNull BidInfo bidInfo) {
        super(adRenderer, context, container, bidInfo);
        // 模版类型
        mTemplateId = bidInfo.getTemplateId();

        // 记录反转是否已经触发了广告
        adClicked = false;

        // 多角度灵敏度的设置
        int sensitivity = 0;
        // 是否从服务端成功获取灵敏度配置
        if (bidInfo.getEndTypeBehavior() != null) {
            // One server value is applied to all three axes.
            sensitivity = bidInfo.getEndTypeBehavior().getOverturnSensitivity();
            if (Logger2.DEBUG) {
                Logger2.debug("SlideFlipClickTemplate", "SlideFlipClickTemplate: 服务端灵敏度 " + sensitivity);
            }
        }
        // Zero, a negative value or no end-type behavior falls back to per-axis config lookups,
        // each defaulting to 35.
        if (sensitivity <= 0) {
            // 从客户端 orange 配置中获取
            rollSensitivity = AdConfigManager.getInstance().getIntConfig(String.valueOf(12), bidInfo,
                    "roll", 35);
            pitchSensitivity = AdConfigManager.getInstance().getIntConfig(String.valueOf(12), bidInfo,
                    "pitch", 35);
            yawSensitivity = AdConfigManager.getInstance().getIntConfig(String.valueOf(12), bidInfo,
                    "yaw", 35);
            if (Logger2.DEBUG) {
                Logger2.debug("SlideFlipClickTemplate", "SlideFlipClickTemplate: orange配置 roll = " + rollSensitivity + ", pitch = " + pitchSensitivity + ", yaw = " + yawSensitivity);
            }
        } else {
            yawSensitivity = pitchSensitivity = rollSensitivity = sensitivity;
        }
        // 设置的最小角度 30度
        if (rollSensitivity <= 30) {
            // Each threshold is raised to at least 30: a configured 20 becomes 30, while 45 from
            // the server stays 45 on every axis.
            rollSensitivity = 30;
        }
        if (pitchSensitivity <= 30) {
            pitchSensitivity = 30;
        }
        if (yawSensitivity <= 30) {
            yawSensitivity = 30;
        }

        if (Logger2.DEBUG) {
            Logger2.debug("SlideFlipClickTemplate", "SlideFlipClickTemplate: 最终配置 roll = " + rollSensitivity + ", pitch = " + pitchSensitivity + ", yaw = " + yawSensitivity);
        }

    }

    // 图片+陀螺仪翻转样式
    protected boolean isSensorFlipTemplate() {
        // Besides the gyroscope, this template gets the touch trace view in bindInteraction and is
        // the only one whose plain taps are checked against the click area.
        return mTemplateId == 520;
    }

    @Override
    public void onContentShowStart() {
        super.onContentShowStart();
    }

    /**
     * Start and end are both reported with performClick true, and the end also marks the
     * interaction as finished.
     */
    protected SlideTouchTraceView.TouchInteractionCallBack mTouchInteractionCallBack = new SlideTouchTraceView.TouchInteractionCallBack() {
        @Override
        public void onInteractionStart() {
            SlideFlipClickTemplate.this.onInteractionStart(true);
        }

        @Override
        public void onInteractionEnd(int result, Map<String, String> monitorParams) {
            // The gesture's monitor parameters are stored on the bid before the result is handled.
            if (mBidInfo != null) {
                mBidInfo.putClientExtra("monitor_params", monitorParams);
            }
            SlideFlipClickTemplate.this.onInteractionEnd(true, result, true);
        }

        @Override
        public void onInteractionNormalClick(MotionEvent event, Map<String, String> monitorParams) {
            // Plain taps count only for the sensor-flip template; for the others they are dropped.
            if (isSensorFlipTemplate()) {
                if (mBidInfo != null) {
                    mBidInfo.putClientExtra("monitor_params", monitorParams);
                }
                handleNormalClick(event);
            }
        }
    };

    /**
     * 点击落在点击区域内时触发广告点击
     */
    private void handleNormalClick(MotionEvent event) {
        if (LogUtils.DEBUG) {
            LogUtils.d("SlideFlipClickTemplate", "onInteractionNormalClick: ");
        }
        // Without a root view or a click area the tap is ignored.
        if (mRootView == null) {
            return;
        }
        FrameLayout clickArea = mRootView.findViewById(R.id.splash_ad_click_area);
        if (clickArea == null) {
            return;
        }
        int left = clickArea.getLeft();
        int top = clickArea.getTop();
        int right = clickArea.getRight();
        int bottom = clickArea.getBottom();

        int touchX = (int) event.getX();
        int touchY = (int) event.getY();
        if (LogUtils.DEBUG) {
            LogUtils.d("SlideFlipClickTemplate", "left: " + left + " top: " + top + " right: " + right + " bottom: " + bottom +
                    " touchX: " + touchX + " touchY: " + touchY);
        }
        // Edges count as inside: with left 100 and right 300, a tap at x 300 opens the ad and one
        // at 301 does not.
        if (touchX < left || touchX > right || touchY < top || touchY > bottom) {
            return;
        }
        if (mAdRenderer != null) {
            mAdRenderer.onAdClicked(mBidInfo, false, R.anim.xadsdk_anim_activity_enter_from_right);
        }
    }

    /**
     * 销毁
     */
    @Override
    public void dispose() {
        super.dispose();

        // Unregistering stops further sensor events from reaching a disposed template.
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
            sensorManager = null;
        }
    }


    // 精度变化
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    /**
     * Nanosecond time of the previous gyroscope event; registerSensor does not reset it.
     */
    private long lastTimestamp;

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Listening stops as soon as the root view is gone or hidden, so rotation cannot open an
        // ad that is not on screen.
        if (mRootView == null) {
            if (sensorManager != null) {
                sensorManager.unregisterListener(this);
                sensorManager = null;
            }
            return;
        }

        if (!mRootView.isShown()) {
            if (sensorManager != null) {
                sensorManager.unregisterListener(this);
                sensorManager = null;
            }
            return;
        }

        // Readings from other sensor types are ignored and do not update lastTimestamp.
        if (event.sensor.getType() == Sensor.TYPE_GYROSCOPE) {// 陀螺仪
            // The first event has no earlier time to measure from, so it only records its
            // timestamp.
            if (lastTimestamp != 0) {
                // Gyroscope timestamps are in nanoseconds, so dT is in seconds: a gap of
                // 200,000,000 ns gives 0.2 s.
                final float dT = (event.timestamp - lastTimestamp) * (1.0f / 1000000000.0f);

                // Values are angular speeds in radians per second; 2 rad/s for 0.2 s adds 0.4 rad,
                // about 22.9 degrees, still below the 30-degree minimum.
                rotationAngles[0] += event.values[0] * dT;
                rotationAngles[1] += event.values[1] * dT;
                rotationAngles[2] += event.values[2] * dT;

                // 转换为角度 angles
                float angleX = (float) Math.toDegrees(rotationAngles[0]); // 横滚
                float angleY = (float) Math.toDegrees(rotationAngles[1]); // 前仰后俯
                float angleZ = (float) Math.toDegrees(rotationAngles[2]); // 航向角

                if (LogUtils.DEBUG) {
                    LogUtils.d("SlideFlipClickTemplate", "onSensorChanged size= " + angleX + ", " + angleY + ", " + angleZ);
                }
                // 三个角度任意一个达到要求即认定为有效点击(横滚，前仰后俯，航向)
                if ((Math.abs(angleX) > rollSensitivity) ||
                        (Math.abs(angleY) > pitchSensitivity) ||
                        (Math.abs(angleZ) > yawSensitivity)) {
                    // Absolute values are compared strictly: with 35, both 36 and -36 degrees on
                    // one axis open the ad, but exactly 35.0 does not.
                    if (mAdRenderer != null && !adClicked) {
                        adClicked = true; // 记录广告已经点击，防止多次回调
                        if (LogUtils.DEBUG) {
                            LogUtils.d("SlideFlipClickTemplate", "onSensorChanged onAdClicked");
                        }
                        // 埋点
                        putMonitorParams();
                        mAdRenderer.onAdClicked(mBidInfo, false, R.anim.xadsdk_anim_activity_enter_from_right);
                    }

                    // The sensor is released on any crossing, even when no click was sent because
                    // mAdRenderer is null or the ad was already clicked.
                    if (sensorManager != null) {
                        sensorManager.unregisterListener(this);//关闭传感器
                        sensorManager = null;
                    }

                }
            }

            // Updated on every gyroscope event, including the first, so dT spans consecutive
            // events.
            lastTimestamp = event.timestamp;
        }
    }

    /**
     * Drops any existing registration first, so the listener is registered once, then registers
     * for the gyroscope through the application context at normal delay.
     */
    private void registerSensor() {
        if (sensorManager != null) {
            if (sensorManager != null) {
                sensorManager.unregisterListener(this);
                sensorManager = null;
            }
        }

        // 陀螺仪
        sensorManager = (SensorManager) AppInfoProvider2.getAppContext().getSystemService(Context.SENSOR_SERVICE);
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE), SensorManager.SENSOR_DELAY_NORMAL);

        LogUtils.d("SlideFlipClickTemplate", "sensorManager.registerListener");
    }

    // 静态样式 可扫可烨
    protected boolean isStaticTemplate() {
        // Template 518: bindInteraction sets up the touch trace view for it but switches the
        // gyroscope off.
        return mTemplateId == 518;
    }

    @Override
    protected int getStubId() {
        return R.id.xadsdk_splash_ad_stub_slide_flip_click;
    }

    @Override
    protected boolean isInteractionValid(@NonNull InteractionInfo interactionInfo) {
        try {
            // A creative type other than "1" or an empty creative URL is reported as an
            // invalid_asset loss, and the method still returns true; only an exception thrown by
            // these checks returns false.
            if (!TextUtils.equals(mInteractionInfo.getCreativeType(), "1") ||
                    TextUtils.isEmpty(mInteractionInfo.getCreativeUrl())) {
                onInteractionLoss("invalid_asset", null);
            }
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    @Override
    public void prepare() {
        super.prepare();
        bottomImage = mRootView.findViewById(R.id.splash_ad_bottom_container_TUrlImageView);
        bottomImage.setPhenixOptions(new com.taobao.uikit.extend.feature.features.b_2().a(4).b(34));

        refreshTitle();

        // getImageUrl is overridable; RotateFlipClickTemplate always returns the default image.
        String imgUrl = getImageUrl();
        ImageLoader2.loadImage(imgUrl, new ImageLoader2.DrawableCallback() {
            @Override
            public void onDrawableReady(BitmapDrawable drawable) {
                Log.d("SlideFlipClickTemplate", "onResourceReady: slide ");
                // The callback may arrive after bottomImage has been set to null, and then it does
                // nothing.
                if (bottomImage == null) {
                    return;
                }
                bottomImage.setImageDrawable(drawable);

                // Drawables of the loader's animated type are started once shown.
                if (drawable instanceof com.taobao.phenix.animate.b_2) {
                    com.taobao.phenix.animate.b_2 ad = (com.taobao.phenix.animate.b_2) drawable;
                    ad.start();
                    ad.bf(1000);
                }
                // The interaction view is reported as shown only after the image is set.
                onInteractionViewShow(null);
            }
        }, new ImageLoader2.LoadCallback() {
            @Override
            public void onResult(com.taobao.phenix.intf.event.a_2 event) {
                Log.d("SlideFlipClickTemplate", "onFail: slide ");
                super.onResult(event);
                // A failed load is reported as a no_cached_asset loss instead of a shown view.
                onInteractionLoss("no_cached_asset", null);
            }
        });
    }

    /**
     * Picks the creative URL first, then the creative path, then the default; with no interaction
     * info it goes straight to the default.
     */
    protected String getImageUrl() {
        if (null == mInteractionInfo) {
            return getDefaultImageUrl();
        }
        if (!TextUtils.isEmpty(mInteractionInfo.getCreativeUrl())) {
            return mInteractionInfo.getCreativeUrl();
        }
        if (!TextUtils.isEmpty(mInteractionInfo.getCreativePath())) {
            return mInteractionInfo.getCreativePath();
        }
        return getDefaultImageUrl();
    }

    protected String getDefaultImageUrl() {
        // Static and image-flip templates each get their own default, and any other template gets
        // the third.
        if (isStaticTemplate()) {
            return "https://img.example/imgextra/i4/O1CN01yHT6Eh1GwEfhSp2W0_!!6000000000686-54-tps-400-400.apng";
        } else if (isImageFlipTemplate()) {
            return "https://img.example/imgextra/i4/O1CN01JulKlZ1HazvKT0BGH_!!6000000000775-54-tps-400-400.apng";
        } else {
            return "https://img.example/imgextra/i3/O1CN01yzqyN51wpYlIE4fmL_!!6000000006357-54-tps-400-400.apng";
        }
    }

    // 图片翻转样式
    protected boolean isImageFlipTemplate() {
        return mTemplateId == 519;
    }

    @Override
    protected void bindInteraction(@NonNull ViewGroup bottomContainer, @NonNull InteractionInfo interactionInfo) {
        // Any exception here, such as a ClassCastException when bottomContainer is not a
        // SlidingLayout, is swallowed and skips the rest of the touch setup; the sensor step below
        // still runs.
        try {
            // The touch trace view is set up only for the static and sensor-flip templates, and
            // only when the root view and bid info exist.
            if (mRootView != null && mBidInfo != null &&
                    (isStaticTemplate() || isSensorFlipTemplate())) {
                SlideTouchTraceView touchTraceView = mRootView.findViewById(
                        R.id.splash_ad_touch_trace_view);
                if (touchTraceView != null) {
                    // 设置是否全屏可点
                    AdCreativeInfo creativeInfo = mBidInfo.getCreativeInfo();
                    // Click-zone settings change only when creative info exists and mAdClickable
                    // is true; otherwise the touch trace view keeps its current full-screen
                    // setting.
                    if (creativeInfo != null && mAdClickable) { // 对于可扫可烨样式，服务端配置有效，客户端orange也有效才能使用服务端下发的配置
                        // Full screen becomes clickable only when the client config enables server
                        // click zones and the creative's click zone is "1"; the container and the
                        // touch trace view always get the same value.
                        if (com.youku.xadsdk.config.AdConfigManager.getInstance().getOrangeConfig().getSplashConfig()
                                .isServerClickZoneEnabled() &&
                                TextUtils.equals(creativeInfo.getClickZone(), "1")) { // 只有当服务端有效 并且 客户端支持全屏可点击，才能设置全屏可点
                            ((SlidingLayout) bottomContainer).setFullScreenClickAble(true);
                            touchTraceView.setFullScreenClickAble(true);
                        } else {
                            // In the not-full-screen case the root view's touch listener is also
                            // removed.
                            mRootView.setOnTouchListener(null); // 非全屏可点，拦截mRootView
                            ((SlidingLayout) bottomContainer).setFullScreenClickAble(false);
                            touchTraceView.setFullScreenClickAble(false);
                        }
                    }
                    // 把 SlideTouchTraceView 设为可见
                    touchTraceView.setVisibility(View.VISIBLE);
                    // The shared callback routes this view's gestures into onInteractionStart,
                    // onInteractionEnd and handleNormalClick.
                    touchTraceView.setTouchInteractionCallBack(mTouchInteractionCallBack);
                }
            }
        } catch (Exception e) {
        }

        // Static turns the gyroscope off, both flip templates re-register it, and any other
        // template leaves it as it is.
        if (isStaticTemplate()) { // 静态 可扫可烨
            if (sensorManager != null) {
                sensorManager.unregisterListener(this);//关闭传感器
                sensorManager = null;
            }
        } else if (isImageFlipTemplate()) { // 纯图片翻转
            registerSensor();
        } else if (isSensorFlipTemplate()) { // 图片+陀螺仪翻转
            registerSensor();
        }
    }

    // 刷新标题
    protected void refreshTitle() {
        // 广告标题和副标题
        if (mCreativeInfo == null || mRootView == null) {
            return;
        }

        TextView txtTitle = mRootView.findViewById(R.id.splash_ad_txt_title);
        // Title and subtitle keep their layout text when the creative gives an empty value.
        if (!TextUtils.isEmpty(mCreativeInfo.getTitle())) {
            txtTitle.setText(mCreativeInfo.getTitle());
        }

        TextView txtSubTitle = mRootView.findViewById(R.id.splash_ad_txt_sub_title);
        if (!TextUtils.isEmpty(mCreativeInfo.getSubTitle())) {
            txtSubTitle.setText(mCreativeInfo.getSubTitle());
        }
    }

    @Override
    protected void onInteractionStart(boolean performClick) {
        if (DebugConfig.debugLog) {
            LogUtils.d("SlideFlipClickTemplate", "onInteractionStart: this = " + this);
        }
        // With performClick, an interact_click exposure is reported before the interaction_start
        // event; otherwise only the event is sent, with no extra arguments.
        if (performClick) {
            AdSdkManager.getInstance().getExposeManager().b(mBidInfo, "interact_click", false, false);
        }

        Map<String, String> args = null;
        sendInteractionEvent(mBidInfo, "interaction_start", args);
    }

    @Override
    protected void onInteractionEnd(boolean performClick, int actionType, boolean interactionFinished) {
        // The result code is saved on the bid before any branch runs.
        try {
            // 记录用户交互结果
            mBidInfo.putExtend("result", String.valueOf(actionType));

            if (DebugConfig.debugLog) {
                LogUtils.d("SlideFlipClickTemplate", "onInteractionEnd: result = " + actionType + ", interactionInfo = " + mInteractionInfo);
            }

            // Result 1 with a gesture link or deep link: a deep link alone finishes the ad through
            // notifyAdFinished, while a link opens it with the second onAdClicked argument true.
            // Without either, the ad opens with that argument false.
            if (actionType == 1) {
                if (mInteractionInfo != null && mInteractionInfo.getCreativeInfo() != null &&
                        (!TextUtils.isEmpty(mInteractionInfo.getCreativeInfo().getGestureLink()) || !TextUtils.isEmpty(mInteractionInfo.getCreativeInfo().getGestureDeepLink()))) {
                    if (TextUtils.isEmpty(mInteractionInfo.getCreativeInfo().getGestureLink())) { //没有 H5页面
                        mAdRenderer.notifyAdFinished();
                    } else {//有H5页面
                        int animRes = R.anim.xadsdk_anim_activity_enter_from_bottom;
                        // Interaction type 43 slides the page in from the right; every other type
                        // slides it in from the bottom.
                        if (mInteractionInfo.getType() == 43) {
                            animRes = R.anim.xadsdk_anim_activity_enter_from_right;
                        }
                        mAdRenderer.onAdClicked(mBidInfo, true, animRes);
                    }
                } else {
                    int animRes = R.anim.xadsdk_anim_activity_enter_from_bottom;
                    if (mInteractionInfo != null && mInteractionInfo.getType() == 43) {
                        animRes = R.anim.xadsdk_anim_activity_enter_from_right;
                    }
                    mAdRenderer.onAdClicked(mBidInfo, false, animRes);
                }
            } else if (actionType == 2) {
                // Result 2 also opens the ad with the second argument false; any other result is
                // only recorded and passed on.
                int animRes = R.anim.xadsdk_anim_activity_enter_from_bottom;
                if (mInteractionInfo.getType() == 43) {
                    animRes = R.anim.xadsdk_anim_activity_enter_from_right;
                }
                mAdRenderer.onAdClicked(mBidInfo, false, animRes);
            }

            // The base class is notified last; an exception anywhere above is swallowed and also
            // skips this call.
            super.onInteractionEnd(performClick, actionType, interactionFinished);
        } catch (Exception e) {
        }
    }
}
