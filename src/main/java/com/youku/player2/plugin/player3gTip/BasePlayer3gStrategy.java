/*
 * Decides whether starting playback on a cellular network must wait for a tip, and resumes
 * playback once it may go on. A start interceptor calls interceptWithTip, which either proceeds
 * the Chain at once or stores it and marks the video info as intercepted; shouldSkipTip and
 * isInterceptSkipped pick between free-flow host changes, a toast that lets play go on, or an
 * interrupt page that holds it. A later continuePlay runs doContinuePlay on the main thread, which
 * proceeds the stored chain, starts the player, or posts a new play request. Event-bus subscribers
 * clear the stored chain on release, tear down the network listener on destroy, and track whether
 * the activity is in the foreground. Several flags are static, so they are shared by every
 * strategy instance in the process.
 */
package com.youku.player2.plugin.player3gTip;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.kubus.Event;
import com.youku.kubus.Subscribe;
import com.youku.kubus.ThreadMode;
import com.youku.oneplayer.ModeManager;
import com.youku.oneplayer.PlayerContext;
import com.youku.phone.freeflow.FreeFlowManager;
import com.youku.phone.freeflow.YKFreeFlowResult;
import com.youku.phone.freeflow.utils.FreeFlowLog;
import com.youku.phone.freeflow.utils.NetworkState;
import com.youku.player.util.PlayerLog2;
import com.youku.player2.plugin.cellular.CellularConfig;
import com.youku.player2.plugin.cellular.CellularHostHelper;
import com.youku.player2.plugin.cellular.CellularUtils;
import com.youku.player2.plugin.cellular.RefreshPlayerOnNetworkChangedListener;
import com.youku.player2.plugin.cellular.data.CellularInterruptHelper;
import com.youku.player2.plugin.cellular.data.NonWifiAutoPlay;
import com.youku.player2.plugin.cellular.data.NonWifiTipToast;
import com.youku.player2.plugin.cellular.tip.CellularStatistics;
import com.youku.player2.plugin.cellular.tryout.OrientTryoutState;
import com.youku.player2.plugin.cellular.tryout.TryoutProgressMonitor;
import com.youku.player2.util.PlayerStateHelper;
import com.youku.player2.util.PlayerUtils3;
import com.youku.playerservice.Chain;
import com.youku.playerservice.IPlayerProxy;
import com.youku.playerservice.PlayVideoInfo;
import com.youku.playerservice.Player;

public abstract class BasePlayer3gStrategy implements IPlayer3gStrategy {
    private static transient IpChange $ipChange;
    /**
     * Static, so the feeds "don't interrupt" choice set through setFeedsInterruptEnabled holds for
     * every strategy instance at once.
     */
    protected static boolean feedsInterruptEnabled = true;
    public static boolean externalSkipTipFlag = true;
    public static boolean isPugvMode = false;
    @Deprecated
    public static boolean continuePlayed = false;
    /**
     * Static, so in pugv mode with TIP_TOAST_ONLY_ONCE the toast is shown at most once per
     * process, not once per player.
     */
    private static boolean pugvToastShown = false;
    /**
     * Vid last resumed or skipped in a feeds player; isInterceptSkipped skips the tip when the
     * same vid comes up again.
     */
    protected static String lastPlayedVid = null;
    protected boolean isEventBusMode;
    protected boolean singleInstanceTipAllowed = true;
    /**
     * Per-instance flag for the "once per player lifetime" toast frequency; it is cleared the
     * first time that branch shows a toast.
     */
    protected boolean singleInstanceToastPending = true;
    protected String TAG;
    protected boolean interceptActive = false;
    /**
     * Tryout state shared with the progress monitor and the network listener; it is refreshed with
     * the current network type on each interception and with false on destroy.
     */
    protected OrientTryoutState cellularState = new OrientTryoutState();
    protected boolean startDirectly = false;
    protected boolean skipTipRequested = false;
    /**
     * Chain held back while a tip is pending; it is non-null only between an interception that did
     * not proceed and the next doContinuePlay or player release.
     */
    protected Chain chain;
    private PlayerContext context;
    protected IPlayerProxy playerProxy;
    protected RefreshPlayerOnNetworkChangedListener networkListener;
    /**
     * Set by activity resume and pause events; doContinuePlay refuses to resume while it is false.
     */
    private boolean isActivityResumed = false;

