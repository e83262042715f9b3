/*
 * Base plugin that stops playback when it is about to start on mobile data and shows a tip with
 * the estimated remaining data use, then asks for playback to continue at a chosen quality once
 * the user accepts. Event bus subscriptions drive it: a pending-start request either shows the tip
 * or skips straight on, screen-mode and inflate events resize the view, and new-request or Wi-Fi
 * events hide it. The shared flag show3gTip starts true and is cleared by do3gSave outside a
 * free-flow trial. It is forced back on by a mustShow3gTip request or by the first pending start
 * after a trial is seen. Subclasses supply the view and apply quality through setQuality.
 */
package com.youku.player2.plugin.player3gTip.player3gTipBase;

import android.app.Activity;
import android.view.View;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.analytics.AnalyticsTracker;
import com.youku.kubus.Event;
import com.youku.kubus.Subscribe;
import com.youku.kubus.ThreadMode;
import com.youku.oneplayer.ModeManager;
import com.youku.oneplayer.PlayerContext;
import com.youku.oneplayer.config.PluginConfig2;
import com.youku.oneplayer.plugin.AbsPlugin;
import com.youku.oneplayer.view.OnInflateListener;
import com.youku.phone.freeflow.FreeFlowTryOutStatus;
import com.youku.player.util.PlayerLog;
import com.youku.player2.plugin.player3gTip.Player3gTipUtil2;
import com.youku.playerservice.Player;
import com.youku.playerservice.data.PlaybackStream;

import java.util.HashMap;

/**
 * 播放过程中3GTips
 */
@Deprecated
public abstract class Player3gTipPluginBase<V extends Player3gTipContractBase.View> extends AbsPlugin implements OnInflateListener, Player3gTipContractBase.Presenter {

    /**
     * Hook checked at the top of each method: when AndroidInstantRuntime reports support for the
     * method's id, the call is handed to ipc$dispatch and the rest of the method is skipped.
     */
    private static transient IpChange $ipChange;
    protected Activity mActivity;
    protected Player mPlayer;
    protected V tipView;

    /**
     * Starts true, so the first pending start shows the tip; do3gSave clears it and
     * onPendingStartIntercept may set it again.
     */
    protected boolean show3gTip = true;//是否显示流量提示
    /**
     * Quality handed to setQuality when the user accepts; show3gTipsView overwrites it with the
     * quality of the stream it measured.
     */
    protected int defaultQuality = 5;

    /**
     * One-shot exposure flags, three per screen mode, set by exposureFor3gTip; nothing in this
     * class resets them, so each exposure is tracked at most once per plugin instance.
     */
    protected boolean fullPromptExposed = false;
    protected boolean fullLinkExposed = false;
    protected boolean fullPlayExposed = false;

    protected boolean smallPlayExposed = false;
    protected boolean smallLinkExposed = false;
    protected boolean smallPromptExposed = false;

    //免流量试用
    private boolean freeFlowTryOut = false;
    /**
     * Together with freeFlowTryOut, this lets consumeTryOutTip return true a single time after a
     * trial is first seen.
     */
    private boolean firstTryOutPending = true;

    public Player3gTipPluginBase(PlayerContext context, PluginConfig2 pluginConfig) {
        super(context, pluginConfig);
        mPlayer = context.getPlayer();
        mActivity = context.getActivity();

        // Registration happens before tipView is assigned, which is why onConnectWifi null-checks
        // the view.
        mPlayerContext.getEventBus().register(this);
        /**
         * 创建View并设置代理
         */
        tipView = createView(context);
        // The view calls back into this presenter for play, back and exposure actions.
        tipView.setPresenter(this);
        mAttachToParent = true;
    }

    protected abstract V createView(PlayerContext playerContext);

    protected abstract void setQuality(int quality);

