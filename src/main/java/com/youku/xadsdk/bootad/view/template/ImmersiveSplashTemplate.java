/*
 * Builds the fullscreen splash layout and the interaction reporting that subclasses share.
 * initView attaches the skip listener and hides branding for politics creatives on templates 161
 * and 163. It adds a mute toggle for listed video creatives on template 161 when the renderer
 * plays video, and wires click targets and an optional click animation. The static reporting
 * helpers merge bid parameters, interaction geometry, bid extras and caller arguments into one
 * trace event. When the bid carries an adm string and ToutiaoAdConfig enables it,
 * onContentShowStart passes the click views to BUnionHelper and calls forbidOriginRouter.
 */
package com.youku.xadsdk.bootad.view.template;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alimm.xadsdk.AdSdkManager;
import com.alimm.xadsdk.base.model.AdCreativeInfo;
import com.alimm.xadsdk.base.model.BidInfo;
import com.alimm.xadsdk.base.model.InteractionInfo;
import com.alimm.xadsdk.base.utils.AdParamUtils;
import com.alimm.xadsdk.base.utils.LogUtils;
import com.taobao.pexode.Pexode;
import com.taobao.uikit.extend.feature.view.TUrlImageView;
import com.youku.toutiaobiz.ToutiaoAdConfig;
import com.youku.toutiaobiz.utils.BUnionHelper;
import com.youku.toutiaobiz.utils.BUnionHelperCallback;
import com.youku.xadsdk.DebugConfig;
import com.youku.xadsdk.base.ut.UtTracker;
import com.youku.xadsdk.base.util2.DspUtils;
import com.youku.xadsdk.bootad.SplashAdUtils;
import com.youku.xadsdk.bootad.view.BaseAdRenderer;
import com.youku.xadsdk.bootad.view.SplashAdVideoRenderer;
import com.youku.xadsdk.config.AdConfigManager;
import com.youku.xadsdk.config.SplashConfig;
import com.youku.xadsdk.ui.AdDspView;
import com.dalroria.android.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ImmersiveSplashTemplate extends BaseTemplate {

    /**
     * Expanded count-and-skip container that carries the skip listener. Subclasses assign it again
     * in their own initView.
     */
    protected View skipContainerView;

    /**
     * Starts as true, but initView calls toggleMute once straight away. The state then becomes
     * false, the disable icon is shown, and setMute receives false before any tap.
     */
    private boolean soundEnabled = true;
    protected long mStartTime;

    /**
     * These are looked up only for clickable ads with creative info and stay null otherwise, which
     * the hide/show helpers and onContentShowStart check for.
     */
    protected View clickView = null;
    protected View bottomContainerView = null;

    public ImmersiveSplashTemplate(@NonNull BaseAdRenderer adRenderer, @NonNull Context context,
                                   @NonNull ViewGroup rootView, @NonNull BidInfo bidInfo) {
        super(adRenderer, context, rootView, bidInfo);
    }

    @Override
    protected int getStubId() {
        return R.id.xadsdk_splash_ad_stub_fullscreen;
    }

    @Override
    protected void initView() {
        try {
            skipContainerView = mRootView.findViewById(R.id.splash_ad_count_and_skip_container_ex);
            skipContainerView.setOnTouchListener(mSkipListener);

            AdCreativeInfo creativeInfo = mBidInfo.getCreativeInfo();
            SplashConfig splashConfig = AdConfigManager.getInstance().getOrangeConfig().getSplashConfig();

            // Template ids 161 and 163 count as immersive, and only 161 is treated as video for
            // the sound option.
            boolean isImmersive = mBidInfo.getTemplateId() == 161 || mBidInfo.getTemplateId() == 163;

            boolean isVideoTemplate = mBidInfo.getTemplateId() == 161;

            boolean isPoliticsCreative = splashConfig.getPoliticsCreativeIds() != null && splashConfig.getPoliticsCreativeIds().contains(mBidInfo.getCreativeId());

            // 隐藏优酷logo
            if (isImmersive && isPoliticsCreative) {
                LogUtils.d("ImmersiveTemplate", "hide logo for politics splash");
                mRootView.findViewById(R.id.splash_ad_youku_logo).setVisibility(View.GONE);
                mRootView.findViewById(R.id.splash_ad_img_bottom_ipv6).setVisibility(View.GONE);
                // 隐藏 DSP
                if (mBidInfo != null && mBidInfo.getGroupInfo() != null) {
                    mBidInfo.getGroupInfo().setDspName(null);
                }
            }

            // 开启视频原声
            if (isVideoTemplate && mAdRenderer instanceof SplashAdVideoRenderer && splashConfig.getSupportVideoSoundCreativeIds() != null && splashConfig.getSupportVideoSoundCreativeIds().contains(mBidInfo.getCreativeId())) {
                LogUtils.d("ImmersiveTemplate", "enable splash video sound");
                final ImageView muteIcon = mRootView.findViewById(R.id.splash_ad_mute_icon);
                final View muteClickArea = mRootView.findViewById(R.id.splash_ad_mute_click_area);
                muteClickArea.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        toggleMute(muteIcon);
                    }
                });
                toggleMute(muteIcon);
                muteClickArea.setVisibility(View.VISIBLE);
            }

            if (null != creativeInfo && mAdClickable) {
                TextView splashAdTxtTitle = mRootView.findViewById(R.id.splash_ad_txt_title);
                clickView = mRootView.findViewById(R.id.splash_ad_click_message_container);
                bottomContainerView = mRootView.findViewById(R.id.splash_ad_bottom_container);
                String shortTitle = getShortTitle(creativeInfo);
                // With server click zone "1", the whole root is clickable and the message bar
                // appears only when a short title exists.
                if (splashConfig.isServerClickZoneEnabled() && TextUtils.equals(
                    creativeInfo.getClickZone(), "1")) {
                    mRootView.setOnTouchListener(mClickListener);

                    if (!TextUtils.isEmpty(shortTitle)) {
                        splashAdTxtTitle.setText(shortTitle);
                        clickView.setVisibility(View.VISIBLE);
                    }

                } else {
                    // Otherwise the bar is always shown, with a default title fallback, and the
                    // expand switch moves the click target to the bottom container.
                    splashAdTxtTitle.setText(TextUtils.isEmpty(shortTitle) ? mContext.getResources().getString(
                        R.string.xadsdk_ad_default_title) : shortTitle);
                    clickView.setVisibility(View.VISIBLE);
                    if (splashConfig.isExpandClickAreaEnabled()) {
                        bottomContainerView.setOnTouchListener(mClickListener);
                    } else {
                        clickView.setOnTouchListener(mClickListener);
                    }
                }

                // These calls have no local catch. A failure here goes to the outer catch and
                // skips the rest of the animation setup.
                if (splashConfig.isClickAnimationEnabled()) {
                    Pexode.a(new com.taobao.pexode.decoder.a_2());
                    Pexode.a(com.taobao.phenix.intf.b_2.a().a_10().a());
                    Pexode.prepare(mContext);

                    final TUrlImageView tUrlImageView = mRootView.findViewById(R.id.tUrlImageView);
                    tUrlImageView.setSkipAutoSize(true);
                    tUrlImageView.setImageUrl(SplashAdUtils.getClickAnimationImgUrl(splashConfig));
                    // The animation view takes the bar's measured width on the first layout pass,
                    // then this one-shot listener removes itself.
                    clickView.getViewTreeObserver().addOnGlobalLayoutListener(
                        new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                ViewGroup.LayoutParams params = tUrlImageView.getLayoutParams();
                                params.width = clickView.getMeasuredWidth();
                                tUrlImageView.setLayoutParams(params);
                                tUrlImageView.setVisibility(View.VISIBLE);
                                clickView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            }
                        });
                }
            }

        } catch (Exception ignored) {

        }
    }

    /**
     * Does nothing for views that initView never assigned.
     */
    protected void hideClickViews() {
        if (clickView != null) {
            clickView.setVisibility(View.GONE);
        }
        if (bottomContainerView != null) {
            bottomContainerView.setVisibility(View.GONE);
        }
    }

    /**
     * Same null checks as hideClickViews.
     */
    protected void showClickViews() {
        if (clickView != null) {
            clickView.setVisibility(View.VISIBLE);
        }
        if (bottomContainerView != null) {
            bottomContainerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initDspName() {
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

    /**
     * Flips the sound state, swaps the icon and passes the new state to the video renderer. It is
     * only reachable after initView's renderer type check.
     */
    private void toggleMute(ImageView muteIcon) {
        soundEnabled = !soundEnabled;
        muteIcon.setImageResource(
            soundEnabled ? R.drawable.xadsdk_splash_ad_mute_enable : R.drawable.xadsdk_splash_ad_mute_disable);
        ((SplashAdVideoRenderer)mAdRenderer).setMute(soundEnabled);
    }

    /**
     * Each call sends an "interact_imp" business exposure and an "interaction_view_show" trace
     * carrying the caller's args, such as the load time.
     */
    protected void onInteractionViewShow(Map<String, String> args) {
        if (DebugConfig.debugLog) {
            LogUtils.d("ImmersiveTemplate", "onInteractionViewShow: this = " + this);
        }

        // 上报互动广告展示性业务曝光
        AdSdkManager.getInstance().getExposeManager().reportExposure(mBidInfo, "interact_imp", true, false);

        // 上报互动广告 view show 事件
        reportInteractionEvent(mBidInfo, "interaction_view_show", args);
    }

    /**
     * The loss type goes under "loss_type" first, so an args entry with that same key replaces it.
     */
    protected void reportInteractionLoss(String lossType, Map<String, String> args) {
        Map<String, String> params = new HashMap<>(16);
        params.put("loss_type", lossType);

        if (args != null) {
            params.putAll(args);
        }

        reportInteractionEvent(mBidInfo, "interaction_loss", params);
    }

    /**
     * Later puts overwrite earlier keys: bid params first, then interaction fields, then bid
     * extras, then args, so args win on any conflict. A null bid produces an event that contains
     * only args.
     */
    static void reportInteractionEvent(BidInfo bidInfo, final String event, Map<String, String> args) {
        Map<String, String> params = new HashMap<>(16);
        if (bidInfo != null) {
            AdParamUtils.putBidInfoParams(params, bidInfo);
            fillInteractionParams(params, bidInfo);

            if (bidInfo.getAllExtend() != null) {
                params.putAll(bidInfo.getAllExtend());
            }
        }

        if (args != null) {
            params.putAll(args);
        }

        UtTracker.getInstance().sendTrace("xad_interaction", String.valueOf(12), event, params);
    }

    // 填充互动相关的 kv
    private static void fillInteractionParams(@NonNull Map<String, String> params, @NonNull BidInfo bidInfo) {
        // Missing interaction info adds nothing. A null creative type or URL becomes the string
        // "null" through String.valueOf.
        InteractionInfo interactionInfo = bidInfo.getInteractionInfo();
        if (interactionInfo != null) {
            params.put("type", String.valueOf(interactionInfo.getType()));
            params.put("x", String.valueOf(interactionInfo.getXCoord()));
            params.put("y", String.valueOf(interactionInfo.getYCoord()));
            params.put("w", String.valueOf(interactionInfo.getWidth()));
            params.put("h", String.valueOf(interactionInfo.getHeight()));
            params.put("interaction_rst", String.valueOf(interactionInfo.getCreativeType()));
            params.put("url", String.valueOf(interactionInfo.getCreativeUrl()));
        }
    }


    @Override
    public void onContentShowStart() {
        super.onContentShowStart();
        if(mBidInfo==null){
            return;
        }
        if (!TextUtils.isEmpty(mBidInfo.getAdmString()) && ToutiaoAdConfig.isEnableTtAd()) {
            // Click views are collected in this order: bottom container, message bar, root. Null
            // views are skipped, and the root is always included.
            List<View> mClickViews = new ArrayList<View>();
            if(bottomContainerView!=null){
                mClickViews.add(bottomContainerView);
            }
            if(clickView!=null){
                mClickViews.add(clickView);
            }
            mClickViews.add(mRootView);
            BUnionHelper.handleCSJEvent(mContext, mBidInfo, mRootView, mClickViews,new BUnionHelperCallback() {
            });
            forbidOriginRouter(mBidInfo);
        }
    }
}
