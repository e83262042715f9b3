/*
 * Shows a small icon-and-text badge near the player's bottom-right corner on a mobile network when
 * the current video is not already free-flow, with an extra tappable guide area while a free-flow
 * try-out runs. Every state query goes through the FreeFlowPlugin passed in, plus the global
 * FreeFlowTryOutStatus and CellularInterruptHelper. reposition() is the entry point. It decides
 * whether the badge shows, computes one height and a bottom margin, then sizes the icon, text and
 * extra area from that height and fills in image and texts. onInflate must have run first, because
 * reposition() does nothing until the view is inflated. Tapping the extra area opens a web page
 * through ILaunch and then asks the ForetasteOpeningTip controller to show its current tip.
 */
package com.youku.player2.plugin.freeflow;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.layermanager.ILMLayerManager;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.orange.OrangeConfig;
import com.taobao.uikit.extend.feature.view.TUrlImageView;
import com.youku.kubus.Event;
import com.youku.oneplayer.EventRequestHelper;
import com.youku.oneplayer.view.LazyInflatedView;
import com.youku.phone.freeflow.FreeFlowTryOutStatus;
import com.youku.phone.freeflow.utils.FreeFlowLog;
import com.youku.phone.freeflow.utils.NetworkState;
import com.youku.player2.plugin.cellular.data.CellularInterruptHelper;
import com.youku.player2.plugin.cellular.data.model.CellularInterruptInfo;
import com.youku.player2.plugin.cellular.tip.CellularTipController;
import com.youku.player2.plugin.cellular.tip.ForetasteOpeningTip;
import com.youku.player2.plugin.player3gTip.Player3gTipUtil;
import com.youku.player2.plugin.player3gTip.Player3gTipUtil2;
import com.youku.player2.util.DisplayControlLayoutUtil;
import com.youku.service.ServiceLocator;
import com.youku.service.launch.ILaunch;
import com.dalroria.android.R;

import java.util.Map;

public class ChinaMobileFreeFlowView extends LazyInflatedView {
    /**
     * Patch hook: when AndroidInstantRuntime.support reports a replacement for a method's key,
     * that method forwards its arguments to ipc$dispatch and returns its result instead of running
     * its own body.
     */
    private static transient IpChange $ipChange;
    private View iconTextLayout;
    private TUrlImageView iconView;
    /**
     * Remembered so that setIconVisible can be called before inflation and updateIconImage can
     * reapply the choice later.
     */
    private boolean iconVisible = true;
    private TextView flowText;
    private ViewGroup extraLayout;
    private TextView extraText;
    private ImageView moreImageView;
    private FreeFlowPlugin dataSource;
    private final CellularTipController presenter;

    public ChinaMobileFreeFlowView(final FreeFlowPlugin freeFlowPlugin, final Context context, final ILMLayerManager<ViewGroup> componentProvider, final String layerId) {
        super(context, componentProvider, layerId, R.layout.player_plugin_china_mobile_free_flow);
        this.dataSource = freeFlowPlugin;
        // The tip controller is built once per view from the same plugin and is enabled straight
        // away; reposition() and onExtraClick() both drive it.
        this.presenter = (CellularTipController)new ForetasteOpeningTip(this.dataSource);
        this.presenter.setEnabled(true);
    }

