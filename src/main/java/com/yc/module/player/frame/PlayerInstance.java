/*
 * Abstract base for one player session that drives a shared Player through its whole lifecycle.
 * initPlayerContext gets the player context from the adapter and subscribes to the player and
 * global event buses, initData builds the state for a show, playlist or knowledge item, and
 * release tears all of it down. Every playback request ends in preparePlay, which hands a
 * PlayVideoInfo to the Player, by either the cached path or playOnlineFull. @Subscribe handlers
 * take player, login, pay and network events, update playerState and post UI events back on the
 * player bus. currentState moves 1, 2, 3 as context and data are set up and drops again on
 * clearData and release, and many methods dereference playerHolder, playerState or requestConfig
 * unchecked, so they need those stages to have run. Each method first lets an installed IpChange
 * handler take the call by its id and returns without running its own body.
 */
package com.yc.module.player.frame;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.module.player.ActivityPlayerContext;
import com.yc.module.player.PlayerAdapterHolder;
import com.yc.module.player.R;
import com.yc.module.player.playahead.PlayAheadManager;
import com.yc.module.player.data.PageDto;
import com.yc.module.player.data.PlayerDetailDTO;
import com.yc.module.player.data.PlayerPayScenes;
import com.yc.module.player.data.Result;
import com.yc.module.player.data.ShowVideoList;
import com.yc.module.player.data.pay.BuyComponents;
import com.yc.module.player.data.ups.UpsDataPreloadHolder;
import com.yc.module.player.dto.VideoListDTO;
import com.yc.module.player.interfaces.IPlayerAdapter;
import com.yc.module.player.interfaces.IPlayerUt;
import com.yc.module.player.plugin.ChildPluginsLoader;
import com.yc.module.player.plugin.pay.PayUtil;
import com.yc.module.player.tracker.ChildPlayerTracker;
import com.yc.module.player.util.ChildPlayerUtil;
import com.yc.foundation.framework.service.ServiceManager;
import com.yc.foundation.util.AppInfo2;
import com.yc.foundation.util.DeviceUtil;
import com.yc.foundation.util.Logger2;
import com.yc.sdk.SdkServiceLocator;
import com.yc.sdk.base.EventBusManager;
import com.yc.sdk.base.activity.ChildBaseActivity;
import com.yc.sdk.business.IVipCheck;
import com.yc.sdk.business.common.dto.ChildShowDTO;
import com.yc.sdk.business.common.dto.ChildVideoDTO;
import com.yc.sdk.business.inls.IPlayTTSService;
import com.yc.sdk.business.login.LoginStateChange;
import com.yc.sdk.business.play.IPlay;
import com.yc.sdk.business.play.PlayClock;
import com.yc.sdk.business.play.PlayTimingCache;
import com.yc.sdk.business.service.IResourceService;
import com.yc.sdk.module.NetWorkChangReceiver;
import com.yc.sdk.module.route.IRoute;
import com.yc.sdk.util.ChildUtils;
import com.youku.analytics.AnalyticsTracker;
import com.youku.kubus.Event;
import com.youku.kubus.EventBus;
import com.youku.kubus.Subscribe;
import com.youku.kubus.ThreadMode;
import com.youku.oneplayer.ModeManager;
import com.youku.oneplayer.PlayerContext;
import com.youku.playerservice.PlayVideoInfo;
import com.youku.playerservice.Player;
import com.youku.playerservice.data.SdkVideoInfo;
import com.youku.playerservice.data.VideoSourceInfo;
import com.youku.playerservice.error.PlayErrorInfo;
import com.youku.upsplayer.module.Trial;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;
import java.util.Map;

public abstract class PlayerInstance {
    /**
     * Patch hook checked at the top of every method; while it is null,
     * AndroidInstantRuntime.support lets each body run normally.
     */
    private transient static IpChange $ipChange;
    /**
     * Fixed per instance; MediaTypes.isAudio(type) selects audio-only behaviour such as preloaded
     * configs and mobile-data tips, and it is passed on to the tracker.
     */
    public final String type;
    /**
     * Assigned in configPlayerContext and nulled at the end of release, so a non-null value is
     * what isRunning reports; many methods use it without a null check.
     */
    public ActivityPlayerContext playerHolder;
    /**
     * Read from the static PlayerAdapterHolder at initPlayerContext time; it is the adapter that
     * builds the context, requests, cache data and pay handling.
     */
    private IPlayerAdapter playerAdapter;
    /**
     * Created by initData and nulled by clearData; its isCache flag chooses between the cached and
     * online play paths and isCacheMode reads it.
     */
    public ContentInfo playerConfig;
    /**
     * Snapshot of coreData taken by clearData just before it is nulled; release clears it again.
     */
    public ShowVideoList previousCoreData;
    /**
     * Snapshot of playerConfig taken by clearData; release clears it after clearData has run.
     */
    public ContentInfo previousPlayerConfig;
    /**
     * Video list built from show detail, playlist detail or cache data; next, previous and first
     * video lookups all go through it.
     */
    public ShowVideoList coreData;
    /**
     * The DTO being played; it becomes null for plays started by vid or show id, since those pass
     * no DTO to playOnlineFull.
     */
    public ChildVideoDTO currentVideo;
    /**
     * Key of the last online request (video id or show id); cleared on cached plays and used by
     * supplyCurrentVideo as a fallback key.
     */
    public String currentKeyId;
    /**
     * Pay scenes built from the player's video info on info success or failure; passed to the
     * adapter in onVideoInfoUpdate and may be null.
     */
    public PlayerPayScenes videoInfoData;
    /**
     * Per-content flags created in initData; pinned makes completion replay the same video and
     * autoPlayDisabled drives mobile-data interception.
     */
    public PlayControlFlags requestConfig;
    /**
     * Play state for the current content; created in initData, recreated in onNewRequest if
     * missing, and reset before each play.
     */
    public PlayerState playerState;
    /**
     * Exactly one of showData, playListData and knowledgeData is created by each initData call,
     * matching playerConfig.contentType.
     */
    public ShowDetailState showData;
    public PlayListDetailState playListData;
    public VideoList knowledgeData;
    public ChildPlayerTracker playTracker;
    /**
     * Set when the last activity is removed from the holder; nothing in this class sets it back to
     * false.
     */
    public boolean activityDestroyed;
    /**
     * Lifecycle stage: 1 before initPlayerContext and after release, 2 once the context exists, 3
     * once initData has run; clearData drops 3 back to 2.
     */
    public int currentState = 1;
    /**
     * Created at the end of initPlayerContext and destroyed in release; release calls destroy on
     * it without a null check.
     */
    private NextVideoPreloader playerListener;
    /**
     * At most one deferred action; a newer doOrPending call overwrites an older one, onResume runs
     * and clears it, and clearData drops it.
     */
    private ResumeAction pendingResumeAction;
    /**
     * Receives window focus, resume and pause callbacks when a subclass sets it; release nulls it.
     */
    protected ResumeHandler resumeHandler;

