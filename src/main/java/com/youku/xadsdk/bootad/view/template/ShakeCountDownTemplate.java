/*
 * Shows a shake-to-interact splash ad with a live countdown. initView shows the top bar and
 * decides from the server click-zone switch whether the whole root view takes clicks. It then
 * fills the title, binds the interaction into the bottom container once that container has a
 * measured width, and starts the countdown view. Binding only uses the native ShakeIconView, shown
 * when the parent's validation chose native shake or the OS is older than M; a shake marks the bid
 * and reports result 1 through onGestureInteractionEnd. The shake listener is unregistered when
 * content display completes.
 */
package com.youku.xadsdk.bootad.view.template;

import android.content.Context;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.alimm.xadsdk.base.model.AdCreativeInfo;
import com.alimm.xadsdk.base.model.BidInfo;
import com.alimm.xadsdk.base.model.InteractionInfo;
import com.alimm.xadsdk.base.utils.LogUtils;
import com.youku.media.arch.instruments.ConfigFetcher;
import com.youku.xadsdk.DebugConfig;
import com.youku.xadsdk.base.util2.ViewUtils;
import com.youku.xadsdk.bootad.SplashAdUtils;
import com.youku.xadsdk.bootad.view.BaseAdRenderer;
import com.youku.xadsdk.bootad.view.component.SplashCountDownView;
import com.youku.xadsdk.config.AdConfigManager;
import com.youku.xadsdk.config.SplashConfig;
import com.youku.xadsdk.ui.shake.InteractiveCallback;
import com.youku.xadsdk.ui.shake.ShakeIconView;
import com.dalroria.android.R;

/**
 * @desc 摇一摇倒计时
 */
public class ShakeCountDownTemplate extends ShakeInteractionTemplate {

    /**
     * Created lazily on the first native display and reused afterwards; unregistered in
     * onContentShowComplete.
     */
    protected ShakeIconView shakeIconView;
    private SplashCountDownView countDownView;

    public ShakeCountDownTemplate(@NonNull BaseAdRenderer adRenderer, @NonNull Context context, @NonNull ViewGroup viewGroup, @NonNull BidInfo bidInfo) {
        super(adRenderer, context, viewGroup, bidInfo);
    }

    @Override
    protected int getStubId() {
        return R.id.xadsdk_splash_ad_stub_interaction_count_down;
    }

