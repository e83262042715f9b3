/*
 * Drives ChinaMobileFreeFlowView, the tip for free-flow trial viewing, and exposes player and
 * trial state through its public getters. Player and flow notifications schedule a reposition and
 * show on the main thread 100 ms later, gated by tipEnabled, while a pending 3g tip hides it. Flow
 * requests switch the tip or its icon on or off, or open the purchase page in a web view. Some
 * getters read state kept by the handlers here, others query the event bus, player config or
 * static utilities.
 */
package com.youku.player2.plugin.freeflow;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.youku.kubus.Event;
import com.youku.kubus.Subscribe;
import com.youku.kubus.ThreadMode;
import com.youku.oneplayer.ModeManager;
import com.youku.oneplayer.PlayerContext;
import com.youku.oneplayer.config.PluginConfig2;
import com.youku.oneplayer.plugin.AbsPlugin;
import com.youku.oneplayer.view.OnInflateListener;
import com.youku.phone.freeflow.FreeFlowTryOutStatus;
import com.youku.phone.freeflow.utils.FreeFlowLog;
import com.youku.phone.freeflow.utils.NetworkState;
import com.youku.player2.plugin.cellular.data.CellularInterruptHelper;
import com.youku.player2.plugin.player3gTip.Player3gTipUtil2;
import com.youku.playerservice.Player;
import com.youku.service.ServiceLocator;
import com.youku.service.launch.ILaunch;

/**
 * 免流量试看提示 入口 需要监听界面的显示和隐藏
 */
public class FreeFlowPlugin extends AbsPlugin implements OnInflateListener {

    private ChinaMobileFreeFlowView tipView;
    /**
     * Set by a real video start and cleared by an ad start; nothing else resets it.
     */
    private boolean realVideoStarted = false;
    private Player mPlayer;
    /**
     * When false, pending and future delayed shows do nothing; only a
     * set_enable_free_flow_tip_show request changes it.
     */
    private boolean tipEnabled = true;

    public FreeFlowPlugin(PlayerContext playerContext, PluginConfig2 config) {
        super(playerContext, config);
        tipView = new ChinaMobileFreeFlowView(this, mContext, playerContext.getLayerManager(), mLayerId);
        // Once the view inflates, onInflate repositions and shows it.
        tipView.setOnInflateListener(this);
        mAttachToParent = true;
        mPlayer = playerContext.getPlayer();
        FreeFlowLog.logDebug("免流试看","addPlayEventListener");
        playerContext.getEventBus().register(this);
    }

    public boolean isSmallScreen() {
        return ModeManager.isSmallScreen(mPlayerContext);
    }