    /**
     * Stored only for show content; for playlist or knowledge content showData is null and the
     * result is dropped.
     */
    public void setVideoList(Result<VideoListDTO> result) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7343")) {
            ipChange.ipc$dispatch("7343", new Object[]{this, result});
            return;
        }
        if (showData != null) {
            showData.videoListResult = result;
        }
    }

    /**
     * Reads the contentType chosen in initData; false before initData and after clearData because
     * playerConfig is then null.
     */
    public boolean isPlayList() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6650")) {
            return (boolean) ipChange.ipc$dispatch("6650", new Object[]{this});
        } else if (playerConfig != null) {
            return "playlist".equals(playerConfig.contentType);
        } else {
            return false;
        }
    }

    private String pendingKeyId;

    public void setPendingKey(String keyId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7347")) {
            ipChange.ipc$dispatch("7347", new Object[]{this, keyId});
            return;
        }
        this.pendingKeyId = keyId;
    }

    /**
     * Only records the type; the player context and data are set up later by initPlayerContext and
     * initData in that order.
     */
    public PlayerInstance(String type) {
        this.type = type;
    }

    /**
     * True from initPlayerContext until release nulls playerHolder.
     */
    public boolean isRunning() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6672")) {
            return (boolean) ipChange.ipc$dispatch("6672", new Object[]{this});
        }
        return playerHolder != null;
    }

    /**
     * Must run before initData and any play call, because those use playerHolder, its event bus
     * and the adapter set here.
     */
    public void initPlayerContext(Activity activity, Uri uri, String scheme) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6634")) {
            ipChange.ipc$dispatch("6634", new Object[]{this, activity, uri, scheme});
            return;
        }
        currentState = 2;
        log("initPlayerContext activity=" + activity, true);
        // Prepares the shared play environment before any player context is created; the string
        // names the caller.
        ServiceManager.getService(IPlay.class).initPlayEnv("PlayerInstance#initPlayerContext");
        // The adapter must be stored before configPlayerContext, which calls it to build
        // playerHolder.
        playerAdapter = PlayerAdapterHolder.playerAdapter;
        configPlayerContext(activity, uri, scheme);
        // Registration needs playerHolder, so it cannot happen before configPlayerContext has
        // returned.
        playerHolder.getEventBus().register(this);
        EventBus globalEventBus = EventBusManager.getInstance().getEventBus();
        // The isRegistered check keeps a second initPlayerContext on the same instance from
        // registering it twice on the global bus.
        if (globalEventBus != null && !globalEventBus.isRegistered(this)) {
            globalEventBus.register(this);
        }

        // The same isNetworkListenEnabled check gates removal of the callback in release, so add
        // and remove stay paired.
        if (isNetworkListenEnabled()) {
            NetWorkChangReceiver.getInstance().addConnectCallback(connectCallback);
        }

        playerListener = new NextVideoPreloader(this);
    }

    /**
     * Loads the necessary plugins for the current holder and then calls the onPluginsDetached hook
     * for subclasses.
     */
    public void detachPlugins() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6700")) {
            ipChange.ipc$dispatch("6700", new Object[]{this});
            return;
        }
        ChildPluginsLoader.getInstance2(playerHolder).loadPlayerNecessaryPlugins2();
        onPluginsDetached();
    }

    /**
     * Replaces playerHolder with whatever the adapter returns for this activity, uri and scheme.
     */
    private void configPlayerContext(Activity activity, Uri uri, String scheme) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6538")) {
            ipChange.ipc$dispatch("6538", new Object[]{this, activity, uri, scheme});
            return;
        }
        playerHolder = playerAdapter.configPlayerContext(activity, uri, scheme);
    }


    /**
     * Sticky subscription, so the finish event still reaches this instance when it was posted
     * before registration.
     */
    @Subscribe(eventType = {"kubus://player/notification/on_plugins_create_finish"}
            , threadMode = ThreadMode.POSTING
            , sticky = true
            , priority = 1)
    public void onPluginsCreateFinish(final Event event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6871")) {
            ipChange.ipc$dispatch("6871", new Object[]{this, event});
            return;
        }
        updateVVSource2();
    }

    /**
     * Passes the current holder to the IPlayerUt service so it can update the view-source data for
     * tracking.
     */
    public void updateVVSource2() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7411")) {
            ipChange.ipc$dispatch("7411", new Object[]{this});
            return;
        }
        ServiceManager.getService(IPlayerUt.class).updateVVSource(playerHolder);
    }

    /**
     * Same as the four-argument form with isKnowledgeItem false, so the content is a playlist when
     * playListId is set and a show otherwise.
     */
    public void initData(boolean isCache, String showId, String playListId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6626")) {
            ipChange.ipc$dispatch("6626", new Object[]{this, isCache, showId, playListId});
            return;
        }
        initData(isCache, showId, playListId, false);
    }

    /**
     * A non-empty playListId wins over isKnowledgeItem, which wins over showId: with playListId
     * "p1" and isKnowledgeItem true the content is still a playlist.
     */
    public void initData(boolean isCache, String showId, String playListId, boolean isKnowledgeItem) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6629")) {
            ipChange.ipc$dispatch("6629", new Object[]{this, isCache, showId, playListId, isKnowledgeItem});
            return;
        }
        currentState = 3;
        log("initData", true);
        playerConfig = new ContentInfo();
        playerConfig.isCache = isCache;
        // Only audio instances are marked preloaded; handleRealVideoStart reads this to decide on
        // mobile-data interception.
        if (MediaTypes.isAudio(type)) {
            playerConfig.isPreloaded = true;
        } else {
            playerConfig.isPreloaded = false;
        }

        if (!TextUtils.isEmpty(playListId)) {
            log("initData playListId=" + playListId);
            playListData = new PlayListDetailState(playListId);
            playerConfig.contentType = "playlist";
        } else if (isKnowledgeItem) {
            playerConfig.contentType = "knowledge";
            knowledgeData = new VideoList();
        } else {
            log("initData showId=" + showId);
            showData = new ShowDetailState(showId);
            playerConfig.contentType = "show";
        }
        log("showPageData new", true);

        // Built after the content branch; playerState takes this instance and the tracker takes
        // playerHolder, so initPlayerContext must already have run.
        requestConfig = new PlayControlFlags(isCache);
        playerState = new PlayerState(this);
        PlayTimingCache.recordTimePoint(PlayTimingCache.newPlayerTrack);
        playTracker = new ChildPlayerTracker(ServiceManager.getService(IRoute.class).getStartNavTime(), PlayClock.getCurrentTime(), playerHolder, type);
    }

    /**
     * Lets the adapter set up data requests; isCacheMode reads playerConfig, so calling before
     * initData would always pass false.
     */
    public void initRequest() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6623")) {
            ipChange.ipc$dispatch("6623", new Object[]{this});
            return;
        }
        log("init2");
        playerAdapter.configRequest(this, isCacheMode());
    }

    /**
     * No-op while no player is attached.
     */
    public void stop() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7385")) {
            ipChange.ipc$dispatch("7385", new Object[]{this});
            return;
        }
        if (getPlayer() != null) {
            log("stop");
            getPlayer().stop();
        }
    }

    /**
     * Null before initPlayerContext and after release.
     */
    public Player getPlayer() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6583")) {
            return (Player) ipChange.ipc$dispatch("6583", new Object[]{this});
        }
        return playerHolder != null ? playerHolder.getPlayer() : null;
    }

    /**
     * Chains playback on completion: pinned content replays the same video, any other content
     * moves to the next one in coreData.
     */
    @Subscribe(eventType = {"kubus://player/notification/on_player_completion"}
            , threadMode = ThreadMode.POSTING
            , priority = 1)
    public void onPlayCompletion(final Event event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6806")) {
            ipChange.ipc$dispatch("6806", new Object[]{this, event});
            return;
        }
        log("onPlayCompletion");
        // byOnPlayer true makes the posted state come from the player itself rather than a fixed
        // flag.
        updatePauseUi(true);

        // requestConfig comes from initData; this handler dereferences it without a check.
        if (requestConfig.pinned) { //终点重播
            playerHolder.getPlayer().replay();
        } else { //自动播放下一个

            // 手动上报退出当前页面与播放
            if (SdkServiceLocator.isXXYK()) {
                // In XXYK mode the leave-page and end-play reports are sent by hand before the
                // next video starts, using the adapter's tracking object for this holder.
                if (playerHolder != null && playerAdapter.getUtVVTrack(playerHolder) != null) {
                    AnalyticsTracker.leavePage(playerAdapter.getUtVVTrack(playerHolder), playerHolder.getActivity());
                    AnalyticsTracker.endPlay(playerAdapter.getUtVVTrack(playerHolder), true);
                }
            }

            // getCurrentVideo returns the video after currentVideo in coreData, not currentVideo
            // itself.
            ChildVideoDTO nextVideo = getCurrentVideo();
            if (nextVideo != null) {
                // Quality -1 makes loadPlayVideoInfo reuse the player's current quality;
                // isNewPlayer false resets the tracker in preparePlay.
                playVideoInternal(nextVideo, -1, false);
            }
        }
    }

    /**
     * Delegates to coreData.getNextVideo(currentVideo); returns null when no video list has been
     * set.
     */
    public ChildVideoDTO getCurrentVideo() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6543")) {
            return (ChildVideoDTO) ipChange.ipc$dispatch("6543", new Object[]{this});
        }
        if (coreData == null) {
            log("playerCoreData is null");
            return null;
        }
        ChildVideoDTO nextVideo = coreData.getNextVideo(currentVideo);
        return nextVideo;
    }

    /**
     * With byOnPlayer true the event carries the live isPlaying() value and the isPlaying argument
     * is ignored; with false the argument is posted as given.
     */
    private void postPauseUpdateUi(boolean byOnPlayer, boolean isPlaying) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7227")) {
            ipChange.ipc$dispatch("7227", new Object[]{this, byOnPlayer, isPlaying});
            return;
        }
        Event event = new Event("kubus://child/notification/audio/update_pause_ui");
        if (byOnPlayer) {
            event.data = isPlaying();
        } else { //直接指定暂停状态
            event.data = isPlaying;
        }
        log("postPauseUpdateUi isDefault=" + byOnPlayer + " isPlaying=" + event.data);
        // Posted on the player bus, so only subscribers of this holder see the pause-UI update.
        playerHolder.getEventBus().post(event);
    }

    /**
     * Always passes false as the fixed flag, which only matters when byOnPlayer is false; with
     * true the player's real state is used.
     */
    private void updatePauseUi(boolean byOnPlayer) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7236")) {
            ipChange.ipc$dispatch("7236", new Object[]{this, byOnPlayer});
            return;
        }
        postPauseUpdateUi(byOnPlayer, false);
    }


    /**
     * Registered in initPlayerContext and removed in release, both under isNetworkListenEnabled.
     */
    private NetWorkChangReceiver.ConnectCallback connectCallback = new NetWorkChangReceiver.ConnectCallback() {
        private transient static IpChange $ipChange;

        @Override
        public void onMobileConnect() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "6442")) {
                ipChange.ipc$dispatch("6442", new Object[]{this});
                return;
            }
            log("onMobileConnect");
            // autoPlayDisabled is set through setNeed4gIntercept; when on, switching to mobile
            // data shows a tip, pauses with reason 15 and posts the intercept event.
            if (requestConfig.autoPlayDisabled) { // 4G拦截
                ChildUtils.showTips("您的wifi已断开");
                pauseWithReason(15);
                playerHolder.getEventBus().post(new Event("kubus://child/notification/audio/show_4g_intercept"));
            } else {
                // Without interception only audio instances get the mobile-data tip event; video
                // instances post nothing.
                if (MediaTypes.isAudio(type)) {
                    playerHolder.getEventBus().post(new Event("kubus://child/notification/audio/show_4g_tips"));
                }
            }
        }


        @Override
        public void onWifiConnect() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "6471")) {
                ipChange.ipc$dispatch("6471", new Object[]{this});
                return;
            }
            log("onWifiConnect");

            // Playback restarts on Wi-Fi only when the pause state says it was paused by VIP, and
            // the intercept overlay is removed first.
            if (playerState.isPausedByVip()) {
                playerHolder.getEventBus().post(new Event("kubus://child/notification/audio/remove_4g_intercept"));
                start();
            }
        }
    };

    /**
     * Records why the video info request failed in playerState.trialInfo and, except in the XXYK
     * network case, posts an error or network event on the player bus.
     */
    protected void onGetVideoInfoFailed(PlayErrorInfo exception) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6757")) {
            ipChange.ipc$dispatch("6757", new Object[]{this, exception});
            return;
        }
        // A null error only logs; trialInfo keeps its previous value.
        if (exception == null) {
            log("onGetVideoInfoFailed with null GoplayException");
            return;
        }
        log("onGetVideoInfoFailed errcode=" + exception.getErrorCode() + " errorInfo=" + exception.getErrorInfo());

        // Error codes -3001 and -3007 in XXYK mode mark failedNoTrial and post no event; this
        // branch does not null-check playerState.
        if (isNetworkError(exception) && SdkServiceLocator.isXXYK()) {
            playerState.trialInfo = VideoInfoPlayState.failedNoTrial();
        } else if (isCacheMode() || DeviceUtil.hasInternet()) {
            if (playerState != null) {
                playerState.trialInfo = VideoInfoPlayState.failedWithError(exception);
            }

            log("onGetVideoInfoFailed: post ON_GET_VIDEO_INFO_FAILED_SHOW_FAIL_AS_ERROR");
            Event event = new Event("kubus://child/notification/get_video_info_failed/show_fail/error");
            event.data = exception;
            playerHolder.getEventBus().post(event);
        } else {
            // Example: online mode, no internet, error code 500 gives failedNetwork and the net
            // failure event.
            if (playerState != null) {
                playerState.trialInfo = VideoInfoPlayState.failedNetwork();
            }

            log("onGetVideoInfoFailed: post ON_GET_VIDEO_INFO_FAILED_SHOW_FAIL_AS_NET");
            Event event = new Event("kubus://child/notification/get_video_info_failed/show_fail/net");
            event.data = exception;
            playerHolder.getEventBus().post(event);
        }
    }

    /**
     * Hook called near the end of release, after plugins are released and before playerHolder and
     * playerState are nulled; the default does nothing.
     */
    protected void onReleaseFinish(boolean byUser) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6873")) {
            ipChange.ipc$dispatch("6873", new Object[]{this, byUser});
            return;
        }
    }

    /**
     * If playing, playback restarts on currentVideo so the logged-out state takes effect;
     * otherwise the method only logs.
     */
    protected void handleLogout() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6764")) {
            ipChange.ipc$dispatch("6764", new Object[]{this});
            return;
        }
        if (isPlaying()) {
            log("onLoginStatusChanged 如果正在播放的话 重新起播 login=false");
            // isNewPlayer false resets the tracker; if currentVideo is null, playVideoInternal
            // returns without playing.
            playVideo(currentVideo, false);
        } else {
            if (playerState != null && playerState.isTrialLimited()) {
                log("onLoginStatusChanged ups requesting ");
            } else {
                if (playerState != null) {
                    log("onLoginStatusChanged 退登 playstate=" + playerState);
                } else {
                    log("onLoginStatusChanged 退登 playstate=null");
                }
            }
        }
    }

    /**
     * Runs the action right away when the activity is resumed, otherwise keeps it for onResume;
     * only the latest pending action survives.
     */
    protected void doOrPending(ResumeAction action) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6541")) {
            ipChange.ipc$dispatch("6541", new Object[]{this, action});
            return;
        }
        if (isActivityResumed()) {
            log("doOrPending do " + action);
            action.execute();
        } else {
            log("doOrPending pend " + action);
            pendingResumeAction = action;
        }
    }

    /**
     * False when there is no activity or it is not a ChildBaseActivity, so such cases always defer
     * the action.
     */
    protected boolean isActivityResumed() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6516")) {
            return (boolean) ipChange.ipc$dispatch("6516", new Object[]{this});
        }
        final Activity activity = getActivity();
        if (activity instanceof ChildBaseActivity) {
            return ((ChildBaseActivity) activity).isResume();
        }
        return false;
    }

    /**
     * Gate for handleLogin: pay mode is read only when the subclass reports it is ready.
     */
    protected abstract boolean isPayModeReady();

    /**
     * On login while not playing, the pay mode for the trial-end component decides the replay:
     * modes 3 and 9 replay, mode 1 replays only if canResumeAfterLogin, mode 4 goes through
     * resumePlay, and any other mode does nothing.
     */
    protected void handleLogin() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6767")) {
            ipChange.ipc$dispatch("6767", new Object[]{this});
            return;
        }
        if (!isPlaying()) {
            if (isPayModeReady()) {
                int payMode = PayUtil.getPayMode(playerHolder, BuyComponents.trialEnd);
                log("onLogin payMode=" + payMode);
                if (payMode == 1) {
                    if (canResumeAfterLogin()) {
                        doOrPending(ResumeAction.createReplay(this));
                    }
                } else if (payMode == 3) {
                    doOrPending(ResumeAction.createReplay(this));
                } else if (payMode == 4) {
                    resumePlay();
                } else if (payMode == 9) {
                    doOrPending(ResumeAction.createReplay(this));
                }
            }
        } else {
            log("onLoginStatusChanged 如果正在播放的话 重新起播 login=true");
            // If already playing, playback restarts on the current video so the new login state is
            // used.
            playVideo(currentVideo, false);
        }
    }

    /**
     * Default requires a holder activity that is not finishing; subclasses may tighten or loosen
     * it.
     */
    protected boolean canResumeAfterLogin() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6518")) {
            return (boolean) ipChange.ipc$dispatch("6518", new Object[]{this});
        }
        return hasActiveActivity();
    }

    /**
     * Overridable path used for pay mode 4; by default it is the same deferred replay as the other
     * modes.
     */
    protected void resumePlay() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6620")) {
            ipChange.ipc$dispatch("6620", new Object[]{this});
            return;
        }
        doOrPending(ResumeAction.createReplay(this));
    }

    /**
     * True only when the holder exists and its activity is non-null and not finishing.
     */
    private boolean hasActiveActivity() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6637")) {
            return (boolean) ipChange.ipc$dispatch("6637", new Object[]{this});
        }
        if (playerHolder != null) {
            final Activity activity = playerHolder.getActivity();
            if (activity != null && !activity.isFinishing()) {
                return true;
            }
        }
        return false;
    }

    @Retention(RetentionPolicy.SOURCE)
    @SuppressLint("UniqueConstants")
    public @interface State {
    }


    /**
     * Only error codes -3001 and -3007 count; every other code is treated as a non-network
     * failure.
     */
    private boolean isNetworkError(PlayErrorInfo exception) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6648")) {
            return (boolean) ipChange.ipc$dispatch("6648", new Object[]{this, exception});
        }
        return exception.getErrorCode() == -3001 || exception.getErrorCode() == -3007;
    }

    /**
     * Runs on the main thread; event.data is a map whose "what" and "extra" entries are Integers.
     */
    @Subscribe(eventType = {"kubus://player/notification/on_player_error"}
            , threadMode = ThreadMode.MAIN
            , priority = 5)
    public void onError(Event event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6751")) {
            ipChange.ipc$dispatch("6751", new Object[]{this, event});
            return;
        }
        // The pause UI reflects the player's actual state after the error.
        updatePauseUi(true);
        Map map = (Map) event.data;
        Integer what = (Integer) map.get("what");
        Integer extra = (Integer) map.get("extra");
        log("onError what=" + what + " extra=" + extra);
        // The error codes are stored before any retry so playerState holds them when the retry
        // begins.
        playerState.setPlayError(what, extra);

        // The no-network tip is shown only for online sessions without a connection.
        if (!isCacheMode() && !DeviceUtil.hasInternet()) {
            ChildUtils.showTips(R.string.child_tips_no_network);
        }

        // For extra 90001 the video is replayed at the quality reported by the IPlayerAdapter
        // service, which goes through changeQuality and its tracking reports.
        if (extra == 90001) {
            log("ERROR_NO_AUDIO_STREAM_INTERRUPT 听模式联播无相应流导致播放出错");
            // 听模式联播无相应流，按指定清晰度重播
            changeQuality(ServiceManager.getService(IPlayerAdapter.class).getQuality());
        }
        // Subclass hook, called after any retry above; the default does nothing.
        onPlayerError(what, extra);
    }

    protected void onPlayerError(Integer what, Integer extra) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6754")) {
            ipChange.ipc$dispatch("6754", new Object[]{this, what, extra});
            return;
        }
    }


    /**
     * Sticky, so a pay-page request posted before registration is still handled once registered.
     */
    @Subscribe(eventType = {"kubus://pay/request/pay_page_show"}
            , threadMode = ThreadMode.POSTING
            , sticky = true, priority = 1)
    public void showPayPage(Event event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7369")) {
            ipChange.ipc$dispatch("7369", new Object[]{this, event});
            return;
        }
        if (shouldShowPayPage()) {
            playPayTips();
        }
    }

    /**
     * Plays the "child_pay_tips" raw audio; when the remote resource cannot be found, the tip text
     * is spoken through the TTS service instead.
     */
    protected void playPayTips() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7155")) {
            ipChange.ipc$dispatch("7155", new Object[]{this});
            return;
        }
        ServiceManager.getService(IResourceService.class).playRawAudio("child_pay_tips", new IResourceService.ResourceCallbackAdapter() {
            private transient static IpChange $ipChange;

            @Override
            public void onFindRemoteResourceFail() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "6483")) {
                    ipChange.ipc$dispatch("6483", new Object[]{this});
                    return;
                }
                ServiceManager.getService(IPlayTTSService.class).playTTS(getPayTipsText());
            }
        });
    }

    /**
     * Default tip text from resources; subclasses can override it to change what is spoken.
     */
    protected String getPayTipsText() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6612")) {
            return (String) ipChange.ipc$dispatch("6612", new Object[]{this});
        }
        return AppInfo2.getApplication().getString(R.string.child_pay_tips);
    }

    /**
     * Default always plays the tip; subclasses can suppress it.
     */
    protected boolean shouldShowPayPage() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6514")) {
            return (boolean) ipChange.ipc$dispatch("6514", new Object[]{this});
        }
        return true;
    }

    /**
     * Releases the whole session; returns at once when currentState is already 1, so a second call
     * or a call before initPlayerContext does nothing.
     */
    public void release(boolean byUser) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7255")) {
            ipChange.ipc$dispatch("7255", new Object[]{this, byUser});
            return;
        }
        log("release0 asOut=" + byUser);
        if (currentState == 1) {
            return;
        }
        // clearData runs first, so previousCoreData and previousPlayerConfig are briefly set and
        // then cleared below.
        clearData();
        currentState = 1;
        log("release1 asOut=" + byUser);
        // Player-side teardown happens only when a holder exists; the network callback and global
        // bus are handled either way.
        if (playerHolder != null) {
            EventBus eventBus = playerHolder.getEventBus();
            playerListener.destroy();
            playerListener = null;
            resumeHandler = null;
            // Unregistering before releasing the player means handlers here no longer receive
            // events posted later on this bus.
            if (eventBus.isRegistered(this)) {
                eventBus.unregister(this);
            }
            // release then destroy on the same player, followed by the onPlayerDestroy hook and
            // stopping lazy plugin loading.
            playerHolder.getPlayer().release();
            playerHolder.getPlayer().destroy();
            onPlayerDestroy();
            releasePlugins();
        }
        if (isNetworkListenEnabled()) {
            NetWorkChangReceiver.getInstance().removeConnectCallback(connectCallback);
        }


        // byUser is passed through unchanged; onActivityDestroy passes false.
        onReleaseFinish(byUser);
        playerHolder = null;
        playerState = null;
        previousCoreData = null;
        previousPlayerConfig = null;
        // Global bus registration from initPlayerContext is undone last.
        EventBusManager.getInstance().getEventBus().unregister(this);
    }

    /**
     * Hook called in release after the player is destroyed; the default does nothing.
     */
    protected void onPlayerDestroy() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6839")) {
            ipChange.ipc$dispatch("6839", new Object[]{this});
            return;
        }
    }

    /**
     * Hook called by detachPlugins after the necessary plugins are loaded; the default does
     * nothing.
     */
    protected void onPluginsDetached() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6835")) {
            ipChange.ipc$dispatch("6835", new Object[]{this});
            return;
        }
    }

    /**
     * Starts lazy plugin loading only in XXYK mode; called after real video start and after video
     * info failure.
     */
    private void startPlugins() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7381")) {
            ipChange.ipc$dispatch("7381", new Object[]{this});
            return;
        }
        if (ChildPluginsLoader.isXxykMode()) {
            ChildPluginsLoader.getInstance2(playerHolder).beginLoadingLazyPlugins2();
        }
    }

    /**
     * Mirror of startPlugins, called from release while playerHolder is still set.
     */
    private void releasePlugins() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7394")) {
            ipChange.ipc$dispatch("7394", new Object[]{this});
            return;
        }
        if (ChildPluginsLoader.isXxykMode()) {
            ChildPluginsLoader.getInstance2(playerHolder).stopLoadingLazyPlugins2();
        }
    }

    /**
     * Drops all per-content state so a new initData can start fresh; currentState goes from 3 to 2
     * but states 1 and 2 are left as they are.
     */
    public void clearData() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6534")) {
            ipChange.ipc$dispatch("6534", new Object[]{this});
            return;
        }

        if (currentState == 3) {
            currentState = 2;
        }
        log("clearData", true);
        // The outgoing list and config are kept as previous values before being nulled.
        previousCoreData = coreData;
        previousPlayerConfig = playerConfig;
        coreData = null;
        playerConfig = null;
        currentVideo = null;
        currentKeyId = null;
        requestConfig = null;
        playerState = null;
        videoInfoData = null;
        showData = null;
        playListData = null;
        knowledgeData = null;
        playTracker = null;
        pendingResumeAction = null;
        // Resetting the flag lets the next content post its own supply-detail request.
        supplyDetailPosted = false;
        // Stops the adapter's audio service for any instance type, although startAudioService only
        // starts it for AudioPlayer.
        stopAudioService();
    }

    /**
     * On every position update playerState.markEnded is called; nothing happens when playerState
     * is null.
     */
    @Subscribe(eventType = {"kubus://player/notification/on_current_position_change"}
            , threadMode = ThreadMode.MAIN
            , sticky = true
            , priority = 1)
    public void onCurrentPositionChanged(final Event event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6750")) {
            ipChange.ipc$dispatch("6750", new Object[]{this, event});
            return;
        }
        if (playerState != null) {
            playerState.markEnded();
        }
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6929")) {
            ipChange.ipc$dispatch("6929", new Object[]{this, hasFocus});
            return;
        }
        if (resumeHandler != null) {
            resumeHandler.onWindowFocusChanged(hasFocus);
        }
    }

    /**
     * The handler runs first, then any action deferred by doOrPending; the action is cleared after
     * it runs so it fires once.
     */
    public void onResume() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6875")) {
            ipChange.ipc$dispatch("6875", new Object[]{this});
            return;
        }
        if (resumeHandler != null) {
            resumeHandler.onActivityResume();
        }
        if (pendingResumeAction != null) {
            log("onResume resumeAction=" + pendingResumeAction.tag);
            pendingResumeAction.execute();
            pendingResumeAction = null;
        }
    }

    public void onPause() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6803")) {
            ipChange.ipc$dispatch("6803", new Object[]{this});
            return;
        }
        if (resumeHandler != null) {
            resumeHandler.onActivityPause();
        }
    }

    /**
     * Quality -1 means reuse the player's current quality, so this restarts the current video
     * unchanged.
     */
    public void replay() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7328")) {
            ipChange.ipc$dispatch("7328", new Object[]{this});
            return;
        }
        changeQuality(-1);
    }

    /**
     * Despite the log text, this is the general restart path: XXYK tracking is closed as in
     * onPlayCompletion, then currentVideo plays again at the requested quality.
     */
    protected void changeQuality(int quality) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7331")) {
            ipChange.ipc$dispatch("7331", new Object[]{this, quality});
            return;
        }
        log("replay expectQuality=" + quality);
        if (SdkServiceLocator.isXXYK()) {
            if (playerHolder != null && playerAdapter.getUtVVTrack(playerHolder) != null) {
                AnalyticsTracker.leavePage(playerAdapter.getUtVVTrack(playerHolder), playerHolder.getActivity());
                AnalyticsTracker.endPlay(playerAdapter.getUtVVTrack(playerHolder), true);
            }
        }

        // Uses currentVideo, so after a play by vid or show id (currentVideo null) nothing
        // restarts.
        this.playVideoInternal(this.currentVideo, quality, false);
    }


    /**
     * quality -1 means keep the current quality; isNewPlayer lets a play-ahead cache entry be used
     * and skips the tracker reset.
     */
    public void playVideo(final ChildVideoDTO childVideoDTO, boolean isNewPlayer) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7190")) {
            ipChange.ipc$dispatch("7190", new Object[]{this, childVideoDTO, isNewPlayer});
            return;
        }
        log("playVideo childVideoDTO " + childVideoDTO);
        playVideoInternal(childVideoDTO, -1, isNewPlayer);
    }

    /**
     * Common entry for DTO-based plays; it validates the input and config, marks the UI not
     * playing, and then picks the cached or online path.
     */
    private void playVideoInternal(ChildVideoDTO childVideoDTO, int expectQuality, boolean isNewPlayer) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7197")) {
            ipChange.ipc$dispatch("7197", new Object[]{this, childVideoDTO, expectQuality, isNewPlayer});
            return;
        }
        // Null DTO or missing config only logs; this covers the end of the list, where
        // getNextVideo yields null.
        if (childVideoDTO == null) {
            log("playVideo childVideoDTO == null");
            return;
        }
        if (playerConfig == null) {
            log("playVideo childPlayerConfig == null");
            return;
        }
        // Cached plays need a video id to look up local data, so an empty id returns without any
        // UI change.
        if (playerConfig.isCache) {
            if (TextUtils.isEmpty(childVideoDTO.videoId)) {
                return;
            }
        }
        // Shows a not-playing state before the new request starts.
        postPauseUpdateUi(false, false);
        Player player = playerHolder.getPlayer();
        if (playerConfig.isCache) {
            playCachedVideo(childVideoDTO, player, isNewPlayer);
        } else {
            playOnlineVideo(childVideoDTO, expectQuality, player, isNewPlayer);
        }
    }

    /**
     * Plays by video id alone with no DTO, so currentVideo becomes null; isNewPlayer true allows a
     * play-ahead entry and skips the tracker reset.
     */
    public void playVideoByVid(String videoId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7044")) {
            ipChange.ipc$dispatch("7044", new Object[]{this, videoId});
            return;
        }
        log("playDirectVid");
        if (TextUtils.isEmpty(videoId)) {
            log("playVideoWithVid videoId == null");
            return;
        }
        // playerConfig is dereferenced without a check, so initData must have run.
        playerConfig.isTrial = true;
        postPauseUpdateUi(false, false);
        playOnlineVideoById(videoId, -1, playerHolder.getPlayer(), true);
    }

    /**
     * Like playVideoByVid but passes a start point, which playOnlineFull applies only when
     * playerSource is "40".
     */
    public void playVideoWithVid(String videoId, int point) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7052")) {
            ipChange.ipc$dispatch("7052", new Object[]{this, videoId, point});
            return;
        }
        if (TextUtils.isEmpty(videoId)) {
            log("playVideoWithVid videoId == null");
            return;
        }
        playerConfig.isTrial = true;
        postPauseUpdateUi(false, false);
        playOnlineFull(videoId, "", -1, playerHolder.getPlayer(), null, true, true, point);
    }

    /**
     * Looks up the locally cached play info for the DTO's video id and starts it; currentKeyId is
     * cleared since no online key is used.
     */
    private void playCachedVideo(ChildVideoDTO childVideoDTO, Player player, boolean isNewPlayer) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6974")) {
            ipChange.ipc$dispatch("6974", new Object[]{this, childVideoDTO, player, isNewPlayer});
            return;
        }
        currentKeyId = null;
        PlayVideoInfo playVideoInfo = getPlayVideoByCache(childVideoDTO.videoId);
        log("playVideo cache videoId=" + childVideoDTO.videoId + " title=" + childVideoDTO.title, true);
        // When no cached info or vid is found, currentVideo keeps its old value and nothing plays.
        if (playVideoInfo == null || TextUtils.isEmpty(playVideoInfo.getVid())) {
            log("playVideo: invalid videoinfo=" + playVideoInfo);
            return;
        }
        // currentVideo is only replaced once valid cache info exists.
        currentVideo = childVideoDTO;
        preparePlay(player, playVideoInfo, isNewPlayer);
    }

    /**
     * Manual play with the DTO's title; point -1 leaves the start point untouched.
     */
    private void playOnlineVideo(ChildVideoDTO childVideoDTO, int expectQuality, Player player, boolean isNewPlayer) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7063")) {
            ipChange.ipc$dispatch("7063", new Object[]{this, childVideoDTO, expectQuality, player, isNewPlayer});
            return;
        }
        playOnlineFull(childVideoDTO.videoId, childVideoDTO.title, expectQuality, player, childVideoDTO, true, isNewPlayer, -1);

    }

    /**
     * Manual play by id without title or DTO; point -1 disables the start point.
     */
    private void playOnlineVideoById(String videoId, int expectQuality, Player player, boolean isNewPlayer) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7070")) {
            ipChange.ipc$dispatch("7070", new Object[]{this, videoId, expectQuality, player, isNewPlayer});
            return;
        }
        playOnlineFull(videoId, "", expectQuality, player, null, true, isNewPlayer, -1);

    }


    /**
     * Requests by the show id rather than a video id, with manual false and a new player, so a
     * play-ahead entry made for that show can be reused.
     */
    public void playDirectShow() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7037")) {
            ipChange.ipc$dispatch("7037", new Object[]{this});
            return;
        }
        log("playDirectShow ");
        if (showData == null) {
            log("showPageData is null");
            return;
        }
        playOnlineFull(showData.showId, "", -1, getPlayer(), null, false, true, -1);
    }

    /**
     * Online play path; sets the current key, video and tracker fields, then takes the play info
     * from the play-ahead cache or builds it.
     */
    private void playOnlineFull(String keyId, String title, int expectQuality, Player player, ChildVideoDTO childVideoDTO, boolean manual, boolean isNewPlayer, int point) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7143")) {
            ipChange.ipc$dispatch("7143", new Object[]{this, keyId, title, expectQuality, player, childVideoDTO, manual, isNewPlayer, point});
            return;
        }
        // Without internet only a tip is shown and no state changes, so currentVideo and
        // currentKeyId keep their previous values.
        if (DeviceUtil.hasInternet() == false) {
            ChildUtils.showTips(AppInfo2.getApplication().getString(R.string.child_tips_no_network));
            return;
        }
        log("playOnlineFull childVideoDTO=" + childVideoDTO + " keyId=" + keyId + " title=" + title);
        this.currentKeyId = keyId;
        // May become null here when the caller passed no DTO, as with vid or show-id plays.
        this.currentVideo = childVideoDTO;
        // playTracker comes from initData and is dereferenced unchecked.
        playTracker.times.manual = manual;
        playTracker.times.keyId = keyId;

        PlayVideoInfo playVideoInfo = null;
        // Play-ahead info is taken only for a new player and must match both keyId and manual.
        if (isNewPlayer) {
            PlayAheadManager.PlayAheadInfo preloadInfo = PlayAheadManager.takeCachedInfo(keyId, manual);
            if (preloadInfo != null && preloadInfo.playVideoInfo != null) {
                playVideoInfo = preloadInfo.playVideoInfo;
            }
        }
        if (playVideoInfo == null) {
            // Built fresh when no cached entry applies; the isCache argument is false because this
            // is the online path.
            playVideoInfo = loadPlayVideoInfo(keyId, false, expectQuality, manual);

        }

        // For player source "40" the request asks for English language and subtitles; a start
        // point of 0 or more is set and history reading and writing are turned off.
        if ("40".equals(playerHolder.get("playerSource"))){
            if(playVideoInfo!=null){
                playVideoInfo.setLanguageCode("en");
                playVideoInfo.putString("requestSubtitleLangCode", "en");
                // Example: playVideoWithVid(vid, 30) sets point 30, while other callers pass -1 so
                // no point is set.
                if (point>=0) {
                    playVideoInfo.setPoint(point);
                    playVideoInfo.putString("isReadHistory", "0");
                    playVideoInfo.putString("isWriteHistory","0");
                }
            }
        }

        preparePlay(player, playVideoInfo, isNewPlayer);
    }


    /**
     * Final step of every play path: tracker reset for follow-up plays, will_play event, state
     * reset and timing mark, then the player request.
     */
    private void preparePlay(Player player, PlayVideoInfo playVideoInfo, boolean isNewPlayer) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7242")) {
            ipChange.ipc$dispatch("7242", new Object[]{this, player, playVideoInfo, isNewPlayer});
            return;
        }
        log("preparePlay isFirst=" + isNewPlayer);
        // A new player keeps the tracker state that initData created; later plays in the same
        // session reset it.
        if (!isNewPlayer) {
            playTracker.resetTrackState();
        }
        playerHolder.getEventBus().post(new Event("kubus://child/notification/audio/will_play"));
        // playerState is reset before the request so stale pause or error data does not carry into
        // the new video.
        playerState.reset();
        PlayTimingCache.recordTimePoint(PlayTimingCache.playVideo);
        if (isNewPlayer) {
            log("preparePlay2 playerState=" + getPlayer().getCurrentState());
        }
        player.playVideo(playVideoInfo);
    }

    /**
     * The method flag does not change the output; both overloads forward with the tag
     * "PlayerInstance".
     */
    protected void log(String msg, boolean method) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6703")) {
            ipChange.ipc$dispatch("6703", new Object[]{this, msg, method});
            return;
        }
        log("PlayerInstance", msg);
    }

    protected void log(String msg) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6707")) {
            ipChange.ipc$dispatch("6707", new Object[]{this, msg});
            return;
        }
        log("PlayerInstance", msg);
    }

    public void log(String type, String msg) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6732")) {
            ipChange.ipc$dispatch("6732", new Object[]{this, type, msg});
            return;
        }
    }

    /**
     * Priority 0; playerState is recreated if missing, such as after clearData, and marked as
     * requesting.
     */
    @Subscribe(eventType = {"kubus://player/notification/on_new_request"}
            , threadMode = ThreadMode.POSTING
            , priority = 0)
    public void onNewRequest(Event event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6800")) {
            ipChange.ipc$dispatch("6800", new Object[]{this, event});
            return;
        }
        log("ON_NEW_REQUEST", true);

        if (playerState == null) {
            log("new playerState", true);
            playerState = new PlayerState(this);
        }

        playerState.trialInfo = VideoInfoPlayState.requesting();
    }

    /**
     * Returns null outside cache mode; in cache mode the adapter resolves the video id.
     */
    private PlayVideoInfo getPlayVideoByCache(String videoId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6575")) {
            return (PlayVideoInfo) ipChange.ipc$dispatch("6575", new Object[]{this, videoId});
        }
        if (playerConfig.isCache) {
            return playerAdapter.getPlayVideoByCache(videoId);
        } else {
            return null;
        }
    }

    /**
     * Quality -1 is replaced by the player's current quality, which is itself -1 when the player
     * has no video info yet.
     */
    public PlayVideoInfo loadPlayVideoInfo(String keyId, boolean isCache, int quality, boolean manual) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6544")) {
            return (PlayVideoInfo) ipChange.ipc$dispatch("6544", new Object[]{this, keyId, isCache, quality, manual});
        }
        if (quality == -1) {
            quality = getVideoIndex();
        }
        PlayVideoInfo playVideoInfo = ChildPlayerUtil.createPlayVideoInfo(keyId, isCache, quality, manual);
        return playVideoInfo;
    }

    /**
     * Toggles playback: pausing goes through pauseWithReason with reason 1, while starting calls
     * the player directly with no reason recorded.
     */
    public void playOrPause() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7151")) {
            ipChange.ipc$dispatch("7151", new Object[]{this});
            return;
        }
        if (playerHolder == null) {
            return;
        }
        Player player = playerHolder.getPlayer();
        if (player.isPlaying()) {
            log("playOrPause pause");
            pauseWithReason(1);
        } else {
            log("playOrPause start play");
            player.start();
        }
    }

    /**
     * The reason is stored before pausing, so the pause event handled in onPlayerPause sees it;
     * playerState must be non-null.
     */
    public void pauseWithReason(int pauseReason) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6947")) {
            ipChange.ipc$dispatch("6947", new Object[]{this, pauseReason});
            return;
        }
        playerState.setPauseReason(pauseReason);
        pause();
    }

    /**
     * Pausing is skipped when the player is not playing.
     */
    private void pause() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6936")) {
            ipChange.ipc$dispatch("6936", new Object[]{this});
            return;
        }
        log("pause");
        Player player = playerHolder.getPlayer();
        if (player.isPlaying()) {
            player.pause();
        }
    }

    /**
     * Starting is skipped when the player is already playing; connectCallback uses this on Wi-Fi
     * reconnect.
     */
    public void start() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7372")) {
            ipChange.ipc$dispatch("7372", new Object[]{this});
            return;
        }
        log("start");
        Player player = playerHolder.getPlayer();
        if (!player.isPlaying()) {
            player.start();
        }
    }


    /**
     * Returns the video chosen even when it is null; playVideo then ignores it, so the return
     * value shows whether anything was started.
     */
    public ChildVideoDTO playNext() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7059")) {
            return (ChildVideoDTO) ipChange.ipc$dispatch("7059", new Object[]{this});
        }
        log("playNext", true);
        if (coreData == null) {
            return null;
        }
        ChildVideoDTO nextVideo = coreData.getNextVideo(currentVideo);
        playVideo(nextVideo, false);
        return nextVideo;
    }

    /**
     * Starts the first video of coreData as a new player, so a play-ahead entry can be reused.
     */
    public void play() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6950")) {
            ipChange.ipc$dispatch("6950", new Object[]{this});
            return;
        }
        log("play", true);
        if (coreData == null) {
            log("play playerCoreData is null");
            return;
        }

        ChildVideoDTO firstVideo = CoreDataUtils.getFirstVideo(coreData);
        playVideo(firstVideo, true);
    }

    /**
     * The lookup gets this instance as well as coreData and the id; a null result is ignored by
     * playVideoInternal.
     */
    public void playWithVid(String videoId, boolean isNewPlayer) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7216")) {
            ipChange.ipc$dispatch("7216", new Object[]{this, videoId, isNewPlayer});
            return;
        }
        log("playWithVid =" + videoId);
        playVideo(CoreDataUtils.findVideoById(coreData, videoId, this), isNewPlayer);
    }


    /**
     * Mirror of playNext using coreData.getPreviousVideo.
     */
    public ChildVideoDTO playPrevious() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7159")) {
            return (ChildVideoDTO) ipChange.ipc$dispatch("7159", new Object[]{this});
        }
        log("playPrevious", true);
        if (coreData == null) {
            return null;
        }
        ChildVideoDTO previousVideo = coreData.getPreviousVideo(currentVideo);
        playVideo(previousVideo, false);
        return previousVideo;
    }

    /**
     * On video info success the pay scenes are rebuilt from the player's info, updateShowInfo
     * runs, and trialInfo is marked succeeded.
     */
    @Subscribe(eventType = {"kubus://player/notification/on_get_video_info_success"}
            , threadMode = ThreadMode.POSTING
            , priority = 2)
    public void onGetYoukuVideoInfoSuccess(Event _event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6762")) {
            ipChange.ipc$dispatch("6762", new Object[]{this, _event});
            return;
        }
        PlayTimingCache.recordTimePoint(PlayTimingCache.onGetVideoInfoSuccess);
        log("ON_GET_YOUKU_VIDEO_INFO_SUCCESS", true);
        Player player = playerHolder.getPlayer();
        if (player != null) {
            videoInfoData = new PlayerPayScenes(player.getVideoInfo());
        }
        // Return value of the hook is not used here.
        updateShowInfo();
        if (playerState != null) {
            playerState.trialInfo = VideoInfoPlayState.succeeded();
        }
    }

    /**
     * Updates state, then UI, then starts the audio service for AudioPlayer instances.
     */
    @Subscribe(eventType = {"kubus://player/notification/on_player_start"}
            , threadMode = ThreadMode.POSTING
            , priority = 1)
    public void onPlayerStart(Event _event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6869")) {
            ipChange.ipc$dispatch("6869", new Object[]{this, _event});
            return;
        }
        log("ON_PLAYER_START");
        playerState.onStart();
        updatePauseUi(true);
        startAudioService();
    }


    /**
     * playerState.onPause runs before the UI update, which reads the player's real state.
     */
    @Subscribe(eventType = {"kubus://player/notification/on_player_pause"}
            , threadMode = ThreadMode.POSTING
            , priority = 1)
    public void onPlayerPause(Event _event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6858")) {
            ipChange.ipc$dispatch("6858", new Object[]{this, _event});
            return;
        }
        log("ON_PLAYER_PAUSE");
        playerState.onPause();
        updatePauseUi(true);
    }

    /**
     * Main-thread failure handler; keeps pay scenes only when the player still has play info, then
     * records the failure, starts plugins and checks for missing detail.
     */
    @Subscribe(eventType = {"kubus://player/notification/on_get_video_info_failed"}
            , threadMode = ThreadMode.MAIN
            , priority = 1)
    public void onGetVideoInfoFailed(Event _event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6758")) {
            ipChange.ipc$dispatch("6758", new Object[]{this, _event});
            return;
        }
        log("event:ON_GET_VIDEO_INFO_FAILED");
        Player player = playerHolder.getPlayer();
        if (player != null && player.getPlayVideoInfo() != null) {
            videoInfoData = new PlayerPayScenes(player.getVideoInfo());
        } else {
            videoInfoData = null;
        }
        // The error sits under the "go_play_exception" key of the event's map and may be null,
        // which the protected overload handles.
        onGetVideoInfoFailed((PlayErrorInfo) ((Map<?, ?>) _event.data).get("go_play_exception"));
        startPlugins();
        supplyDetailIfNeeded();
    }

    /**
     * False whenever the holder or player is missing, so it is usable before init and after
     * release.
     */
    public boolean isPlaying() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6671")) {
            return (boolean) ipChange.ipc$dispatch("6671", new Object[]{this});
        }
        return playerHolder != null && playerHolder.getPlayer() != null && playerHolder.getPlayer().isPlaying();
    }

    public void onActivityCreate(Activity activity) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6743")) {
            ipChange.ipc$dispatch("6743", new Object[]{this, activity});
            return;
        }
        playerHolder.onActivityCreate(activity);
    }


    /**
     * The holder may host several activities; release happens only after the last one is removed
     * and shouldReleaseOnDestroy allows it.
     */
    public void onActivityDestroy(Activity activity) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6747")) {
            ipChange.ipc$dispatch("6747", new Object[]{this, activity});
            return;
        }
        log("onActivityDestroy", true);
        if (playerHolder != null) {

            playerHolder.removeActivity(activity);
            if (playerHolder.getActivity() == null) {
                activityDestroyed = true;
                if (shouldReleaseOnDestroy()) {
                    // byUser false marks this release as caused by activity destruction.
                    release(false);
                }
            }
        }
    }

    /**
     * Subclasses can return false to keep the session alive after its activities are gone.
     */
    protected boolean shouldReleaseOnDestroy() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7363")) {
            return (boolean) ipChange.ipc$dispatch("7363", new Object[]{this});
        }
        return true;
    }

    /**
     * Read in both initPlayerContext and release, so an override must return the same value at
     * both times.
     */
    protected boolean isNetworkListenEnabled() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6741")) {
            return (boolean) ipChange.ipc$dispatch("6741", new Object[]{this});
        }
        return true;
    }

    /**
     * Idle means not playing and paused by the user; any other pause reason, or no playerState,
     * counts as not idle.
     */
    public boolean isPlayerStateIdle() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6647")) {
            return (boolean) ipChange.ipc$dispatch("6647", new Object[]{this});
        }
        if (isPlaying()) {
            return false;
        } else if (playerState != null) {
            return playerState.isPausedByUser();
        } else {
            return false;
        }
    }

    /**
     * Registers on this session's player bus; a no-op before initPlayerContext or after release.
     */
    public void register(Object object) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7249")) {
            ipChange.ipc$dispatch("7249", new Object[]{this, object});
            return;
        }
        if (playerHolder != null) {
            playerHolder.getEventBus().register(object);
        }
    }

    public void unregister(Object object) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7407")) {
            ipChange.ipc$dispatch("7407", new Object[]{this, object});
            return;
        }
        if (playerHolder != null) {
            playerHolder.getEventBus().unregister(object);
        }
    }

    /**
     * False when there is no config, so callers treat an uninitialized session as online.
     */
    public boolean isCacheMode() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6640")) {
            return (boolean) ipChange.ipc$dispatch("6640", new Object[]{this});
        }
        return playerConfig != null ? playerConfig.isCache : false;
    }

    public ChildShowDTO getShowDTO() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6594")) {
            return (ChildShowDTO) ipChange.ipc$dispatch("6594", new Object[]{this});
        }
        if (showData != null) {
            return showData.getShow();
        }
        return null;
    }

    /**
     * Returns an empty string, not null, when there is no player or video info.
     */
    public String getCurrentVid() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6554")) {
            return (String) ipChange.ipc$dispatch("6554", new Object[]{this});
        }
        if (getPlayer() != null) {
            SdkVideoInfo sdkVideoInfo = getPlayer().getVideoInfo();
            if (sdkVideoInfo != null) {
                return sdkVideoInfo.getVid();
            }
        }
        return "";
    }


    /**
     * Replaces coreData with the adapter's cached list for the show.
     */
    public void setCacheData(final String showId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7342")) {
            ipChange.ipc$dispatch("7342", new Object[]{this, showId});
            return;
        }
        log(" setCacheData showId=" + showId);
        coreData = playerAdapter.initCoreDataByCache(showId);
    }


    /**
     * Prefers the show state, falls back to the playlist state, and is null for knowledge content
     * or after clearData.
     */
    public PlayerFrameState getShowData() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6551")) {
            return (PlayerFrameState) ipChange.ipc$dispatch("6551", new Object[]{this});
        }
        if (showData != null) {
            return showData;
        } else {
            return playListData;
        }
    }

    /**
     * Page 1 replaces coreData; later pages append their videos to it, so page 1 must succeed
     * first; a failed page is only stored in showData.
     */
    public void setShowDetailData(int page, Result<PageDto<PlayerDetailDTO>> result) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7354")) {
            ipChange.ipc$dispatch("7354", new Object[]{this, page, result});
            return;
        }
        log(" setShowDetailData ");
        showData.setPageResult(page, result);
        if (result.isSuccess) {
            if (page == 1) {
                PlayerDetailDTO playerDetailDTO = result.getData().data;
                if (playerDetailDTO.show != null) {
                    log(" setShowData name=" + playerDetailDTO.show.showName);
                } else {
                    log(" setShowData noShow");
                }
                coreData = ShowVideoList.fromPlayerDetail(result.getData());
                // When the second feature is on and the subclass needs it, the current video is
                // resolved against the new list and the core-data-after-play event is posted.
                if (ChildPlayerUtil.isSecondFeatureEnabled()) {
                    if (isSupplyNeeded()) {
                        supplyCurrentVideo();
                        playerHolder.getEventBus().post(new Event("kubus://child/notification/core_data_get_after_play"));
                    }
                }
            } else {
                coreData.addVideos(result.getData().data.videoList);
            }

        }
    }

    /**
     * A successful result replaces coreData and resolves currentVideo against it; failure only
     * stores the result.
     */
    public void setPlayListDetail(Result<ChildPlayListDetailDTO> result) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7351")) {
            ipChange.ipc$dispatch("7351", new Object[]{this, result});
            return;
        }
        playListData.playListResult = result;
        if (result.isSuccess) {
            coreData = ShowVideoList.fromPlayList(result.getData());
            supplyCurrentVideo();
        }
    }

    /**
     * Fills currentVideo when play started without a DTO: the key comes from the player's play
     * info vid, else from currentKeyId.
     */
    private void supplyCurrentVideo() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7399")) {
            ipChange.ipc$dispatch("7399", new Object[]{this});
            return;
        }
        log("supplyCurrentVideo");
        if (currentVideo == null && getPlayer() != null) {
            String keyId = null;
            PlayVideoInfo playVideoInfo = getPlayer().getPlayVideoInfo();
            if (playVideoInfo != null) {
                log("supply by player");
                keyId = playVideoInfo.getVid();
            }
            // Example: after playDirectShow with no vid from the player yet, currentKeyId holds
            // the show id and that id is looked up.
            if (TextUtils.isEmpty(keyId) && !TextUtils.isEmpty(currentKeyId)) {
                log("supply by currentKeyId");
                keyId = currentKeyId;
            }
            if (!TextUtils.isEmpty(keyId)) {
                // findVideoByIdOrFirst falls back to the first video when the key is not in the
                // list.
                currentVideo = coreData.findVideoByIdOrFirst(keyId);
            } else {
                log("supplyCurrentVideo fail keyId=" + keyId);
            }
        }
    }

    /**
     * Decides whether show detail page 1 should resolve currentVideo.
     */
    public abstract boolean isSupplyNeeded();

    /** This instance plays video; the audio player plays sound only. */
    public boolean isVideoMode() {
        // Exact, case-sensitive match; any other type string gives false.
        return "video".equals(type);
    }

    /** The show's purchase status was loaded and says it is bought. */
    public boolean isPurchased() {
        // False when no show state exists, as for playlist or knowledge content.
        return showData != null && showData.isPaid();
    }

    /**
     * Delegates to the show state; false for playlist or knowledge content.
     */
    public boolean isNeedPay() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6675")) {
            return (boolean) ipChange.ipc$dispatch("6675", new Object[]{this});
        }
        if (showData != null) {
            return showData.isNeedPay();
        }
        return false;
    }

    /**
     * Ignored, with a log, before initData or after clearData because requestConfig is null then.
     */
    public void setNeed4gIntercept(boolean need4gIntercept) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7349")) {
            ipChange.ipc$dispatch("7349", new Object[]{this, need4gIntercept});
            return;
        }
        if (requestConfig != null) {
            requestConfig.autoPlayDisabled = need4gIntercept;
        } else {
            log("setNeed4gIntercept childPlayerConfig==null", true);
        }
    }


    /**
     * Hook run on video info success; the default reports false and changes nothing.
     */
    protected boolean updateShowInfo() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6735")) {
            return (boolean) ipChange.ipc$dispatch("6735", new Object[]{this});
        }
        return false;
    }

    /**
     * Null when the player or its video info is missing; playerHolder itself must be set.
     */
    public Trial getTrial() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6597")) {
            return (Trial) ipChange.ipc$dispatch("6597", new Object[]{this});
        }
        if (playerHolder.getPlayer() != null) {
            Player player = playerHolder.getPlayer();
            if (player.getVideoInfo() != null) {
                return player.getVideoInfo().getTrial();
            }
        }
        return null;
    }

    /**
     * The list inside coreData, not a copy; null when no list is loaded.
     */
    public List<ChildVideoDTO> getNormalList() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6569")) {
            return (List<ChildVideoDTO>) ipChange.ipc$dispatch("6569", new Object[]{this});
        }
        return coreData != null ? coreData.videoList : null;
    }

    /**
     * Main-thread handler for the actual first frame; runs the real-start handling, then checks
     * once for missing show detail.
     */
    @Subscribe(eventType = {"kubus://player/notification/on_real_video_start"}
            , threadMode = ThreadMode.MAIN
            , priority = 2)
    public void onPlayerRealVideoStart(final Event event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6862")) {
            ipChange.ipc$dispatch("6862", new Object[]{this, event});
            return;
        }
        VideoSourceInfo videoInfo = getPlayer().getBasicVideoInfo();
        log("onPlayerRealVideoStart vid=" + videoInfo.vid + " title=" + videoInfo.title);
        handleRealVideoStart();
        supplyDetailIfNeeded();
    }

    /**
     * Limits supplyDetailIfNeeded to one check per content; cleared in clearData.
     */
    private boolean supplyDetailPosted;

    /**
     * Skipped in cache mode; the flag is set before the validity check, so only the first call per
     * content can post the supply_detail event.
     */
    protected void supplyDetailIfNeeded() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7340")) {
            ipChange.ipc$dispatch("7340", new Object[]{this});
            return;
        }
        if (isCacheMode()) {
            return;
        } else if (supplyDetailPosted) {
            return;
        }
        supplyDetailPosted = true;
        log("supplyDetail real");
        PlayerFrameState showState = getShowData();
        // Example: first real start with an invalid show state posts the event; a later info
        // failure finds the flag set and returns.
        if (showState != null && !showState.isValid()) {
            log("post supplyDetail real");
            playerHolder.getEventBus().post(new Event("kubus://child/notification/supply_detail"));
        }
    }


    /**
     * Real start: pauses for mobile-data interception when required, otherwise marks real start,
     * then starts plugins, the audio service and the real-start report.
     */
    protected void handleRealVideoStart() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6864")) {
            ipChange.ipc$dispatch("6864", new Object[]{this});
            return;
        }
        log("ON_PLAYER_REAL_VIDEO_START");
        updatePauseUi(true);
        // Holds playerConfig.isPreloaded, which is true for audio instances and taken as true when
        // the config is missing.
        boolean isCache;
        if (playerConfig != null) {
            isCache = playerConfig.isPreloaded;
        } else {
            isCache = true;
        }
        boolean is4g = !DeviceUtil.isWifi() && DeviceUtil.hasInternet();
        // Pause with reason 16 needs mobile data, online mode, interception on and a preloaded
        // config; example: audio on mobile data with interception pauses, video on mobile data
        // plays on.
        if (is4g && !isCacheMode() && requestConfig.autoPlayDisabled && isCache) {
            pauseWithReason(16);
        } else {
            playerState.onRealVideoStart();
        }

        startPlugins();
        startAudioService();

        if (playTracker != null) {
            playTracker.reportRealStart();
        }
    }


    /**
     * For request codes 100, 1122 and 1123 the VIP status is checked and the video replayed; other
     * codes are ignored.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6749")) {
            ipChange.ipc$dispatch("6749", new Object[]{this, requestCode, resultCode, data});
            return;
        }
        log("PlayerInstance", "onActivityResult");
        if (requestCode == 100 || requestCode == 1122 || requestCode == 1123) {
            ServiceManager.getService(IVipCheck.class).checkVip(new IVipCheck.Callback() {
                private transient static IpChange $ipChange;

                @Override
                public void onResult(boolean isVip) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "6491")) {
                        ipChange.ipc$dispatch("6491", new Object[]{this, isVip});
                        return;
                    }
                    Logger2.e("PlayerInstance", "checkVip isVip " + isVip);
                    if (isVip) {
                        // For VIP users the preloaded UPS data is cleared so the replay requests
                        // fresh data; the replay happens whether or not the user is VIP.
                        UpsDataPreloadHolder.getInstance().clear();
                    }
                    replay();
                }
            });
        }
    }


    /**
     * Opens login for result with request code 1005; a no-op without a holder or activity.
     */
    public void goLogin() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6618")) {
            ipChange.ipc$dispatch("6618", new Object[]{this});
            return;
        }
        if (playerHolder != null && playerHolder.getActivity() != null) {
            SdkServiceLocator.goLoginForResult(playerHolder.getActivity(), 1005);
        }
    }

    public Activity getActivity() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6547")) {
            return (Activity) ipChange.ipc$dispatch("6547", new Object[]{this});
        }
        return playerHolder != null ? playerHolder.getActivity() : null;
    }

    /**
     * Lets the adapter handle pay info with the current pay scenes, which may be null.
     */
    @Subscribe(eventType = {"kubus://child/notification/video_pay_info_get"}
            , threadMode = ThreadMode.POSTING
            , priority = 1)
    public void onVideoInfoUpdate(Event event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6878")) {
            ipChange.ipc$dispatch("6878", new Object[]{this, event});
            return;
        }
        playerAdapter.onPayInfoGet(event, videoInfoData);
    }


    public String getShowId() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6572")) {
            return (String) ipChange.ipc$dispatch("6572", new Object[]{this});
        }
        ChildShowDTO childShowDTO = getShowDTO();
        return childShowDTO != null ? childShowDTO.showId : null;
    }


    /**
     * Main-thread handler; the player-bus notification is posted before the login or logout
     * handling runs.
     */
    @Subscribe(eventType = {"kubus://child/notification/login_change"}, threadMode = ThreadMode.MAIN)
    public void onLoginStatusChanged(Event event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6769")) {
            ipChange.ipc$dispatch("6769", new Object[]{this, event});
            return;
        }
        LoginStateChange o = (LoginStateChange) event.data;
        playerHolder.getEventBus().post(new Event("kubus://child/notification/player/on_login_state_changed"));
        log("PlayerInstance", "onLoginStatusChanged isLogin=" + o.login);
        if (o.login) {
            handleLogin();
        } else {
            handleLogout();
        }
    }

    public String getShowCategory() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6592")) {
            return (String) ipChange.ipc$dispatch("6592", new Object[]{this});
        }
        ChildShowDTO childShowDTO = getShowDTO();
        return childShowDTO != null ? childShowDTO.showCategory : null;
    }


    /**
     * Current quality from the player's video info, or -1 when there is none.
     */
    public int getVideoIndex() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6553")) {
            return (int) ipChange.ipc$dispatch("6553", new Object[]{this});
        }
        if (getPlayer() != null && getPlayer().getVideoInfo() != null) {
            return getPlayer().getVideoInfo().getCurrentQuality();
        }
        return -1;
    }


    /**
     * The holder itself, typed as its PlayerContext base; null after release.
     */
    public PlayerContext getPlayerContext() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6589")) {
            return (PlayerContext) ipChange.ipc$dispatch("6589", new Object[]{this});
        }
        return this.playerHolder;
    }

    public IPlayerAdapter getPlayerAdapter() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6615")) {
            return (IPlayerAdapter) ipChange.ipc$dispatch("6615", new Object[]{this});
        }
        return playerAdapter;
    }


    /**
     * Only AudioPlayer subclasses start the adapter's audio service, and only when the adapter
     * provides an audio adapter.
     */
    private void startAudioService() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7377")) {
            ipChange.ipc$dispatch("7377", new Object[]{this});
            return;
        }
        if (this instanceof AudioPlayer) {
            if (playerAdapter != null && playerAdapter.getAudioAdapter() != null) {
                playerAdapter.getAudioAdapter().startAudioService();
            }
        }
    }

    private void stopAudioService() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7388")) {
            ipChange.ipc$dispatch("7388", new Object[]{this});
            return;
        }
        if (playerAdapter != null && playerAdapter.getAudioAdapter() != null) {
            playerAdapter.getAudioAdapter().stopAudioService();
        }
    }

    /**
     * 播放器切换小屏，如果已经是小屏就不用了切换
     */
    public void switchToSmallScreen() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6527")) {
            ipChange.ipc$dispatch("6527", new Object[]{this});
            return;
        }
        if (!ModeManager.isSmallScreen(getPlayerContext())) {
            log("change2SmallIfNeed");
            ModeManager.changeScreenMode(getPlayerContext(), 0);
        }

    }

    /**
     * 播放器切换全屏，如果已经是全屏就不用了切换
     */
    public void switchToFullScreen() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6522")) {
            ipChange.ipc$dispatch("6522", new Object[]{this});
            return;
        }
        if (!ModeManager.isFullScreen(getPlayerContext())) {
            log("change2FullIfNeed");
            ModeManager.changeScreenMode(getPlayerContext(), 1);
        }
    }


    public String getShowName() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6549")) {
            return (String) ipChange.ipc$dispatch("6549", new Object[]{this});
        }
        return showData != null ? showData.getCashierUrl() : null;
    }

}
