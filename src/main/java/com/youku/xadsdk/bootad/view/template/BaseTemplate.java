/*
 * Base for splash-ad templates, holding the context, root view, bid and renderer that each
 * subclass works with. prepare or onContentShowStart inflates the subclass's view stub once.
 * onContentShowStart then hides the site logo if the creative asks, runs the subclass's initView,
 * sets the skip text and DSP name, and starts a countdown whose end calls onCountDownFinished and
 * then the renderer. Subclasses use two shared touch listeners: one reports a single ad click and
 * records touch data into the bid's client extras, and the other closes the ad once. pause and
 * dispose cancel the countdown, and static helpers set and read a flag in the bid's extends.
 */
package com.youku.xadsdk.bootad.view.template;

import android.content.Context;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alimm.xadsdk.base.model.AdCreativeInfo;
import com.alimm.xadsdk.base.model.BidInfo;
import com.alimm.xadsdk.base.utils.LogUtils;
import com.alimm.xadsdk.business.splashad.SplashAdUtils;
import com.youku.oneadsdk.base.config.AdConfigManager;
import com.youku.oneadsdk.utils.AdViewUtils;
import com.youku.oneadsdk.utils.MonitorUtils;
import com.youku.phone.boot.task.BootMonitorTask;
import com.youku.xadsdk.DebugConfig;
import com.youku.xadsdk.base.nav.AdClickProxy;
import com.youku.xadsdk.bootad.view.BaseAdRenderer;
import com.youku.xadsdk.bootad.view.component.CountDownComponent;
import com.dalroria.android.R;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseTemplate {

    protected Context mContext;
    protected ViewGroup mRootView;
    protected BidInfo mBidInfo;
    protected BaseAdRenderer mAdRenderer;
    /**
     * Computed once in the constructor; both the click listener and the interaction template's
     * click-zone check read it.
     */
    protected boolean mAdClickable;

    protected ViewStub mViewStub;
    protected CountDownComponent mCountDown;

    /**
     * Set on the first up or cancel whether or not a click is reported, so the root listener
     * reports at most one click per template.
     */
    protected boolean mClickedOnce = false;
    /**
     * Screen size plus touch data that MonitorUtils records across touches; this same map object
     * is stored in the bid's client extras on each touch.
     */
    final Map<String, String> mMonitorParams = new HashMap<>();
    View.OnTouchListener mClickListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (DebugConfig.debugLog) {
                LogUtils.d("BaseTemplate", "onTouch: mClickedOnce = " + mClickedOnce
                        + ", v = " + v + "mAdClickable = " + mAdClickable + ", event = " + event);
            }
            int widthPixel = mContext.getResources().getDisplayMetrics().widthPixels;
            int heightPixel = mContext.getResources().getDisplayMetrics().heightPixels;
            mMonitorParams.put("ad_width", widthPixel + "");
            mMonitorParams.put("ad_height", heightPixel + "");

            // Uses the raw action, so both up and cancel count as the end of a touch that may
            // become a click.
            int action = event.getAction();
            MonitorUtils.recordTouchEvent(mMonitorParams, event);
            if (mBidInfo != null) {
                mBidInfo.putClientExtra("monitor_params", mMonitorParams);
            }
            if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
                    && !mClickedOnce) {
                mClickedOnce = true;
                // A non-clickable ad, or a click that AdClickProxy treats as too fast, still uses
                // up the one chance set above.
                if (mAdClickable && !AdClickProxy.isFastClick(12, mBidInfo)) {
                    mCountDown.cancelCountDown();
                    mAdRenderer.onAdClicked(mBidInfo, false, 0);
                }
            }
            return true;
        }
    };

    private boolean mSkippedOnce = false;
    View.OnTouchListener mSkipListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (DebugConfig.debugLog) {
                LogUtils.d("BaseTemplate", "onTouch: mSkippedOnce = " + mSkippedOnce
                        + ", v = " + v + ", event = " + event);
            }
            // The first touch of any action on the skip area closes the ad and marks the close as
            // user-initiated; later touches are ignored, and every touch is consumed.
            if (!mSkippedOnce) {
                mSkippedOnce = true;
                BootMonitorTask.BootMonitorInfo.getInstance().setAdCloseType(BootMonitorTask.AdDismissType.USER);
                mAdRenderer.onAdClosed(mBidInfo, true);
            }
            return true;
        }
    };

    public BaseTemplate(@NonNull BaseAdRenderer adRenderer, @NonNull Context context,
                        @NonNull ViewGroup rootView, @NonNull BidInfo bidInfo) {
        mContext = context;
        mRootView = rootView;
        mBidInfo = bidInfo;
        mAdRenderer = adRenderer;
        mAdClickable = AdClickProxy.isAdClickable(12, mBidInfo);

        if (DebugConfig.debugLog) {
            LogUtils.d("BaseTemplate", "onCreateTemplate");
        }
    }

    protected int getConfigValue() {
        return AdConfigManager.getInstance().getSensitivity(12, mBidInfo);
    }

    /**
     * 按创意配置隐藏站点Logo
     */
    protected void hideSiteLogo() {
        // Null bid or creative info leaves the logos visible.
        boolean hideSiteLogo = mBidInfo != null && mBidInfo.getCreativeInfo() != null
                && mBidInfo.getCreativeInfo().isHideSiteLogo();
        if (hideSiteLogo && mRootView != null) {
            AdViewUtils.setVisible(false,
                    mRootView.findViewById(R.id.splash_ad_youku_logo),
                    mRootView.findViewById(R.id.splash_ad_img_bottom_ipv6));
        }
    }

    /**
     * Inflates the template's stub ahead of showing; the inflate happens once.
     */
    public void prepare() {
        if (mViewStub == null) {
            mViewStub = (ViewStub) mRootView.findViewById(getStubId());
            mViewStub.inflate();
        }
    }

    public void onContentShowStart() {

        // Inflates here only when prepare was not called first; both check the same field.
        if (mViewStub == null) {
            mViewStub = (ViewStub) mRootView.findViewById(getStubId());//父布局中加载子布局
            mViewStub.inflate();
        }

        // The steps run in this order, and an exception stops the rest and is logged. The countdown
        // is then still started if it was not reached.
        try {
            hideSiteLogo();
            initView();
            initSkipText();
            initDspName();
            startCountDown();
        } catch (Exception e) {
            LogUtils.e("BaseTemplate", "onContentShowStart: setup failed", e);
            // A null countdown means startCountDown was not reached or failed before creating it,
            // so one more attempt is made; if the countdown already exists, the failure is only
            // logged.
            if (mCountDown == null) {
                try {
                    startCountDown();
                } catch (Exception ex) {
                    LogUtils.e("BaseTemplate", "onContentShowStart: count down failed", ex);
                }
            }
        }
        LogUtils.d("BaseTemplate", "0830_splash: ======= start count down ======" + System.currentTimeMillis());
    }

    protected abstract void initView();

    protected abstract int getStubId();

    public void onContentShowComplete() {
        mAdRenderer.notifyAdFinished();
    }

    public void pause() {
        if (mCountDown != null) {
            mCountDown.cancelCountDown();
        }
    }

    public void resume() {
        // Nothing to do.
    }

    public void dispose() {
        if (mCountDown != null) {
            mCountDown.cancelCountDown();
        }
    }

    private void initSkipText() {
        TextView tvSkip = mRootView.findViewById(R.id.splash_ad_txt_skip);
        // The creative's close text replaces the default skip label only when it is non-empty.
        if (mBidInfo != null && mBidInfo.getCreativeInfo() != null &&
                !TextUtils.isEmpty(mBidInfo.getCreativeInfo().getCloseText())) {
            tvSkip.setText(mBidInfo.getCreativeInfo().getCloseText());
        } else {
            tvSkip.setText(R.string.xadsdk_skip_ad);
        }
    }

    protected void initDspName() {
        TextView ad_dsp_name = mRootView.findViewById(R.id.splash_ad_txt_dsp_name);
        // Layouts without the DSP name view are left unchanged.
        if (ad_dsp_name != null) {
            if (!TextUtils.isEmpty(mBidInfo.getDspName())) { // 判断广告Dsp名称是否为空
                ad_dsp_name.setVisibility(View.VISIBLE);
                ad_dsp_name.setText(mBidInfo.getDspName());
            } else {
                ad_dsp_name.setVisibility(View.GONE);
            }
        }
    }

    private void startCountDown() {
        boolean showCountDown;
        // With no bid or creative info, the countdown is shown.
        if (mBidInfo == null || mBidInfo.getCreativeInfo() == null) {
            showCountDown = true;
        } else {
            showCountDown = !"1".equals(mBidInfo.getCreativeInfo().getCloseType()); // 关闭方式为"1"时不显示倒计时
        }
        if (DebugConfig.debugLog) {
            LogUtils.d("BaseTemplate", "startCountDown: showCountDown = " + showCountDown);
        }
        TextView mCountDownView = mRootView.findViewById(R.id.splash_ad_txt_count_down);
        // 广告时长不为0则采用广告时长，否则默认广告时长为5s
        int duration = (mBidInfo.getDuration() != 0) ? mBidInfo.getDuration() : 5;
        // 倒计时结束后通知模板和渲染器
        mCountDown = new CountDownComponent(mCountDownView, duration, new CountDownComponent.OnFinishListener() {
            @Override
            public void onFinish() {
                // The template hook runs before the renderer learns that the countdown ended.
                onCountDownFinished();
                mAdRenderer.onCountDownFinished();
            }
        }, showCountDown);
        mCountDown.startCountDown();
    }

    protected void onCountDownFinished() {
    }

    /**
     * Titles longer than 14 characters become their first 13 characters plus "...", so a
     * 20-character title becomes 16 characters; a title of exactly 14 is returned unchanged, and a
     * null or empty title gives null.
     */
    protected String getShortTitle(AdCreativeInfo adCreativeInfo) {
        if (adCreativeInfo != null && !TextUtils.isEmpty(adCreativeInfo.getTitle())) {
            String creativeTitle = adCreativeInfo.getTitle();
            return creativeTitle.length() > 14 ? creativeTitle.substring(0, 13) + "..." : creativeTitle;
        } else {
            return null;
        }
    }

    /**
     * True only on a cold start when SplashAdUtils.isTemplate515To517 returns false for the bid's
     * template id.
     */
    protected boolean shouldSkipTemplate() {
        return mAdRenderer != null && mAdRenderer.isColdStart() && mBidInfo != null
                && !SplashAdUtils.isTemplate515To517(mBidInfo.getTemplateId());
    }

    /**
     * Reads the flag written by forbidOriginRouter; only the exact string "1" counts.
     */
    public static boolean isOriginRouterForbidden(BidInfo bidInfo) {
        return bidInfo != null && "1".equals(bidInfo.getExtend("forbidAdOriginRouter"));
    }

    public static void forbidOriginRouter(BidInfo bidInfo) {
        if (bidInfo != null) {
            bidInfo.putExtend("forbidAdOriginRouter", "1");
        }
    }

    /**
     * Builds a fresh map with the current screen size, passes it to
     * MonitorUtils.resetInteractInfo, and stores it under the same client-extra key the click
     * listener uses. Nothing happens without a context.
     */
    protected void putMonitorParams() {
        if (mContext != null) {
            int widthPixel = mContext.getResources().getDisplayMetrics().widthPixels;
            int heightPixel = mContext.getResources().getDisplayMetrics().heightPixels;
            Map<String, String> map = new HashMap<String, String>();
            map.put("ad_width", widthPixel + "");
            map.put("ad_height", heightPixel + "");
            MonitorUtils.resetInteractInfo(map);
            if (mBidInfo != null) {
                mBidInfo.putClientExtra("monitor_params", map);
            }
        }
    }

}