    @Override
    public void setPlayerContext(PlayerContext context) {
        if (AndroidInstantRuntime.support($ipChange, "5892")) {
            $ipChange.ipc$dispatch("5892", new Object[]{this, context});
            return;
        }
        this.context = context;
        this.context.getEventBus().register(this);
        TryoutProgressMonitor progressMonitor = new TryoutProgressMonitor(this.context, this.cellularState);
        if (this.isEventBusMode) {
            this.context.getEventBus().register(progressMonitor);
        } else {
            this.context.getPlayer().addPlayEventListener(progressMonitor);
        }
        FreeFlowManager.getInstance().onAppCreate(this.context.getActivity().getApplication());
    }

    public abstract Event createEvent(String eventType);

    public abstract void postEvent(Event event);

    protected Chain getChain() {
        return AndroidInstantRuntime.support($ipChange, "5772") ? (Chain) $ipChange.ipc$dispatch("5772", new Object[]{this}) : this.chain;
    }

    protected void setChain(Chain chain) {
        if (AndroidInstantRuntime.support($ipChange, "5883")) {
            $ipChange.ipc$dispatch("5883", new Object[]{this, chain});
        } else {
            this.chain = chain;
        }
    }

    public boolean isStartDirectly() {
        return AndroidInstantRuntime.support($ipChange, "5783") ? ((Boolean) $ipChange.ipc$dispatch("5783", new Object[]{this})).booleanValue() : this.startDirectly;
    }

    public void setStartDirectly(boolean startDirectly2) {
        if (AndroidInstantRuntime.support($ipChange, "5887")) {
            $ipChange.ipc$dispatch("5887", new Object[]{this, Boolean.valueOf(startDirectly2)});
            return;
        }
        this.startDirectly = startDirectly2;
    }

    public void setFeedsInterruptEnabled(boolean feedsInterruptEnabled2) {
        if (AndroidInstantRuntime.support($ipChange, "5878")) {
            $ipChange.ipc$dispatch("5878", new Object[]{this, Boolean.valueOf(feedsInterruptEnabled2)});
        } else {
            // The field is static and inherited, so assigning it through the subclass name changes
            // the one value every instance reads.
            Player4gStrategy.feedsInterruptEnabled = feedsInterruptEnabled2;
        }
    }

    public void setSingleInstanceTipAllowed(boolean singleInstanceTipAllowed2) {
        if (AndroidInstantRuntime.support($ipChange, "5875")) {
            $ipChange.ipc$dispatch("5875", new Object[]{this, Boolean.valueOf(singleInstanceTipAllowed2)});
        } else {
            this.singleInstanceTipAllowed = singleInstanceTipAllowed2;
        }
    }