    @Subscribe(eventType = {"kubus://player/notification/on_new_request"}, priority = 1,
            threadMode = ThreadMode.POSTING)
    public void onNewRequest(Event event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6248")) {
            ipChange.ipc$dispatch("6248", new Object[]{this, event});
            return;
        }
        //隐藏3G提示
        tipView.hide();
    }

    @Subscribe(eventType = {"kubus://flow/request/play_3g_tip_pengding_start"}, priority = 1,
            threadMode = ThreadMode.POSTING)
    public void onPendingStartIntercept(Event event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6250")) {
            ipChange.ipc$dispatch("6250", new Object[]{this, event});
            return;
        }
        PlayerLog.d("Player3gTipPluginBase", "onPendingStartIntercept:" + show3gTip + " data:"
                + event.data);
        //如果后续用户使用流量播放视频，就展示提示
        if ("mustShow3gTip".equals(event.data)) {
            show3gTip = true;
        }

        // This check is separate from the mustShow3gTip check, so a trial still uses up its one
        // forced tip even when show3gTip is already true.
        if (consumeTryOutTip()) {
            show3gTip = true;
        }
        if (show3gTip) {
            showPendingTip();
        } else {
            // Tip suppressed: request the data-usage hint instead and hand -1 to setQuality rather
            // than a measured quality.
            mPlayerContext.getEventBus().post(new Event("kubus://flow/request/show_3g_data_tip"));
            setQuality(-1);
        }
    }

    @Subscribe(eventType = {"kubus://flow/notification/FREE_FLOE_TRY_OUT_STATE_CHANGED"}, priority = 1,
            threadMode = ThreadMode.POSTING)
    public void onFreeFlowTryOutStateChanged(Event event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6242")) {
            ipChange.ipc$dispatch("6242", new Object[]{this, event});
            return;
        }
        // Only a change into trial is recorded; freeFlowTryOut is never cleared here, so leaving
        // the trial later does not undo it.
        if (FreeFlowTryOutStatus.isTryingOut()) {
            freeFlowTryOut = true;
        }
    }

    private boolean consumeTryOutTip() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6227")) {
            return ((Boolean) ipChange.ipc$dispatch("6227", new Object[]{this})).booleanValue();
        }
        // Example: once a trial is seen, the first call returns true and clears
        // firstTryOutPending, and every later call returns false.
        if (freeFlowTryOut && firstTryOutPending) {
            firstTryOutPending = false;
            return true;
        }
        return false;
    }

    protected void showPendingTip() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6253")) {
            ipChange.ipc$dispatch("6253", new Object[]{this});
            return;
        }
        // Playback stops before the tip appears, and other listeners are told that the start is
        // pending.
        mPlayer.stop();
        mPlayerContext.getEventBus().post(new Event("kubus://flow/notification/play_3g_tip_pending"));

        tipView.show();
        // The layout is set right after show, so the view matches the current screen mode even if
        // no mode-change event arrives.
        updateTipLayout();
        if (!getPlayerContext().getPluginManager().hasPlugin("player_cover")) {
            PlayerLog.d("Player3gTipPluginBase", "use default background");
            tipView.setDefaultBackground();
        }
        show3gTipsView();
    }


    /**
     * 切换横竖屏
     */
    @Subscribe(eventType = {"kubus://player/notification/on_screen_mode_changed"}, priority = 1, threadMode = ThreadMode.POSTING)
    public void onScreenModeChange(Event event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6261")) {
            ipChange.ipc$dispatch("6261", new Object[]{this, event});
            return;
        }
        // Modes 1 and 2 both get the full layout and 0 gets the small one; other values are
        // ignored. Views not yet inflated are skipped because onInflate applies the layout later.
        int mode = (int) event.data;
        switch (mode) {
            case 1:
            case 2:
                if (tipView.isInflated()) {
                    tipView.setFull();
                }
                break;
            case 0:
                if (tipView.isInflated()) {
                    tipView.setSmall();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 连接上WIFI,隐藏3G提示
     */
    @Subscribe(eventType = {"kubus://flow/notification/on_connect_wifi"}, priority = 1,
            sticky = true, threadMode = ThreadMode.POSTING)
    public void onConnectWifi(Event event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6240")) {
            ipChange.ipc$dispatch("6240", new Object[]{this, event});
            return;
        }
        // Acts only while the tip is visible, so a Wi-Fi event with no tip showing leaves playback
        // untouched; the null check covers delivery before the constructor assigns tipView.
        if (null != tipView && tipView.getView().getVisibility() == View.VISIBLE) {
            PlayerLog.d("Player3gTipPluginBase", "change to wifi, hide 3g tip");
            tipView.hide();
            mPlayerContext.getEventBus().post(new Event("kubus://flow/request/hide_player_cover"));
            // Uses the same -1 as the suppressed-tip path in onPendingStartIntercept.
            setQuality(-1);
        }
    }

    @Override
    public void do3gSave(String objectCase) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6209")) {
            ipChange.ipc$dispatch("6209", new Object[]{this, objectCase});
            return;
        }
        PlayerLog.d("Player3gTipPluginBase", "do3gSave");
        tipView.hide();
        //非免流量试用时，之后不再显示流量提示
        if (!FreeFlowTryOutStatus.isTryingOut()) {
            show3gTip = false;
        }
        // The analytics spm follows the current screen mode.
        String spm = ModeManager.isFullScreen(mPlayerContext) ? "a2h08.8165823.fullplayer.cellular_play" : "a2h08.8165823.smallplayer.cellular_play";
        trackControlClick(spm, "cellular_play", null, objectCase);
        // The continue request is posted before setQuality gets defaultQuality, which is the value
        // last measured by show3gTipsView, or 5 if no stream was ever measured.
        mPlayerContext.getEventBus().post(new Event("kubus://flow/request/play_3g_tip_continue_play"));
        mPlayerContext.getEventBus().post(new Event("kubus://flow/request/show_3g_data_tip"));
        setQuality(defaultQuality);
    }

    @Override
    public void onInflate() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6245")) {
            ipChange.ipc$dispatch("6245", new Object[]{this});
            return;
        }
        // Applies the screen-mode layout once the view exists, since onScreenModeChange skips
        // views that are not yet inflated.
        updateTipLayout();
    }

    private void updateTipLayout() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6222")) {
            ipChange.ipc$dispatch("6222", new Object[]{this});
            return;
        }
        // Anything that is not small screen, including both full modes, gets the full layout.
        if (ModeManager.isSmallScreen(getPlayerContext())) {
            tipView.setSmall();
        } else {
            tipView.setFull();
        }
    }

    private boolean isCurrentVideoVip() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6231")) {
            return ((Boolean) ipChange.ipc$dispatch("6231", new Object[]{this})).booleanValue();
        }
        // Missing video info counts as non-VIP.
        return mPlayer.getVideoInfo() != null && mPlayer.getVideoInfo()
                .isVip();
    }

    @Override
    public void onBackClick() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6236")) {
            ipChange.ipc$dispatch("6236", new Object[]{this});
            return;
        }
        // In full screen, back returns to mode 0, the mode onScreenModeChange maps to the small
        // layout; otherwise it finishes the activity if there is one.
        if (ModeManager.isFullScreen(mPlayerContext)) {
            ModeManager.changeScreenMode(mPlayerContext, 0);
        } else if (mActivity != null) {
            mActivity.finish();
        }
    }

    protected void show3gTipsView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6278")) {
            ipChange.ipc$dispatch("6278", new Object[]{this});
            return;
        }
        int quality = mPlayer.getInfoProxy().getQuality();
        int seek = mPlayer.getInfoProxy().getProgress();
        int duration = mPlayer.getInfoProxy().getDuration();
        String ccode = mPlayer.getInfoProxy().getLanguage();
        PlayerLog.d("Player3gTipPluginBase", "on3gPlay show3GTipsView" + " currentQuality=" + quality + " progress=" + seek + " duration=" + duration + " currentLangCode=" + ccode);

        PlaybackStream stream = null;
        // For any quality other than 9, it prefers the stream at quality 5 for the current
        // language and falls back to the current play source; for 9 it uses the play source
        // directly. With no video info the stream stays null.
        if (quality != 9) {
            if (mPlayer.getVideoInfo() != null) {
                stream = mPlayer.getVideoInfo().getBitStreamByQuality(mContext, 5, ccode);
                if (stream == null) {
                    stream = mPlayer.getInfoProxy().getPlaySource();
                }
            }
        } else {
            stream = mPlayer.getInfoProxy().getPlaySource();
        }

        // Without a stream there is no size estimate, so the default tip is shown.
        if (stream == null) {
            tipView.show3GTipsDefault(isCurrentVideoVip());
            return;
        }
        defaultQuality = stream.getQuality();
        // Remaining data in MB scales the stream size by the unplayed fraction: size 104857600,
        // duration 100 and progress 50 give 104857600 * 50 / 100 / 1024 / 1024 = 50.0. A duration
        // of 0 or less yields 0.
        float byteSize = duration > 0 ? stream.getSize() * (duration - seek) * 1.0f / duration / 1024 / 1024 : 0f;
        PlayerLog.d("Player3gTipPluginBase", "on3gPlay show3GTipsView" + " DefaultQuality=" + defaultQuality
                + " save=" + byteSize);
        // Estimates under 0.1 MB, including every zero-duration case, fall back to the default
        // tip.
        if (byteSize < 0.1f) {
            tipView.show3GTipsDefault(isCurrentVideoVip());
        } else {
            tipView.show3GTips(byteSize, defaultQuality, isCurrentVideoVip());
        }
    }

    protected void trackControlClick(final String spmB, final String spmC, String url,
                                     String objectCase) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6265")) {
            ipChange.ipc$dispatch("6265", new Object[]{this, spmB, spmC, url, objectCase});
            return;
        }
        // object_case is always put, even when null, unlike trackCustomEvent; url is added only
        // when non-null.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("spm", spmB);
        map.put("object_case", objectCase);
        map.put("vid", mPlayer.getInfoProxy()
                .getVid());
        map.put("showid", mPlayer.getInfoProxy().getShowId());
        if (url != null) {
            map.put("url", url);
        }
        AnalyticsTracker.utControlClick("page_playpage", spmC, map);
    }

    protected void trackCustomEvent(final String spmB, final String spmC, String url,
                                    String objectCase) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6274")) {
            ipChange.ipc$dispatch("6274", new Object[]{this, spmB, spmC, url, objectCase});
            return;
        }
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("spm", spmB);
        if (objectCase != null) {
            map.put("object_case", objectCase);
        }
        map.put("vid", mPlayer.getInfoProxy()
                .getVid());
        map.put("showid", mPlayer.getInfoProxy().getShowId());
        if (url != null) {
            map.put("url", url);
        }

        // Reported as a custom event under the same page name that trackControlClick uses.
        AnalyticsTracker.utCustomEvent("page_playpage", 2201, spmC, "", "", map);
    }

    /**
     * 提示曝光
     */
    @Override
    public void exposureFor3gTip(String playObjectCase, String linkObjectCase) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6213")) {
            ipChange.ipc$dispatch("6213", new Object[]{this, playObjectCase, linkObjectCase});
            return;
        }
        // Exposures count only while the tip view is visible; a call while it is hidden records
        // nothing and leaves the flags unset, so a later visible call can still track.
        if (tipView != null && tipView.getView().getVisibility() == View.VISIBLE) {
            //当前在全屏
            boolean isFullscreen = ModeManager.isFullScreen(mPlayerContext);
            // Full-screen and small-screen exposures are tracked independently, so switching modes
            // can report each set once.
            if (isFullscreen) {
                if (!fullPromptExposed) {
                    trackCustomEvent("a2h08.8165823.fullplayer.cellular_prompt", "ShowContent", null, null);
                    fullPromptExposed = true;
                }
                if (!fullPlayExposed) {
                    trackCustomEvent("a2h08.8165823.fullplayer.cellular_play", "ShowContent", null, playObjectCase);
                    fullPlayExposed = true;
                }
                // The link exposure needs a linkObjectCase; a null one skips it and leaves the
                // flag unset for a later call.
                if (!fullLinkExposed && linkObjectCase != null) {
                    trackCustomEvent("a2h08.8165823.fullplayer.cellular_link", "ShowContent", Player3gTipUtil2.defaultUrl, linkObjectCase);
                    fullLinkExposed = true;
                }
            } else {
                if (!smallPromptExposed) {
                    trackCustomEvent("a2h08.8165823.smallplayer.cellular_prompt", "ShowContent", null, null);
                    smallPromptExposed = true;
                }
                if (!smallPlayExposed) {
                    trackCustomEvent("a2h08.8165823.smallplayer.cellular_play", "ShowContent", null, playObjectCase);
                    smallPlayExposed = true;
                }
                if (!smallLinkExposed && linkObjectCase != null) {
                    trackCustomEvent("a2h08.8165823.smallplayer.cellular_link", "ShowContent", Player3gTipUtil2.defaultUrl, linkObjectCase);
                    smallLinkExposed = true;
                }
            }
        }
    }

}