    @Override
    protected void initView() {
        try {
            LogUtils.d("ShakeInteractionCountDown", "initView...");
            //控制整体显示
            View topContainer = mRootView.findViewById(R.id.splash_ad_top_container);
            topContainer.setVisibility(View.VISIBLE);
            // The skip area gets its own touch listener regardless of the click-zone decision
            // below.
            mRootView.findViewById(R.id.splash_ad_count_and_skip_container_ex).setOnTouchListener(mSkipListener);
            //设置整个正片 点击事件
            SplashConfig splashConfig = AdConfigManager.getInstance().getOrangeConfig().getSplashConfig();
            //是否开启服务端控制点击区域
            if (!mAdClickable || splashConfig == null
                    || !splashConfig.isServerClickZoneEnabled()
                    || mCreativeInfo == null
                    || !TextUtils.equals(mCreativeInfo.getClickZone(), "1")) {
                //移除点击响应区域
                mRootView.setOnTouchListener(null);
            } else {
                //添加点击响应区域
                mRootView.setOnTouchListener(mClickListener);
            }
            //替换标题文本
            TextView titleView = (TextView) mRootView.findViewById(R.id.splash_ad_txt_count_down_title);
            // getTitleText cuts the title to 8; an empty or missing title falls back to the
            // default string resource.
            String title = getTitleText(mCreativeInfo);
            if (!TextUtils.isEmpty(title)) {
                titleView.setText(title);
            } else {
                titleView.setText(R.string.xadsdk_ad_shake_count_down_default_title);
            }
            if (DebugConfig.DEBUG) {
                LogUtils.d("ShakeInteractionCountDown", "initView: mInteractionInfo = " + mInteractionInfo);
            }
            if (mInteractionInfo != null) {
                bottomContainer = mRootView.findViewById(R.id.splash_ad_bottom_container);
                //判断物料是否合法
                if (!isInteractionValid(mInteractionInfo)) {
                    //不合法 直接隐藏
                    bottomContainer.setVisibility(View.GONE);
                    // Returning here also skips initCountDownView at the end of the try block.
                    return;
                }
                // Only tall interaction assets are refitted: a height of 900 yields the ratio
                // "w,900:1334", while a height of 750 or less keeps the layout's own ratio.
                if (mInteractionInfo.getHeight() > 750) {
                    //重新适配容器高度
                    ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) bottomContainer.getLayoutParams();
                    //重新适配比例
                    layoutParams.dimensionRatio = String.format("w,%d:%d", mInteractionInfo.getHeight(), 1334);
                    if (DebugConfig.DEBUG) {
                        LogUtils.d("ShakeInteractionCountDown", "initView: reset ratio = " + layoutParams.dimensionRatio);
                    }
                    bottomContainer.setLayoutParams(layoutParams);
                }
                // A positive measured width means layout has already run, so binding can happen
                // now; otherwise binding waits for the first global layout pass.
                if (bottomContainer.getMeasuredWidth() > 0) {
                    try {
                        bindInteraction(bottomContainer, mInteractionInfo);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    bottomContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        //onGlobalLayout可能会调用多次，执行一次后移除监听
                        @Override
                        public void onGlobalLayout() {
                            if (DebugConfig.DEBUG) {
                                LogUtils.d("ShakeInteractionCountDown", "onGlobalLayout: this = " + this);
                            }
                            // Removing the listener first keeps later layout passes from binding
                            // the interaction again.
                            bottomContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            try {
                                bindInteraction(bottomContainer, mInteractionInfo);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }

            // 初始化倒计时
            initCountDownView();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void bindInteraction(@NonNull ViewGroup container, @NonNull InteractionInfo interactionInfo) {
        if (DebugConfig.DEBUG) {
            LogUtils.d("ShakeInteractionCountDown", "addInteractionView: h5 url = " + h5Url);
        }

        if (mBidInfo == null) {
            return;
        }
        BidInfo bidInfo = mBidInfo;
        AdCreativeInfo creativeInfo = bidInfo.getCreativeInfo();
        //覆盖层限制点击事件
        if (creativeInfo != null && mAdClickable) {
            //服务端未开启点击区域控制，或点击区域不为1时，移除点击响应
            if (!AdConfigManager.getInstance().getOrangeConfig().getSplashConfig().isServerClickZoneEnabled()
                    || !TextUtils.equals(creativeInfo.getClickZone(), "1")) {
                // Clears any root click listener set in initView when click zones are off or the
                // zone isn't "1"; when the ad isn't clickable or has no creative, the listener is
                // left as it is.
                mRootView.setOnTouchListener(null);
            }
        }
        //开始时间
        mStartTime = SystemClock.elapsedRealtime();
        // Unlike the parent, there is no web-view path: if the parent chose H5 shake and the OS is
        // M or newer, nothing is shown and only the add event below is sent.
        if (useNativeShake || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            showNativeShakeView(container);
        }
        //添加物料上报
        sendInteractionEvent(mBidInfo, "interaction_view_add", null);
    }

    @Override
    protected void showNativeShakeView(@NonNull ViewGroup container) {
        LogUtils.d("ShakeInteractionCountDown", "showNativeShakeView");
        if (shakeIconView == null) {
            shakeIconView = new ShakeIconView(mContext);
        }
        //展示
        bottomContainer.setVisibility(View.VISIBLE);
        //上报供给耗时
        reportInteractionTime();
        // The icon ignores touches, so only the shake callback can trigger the interaction.
        shakeIconView.setClickable(false);
        shakeIconView.setOnTouchListener(null);
        //添加到容器里面
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewUtils.dp2px(mContext, 25.0f), ViewUtils.dp2px(mContext, 40.0f));
        // The icon is 25 by 40 dp, converted to pixels for the current density, and centred in the
        // container.
        layoutParams.gravity = Gravity.CENTER;
        //set image
        shakeIconView.setImageResource(R.drawable.xadsdk_shape_shake_phone);
        //摇一摇callback
        shakeIconView.setShakeCallback(new InteractiveCallback() {
            @Override
            public void onShake() {
                if (mBidInfo != null) {
                    // Marks the bid as a shake interaction so later reports carry it.
                    mBidInfo.putExtend("interaction", "shake", true);
                }

                putMonitorParams();

                LogUtils.d("ShakeInteractionCountDown", "showNativeShakeView 互动成功摇一摇跳转");
                // Result 1 is the success result here; onGestureInteractionEnd drops this call for
                // Toutiao ads.
                onGestureInteractionEnd(true, 1, true);
            }
        });
        //摇一摇
        shakeIconView.startShake(mContext);
        container.setVisibility(View.VISIBLE);
        container.addView(shakeIconView, layoutParams);
    }

    /**
     * The countdown animation is on by default: the remote value defaults to "1", and any other
     * value turns it off.
     */
    private boolean hasAnimation() {
        return "1".equals(
                ConfigFetcher.getInstance().getConfig("youku_ad_config", "splash_count_down_anim_enable", "1"));
    }


    /**
     * 初始化倒计时
     */
    private void initCountDownView() {
        countDownView = mRootView.findViewById(R.id.splash_count_down);
        // The countdown gets a fixed size of 163 by 36 dp, converted to pixels.
        int width = ViewUtils.dp2px(mContext, 163);
        int height = ViewUtils.dp2px(mContext, 36);
        // Without a creative, the countdown view is looked up but never initialised or started.
        if (mBidInfo != null && mBidInfo.getCreativeInfo() != null) {
            AdCreativeInfo creativeInfo = mBidInfo.getCreativeInfo();
            // The countdown text is passed through SplashAdUtils.truncate with a limit of 14,
            // against 8 for the title.
            String title = SplashAdUtils.truncate(creativeInfo.getCountDownText(), 14);
            //倒计时结束的时间
            long liveTargetTime = creativeInfo.getLiveTargetTime();
            // The animation flag is read from remote config each time this runs.
            countDownView.initCountDownInfo(width, height, title, liveTargetTime, hasAnimation());
            // 开始倒计时控件
            countDownView.startCountDownAnimation();
        }
    }

    /**
     * Returns null for a missing creative or an empty title, so initView can fall back to its
     * default text.
     */
    private String getTitleText(AdCreativeInfo creativeInfo) {
        if (creativeInfo != null && !TextUtils.isEmpty(creativeInfo.getTitle())) {
            return SplashAdUtils.truncate(creativeInfo.getTitle(), 8);
        }
        return null;
    }

    @Override
    public void onContentShowComplete() {
        // The parent runs first, then the shake listener is released; an icon view that was never
        // created is skipped.
        super.onContentShowComplete();
        //注销摇一摇
        if (shakeIconView != null) {
            shakeIconView.unregisterShakeListener();
        }
    }
}
