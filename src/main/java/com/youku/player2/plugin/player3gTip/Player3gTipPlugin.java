/*
 * Shows and drives the pause screen that interrupts playback on a cellular connection, and handles
 * the user's choices on it. Bus events such as a pending-start intercept, a new request, real
 * video start, a wifi connection, screen-mode changes and player info arrive as handlers. Each
 * handler updates the overlay, the six tip strategies and the intercept strategy object. User
 * actions from the overlay (continue, trial watch, payment links, not-disturb, download) come back
 * through public methods. These post bus events, restart or stop the player, and update counters
 * kept in preferences. Each method first hands the call to $ipChange when the runtime reports
 * support for its key, and then skips its own body.
 */
package com.youku.player2.plugin.player3gTip;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.draralor.utils.LogUtils2;
import com.taobao.orange.OrangeConfig;
import com.youku.detail.util.DetailUtils;
import com.youku.kubus.Event;
import com.youku.kubus.Subscribe;
import com.youku.kubus.ThreadMode;
import com.youku.oneplayer.ModeManager;
import com.youku.oneplayer.PlayerContext;
import com.youku.oneplayer.config.PluginConfig2;
import com.youku.oneplayer.plugin.AbsPlugin;
import com.youku.oneplayer.view.OnInflateListener;
import com.youku.phone.freeflow.FreeFlowTryOutStatus;
import com.youku.phone.freeflow.utils.FreeFlowToast;
import com.youku.phone.freeflow.utils.NumberParser;
import com.youku.player.util.PlayerLog2;
import com.youku.player.util.PreferenceUtils;
import com.youku.player2.VideoQualityManager;
import com.youku.player2.plugin.cellular.CellularUtils;
import com.youku.player2.plugin.cellular.CellularConfig;
import com.youku.player2.plugin.cellular.data.CellularInterruptHelper;
import com.youku.player2.plugin.cellular.data.model.CellularInterruptInfo;
import com.youku.player2.plugin.cellular.tip.AdTip;
import com.youku.player2.plugin.cellular.tip.CellularTipController;
import com.youku.player2.plugin.cellular.tip.CommonPlayTip;
import com.youku.player2.plugin.cellular.tip.LinkTip;
import com.youku.player2.plugin.cellular.tip.NotDisturbTip;
import com.youku.player2.plugin.cellular.tip.PromptTip;
import com.youku.player2.plugin.cellular.tip.ToastCloseTip;
import com.youku.player2.util.PlayerHelper;
import com.youku.player2.util.PlayerOrangeConfig;
import com.youku.player2.util.PlayerStateHelper;
import com.youku.player2.util.PlayerSwitchUtils;
import com.youku.player2.util.PlayerUtil;
import com.youku.playerservice.PlayVideoInfo;
import com.youku.playerservice.Player;
import com.youku.service.ServiceLocator;
import com.youku.service.network.NetworkUtils2;
import com.youku.service.launch.ILaunch;
import com.dalroria.android.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the overlay's presenter and its inflate listener, so the overlay calls back into the
 * public methods here and onInflate refreshes it once its view exists.
 */
public class Player3gTipPlugin extends AbsPlugin implements OnInflateListener {
    private static transient IpChange $ipChange;
    /**
     * Static, so it is shared by every instance: startTrialWatch sets it before reposting the play
     * request, and the next onPendingStartIntercept reads it once and clears it.
     */
    private static boolean trialActive;
    /**
     * Set from skipIntercept on each pending-start intercept; onRealVideoStart consumes it so tips
     * are retried at most once per intercept.
     */
    private boolean pendingTipShow;

    private CellularTipController promptTip = new PromptTip(this);

    private CellularTipController adTip = new AdTip(this);

    private NotDisturbTip notDisturbTip = new NotDisturbTip(this);

    private CellularTipController commonPlayStrategy = new CommonPlayTip(this);

    private ToastCloseTip toastCloseTip = new ToastCloseTip(this);

    private LinkTip linkTip = new LinkTip(this);
    protected Player mPlayer;
    protected Player3gTipOverlay tipOverlay;

    /**
     * Chosen once in the constructor, and used to resume playback, repost play requests and carry
     * the per-intercept flags.
     */
    private BasePlayer3gStrategy interceptHandler;
    /**
     * Read once per instance from remote config with default "1", so it is true unless the config
     * explicitly holds another value; when true, pausing and resuming go through bus requests
     * instead of direct stop/start calls on the player.
     */
    private final boolean smoothSwitch =
            "1".equals(OrangeConfig.getInstance().getConfig("FreeFlowSdkConfigTechnical", "smoothSwitchDomain", "1"));