    /**
     * 这个方法里面处理ChinaMobileFreeFlowView隐藏 显示的逻辑
     */
    @Subscribe(
            eventType = {"kubus://player/notification/notify_change_video_cut_mode",
                    "kubus://player/notification/on_new_request",
                    "kubus://player/notification/notify_control_show_change",
                    "kubus://player/notification/on_real_video_start",
                    "kubus://player/notification/on_screen_mode_changed",
                    "kubus://flow/notification/on_connect_wifi",
                    "kubus://flow/request/free_flow_tryout_state_changed"}, priority = 1, threadMode = ThreadMode.POSTING)
    public void onControlBarVisibilityChanged(Event event) {
        // A new main-looper Handler posts the show 100 ms later, so it runs on the UI thread.
        // tipEnabled is read when the runnable runs, not when the event arrives, so disabling the
        // tip in between prevents the show.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (tipEnabled) {
                    tipView.reposition();
                    tipView.show();
                }
            }
        }, 100);
    }

    /**
     * 处理ChinaMobileFreeFlowView隐藏 显示的逻辑
     */
    @Subscribe(
            eventType = {
                    "kubus://flow/request/set_enable_free_flow_tip_show",
                    "kubus://flow/request/set_enable_free_flow_icon_show",
                    "kubus://flow/request/go_buy_free_flow_page"},
            priority = 1,
            threadMode = ThreadMode.POSTING)
    public void handleFreeFlowEvent(Event event) {
        // The three types compared here are exactly the ones subscribed above; any other type
        // would do nothing.
        String type = event.type;
        if ("kubus://flow/request/set_enable_free_flow_tip_show".equals(type)) {
            handleFreeFlowTipShow(event);
        } else if ("kubus://flow/request/go_buy_free_flow_page".equals(type)) {
            goBuyFreeFlowPage();
        } else if ("kubus://flow/request/set_enable_free_flow_icon_show".equals(type)) {
            handleFreeFlowIconShow(event);
        }
    }

    private void handleFreeFlowIconShow(Event event) {
        // Null or non-Boolean data is ignored and the icon keeps its current visibility.
        if (!(event.data instanceof Boolean)) {
            return;
        }
        boolean enabled = (Boolean) event.data;
        tipView.setIconVisible(enabled);
    }

    private void handleFreeFlowTipShow(Event event) {
        if (!(event.data instanceof Boolean)) {
            return;
        }
        // Disabling hides the tip at once; enabling does not show it here, the next notification's
        // delayed show does.
        tipEnabled = (Boolean) event.data;
        if (!tipEnabled) {
            tipView.hide();
        }
    }

    private void goBuyFreeFlowPage() {
        ILaunch iLaunch = ServiceLocator.getService(ILaunch.class);
        // Without a launch service no page is opened.
        if (iLaunch == null) {
            return;
        }

        String targetUrl;
        // The purchase URL follows the current network: the cellular one on mobile data, otherwise
        // the wifi one.
        if (NetworkState.isMobileNetwork()) {
            targetUrl = CellularInterruptHelper.getInterruptInfoSafe().getPlayingTipCellularUrl();
        } else {
            targetUrl = CellularInterruptHelper.getInterruptInfoSafe().getPlayingTipWifiUrl();
        }
        Log.e("FreeFlowPlugin", "innerGoBugFreeFlowPage: buyUrl = " + targetUrl);
        // Failures opening the web view are logged and not passed back to the event bus.
        try {
            iLaunch.goWebView(mContext, targetUrl);
        } catch (Exception e) {
            Log.e("FreeFlowPlugin", "innerGoBugFreeFlowPage: ", e);
        }
    }

    @Subscribe(eventType = {
            "kubus://flow/notification/play_3g_tip_pending"
    },
            priority = 1,
            threadMode = ThreadMode.POSTING)
    public void onNewRequest(Event event) {
        // Hides the tip without touching tipEnabled, so a later notification can show it again.
        tipView.hide();
    }


    @Override
    public void onInflate() {
        tipView.reposition();
        tipView.show();
    }


    /**
     * 判断当前卡是否为免费试看卡.
     */
    public boolean isFreeFlowTryOut() {
        return FreeFlowTryOutStatus.isTryingOut();
    }


    public boolean isPlayer3gTipEnabled() {
        return Player3gTipUtil2.shouldShowFreeFlowTip(mPlayerContext);
    }

    public boolean isControlShowing() {
        // Reads the last sticky control-show event; no event counts as not showing, and its data
        // must be a Boolean or the cast throws.
        Event event = mPlayerContext.getEventBus().getStickyEvent("kubus://player/notification/notify_control_show_change");
        if (event != null && (boolean) event.data) {
            return true;
        }
        return false;
    }

    @Subscribe(eventType = {"kubus://player/notification/on_real_video_start",
            "kubus://player/notification/on_ad_play_start"}, priority = 1, threadMode = ThreadMode.POSTING)
    public void onVideoStart(Event event) {
        // Guards the switch, which would throw on a null type.
        if(TextUtils.isEmpty(event.type)){
            return;
        }
        switch (event.type) {
            case "kubus://player/notification/on_real_video_start":
                realVideoStarted = true;
                break;
            default:
                // The only other subscribed type is the ad start, so an ad clears the flag.
                realVideoStarted = false;
        }
    }

    public boolean isRealVideoStarted() {
        return realVideoStarted;
    }


    public boolean isPlayVideoFreeFlow() {
        // The player asks the app through its config's invoker; any failure along this chain, such as a
        // missing player, counts as not free-flow.
        try {
            return "1".equals(getPlayerContext().getPlayer().getPlayerConfig().getInvoker().call("isFreeFlow"));
        } catch (Throwable throwable) {
        }
        return false;
    }

}
