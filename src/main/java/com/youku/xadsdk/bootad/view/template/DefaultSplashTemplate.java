/*
 * Builds the standard splash ad screen. It attaches click and skip touch listeners to views found
 * in the root view, fills in a short title, and can show a click animation image that matches the
 * width of the click message bar. Which views take the click listener depends on the splash config
 * and on the creative's click zone. With server click zones enabled and click zone "1", the whole
 * root view is clickable; otherwise only the message bar or its expanded container is. The DSP
 * label is drawn in white when the bid has DSP info, and the base behaviour is used otherwise.
 */
package com.youku.xadsdk.bootad.view.template;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alimm.xadsdk.base.model.AdCreativeInfo;
import com.alimm.xadsdk.base.model.BidInfo;
import com.alimm.xadsdk.base.utils.LogUtils;
import com.taobao.pexode.Pexode;
import com.taobao.uikit.extend.feature.view.TUrlImageView;
import com.youku.xadsdk.DebugConfig;
import com.youku.xadsdk.base.util2.DspUtils;
import com.youku.xadsdk.bootad.view.BaseAdRenderer;
import com.youku.xadsdk.bootad.SplashAdUtils;
import com.youku.xadsdk.config.AdConfigManager;
import com.youku.xadsdk.config.SplashConfig;
import com.youku.xadsdk.ui.AdDspView;
import com.dalroria.android.R;

public class DefaultSplashTemplate extends BaseTemplate {

    /**
     * Expanded click message container. It is made visible when a title is shown, and with the
     * expand-click-area switch it also takes the click listener.
     */
    protected View clickMessageExView;
    protected View clickMessageView;

    public DefaultSplashTemplate(@NonNull BaseAdRenderer adRenderer, @NonNull Context context,
                                 @NonNull ViewGroup rootView, @NonNull BidInfo bidInfo) {
        super(adRenderer, context, rootView, bidInfo);
    }

    @Override
    protected int getStubId() {
        return R.id.xadsdk_splash_ad_stub_default;
    }

    @Override
    protected void initView() {
        clickMessageExView = mRootView.findViewById(R.id.splash_ad_click_message_container_ex);
        clickMessageView = mRootView.findViewById(R.id.splash_ad_click_message_container);
        View countAndSkipContainerEx = mRootView.findViewById(R.id.splash_ad_count_and_skip_container_ex);
        View countAndSkipContainer = mRootView.findViewById(R.id.splash_ad_count_and_skip_container);
        // Everything in this block is guarded. Any exception, including one from a missing view,
        // is only logged, so the screen can be left without click wiring.
        try {
            AdCreativeInfo adCreativeInfo = mBidInfo.getCreativeInfo();
            // With no creative info, or when the ad is not clickable, only the skip listener is
            // attached, on the regular count-and-skip container in the else branch.
            if (adCreativeInfo != null && mAdClickable) {
                TextView splashAdTxtTitle = clickMessageView.findViewById(R.id.splash_ad_txt_title);
                String shortTitle = getShortTitle(adCreativeInfo);
                SplashConfig splashConfig = AdConfigManager.getInstance().getOrangeConfig().getSplashConfig();
                // Click zone "1" is honoured only when the server config enables it. In that case
                // the full root forwards touches to the click listener, and skip moves to the
                // expanded count-and-skip container.
                if (splashConfig.isServerClickZoneEnabled() && TextUtils.equals(adCreativeInfo.getClickZone(), "1")) {
                    if (DebugConfig.debugLog) {
                        LogUtils.d("DefaultTemplate", "initView: CZ=1");
                    }
                    mRootView.setOnTouchListener(mClickListener);
                    countAndSkipContainerEx.setOnTouchListener(mSkipListener);
                    // In this branch an empty short title leaves the message bar hidden instead of
                    // falling back to a default title.
                    if (!TextUtils.isEmpty(shortTitle)) {
                        splashAdTxtTitle.setText(shortTitle);
                        clickMessageExView.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Outside the server click zone the bar is always shown, using the default
                    // title string when the creative has no short title.
                    splashAdTxtTitle.setText(TextUtils.isEmpty(shortTitle) ? mContext.getResources().getString(
                        R.string.xadsdk_ad_default_title) : shortTitle);
                    clickMessageExView.setVisibility(View.VISIBLE);
                    // The expand-click-area switch makes the larger expanded container the touch
                    // target instead of the message bar itself.
                    if (splashConfig.isExpandClickAreaEnabled()) {
                        clickMessageExView.setOnTouchListener(mClickListener);
                    } else {
                        clickMessageView.setOnTouchListener(mClickListener);
                    }
                    countAndSkipContainer.setOnTouchListener(mSkipListener);
                }
                if (splashConfig.isClickAnimationEnabled()) {
                    // Preparation errors are caught here, so a decoder setup failure does not stop
                    // the animation view from being configured.
                    try {
                        Pexode.a(new com.taobao.pexode.decoder.a_2());
                        Pexode.a(com.taobao.phenix.intf.b_2.a().a_10().a());
                        Pexode.prepare(mContext);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    final TUrlImageView tUrlImageView = mRootView.findViewById(R.id.tUrlImageView);
                    tUrlImageView.setSkipAutoSize(true);
                    tUrlImageView.setImageUrl(SplashAdUtils.getClickAnimationImgUrl(splashConfig));
                    // The message bar's width is only known after layout, so the animation view is
                    // resized and shown on the first global layout pass. The listener then removes
                    // itself so later layouts do not resize it again.
                    clickMessageView.getViewTreeObserver().addOnGlobalLayoutListener(
                        new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                ViewGroup.LayoutParams params = tUrlImageView.getLayoutParams();
                                params.width = clickMessageView.getMeasuredWidth();
                                tUrlImageView.setLayoutParams(params);
                                tUrlImageView.setVisibility(View.VISIBLE);
                                clickMessageView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            }
                        });
                }
            } else {
                countAndSkipContainer.setOnTouchListener(mSkipListener);
            }
        } catch (Exception e) {
            if (DebugConfig.debugLog) {
                LogUtils.d("DefaultTemplate", "Exception = ." + e.toString());
            }
        }
        // A clickable view consumes touch events, so this log-only listener stops taps on the
        // bottom container from reaching the views beneath it.
        mRootView.findViewById(R.id.splash_ad_bottom_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (DebugConfig.debugLog) {
                    LogUtils.d("DefaultTemplate", "Click on the bottom container.");
                }
            }
        });
    }

    @Override
    protected void initDspName() {
        // A missing DSP view and a bid without DSP info are handled the same way: both defer to
        // the base implementation.
        AdDspView dspView = mRootView.findViewById(R.id.splash_ad_dsp_view);
        if (dspView != null && DspUtils.hasDspInfo(mBidInfo)) {
            dspView.setVisibility(View.VISIBLE);
            dspView.setTextColor(Color.WHITE);
            dspView.setTextSizePx(mContext.getResources()
                .getDimensionPixelSize(R.dimen.xadsdk_splash_ad_dsp_name_text_size));
            DspUtils.updateDspView(dspView, mBidInfo);
        } else {
            super.initDspName();
        }
    }
}