    public Player3gTipPlugin(PlayerContext playerContext, PluginConfig2 pluginConfig) {
        super(playerContext, pluginConfig);
        LogUtils2.d("NewPlayer3gTipPlugin", "NewPlayer3gTipPlugin construction");
        this.mPlayer = playerContext.getPlayer();
        this.tipOverlay = new Player3gTipOverlay(playerContext.getActivity(), playerContext.getLayerManager(), this
                .mLayerId, this.mPlayerContext.getPluginManager().getViewPlaceholder(this.mName));
        this.tipOverlay.setPresenter(this);
        this.mAttachToParent = true;
        this.tipOverlay.setOnInflateListener(this);
        // Local player sources get Player4gStrategy.getInstance, all others
        // DefaultPlayer3gStrategy.obtain; neither choice changes for the plugin's lifetime.
        if (PlayerSwitchUtils.isLocalPlayerSource(playerContext)) {
            this.interceptHandler = Player4gStrategy.getInstance(this);
        } else {
            this.interceptHandler = DefaultPlayer3gStrategy.obtain(this);
        }
        // Registered last, so no handler can run before the player, the overlay and the strategy
        // are assigned.
        this.mPlayerContext.getEventBus().register(this);
    }

    @Subscribe(eventType = {"kubus://flow/request/play_3g_tip_pengding_start"}, priority = 1, threadMode = ThreadMode.MAIN)
    public void onPendingStartIntercept(Event event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4614")) {
            ipChange.ipc$dispatch("4614", new Object[]{this, event});
            return;
        }
        LogUtils2.d("NewPlayer3gTipPlugin", "onPendingStartIntercept: data:" + event.data);
        boolean skipIntercept;
        // When tips are enabled, playback is left running and skipIntercept stays true; the
        // overlay then gets that flag, and onRealVideoStart retries tips later.
        if (Player3gTipUtil.isTipEnabled()) {
            skipIntercept = true;
        } else {
            // The start-directly flag is true only when the event data equals this exact marker
            // string; any other data, including null, clears it.
            this.interceptHandler.setStartDirectly("切流导致打断".equals(event.data));
            if (this.interceptHandler.isStartDirectly()) {
                LogUtils2.d("NewPlayer3gTipPlugin", "onPendingStartIntercept: 只是暂停");
                postEvent(new Event("kubus://advertisement/request/pause_no_ad"));
            } else if ("DoNotStopFromIntercept".equals(event.data)) {
                if (this.mPlayer.getPlayVideoInfo() != null) {
                    this.mPlayer.getPlayVideoInfo().putBoolean("is3GtipIntercept", true);
                    LogUtils2.d("NewPlayer3gTipPlugin", "onPendingStartIntercept: is3GtipIntercept");
                }
                LogUtils2.d("NewPlayer3gTipPlugin", "onPendingStartIntercept: 来自起播的打断,不用停止");
            } else {
                LogUtils2.d("NewPlayer3gTipPlugin", "onPendingStartIntercept: 停止播放");
                // With smoothSwitch on, a pause request is posted instead of stopping the player,
                // so a later continuePlayCurrent can resume through a start request.
                if (this.smoothSwitch) {
                    postEvent(new Event("kubus://player/request/pause"));
                } else {
                    this.mPlayer.stop();
                }
            }
            postEvent(new Event("kubus://advertisement/request/hide_pause_ad"));
            postEvent(new Event("kubus://flow/notification/play_3g_tip_pending"));
            skipIntercept = false;
        }
        LogUtils2.d("NewPlayer3gTipPlugin", "onPendingStartIntercept: 展示打断页");
        CellularInterruptHelper.refresh();
        boolean wasTrialActive = trialActive;
        // A trial that was just started suppresses the intercept decision for this one call. For
        // example, after startTrialWatch, wasTrialActive is true, so intercept is false without
        // asking shouldIntercept.
        boolean intercept = !wasTrialActive && Player3gTipUtil.shouldIntercept(this);

        // Cleared right after reading, so only the first intercept after a trial starts sees it.
        trialActive = false;

        boolean showOneWeekNotIntercept = NumberParser.parseBoolean(
                OrangeConfig.getInstance().getConfig("FreeFlowTryOut", "showOneWeekNotIntercept", "true")
        );
        boolean isInDetailPageWithIds = this.isInDetailPageWithIds();

        // applyTipState must run before resetStrategies, because showTipIfNeeded acts on the
        // enabled flags and the link-tip state set here.
        this.applyTipState(intercept, wasTrialActive, showOneWeekNotIntercept, isInDetailPageWithIds);
        this.resetStrategies();

