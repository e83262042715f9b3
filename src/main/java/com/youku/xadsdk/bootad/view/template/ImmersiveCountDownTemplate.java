/*
 * Shows a fullscreen splash with a countdown widget. It attaches the skip listener to the expanded
 * count-and-skip container and hides the logo images and DSP name for politics creatives. It sets
 * a title truncated to 8, or a default title, and starts a countdown view sized 133 by 51 dp with
 * text truncated to 14 and the creative's live target time. The countdown view always takes the
 * click listener, and the whole root also takes it when server click zone "1" applies. Any
 * exception in initView is discarded.
 */
package com.youku.xadsdk.bootad.view.template;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alimm.xadsdk.base.model.AdCreativeInfo;
import com.alimm.xadsdk.base.model.BidInfo;
import com.alimm.xadsdk.base.utils.LogUtils;
import com.youku.media.arch.instruments.ConfigFetcher;
import com.youku.xadsdk.bootad.SplashAdUtils;
import com.youku.xadsdk.bootad.view.BaseAdRenderer;
import com.youku.xadsdk.bootad.view.component.SplashCountDownView;
import com.youku.xadsdk.base.util2.ViewUtils;
import com.youku.xadsdk.config.AdConfigManager;
import com.youku.xadsdk.config.SplashConfig;
import com.dalroria.android.R;

public class ImmersiveCountDownTemplate extends ImmersiveSplashTemplate {
    private SplashCountDownView countDownView;

    public ImmersiveCountDownTemplate(@NonNull BaseAdRenderer adRenderer, @NonNull Context context,
                                      @NonNull ViewGroup rootView, @NonNull BidInfo bidInfo) {
        super(adRenderer, context, rootView, bidInfo);
    }

    @Override
    protected int getStubId() {
        return R.id.xadsdk_splash_ad_stub_fullscreen_count_down;
    }

    /**
     * Animation stays on unless the remote config value is something other than "1"; the default
     * is "1".
     */
    private boolean hasAnimation() {
        return "1".equals(ConfigFetcher.getInstance().getConfig("youku_ad_config", "splash_count_down_anim_enable", "1"));
    }

    private void initCountDown() {
        countDownView = mRootView.findViewById(R.id.splash_count_down);
        countDownView.setOnTouchListener(mClickListener);
        // The fixed countdown size is converted from dp to pixels for the current screen density.
        int width = ViewUtils.dp2px(mContext, 133.0F);
        int height = ViewUtils.dp2px(mContext, 51.0F);
        // Without creative info the countdown is never initialised or started, although the view
        // has already received the click listener.
        if (mBidInfo != null && mBidInfo.getCreativeInfo() != null) {
            AdCreativeInfo creativeInfo = mBidInfo.getCreativeInfo();
            String countDownText = SplashAdUtils.truncate(creativeInfo.getCountDownText(), 14);
            long liveTargetTime = creativeInfo.getLiveTargetTime();
            countDownView.initCountDownInfo(width, height, countDownText, liveTargetTime, hasAnimation());
            countDownView.startCountDownAnimation();
        }
    }

    /**
     * Returns null for a missing creative or an empty title, and initView turns that into the
     * default countdown title.
     */
    private String getShortTitle2(AdCreativeInfo creativeInfo) {
        if (creativeInfo == null || TextUtils.isEmpty(creativeInfo.getTitle())) {
            return null;
        }

        return SplashAdUtils.truncate(creativeInfo.getTitle(), 8);
    }

    @Override
    protected void initView() {
        try {
            skipContainerView = mRootView.findViewById(R.id.splash_ad_count_and_skip_container_ex);
            skipContainerView.setOnTouchListener(mSkipListener);

            AdCreativeInfo creativeInfo = mBidInfo.getCreativeInfo();
            SplashConfig splashConfig = AdConfigManager.getInstance().getOrangeConfig().getSplashConfig();

            // A creative counts as a politics creative only when the config list exists and
            // contains this bid's creative id.
            boolean isPoliticsCreative = splashConfig.getPoliticsCreativeIds() != null && splashConfig.getPoliticsCreativeIds().contains(mBidInfo.getCreativeId());

            // 隐藏优酷logo
            if (isPoliticsCreative) {
                LogUtils.d("ImmersiveCountDownTemplate", "hide logo for politics splash");
                mRootView.findViewById(R.id.splash_ad_youku_logo).setVisibility(View.GONE);
                mRootView.findViewById(R.id.splash_ad_img_bottom_ipv6).setVisibility(View.GONE);
                // 隐藏 DSP
                if (mBidInfo != null && mBidInfo.getGroupInfo() != null) {
                    // The DSP name is cleared on the bid object itself, not just hidden in this
                    // view.
                    mBidInfo.getGroupInfo().setDspName(null);
                }
            }

            // 修改标题
            TextView splashAdTxtTitle = mRootView.findViewById(R.id.splash_ad_txt_count_down_title);
            String shortTitle = getShortTitle2(creativeInfo);
            if (!TextUtils.isEmpty(shortTitle)) {
                splashAdTxtTitle.setText(shortTitle);
            } else {
                splashAdTxtTitle.setText(R.string.xadsdk_ad_count_down_default_title);
            }

            if (null != creativeInfo && mAdClickable) {
                if (splashConfig.isServerClickZoneEnabled() && TextUtils.equals(
                    creativeInfo.getClickZone(), "1")) {
                    mRootView.setOnTouchListener(mClickListener);
                }
            }

            // Countdown setup runs last, after the title and click wiring are done.
            initCountDown();

        } catch (Exception ignored) {
        }
    }

}