    @Override
    public void continuePlay() {
        if (AndroidInstantRuntime.support($ipChange, "5764")) {
            $ipChange.ipc$dispatch("5764", new Object[]{this});
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                private static transient IpChange $ipChange;

                public void run() {
                    if (AndroidInstantRuntime.support($ipChange, "5662")) {
                        $ipChange.ipc$dispatch("5662", new Object[]{this});
                        return;
                    }
                    BasePlayer3gStrategy.this.doContinuePlay();
                }
            });
        }
    }

    /**
     * Resumes playback after a tip. It does nothing in lock-screen audio play, in background play,
     * or while the activity is not resumed, and then the stored chain is kept. Otherwise it either
     * starts the player directly, proceeds the stored chain, or, when no chain is held, posts a
     * fresh play request.
     */
    public void doContinuePlay() {
        if (AndroidInstantRuntime.support($ipChange, "5767")) {
            $ipChange.ipc$dispatch("5767", new Object[]{this});
        } else if (PlayerStateHelper.isLockPlaying(this.context) || ModeManager.isInBackPlayMode(this.context) || !this.isActivityResumed) {
            FreeFlowLog.logDebug(this.TAG, "处于音频、后台播放时，或者不处于前台，进行 continuePlay 拦截");
        } else {
            FreeFlowLog.logDebug(this.TAG, "continuePlay()");
            if (this.playerProxy != null) {
                if (this.playerProxy.getPlayVideoInfo() != null) {
                    // Tags the play info so later stages can see that this start came through the
                    // cellular strategy.
                    this.playerProxy.getPlayVideoInfo().putBoolean("is3gStrategy", true);
                }
                if (isStartDirectly()) {
                    this.playerProxy.start();
                } else {
                    this.playerProxy.getPlayTimeTrack().addTrace("3GStratetyContinuePlay");
                    Chain continuePlayChain = getChain();
                    if (continuePlayChain != null) {
                        PlayerLog2.playLog(this.TAG + "");
                        continuePlayChain.proceed();
                    } else {
                        PlayerLog2.playLog(this.TAG + "继续播放 from 重新起播");
                        CellularUtils.postPlayRequest((Player) this.playerProxy, this);
                    }
                }
                // The chain is cleared after any resume path, so a second continuePlay cannot
                // proceed the same chain twice.
                setChain(null);
                continuePlayed = true;
                try {
                    // Only feeds players record the vid; the try keeps a failing info lookup from
                    // breaking the resume that already happened.
                    if (Player3gTipUtil.isFeedsModePlayer(this.playerProxy)) {
                        lastPlayedVid = this.playerProxy.getInfoProxy().getVid();
                    }
                } catch (Throwable th) {
                }
            }
        }
    }

    /**
     * Entry point from the start interceptor. On Wi-Fi, or when shouldSkipTip says the tip is not
     * needed, the chain proceeds at once and is dropped. Otherwise it stays stored for
     * doContinuePlay and the video info is marked as intercepted.
     */
    protected void interceptWithTip(Chain chain, String playMode) {
        if (AndroidInstantRuntime.support($ipChange, "5775")) {
            $ipChange.ipc$dispatch("5775", new Object[]{this, chain, playMode});
            return;
        }
        boolean isCellularNetwork = NetworkState.isMobileNetwork();
        this.cellularState.refreshOrientTryout(isCellularNetwork, this.playerProxy);
        // The chain is stored before shouldSkipTip runs, because that method may post pending
        // events whose handlers call continuePlay and expect a chain to be held.
        setChain(chain);
        FreeFlowLog.logDebug(this.TAG, "intercept begin");
        if (!isCellularNetwork || shouldSkipTip(playMode)) {
            chain.proceed();
            setChain(null);
        } else if (!(this.playerProxy == null || this.playerProxy.getPlayVideoInfo() == null)) {
            this.playerProxy.getPlayVideoInfo().putBoolean("is3GtipIntercept", true);
        }
        FreeFlowLog.logDebug(this.TAG, "intercept, end");
    }

    /**
     * Returns true when playback may proceed now. Checks run in order: content that needs no
     * network traffic skips, a free-flow result that requires a URL or host change posts a pending
     * free-flow event and holds play, and an already-approved skip passes. Otherwise a pending tip
     * event is posted, and play proceeds only in toast mode.
     */
    protected boolean shouldSkipTip(String playMode) {
        boolean callback;
        if (AndroidInstantRuntime.support($ipChange, "5778")) {
            return ((Boolean) $ipChange.ipc$dispatch("5778", new Object[]{this, playMode})).booleanValue();
        }
        YKFreeFlowResult freeFlowResult = Player3gTipUtil2.getFreeFlowResult();
        if (!CellularUtils.is3GInterrupt(this.playerProxy, this)) {
            FreeFlowLog.logDebug(this.TAG, "判断是否下载中,发现已经缓存完,或者在用已缓存过的片断,直接跳过");
            return true;
        } else if (freeFlowResult.isProxyReplaceUrl()) {
            FreeFlowLog.logDebug(this.TAG, "代理换域名未打开,需要换地址");
            postEvent(new Event("kubus://flow/request/china_unicom_pengding_start"));
            return false;
        } else if (freeFlowResult.isProxyReplaceHost()) {
            // With host replacement on, two hosts for this play mode mean the stream can play
            // without changing address, so no tip is needed.
            if (CellularHostHelper.hasDoubleHost((Player) this.playerProxy, playMode)) {
                FreeFlowLog.logDebug(this.TAG, "代理换域名已打开,有双域名,不用换地址");
                return true;
            }
            FreeFlowLog.logDebug(this.TAG, "代理换域名已打开,但没有双域名,需要换地址");
            postEvent(new Event("kubus://flow/request/china_unicom_pengding_start"));
            return false;
        } else if (isInterceptSkipped()) {
            FreeFlowLog.logDebug(this.TAG, "");
            return true;
        } else {
            Event pendingEvent = new Event("kubus://flow/request/play_3g_tip_pengding_start");
            // This data tells handlers of the pending tip event not to stop the player.
            pendingEvent.data = "DoNotStopFromIntercept";
            postEvent(pendingEvent);
            // In toast mode the tip is only a toast, so returning true lets play proceed while it
            // shows; the interrupt-page mode returns false and holds the chain.
            if (Player3gTipUtil.isTipEnabled()) {
                callback = true;
            } else {
                callback = false;
            }
            FreeFlowLog.logDebug(this.TAG, new StringBuilder().append("").append(callback ? "toast" : "").toString());
            return callback;
        }
    }

    // Decides whether the cellular tip (interrupt page or toast) can be skipped for the current video.
    public boolean isInterceptSkipped() {
        if (AndroidInstantRuntime.support($ipChange, "5895")) {
            return ((Boolean) $ipChange.ipc$dispatch("5895", new Object[]{this})).booleanValue();
        }
        // Free-flow users skip every tip, before any of the other checks below.
        if (Player3gTipUtil2.getFreeFlowResult().isFreeFlow()) {
            return true;
        }
        PlayVideoInfo playVideoInfo = this.playerProxy.getPlayVideoInfo();
        String vid = null;
        boolean forbiddenByAdvVideoInfo = false;
        try {
            vid = this.playerProxy.getInfoProxy().getVid();
            // If the tag is missing, unboxing null throws and the catch leaves the flag false; vid
            // has already been read by then, unless the info lookup itself failed.
            forbiddenByAdvVideoInfo = ((Boolean) playVideoInfo.getTag("skipCellularInterrupt")).booleanValue();
        } catch (Throwable th) {
        }
        try {
            // This refreshes the same skip flags that onSkipRequest sets from the event bus, here
            // from the play video info.
            this.skipTipRequested = !TextUtils.isEmpty(playVideoInfo.getString(""));
            externalSkipTipFlag = "true".equals(playVideoInfo.getString(""));
            isPugvMode = PlayerUtils3.isPugvOrPushPlay(playVideoInfo);
        } catch (Throwable th) {
        }
        FreeFlowLog.logDebug(this.TAG, "judge begin");
        boolean skipTip = false;
        // Toast mode and interrupt-page mode use separate rule sets; in each, the first matching
        // branch decides.
        if (Player3gTipUtil.isTipEnabled()) {
            if (NonWifiAutoPlay.isAutoPlayEnabled() && !NonWifiTipToast.isTipToastEnabled()) {
                FreeFlowLog.logDebug(this.TAG, "Toast模式,用户关闭了toast");
                skipTip = true;
            } else if (isPugvMode && CellularConfig.PugvTipFlags.TIP_TOAST_ONLY_ONCE) {
                FreeFlowLog.logDebug(this.TAG, "");
                if (!pugvToastShown) {
                    FreeFlowLog.logDebug(this.TAG, "Toast模式,pugv没展示过toast,需要出toast");
                    pugvToastShown = true;
                    skipTip = false;
                } else {
                    FreeFlowLog.logDebug(this.TAG, "Toast模式,pugv展示过toast,已经不用再出toast");
                    skipTip = true;
                }
            } else if ("every_vv".equals(CellularInterruptHelper.getInterruptInfo().getToastTipsFrequencyType())) {
                FreeFlowLog.logDebug(this.TAG, "Toast模式,每个vv都展示toast");
            } else {
                FreeFlowLog.logDebug(this.TAG, "Toast模式,单播放器生命周期仅展示一次toast");
                if (this.singleInstanceToastPending) {
                    this.singleInstanceToastPending = false;
                    FreeFlowLog.logDebug(this.TAG, "Toast模式,单个播放实例第一次展示toast");
                    skipTip = false;
                } else {
                    FreeFlowLog.logDebug(this.TAG, "Toast模式,单个播放实例已经不用再展示toast");
                    skipTip = true;
                }
            }
        } else if (!this.singleInstanceTipAllowed) {
            FreeFlowLog.logDebug(this.TAG, "单个播放实例,已经不用再出打断页");
            skipTip = true;
        } else if (forbiddenByAdvVideoInfo) {
            FreeFlowLog.logDebug(this.TAG, "外部要求跳过打断页面@VideoInfo");
            skipTip = true;
        } else if (this.skipTipRequested) {
            FreeFlowLog.logDebug(this.TAG, "外部要求跳过打断页面@EventBus");
            skipTip = true;
        } else if (vid != null && TextUtils.equals(vid, lastPlayedVid)) {
            FreeFlowLog.logDebug(this.TAG, "正在播放feed上次播放的视频,不打断");
            skipTip = true;
        } else if (Player3gTipUtil.isFeedsModePlayer(this.playerProxy) && !feedsInterruptEnabled) {
            // The vid is remembered so the next start of the same video takes the cheaper branch
            // above.
            lastPlayedVid = vid;
            FreeFlowLog.logDebug(this.TAG, "feeds模式用户选择不打断");
            skipTip = true;
        } else if (Player3gTipUtil.isWeeklyInterceptSkipped()) {
            FreeFlowLog.logDebug(this.TAG, "用户选择本周不打断");
            skipTip = true;
        } else if (Player3gTipUtil.isInterceptLimitReached() && Player3gTipUtil.isAbTestHit()) {
            FreeFlowLog.logDebug(this.TAG, "");
            skipTip = true;
        } else {
            FreeFlowLog.logDebug(this.TAG, "需要出打断页");
        }
        FreeFlowLog.logDebug(this.TAG, "judge done");
        return skipTip;
    }

    @Subscribe(eventType = {"kubus://player/notification/on_player_release"}, priority = 1, threadMode = ThreadMode.POSTING)
    public void onPlayerRelease(Event event) {
        if (AndroidInstantRuntime.support($ipChange, "5865")) {
            $ipChange.ipc$dispatch("5865", new Object[]{this, event});
            return;
        }
        setChain(null);
        this.networkListener.disableRefresh();
        this.interceptActive = false;
    }

    @Subscribe(eventType = {"kubus://player/notification/on_player_destroy"}, priority = 1, threadMode = ThreadMode.POSTING)
    public void onDestroy(Event event) {
        if (AndroidInstantRuntime.support($ipChange, "5859")) {
            $ipChange.ipc$dispatch("5859", new Object[]{this, event});
            return;
        }
        FreeFlowLog.logDebug(this.TAG, "onDestroy");
        // Undoes the receiver registration made when the strategy was built.
        this.networkListener.unregisterNetworkReceiver();
        this.cellularState.refreshOrientTryout(false, this.playerProxy);
    }

    @Subscribe(eventType = {"kubus://player/notification/on_real_video_start", "kubus://player/notification/on_ad_play_start"}, priority = 1, threadMode = ThreadMode.POSTING)
    public void onRealVideoStart(Event event) {
        if (AndroidInstantRuntime.support($ipChange, "5868")) {
            $ipChange.ipc$dispatch("5868", new Object[]{this, event});
            return;
        }
        // Network-change refresh is only enabled once real content or an ad is playing, and is
        // disabled again on release.
        this.networkListener.enableRefresh();
        CellularStatistics.CacheStatReporter.reportCacheStat(!CellularUtils.is3GInterrupt(this.playerProxy, this));
    }

    @Subscribe(eventType = {"kubus://player/notification/on_player_info"}, priority = 1, threadMode = ThreadMode.POSTING)
    public void onPlayerInfo(Event event) {
        if (AndroidInstantRuntime.support($ipChange, "5862")) {
            $ipChange.ipc$dispatch("5862", new Object[]{this, event});
            return;
        }
        CellularStatistics.StrategySuccessStat.onPlayerEvent(this.playerProxy, event, this);
    }

    /**
     * Sticky, so parameters posted before this strategy registered are still delivered on
     * registration. Bad or missing data is swallowed and the flags keep their previous values.
     */
    @Subscribe(eventType = {"kubus://player/notification/external_params"}, priority = 1, sticky = true, threadMode = ThreadMode.POSTING)
    public void onSkipRequest(Event requestEvent) {
        if (AndroidInstantRuntime.support($ipChange, "5870")) {
            $ipChange.ipc$dispatch("5870", new Object[]{this, requestEvent});
            return;
        }
        try {
            this.skipTipRequested = !TextUtils.isEmpty(((Bundle) requestEvent.data).getString(""));
            externalSkipTipFlag = "true".equals(((Bundle) requestEvent.data).getString(""));
        } catch (Exception e) {
        }
    }

    @Subscribe(eventType = {"kubus://activity/notification/on_activity_resume"}, priority = 1, threadMode = ThreadMode.POSTING)
    public void onActivityResume(Event requestEvent) {
        if (AndroidInstantRuntime.support($ipChange, "5797")) {
            $ipChange.ipc$dispatch("5797", new Object[]{this, requestEvent});
            return;
        }
        this.isActivityResumed = true;
    }

    /**
     * Pause is handled on the main thread, while resume is handled on the posting thread.
     */
    @Subscribe(eventType = {"kubus://activity/notification/on_activity_pause"}, priority = 1, threadMode = ThreadMode.MAIN)
    public void onActivityPause(Event requestEvent) {
        if (AndroidInstantRuntime.support($ipChange, "5787")) {
            $ipChange.ipc$dispatch("5787", new Object[]{this, requestEvent});
            return;
        }
        this.isActivityResumed = false;
    }
}