        if (Player3gTipUtil.isAbTestHit()) {
            LogUtils2.d("NewPlayer3gTipPlugin", "isInterruptTimesNobel: 诺贝尔命中频控5605");
            // The interception is counted for frequency control only when the A/B test hits and
            // the intercept actually paused or stopped playback.
            if (!skipIntercept) {
                LogUtils2.d("NewPlayer3gTipPlugin", "isInterruptTimesNobel: 标记打断页频次");
                Player3gTipUtil.recordInterception();
            }
        }
        this.pendingTipShow = skipIntercept;
        // The overlay receives the same five flags that configured the strategies, then refreshes
        // and becomes visible before loading is hidden and the pending-loaded notification is
        // posted.
        this.tipOverlay.setState(skipIntercept, intercept, wasTrialActive, showOneWeekNotIntercept, isInDetailPageWithIds);
        this.tipOverlay.update();
        this.tipOverlay.show();
        postEvent(new Event("kubus://loading/request/hide_loaing_view"));
        postEvent(new Event("kubus://flow/notification/play_3g_tip_pending_loaded"));
    }

    @Subscribe(eventType = {"kubus://player/notification/on_new_request"}, priority = 1, threadMode = ThreadMode.MAIN)
    public void onNewRequest(Event event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4612")) {
            ipChange.ipc$dispatch("4612", new Object[]{this, event});
            return;
        }
        boolean isRepost = false;
        // Missing data, a non-map payload or a missing play_video_info all end in the empty catch,
        // leaving isRepost false so the overlay is hidden.
        if (!(event == null || event.data == null)) {
            try {
                PlayVideoInfo playVideoInfo = (PlayVideoInfo) ((HashMap) event.data).get("play_video_info");
                LogUtils2.d("NewPlayer3gTipPlugin", playVideoInfo.getBoolean("fromgo", false) + " isRepost");
                // Requests flagged "fromgo" are reposts, such as the one startTrialWatch triggers,
                // so the overlay and its week checkbox are left as they are.
                if (playVideoInfo.getBoolean("fromgo", false)) {
                    isRepost = true;
                }
            } catch (Exception e) {
            }
        }
        if (isRepost) {
            LogUtils2.d("NewPlayer3gTipPlugin", "newrequest isRepost return");
            return;
        }
        this.tipOverlay.hide();
        // Resets the week checkbox so a choice made for one video does not carry over to the next
        // request.
        this.tipOverlay.uncheckWeekBox();
    }

    @Subscribe(eventType = {"kubus://player/notification/on_real_video_start"}, priority = 1, threadMode = ThreadMode.POSTING)
    public void onRealVideoStart(Event event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4620")) {
            ipChange.ipc$dispatch("4620", new Object[]{this, event});
            return;
        }
        // Runs on the posting thread; the flag is cleared before tryShowTips so a second start
        // notification does not show tips again.
        if (pendingTipShow) {
            pendingTipShow = false;
            this.tipOverlay.tryShowTips(true);
        }
    }

    public void continuePlayCurrent() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4402")) {
            ipChange.ipc$dispatch("4402", new Object[]{this});
            return;
        }
        LogUtils2.d("NewPlayer3gTipPlugin", "continuePlayCurrent() called");
        // Resumes through a bus start request or directly on the player, matching how
        // onPendingStartIntercept paused it.
        if (smoothSwitch) {
            postEvent(new Event("kubus://player/request/start"));
        } else {
            this.mPlayer.start();
        }
        if (this.tipOverlay != null && this.tipOverlay.isShow()) {
            this.tipOverlay.hide();
        }
        // The monthly counter grows by one on each continue; canShowCartong refuses once it
        // reaches 3.
        PreferenceUtils.savePreference("month_3g4g_loading_end_cartong",
                PreferenceUtils.getPreferenceInt("month_3g4g_loading_end_cartong", 0) + 1);
    }

    public void changeToSmart() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4379")) {
            ipChange.ipc$dispatch("4379", new Object[]{this});
            return;
        }
        LogUtils2.d("NewPlayer3gTipPlugin", "changeToSmart() called");
        ((VideoQualityManager) this.mPlayerContext.getServices("video_quality_manager"))
                .changeVideoQuality(3);
        if (this.tipOverlay != null && this.tipOverlay.isShow()) {
            this.tipOverlay.hide();
        }
        // Logged-in users get a saved flag that makes canShowCartong return false from then on.
        if (PlayerUtil.isLogin()) {
            PreferenceUtils.savePreference("login_user_cartong_select_auto", true);
        }
    }

    public void onCellularPlayClick() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4404")) {
            ipChange.ipc$dispatch("4404", new Object[]{this});
            return;
        }
        // Only the reported stat differs: lock playback reports cellular_play and other playback
        // reports cellular_common_play, each with a full- or small-player id picked by
        // isFullScreen.
        if (PlayerStateHelper.isLockPlaying(getPlayerContext())) {
            LogUtils2.d("NewPlayer3gTipPlugin", "doContinueYinPin");
            Player3gTipUtil.reportCellularStat(this, isFullScreen() ? "a2h08" +
                                                                      ".8165823" +
                                                                      ".fullplayer.cellular_play" : "a2h08.8165823" +
                                                                                                    ".smallplayer" +
                                                                                                    ".cellular_play",
                                              "cellular_play");
        } else {
            LogUtils2.d("NewPlayer3gTipPlugin", "do3gRecommend");
            Player3gTipUtil.reportCellularStat(this, isFullScreen() ? "a2h08" +
                                                                      ".8165823" +
                                                                      ".fullplayer" +
                                                                      ".cellular_common_play" : "a2h08.8165823" +
                                                                                                ".smallplayer" +
                                                                                                ".cellular_common_play",
                                              "cellular_common_play");
        }
        // Identical to onCellularPlayDirect apart from the flag passed to continueAfterTip.
        continueAfterTip(false);
    }

    public void onCellularPlayDirect() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4383")) {
            ipChange.ipc$dispatch("4383", new Object[]{this});
            return;
        }
        if (PlayerStateHelper.isLockPlaying(getPlayerContext())) {
            LogUtils2.d("NewPlayer3gTipPlugin", "doContinueYinPin");
            Player3gTipUtil.reportCellularStat(this, isFullScreen() ? "a2h08" +
                                                                      ".8165823" +
                                                                      ".fullplayer.cellular_play" : "a2h08.8165823" +
                                                                                                    ".smallplayer" +
                                                                                                    ".cellular_play",
                                              "cellular_play");
        } else {
            LogUtils2.d("NewPlayer3gTipPlugin", "do3gRecommend");
            Player3gTipUtil.reportCellularStat(this, isFullScreen() ? "a2h08" +
                                                                      ".8165823" +
                                                                      ".fullplayer" +
                                                                      ".cellular_common_play" : "a2h08.8165823" +
                                                                                                ".smallplayer" +
                                                                                                ".cellular_common_play",
                                              "cellular_common_play");
        }
        continueAfterTip(true);
    }

    public void startTrialWatch() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4316")) {
            ipChange.ipc$dispatch("4316", new Object[]{this});
            return;
        }
        try {
            // The free-flow result is checked again because the SIM may have changed since the
            // overlay was shown; any exception while checking aborts the trial silently.
            if (!Player3gTipUtil2.getFreeFlowResult().isTimerTryout()) {
                LogUtils2.e("用户进入打断页时是支持试看的，但是中途切换了上网卡，目前是不支持试看的");
                FreeFlowToast.showText("当前sim卡不支持试看", 1);
                return;
            }
        } catch (Throwable t) {
            return;
        }
        trialActive = true;
        FreeFlowTryOutStatus.setTimerEnabled(true);
        CellularInterruptInfo interruptInfo = CellularInterruptHelper.getInterruptInfo();
        // Trial time from the interrupt info is in minutes and is converted to milliseconds. For
        // example, 5 becomes 300000 ms, and a missing info or a value of 0 gives 0, which falls
        // back to 1200000 ms (20 minutes).
        long trialTime = (interruptInfo != null ? interruptInfo.getTrialTime() : 0) * 60 * 1000;
        FreeFlowTryOutStatus.setTimeout(trialTime <= 0L ? 1200000L : trialTime);
        linkTip.showCurrentTip();
        PlayerLog2.playLog("NewPlayer3gTipPlugin开启试看,重新起播,需要换地址");
        // Sets trialActive first, so the intercept raised by this new play request skips the
        // intercept decision and clears the flag.
        CellularUtils.postPlayRequest(this.mPlayer, this.interceptHandler);
        Player3gTipUtil.markTriedToday();
        this.tipOverlay.hide();
    }

    /**
     * After continuing, the strategy no longer allows its single-instance tip, and feeds players
     * also switch off feeds interruption.
     */
    private void continueAfterTip(boolean statEventsOnly) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4387")) {
            ipChange.ipc$dispatch("4387", new Object[]{this, Boolean.valueOf(statEventsOnly)});
            return;
        }
        resumePlaybackEvents(statEventsOnly);
        this.tipOverlay.hide();
        // Clears the single-instance tip flag after the overlay is hidden, so the strategy's next
        // decision sees the user's choice.
        this.interceptHandler.setSingleInstanceTipAllowed(false);
        if (Player3gTipUtil.isFeedsPlayer(this)) {
            this.interceptHandler.setFeedsInterruptEnabled(false);
        }
    }

    /**
     * Used when wifi arrives: the same resume events as a cellular continue, plus a request to
     * hide the player cover, without touching the strategy's tip flags.
     */
    private void continueOnWifi() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4390")) {
            ipChange.ipc$dispatch("4390", new Object[]{this});
            return;
        }
        resumePlaybackEvents(false);
        this.tipOverlay.hide();
        postEvent(new Event("kubus://flow/request/hide_player_cover"));
    }

    /**
     * Posts continue-play and data-tip requests before asking the intercept strategy to resume, so
     * listeners see the continue notification first.
     */
    private void resumePlaybackEvents(boolean statEventsOnly) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4406")) {
            ipChange.ipc$dispatch("4406", new Object[]{this, Boolean.valueOf(statEventsOnly)});
            return;
        }
        postEvent(new Event("kubus://flow/request/play_3g_tip_continue_play"));
        postEvent(new Event("kubus://flow/request/show_3g_data_tip"));
        this.interceptHandler.continuePlay();
    }

    public void onNotDisturbClick() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4481")) {
            ipChange.ipc$dispatch("4481", new Object[]{this});
            return;
        }
        // The stat id follows screen mode, but the event type passed is cellular_common_play; the
        // weekly not-intercept record is written after it.
        Player3gTipUtil.reportCellularStat(this, isFullScreen() ? "a2h08.8165823" +
                                                                  ".fullplayer" +
                                                                  ".cellular_notdisturb" : "a2h08.8165823" +
                                                                                           ".smallplayer.cellular_notdisturb",
                                          "cellular_common_play");
        Player3gTipUtil.recordWeeklyNotIntercept();
    }

    /**
     * Always passes false for the half-screen flag, so a non-empty url opens in the web view when
     * no scheme is given.
     */
    public void openUrl(String url) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4320")) {
            ipChange.ipc$dispatch("4320", new Object[]{this, url});
            return;
        }
        this.linkTip.showCurrentTip();
        openPaymentUrlSafely(url, false, null);
    }

    /**
     * The fullPlayer argument becomes openPaymentUrl's urlInHalfScreen flag, and openUrlLocal
     * becomes the scheme tried first.
     */
    public void openPaymentPage(String url, boolean fullPlayer, String openUrlLocal) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4318")) {
            ipChange.ipc$dispatch("4318", new Object[]{this, url, Boolean.valueOf(fullPlayer), openUrlLocal});
            return;
        }
        this.linkTip.showCurrentTip();
        openPaymentUrlSafely(url, fullPlayer, openUrlLocal);
    }

    /**
     * Any exception from building or launching the link is swallowed here, so a bad url or scheme
     * never reaches the overlay's click handler.
     */
    private void openPaymentUrlSafely(String url, boolean urlInHalfScreen, String scheme) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4795")) {
            ipChange.ipc$dispatch("4795", new Object[]{this, url, Boolean.valueOf(urlInHalfScreen), scheme});
            return;
        }
        try {
            openPaymentUrl(url, urlInHalfScreen, scheme);
        } catch (Throwable t) {
        }
    }

    private void openPaymentUrl(String url, boolean urlInHalfScreen, @Nullable String scheme) {
        int width;
        String newParams;
        String withParams;
        IpChange ipChange = $ipChange;
        int height = 0;
        if (AndroidInstantRuntime.support(ipChange, "4692")) {
            ipChange.ipc$dispatch("4692", new Object[]{this, url, Boolean.valueOf(urlInHalfScreen), scheme});
            return;
        }
        LogUtils2.d("NewPlayer3gTipPlugin", String.format("3g4g 打断页面，点击购买, url:%s, urlInHalfScreen:%b, scheme:%s", url, Boolean.valueOf(urlInHalfScreen), scheme));
        // The half-screen container may be absent, in which case width and height stay 0; that
        // blocks both the size injection and the small H5 panel below.
        View container = getPlayerContext().getActivity().findViewById(R.id.half_screen_container);
        if (container != null) {
            int measuredWidth = container.getMeasuredWidth();
            height = container.getMeasuredHeight();
            width = measuredWidth;
        } else {
            width = 0;
        }
        LogUtils2.d("NewPlayer3gTipPlugin", String.format("halfContainerWidth%dhalfContainerHeight%d", Integer.valueOf(width), Integer.valueOf(height)));
        if (scheme != null && scheme.length() > 0) {
            // Pass the half-screen container size to the payment page through its "params" JSON
            if (scheme.startsWith("youku://payment/halfscreen") && width > 0 && height > 0) {
                if (!scheme.contains("params=")) {
                    if (scheme.contains("?")) {
                        withParams = scheme + "&params={}";
                    } else {
                        withParams = scheme + "?params={}";
                    }
                    scheme = withParams;
                }
                int indexOf = scheme.indexOf("params=");
                int length = indexOf + "params=".length();
                String prefix = scheme.substring(0, length);
                // Everything after the first "params=" is parsed as one JSON object; if anything
                // else follows, parsing fails and the original text is kept unchanged.
                String params = scheme.substring(length);
                try {
                    JSONObject json = new JSONObject(params);
                    json.put("width", width);
                    json.put("height", height);
                    newParams = json.toString();
                } catch (JSONException e) {
                    e.printStackTrace();
                    newParams = params;
                }
                scheme = prefix + newParams;
            }
            try {
                LogUtils2.d("NewPlayer3gTipPlugin", scheme);
                Uri uri = Uri.parse(scheme);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                // On API levels above 33 the view intent is limited to this app's own package.
                if (Build.VERSION.SDK_INT > 33) {
                    intent.setPackage(getPlayerContext().getActivity().getPackageName());
                }
                getPlayerContext().getActivity().startActivity(intent);
                // A successful scheme launch returns; if parsing or startActivity throws, control
                // falls through to the plain url handling below.
                return;
            } catch (Throwable t) {
            }
        }
        if (!TextUtils.isEmpty(url)) {
            // The web view is used unless the caller asked for half screen and a measured
            // container height exists; otherwise a small H5 show request carrying the url under
            // "value" is posted.
            boolean openInWebView = !urlInHalfScreen || height <= 0;
            if (openInWebView) {
                ServiceLocator.getService(ILaunch.class).goWebView(this.mContext, url);
                return;
            }
            Event event = new Event("kubus://detail/request/request_small_h5_show");
            Map hashMap = new HashMap(1);
            hashMap.put("value", url);
            event.data = hashMap;
            postEvent(event);
        }
    }

    public void onBackClick() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4483")) {
            ipChange.ipc$dispatch("4483", new Object[]{this});
            return;
        }
        PlayerHelper.sendBackClick(getPlayerContext());
    }

    public void toggleScreenMode() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4537")) {
            ipChange.ipc$dispatch("4537", new Object[]{this});
            return;
        }
        // Vertical and panorama videos switch with mode 2, all others with mode 1.
        if (getPlayerContext().getPlayer().getInfoProxy().isVerticalVideo() || getPlayerContext().getPlayer().getInfoProxy().isPanorama()) {
            ModeManager.changeScreenMode(this.mPlayerContext, 2);
        } else {
            ModeManager.changeScreenMode(this.mPlayerContext, 1);
        }
    }

    public void onDownloadAddClick() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4486")) {
            ipChange.ipc$dispatch("4486", new Object[]{this});
            return;
        }
        Player3gTipUtil.createDownloadTask(this);
        // Always reports the full-player stat id, whatever the current screen mode.
        Player3gTipUtil.reportPlayPageStat(this, "a2h08.8165823.fullplayer" +
                                                 ".cellular_downloadadd");
    }

    @Subscribe(eventType = {"kubus://multiscreen/notification/notify_multi_screen_exited"}, priority = 1, threadMode = ThreadMode.MAIN)
    public void onMutiScreenExited(Event event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4610")) {
            ipChange.ipc$dispatch("4610", new Object[]{this, event});
        } else if (isTipShowing()) {
            this.tipOverlay.layoutViews();
            this.tipOverlay.checkDownloadGuide();
        }
    }

    @Subscribe(eventType = {"kubus://player/notification/on_screen_mode_changed"}, priority = 1, threadMode = ThreadMode.MAIN)
    public void onScreenModeChange(Event event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4645")) {
            ipChange.ipc$dispatch("4645", new Object[]{this, event});
            return;
        }
        // Strategies are re-run on every mode change, even when the overlay is hidden, so their
        // tips match the new screen size.
        resetStrategies();
        if (isTipShowing()) {
            this.tipOverlay.layoutViews();
            this.tipOverlay.checkDownloadGuide();
        }
    }

    @Subscribe(eventType = {"kubus://flow/notification/on_connect_wifi"}, priority = 1, threadMode = ThreadMode.MAIN)
    public void onConnectChanged(Event event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4484")) {
            ipChange.ipc$dispatch("4484", new Object[]{this, event});
            return;
        }
        // In multi-screen mode playback continues on wifi even if the overlay is not visible;
        // otherwise it continues only when the overlay is showing.
        if (ModeManager.isInMultiScreenMode(getPlayerContext())) {
            LogUtils2.d("NewPlayer3gTipPlugin", "change to wifi, contiue muti screen");
            continueOnWifi();
        } else if (this.tipOverlay != null && this.tipOverlay.isShow()) {
            LogUtils2.d("NewPlayer3gTipPlugin", "change to wifi, hide 3g tip");
            continueOnWifi();
        }
    }

    @Subscribe(eventType = {"kubus://tip3g/request/is_showing_player_3g_tip"}, priority = 1, threadMode = ThreadMode.MAIN)
    public void isPlayer3gTipShowing(Event event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4474")) {
            ipChange.ipc$dispatch("4474", new Object[]{this, event});
            return;
        }
        // Answers true only when the overlay view exists and is VISIBLE (0); a view that is
        // invisible or gone counts as not showing.
        this.mPlayerContext.getEventBus().response(event, this.tipOverlay.getView() != null && this.tipOverlay.getView().getVisibility() == 0);
    }

    @Subscribe(eventType = {"kubus://player/notification/on_player_info"}, priority = 1, threadMode = ThreadMode.MAIN)
    public void onPlayerInfo(Event event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4618")) {
            ipChange.ipc$dispatch("4618", new Object[]{this, event});
        } else if (event.data != null) {
            Map map = (Map) event.data;
            // Only info code 1004, which the log labels end of loading, is handled; arg1 must be 3
            // or a cartoon config file must exist before the stutter tip is considered.
            if (((Integer) map.get("what")).intValue() == 1004) {
                Integer num = (Integer) map.get("arg1");
                LogUtils2.d("NewPlayer3gTipPlugin", "MEDIA_INFO_END_LOADING called value  = " + num);
                // The daily and monthly counters are reset through their date keys before
                // canShowCartong reads them.
                DetailUtils.resetDailyCounter("today_3g4g_loading_end_cartong", "ShowCartongDayDate");
                DetailUtils.resetMonthlyCounter("month_3g4g_loading_end_cartong", "ShowCartongMonthDate");
                if (num.intValue() == 3 || PlayerOrangeConfig.hasCartoonConfigFile()) {
                    LogUtils2.d("NewPlayer3gTipPlugin", "canShowCartong()  = " + canShowCartong());
                    if (!this.tipOverlay.getView().isShown() && canShowCartong()) {
                        this.tipOverlay.show();
                        this.tipOverlay.showUnstableNetworkTip();
                        postEvent(new Event("kubus://advertisement/request/pause_no_ad"));
                        postEvent(new Event("kubus://player/request/hide_control"));
                        this.tipOverlay.setupContinueButton();
                        // The daily counter is incremented only when the tip is actually shown, so
                        // with the limit of 1 it appears at most once per daily counter period.
                        PreferenceUtils.savePreference("today_3g4g_loading_end_cartong",
                                                       PreferenceUtils.getPreferenceInt("today_3g4g_loading_end_cartong", 0) + 1);
                    }
                    // The loading view is hidden whether or not the tip was shown.
                    postEvent(new Event("kubus://loading/request/hide_loaing_view"));
                }
            }
        }
    }

    /**
     * Returns true only on cellular with no auto-quality choice saved, no show yet today, fewer
     * than 3 continues this month and current quality not 3. For example, daily 0, monthly 2 and
     * cellular give true, while daily 1 gives false.
     */
    private boolean canShowCartong() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4342")) {
            return (Boolean) ipChange.ipc$dispatch("4342", new Object[]{this});
        }
        LogUtils2.d("NewPlayer3gTipPlugin", "canShowCartong() called");
        if (PreferenceUtils.getPreferenceInt("today_3g4g_loading_end_cartong", 0) >= 1 || NetworkUtils2.isWifi()
            || PreferenceUtils.getPreferenceBoolean
                    ("login_user_cartong_select_auto", false) || PreferenceUtils.getPreferenceInt("month_3g4g_loading_end_cartong", 0) >= 3
            || this.mPlayer.getInfoProxy().getQuality() == 3) {
            return false;
        }
        return true;
    }

    @Override
    public View getHolderView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4409")) {
            return (View) ipChange.ipc$dispatch("4409", new Object[]{this});
        }
        // Caches the overlay view on first use so later calls return the same holder view.
        if (this.mHolderView == null) {
            this.mHolderView = this.tipOverlay.getView();
        }
        return this.mHolderView;
    }

    @Override
    public void onInflate() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4607")) {
            ipChange.ipc$dispatch("4607", new Object[]{this});
            return;
        }
        this.tipOverlay.update();
    }

    public void hideTipOnCollapse() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4660")) {
            ipChange.ipc$dispatch("4660", new Object[]{this});
            return;
        }
        this.disableStrategies();
    }

    /**
     * Prompt, common-play and toast-close tips are always enabled, the ad tip only for the detail
     * page with ad config, and not-disturb by remote flag; the link tip takes the intercept and
     * trial flags instead of an enabled flag.
     */
    private void applyTipState(boolean intercept, boolean trialWasActive, boolean showOneWeek, boolean inDetailPage) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4685")) {
            ipChange.ipc$dispatch("4685", new Object[]{this, intercept, trialWasActive, showOneWeek, inDetailPage});
        } else {
            this.promptTip.setEnabled(true);
            this.adTip.setEnabled(inDetailPage);
            this.notDisturbTip.setEnabled(showOneWeek);
            this.commonPlayStrategy.setEnabled(true);
            this.toastCloseTip.setEnabled(true);
            this.linkTip.setForetaste(intercept, trialWasActive);
        }
    }

    /**
     * Used on collapse: turns every one of the six strategies off, and nothing here shows the
     * overlay again.
     */
    private void disableStrategies() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4846")) {
            ipChange.ipc$dispatch("4846", new Object[]{this});
            return;
        }
        this.promptTip.setEnabled(false);
        this.adTip.setEnabled(false);
        this.notDisturbTip.setEnabled(false);
        this.commonPlayStrategy.setEnabled(false);
        this.toastCloseTip.setEnabled(false);
        this.linkTip.setEnabled(false);
    }

    /**
     * Calls each strategy in a fixed order, and each one decides for itself, through its enabled
     * state, whether to show its tip.
     */
    private void resetStrategies() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4842")) {
            ipChange.ipc$dispatch("4842", new Object[]{this});
            return;
        }
        this.promptTip.showTipIfNeeded();
        this.adTip.showTipIfNeeded();
        this.notDisturbTip.showTipIfNeeded();
        this.commonPlayStrategy.showTipIfNeeded();
        this.toastCloseTip.showTipIfNeeded();
        this.linkTip.showTipIfNeeded();
    }

    private boolean isFullScreen() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4416")) {
            return ((Boolean) ipChange.ipc$dispatch("4416", new Object[]{this})).booleanValue();
        }
        return Player3gTipUtil.isNotSmallScreen(this);
    }

    private boolean isTipShowing() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4478")) {
            return ((Boolean) ipChange.ipc$dispatch("4478", new Object[]{this})).booleanValue();
        }
        return this.tipOverlay.isShow();
    }

    public boolean shouldHideFullScreenButton() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4422")) {
            return ((Boolean) ipChange.ipc$dispatch("4422", new Object[]{this})).booleanValue();
        }
        try {
            // A missing sticky event, null data or a non-Boolean payload throws and is reported as
            // false.
            return (Boolean) this.mPlayerContext.getEventBus().getStickyEvent
                    ("kubus://player/cellular/intercept/hide_full_screen_button").data;
        } catch (Throwable t) {
            return false;
        }
    }

    private void postEvent(Event event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4680")) {
            ipChange.ipc$dispatch("4680", new Object[]{this, event});
            return;
        }
        // Bus failures are swallowed, so one failed post never interrupts the steps that follow it
        // in the caller.
        try {
            this.mPlayerContext.getEventBus().post(event);
        } catch (Throwable t) {
        }
    }

    boolean isInDetailPageWithIds() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4315")) {
            return ((Boolean) ipChange.ipc$dispatch("4315", new Object[]{this})).booleanValue();
        } else if (TextUtils.isEmpty(CellularConfig.CellularAdConfig.AD_IMAGE) || TextUtils.isEmpty(CellularConfig.CellularAdConfig.AD_TEXT) || !"com.youku.ui.activity.DetailActivity".equals(this.mPlayerContext.getActivity().getClass().getName())) {
            return false;
        } else {
            return true;
        }
    }

    public void clearAdStrategy() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4649")) {
            ipChange.ipc$dispatch("4649", new Object[]{this});
            return;
        }
        // Shows the toast-close tip's current tip, the step the ad strategy's dismissal goes
        // through.
        this.toastCloseTip.showCurrentTip();
    }
}