    @Override
    public void onInflate(final View view) {
        if (AndroidInstantRuntime.support(ChinaMobileFreeFlowView.$ipChange, "3189")) {
            ChinaMobileFreeFlowView.$ipChange.ipc$dispatch("3189", new Object[] { this, view });
            return;
        }
        // All later layout and text methods dereference these fields without null checks, which is
        // why reposition() returns early until inflation has happened.
        this.iconTextLayout = view.findViewById(R.id.free_flow_icon_text_layout);
        this.iconView = (TUrlImageView)view.findViewById(R.id.free_flow_icon);
        this.flowText = (TextView)view.findViewById(R.id.free_flow_text);
        this.extraLayout = (ViewGroup)view.findViewById(R.id.free_flow_text_extra_layout);
        this.extraText = (TextView)view.findViewById(R.id.free_flow_text_extra);
        this.moreImageView = (ImageView)view.findViewById(R.id.free_flow_text_extra_more_img);
        // The listener only forwards; onExtraClick itself ignores taps when no try-out is running.
        this.extraLayout.setOnClickListener((View.OnClickListener)new View.OnClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onClick(final View view) {
                if (AndroidInstantRuntime.support($ipChange, "3173")) {
                    $ipChange.ipc$dispatch("3173", new Object[] { this, view });
                    return;
                }
                ChinaMobileFreeFlowView.this.onExtraClick();
            }
        });
    }

    public void reposition() {
        if (AndroidInstantRuntime.support(ChinaMobileFreeFlowView.$ipChange, "3191")) {
            ChinaMobileFreeFlowView.$ipChange.ipc$dispatch("3191", new Object[] { this });
            return;
        }
        // Before inflation every view field is still null.
        if (!this.isInflated()) {
            return;
        }
        FreeFlowLog.logDebug("ChinaMobileFreeFlowView", "判断播放器右下角图标是否可以重置");
        final boolean freeFlowTryOut = this.dataSource.isFreeFlowTryOut();
        // All four parts must hold: mobile network, video not already free-flow, real playback
        // started, and either a try-out or the 3G tip enabled. For example, on mobile with
        // playback started but no try-out and the tip disabled, the badge is hidden.
        final boolean canReset = NetworkState.isMobileNetwork() && !this.dataSource.isPlayVideoFreeFlow() && this.dataSource.isRealVideoStarted() && (freeFlowTryOut || this.dataSource.isPlayer3gTipEnabled());
        if (!canReset) {
            // Hiding skips all sizing and text updates, so the old texts stay in place until the
            // next successful pass.
            this.iconTextLayout.setVisibility(View.GONE);
            return;
        }
        FreeFlowLog.logDebug("ChinaMobileFreeFlowView", "播放器右下角图标可以重置");
        final int layoutHeight = this.getLayoutHeight();
        // The timer-try-out flag comes from the global FreeFlowTryOutStatus, not from
        // dataSource.isFreeFlowTryOut(), so the margin can follow a different rule than the
        // visibility check above.
        final int computeBottomMargin = this.computeBottomMargin(FreeFlowTryOutStatus.isTryingOut() && FreeFlowTryOutStatus.getTryoutType() == FreeFlowTryOutStatus.TryoutType.TIMMER, this.dataSource.isSmallScreen(), this.dataSource.isControlShowing());
        this.applyIconLayout(layoutHeight, computeBottomMargin);
        // The tip is offered only when the margin is positive and a try-out is active; a negative
        // margin from computeBottomMargin suppresses it.
        if (computeBottomMargin > 0 && freeFlowTryOut && this.presenter != null) {
            this.presenter.showTipIfNeeded();
        }
        // Passing the height as the width makes the icon square.
        this.applyIconWidth(layoutHeight);
        this.applyFlowTextSize(layoutHeight);
        this.applyExtraLayout(layoutHeight);
        this.updateIconImage();
        this.updateFlowText();
        this.updateExtraText();
        // The badge is made visible only after layout, image and texts are all updated.
        this.iconTextLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Uses the full dimen height during a try-out or in full screen. Only the small screen without
     * a try-out gets 80 percent; for example, 40 px becomes 32 px.
     */
    private int getLayoutHeight() {
        if (AndroidInstantRuntime.support(ChinaMobileFreeFlowView.$ipChange, "3179")) {
            return (int)ChinaMobileFreeFlowView.$ipChange.ipc$dispatch("3179", new Object[] { this });
        }
        final boolean freeFlowTryOut = this.dataSource.isFreeFlowTryOut();
        final boolean smallScreen = this.dataSource.isSmallScreen();
        // getDimension returns pixels as a float; the int cast truncates.
        final int height = (int)this.mContext.getResources().getDimension(R.dimen.free_flow_try_out_img_height);
        int result;
        if (freeFlowTryOut || !smallScreen) {
            result = height;
        }
        else {
            result = (int)(height * 0.8f);
        }
        return result;
    }

    /**
     * Package-private switch for the icon alone; the text and extra area are unaffected.
     */
    void setIconVisible(final boolean iconVisible) {
        if (AndroidInstantRuntime.support(ChinaMobileFreeFlowView.$ipChange, "3214")) {
            ChinaMobileFreeFlowView.$ipChange.ipc$dispatch("3214", new Object[] { this, iconVisible });
            return;
        }
        this.iconVisible = iconVisible;
        if (this.iconView != null) {
            this.iconView.setVisibility(iconVisible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Chooses a bottom margin from three flags. In a timer try-out, shown controls pick the high
     * small-screen or full-screen dimen and hidden controls pick the low dimen. Otherwise the
     * small-screen or full-screen default applies, kept positive only while controls show.
     */
    private int computeBottomMargin(final boolean timerTryout, final boolean smallScreen, final boolean controlShowing) {
        if (AndroidInstantRuntime.support(ChinaMobileFreeFlowView.$ipChange, "3181")) {
            return (int)ChinaMobileFreeFlowView.$ipChange.ipc$dispatch("3181", new Object[] { this, timerTryout, smallScreen, controlShowing });
        }
        if (timerTryout) {
            int margin;
            if (controlShowing) {
                if (smallScreen) {
                    margin = (int)this.mContext.getResources().getDimension(R.dimen.free_flow_img_bottom_margin_high_small_screen);
                }
                else {
                    margin = (int)this.mContext.getResources().getDimension(R.dimen.free_flow_img_bottom_margin_high_full_screen);
                }
            }
            else {
                margin = (int)this.mContext.getResources().getDimension(R.dimen.free_flow_img_bottom_margin_low);
            }
            // A small screen with a trial forces the timer margin negative even while controls
            // show.
            if (smallScreen && Player3gTipUtil.hasTrial(this.dataSource)) {
                return -Math.abs(margin);
            }
            return margin;
        }
        final int defaultMargin;
        if (smallScreen) {
            defaultMargin = (int)this.mContext.getResources().getDimension(R.dimen.small_screen_mobile_free_flow_img_bottom_margin);
        }
        else {
            defaultMargin = (int)this.mContext.getResources().getDimension(R.dimen.free_flow_img_bottom_margin_high_full_screen);
        }
        if (controlShowing) {
            return defaultMargin;
        }
        // With controls hidden, Math.abs then negation yields a negative margin whatever the sign
        // of the dimen; for example, 12 px becomes -12 px.
        return -Math.abs(defaultMargin);
    }

    private void applyIconLayout(final int height, final int bottomMargin) {
        if (AndroidInstantRuntime.support(ChinaMobileFreeFlowView.$ipChange, "3198")) {
            ChinaMobileFreeFlowView.$ipChange.ipc$dispatch("3198", new Object[] { this, height, bottomMargin });
            return;
        }
        // Video padding is adjusted only when both video dimensions are known.
        final int[] videoSize = this.getVideoSize();
        if (videoSize != null) {
            DisplayControlLayoutUtil.adjustVideoPadding((ViewGroup)this.getInflatedView(), this.dataSource.getPlayerContext().getVideoView(), this.dataSource.getPlayerContext().getActivity(), false, videoSize[0], videoSize[1]);
        }
        final FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)this.iconTextLayout.getLayoutParams();
        // Only the right and bottom margins are set; left and top are reset to zero.
        layoutParams.setMargins(0, 0, (int)this.mContext.getResources().getDimension(R.dimen.free_flow_img_right_margin), bottomMargin);
        layoutParams.height = height;
        this.iconTextLayout.setLayoutParams((ViewGroup.LayoutParams)layoutParams);
    }

    private int[] getVideoSize() {
        if (AndroidInstantRuntime.support(ChinaMobileFreeFlowView.$ipChange, "3186")) {
            return (int[])ChinaMobileFreeFlowView.$ipChange.ipc$dispatch("3186", new Object[] { this });
        }
        int width = 0;
        int height = 0;
        try {
            // Asks the player for the video size over the event bus. Any exception, such as a
            // missing key whose null cannot unbox or a non-map reply, is swallowed and leaves the
            // zeros in place.
            final Map<String, Integer> map = (Map<String, Integer>)EventRequestHelper.requestEventBody(this.dataSource.getPlayerContext(), new Event("kubus://player/request/request/request_video_size"));
            width = map.get("width");
            height = map.get("height");
        }
        catch (Exception ex) {}
        // Both sides must be non-zero; for example, width 1280 with height 0 yields null and no
        // padding change.
        if (width != 0 && height != 0) {
            return new int[] { width, height };
        }
        return null;
    }

    private void applyIconWidth(final int width) {
        if (AndroidInstantRuntime.support(ChinaMobileFreeFlowView.$ipChange, "3196")) {
            ChinaMobileFreeFlowView.$ipChange.ipc$dispatch("3196", new Object[] { this, width });
            return;
        }
        final ViewGroup.LayoutParams layoutParams = this.iconView.getLayoutParams();
        layoutParams.width = width;
        this.iconView.setLayoutParams(layoutParams);
    }

    private void applyFlowTextSize(final int height) {
        if (AndroidInstantRuntime.support(ChinaMobileFreeFlowView.$ipChange, "3211")) {
            ChinaMobileFreeFlowView.$ipChange.ipc$dispatch("3211", new Object[] { this, height });
            return;
        }
        // Unit 0 is pixels; the text is 70 percent of the badge height, so 40 px gives 28 px.
        this.flowText.setTextSize(0, 0.7f * height);
    }

    private void applyExtraLayout(final int height) {
        if (AndroidInstantRuntime.support(ChinaMobileFreeFlowView.$ipChange, "3206")) {
            ChinaMobileFreeFlowView.$ipChange.ipc$dispatch("3206", new Object[] { this, height });
            return;
        }
        // Outside a try-out the extra area is hidden, and updateExtraText also returns early, so
        // any earlier guide text stays but is not shown.
        if (!this.dataSource.isFreeFlowTryOut()) {
            this.extraLayout.setVisibility(View.GONE);
            return;
        }
        this.extraLayout.setVisibility(View.VISIBLE);
        this.extraText.setTextSize(0, 0.7f * height);
        final ViewGroup.LayoutParams layoutParams = this.moreImageView.getLayoutParams();
        // The arrow image is 60 percent of the height wide; for example, 40 px gives 24 px.
        layoutParams.width = (int)(0.6f * height);
        this.moreImageView.setLayoutParams(layoutParams);
    }

    private void updateIconImage() {
        if (AndroidInstantRuntime.support(ChinaMobileFreeFlowView.$ipChange, "3194")) {
            ChinaMobileFreeFlowView.$ipChange.ipc$dispatch("3194", new Object[] { this });
            return;
        }
        // Reapplies the flag stored by setIconVisible, which may have been set before the view
        // existed.
        this.iconView.setVisibility(this.iconVisible ? View.VISIBLE : View.GONE);
        try {
            // Any Throwable from this lookup chain is swallowed, leaving the previous image in
            // place.
            this.iconView.setImageResource(Player3gTipUtil2.getFreeFlowResult().getCarrierType().toastIconRes);
        }
        catch (Throwable t) {}
    }

    private void updateFlowText() {
        if (AndroidInstantRuntime.support(ChinaMobileFreeFlowView.$ipChange, "3202")) {
            ChinaMobileFreeFlowView.$ipChange.ipc$dispatch("3202", new Object[] { this });
            return;
        }
        // Fetched on every call but used only for the timer try-out texts.
        final CellularInterruptInfo interruptInfo = CellularInterruptHelper.getInterruptInfo();
        String text;
        if (this.dataSource.isFreeFlowTryOut()) {
            // An orient try-out uses its button prefix. Otherwise the text switches from the
            // middle-time text to the over text once the elapsed timer reaches the threshold; for
            // example, elapsed 30 with threshold 30 already picks the over text.
            if (FreeFlowTryOutStatus.getTryoutType() == FreeFlowTryOutStatus.TryoutType.ORIENT) {
                text = CellularInterruptHelper.getOrientTryout().getButtonPrefixText();
            }
            else if (FreeFlowTryOutStatus.getTimerElapsed() < FreeFlowTryOutStatus.getTimeoutThreshold()) {
                text = interruptInfo.getMiddleTimeText();
            }
            else {
                text = interruptInfo.getMiddleOverText();
            }
        }
        else {
            // Outside a try-out the text comes from remote config, defaulting to an empty string
            // when the key is unset.
            text = OrangeConfig.getInstance().getConfig("FreeFlowSdkConfigBusiness", "playerRightBottomText", "");
        }
        this.flowText.setText((CharSequence)text);
    }

    private void updateExtraText() {
        if (AndroidInstantRuntime.support(ChinaMobileFreeFlowView.$ipChange, "3204")) {
            ChinaMobileFreeFlowView.$ipChange.ipc$dispatch("3204", new Object[] { this });
            return;
        }
        if (!this.dataSource.isFreeFlowTryOut()) {
            return;
        }
        String guideText;
        // Same try-out type split as updateFlowText: orient uses its button text, every other type
        // uses the interrupt guide text.
        if (FreeFlowTryOutStatus.getTryoutType() == FreeFlowTryOutStatus.TryoutType.ORIENT) {
            guideText = CellularInterruptHelper.getOrientTryout().getButtonText();
        }
        else {
            guideText = CellularInterruptHelper.getInterruptInfo().getMiddleGuideText();
        }
        this.extraText.setText((CharSequence)guideText);
    }

    private void onExtraClick() {
        if (AndroidInstantRuntime.support(ChinaMobileFreeFlowView.$ipChange, "3177")) {
            ChinaMobileFreeFlowView.$ipChange.ipc$dispatch("3177", new Object[] { this });
            return;
        }
        // Checks the global try-out flag rather than the plugin's, so a tap does nothing once the
        // try-out has ended even if the extra area is still visible.
        if (!FreeFlowTryOutStatus.isTryingOut()) {
            return;
        }
        final ILaunch iLaunch = ServiceLocator.getService(ILaunch.class);
        if (iLaunch == null) {
            return;
        }
        String url = null;
        // A timer try-out opens the interrupt jump URL and an orient try-out opens the orient
        // button URL; any other type falls back to the default URL.
        switch (FreeFlowTryOutStatus.getTryoutType()) {
            case TIMMER:
                url = CellularInterruptHelper.getInterruptInfo().getMiddleAndAfterJumpUrl();
                break;
            case ORIENT:
                url = CellularInterruptHelper.getOrientTryout().getButtonUrl();
                break;
            default:
                url = Player3gTipUtil2.defaultUrl;
                break;
        }
        // The web page is opened before the current tip is shown.
        iLaunch.goWebView(this.mContext, url);
        this.presenter.showCurrentTip();
    }
}
