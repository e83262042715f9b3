/*
 * Turns player, video-info and page-data failures into an error overlay on the player and decides
 * how the user can recover from it. The three failure subscribers all call handlePlayError, which
 * first notifies learn modes. It then either shows a fixed message for a finished local download,
 * or records lastError and builds the full overlay in showErrorView. The fields what, retryTimes,
 * preventShareFlag and preventShareErrorLink are shared by refreshErrorState, setRetryVisible and
 * retryPlay to pick the visible buttons and the click action. A connectivity receiver lives only
 * while a no-network overlay is up, and a start-loading interceptor fails early when the device is
 * offline and has no cached copy.
 */
package com.dalroria.android.playback.plugin.playerror;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.buss.picturebook.receiver.ChildNetWorkBroadcastReceiver;
import com.yc.foundation.util.DeviceUtil;
import com.yc.foundation.util.Logger2;
import com.yc.module.player.data.ups.UpsDataPreloadHolder;
import com.yc.module.player.error.PageDataErrorEvent;
import com.yc.module.player.error.PageDataErrorMapper;
import com.yc.module.player.util.ChildPlayerUtil;
import com.yc.sdk.business.learn.LearnManager;
import com.yc.sdk.module.route.RouterUtils;
import com.yc.sdk.util.ChildUtils;
import com.youku.analytics.AnalyticsTracker;
import com.youku.kubus.Event;
import com.youku.kubus.Subscribe;
import com.youku.kubus.ThreadMode;
import com.youku.oneplayer.ModeManager;
import com.youku.oneplayer.PlayerContext;
import com.youku.oneplayer.config.PluginConfig2;
import com.youku.oneplayer.plugin.AbsPlugin;
import com.youku.playerservice.Chain;
import com.youku.playerservice.Interceptor;
import com.youku.playerservice.PlayVideoInfo;
import com.youku.playerservice.Player;
import com.youku.playerservice.error.PlayErrorInfo;
import com.dalroria.android.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Acts as the overlay's presenter, as a network-change callback and as a start-loading interceptor
 * on the player, all on one instance.
 */
public class ChildPlayerErrorPlugin extends AbsPlugin implements ChildNetWorkBroadcastReceiver.NetWorkCallBack, Interceptor<Void>, ChildPlayErrorContract.Presenter<PlayErrorView> {
    /**
     * Each method first asks AndroidInstantRuntime.support whether this object takes its key. If
     * it does, the call and its arguments are dispatched here and the method body below is
     * skipped.
     */
    private static transient IpChange $ipChange;
    /**
     * Set only through setLastError for errors that reach showErrorView. It is cleared on a new
     * request and on preparing. netWorkChange reads it to decide whether to retry automatically.
     */
    private PlayErrorInfo lastError;
    private Activity mActivity;
    /**
     * Action carried by the last PageDataErrorEvent. retryPlay forwards it with on_error_clicked
     * when the overlay holds a player-range error.
     */
    private String mAction;
    private Context mContext;
    /**
     * Non-null exactly while registered with the activity. registerNetworkReceiver and
     * unregisterNetworkReceiver use the null check as their flag.
     */
    private ChildNetWorkBroadcastReceiver networkReceiver;

    private Player mPlayer;
    /**
     * Both prevent-share fields are reset by checkPreventShareError on every full overlay. When
     * the flag is set and the link is non-empty, retryPlay opens the link instead of replaying.
     */
    private boolean preventShareFlag = false;
    private String preventShareErrorLink;

    private final PlayErrorView mErrorView;
    /**
     * Counts manual replays of the current vid. Once it is at least 1 and the error is
     * recoverable, the overlay switches to the suggestion variant. It is reset when the vid
     * changes and when a no-network overlay is shown.
     */
    private int retryTimes = 0;
    /**
     * Mapped code of the overlay built by showErrorView. showLocalPlayError leaves it unchanged.
     * retryPlay, refreshErrorState and setRetryVisible all branch on it.
     */
    private int what;
    /**
     * Vid of the last new request, compared in onNewRequest to tell a new video from a repeat of
     * the same one.
     */
    private String currentVid;

    /**
     * Binds view and presenter both ways and adds this as a start-loading interceptor, so
     * intercept runs before each load. It then registers on the event bus; onActivityDestroy later
     * unregisters from the bus.
     */
    public ChildPlayerErrorPlugin(PlayerContext playerContext, PluginConfig2 pluginConfig) {
        super(playerContext, pluginConfig);
        this.mErrorView = new PlayErrorView(playerContext.getActivity(), playerContext.getLayerManager(), this.mLayerId);
        this.mErrorView.setOnInflateListener(this);
        this.mAttachToParent = true;
        this.mErrorView.bindPresenter(this);
        this.mContext = playerContext.getContext();
        this.mActivity = playerContext.getActivity();
        this.mPlayer = playerContext.getPlayer();
        this.mPlayer.addStartLoadingInterceptor(this);
        this.mPlayerContext.getEventBus().register(this);
    }

    @Subscribe(eventType = {"kubus://child/notification/get_video_info_failed/show_fail/error", "kubus://child/notification/get_video_info_failed/show_fail/net"}, priority = 5, threadMode = ThreadMode.MAIN)
    public void onGetVideoInfoFailed(Event event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8621")) {
            ipChange.ipc$dispatch("8621", new Object[]{this, event});
            return;
        }
        // The error and net variants are handled identically. event.data is cast straight to
        // PlayErrorInfo, so a null payload reaches the null branch of handlePlayError, which only
        // logs.
        ChildPlayerUtil.logChildPlayer("ChildPlayerErrorPlugin", event.type);
        handlePlayError((PlayErrorInfo) event.data);
    }

    @Subscribe(eventType = {"kubus://player/notification/on_player_error"}, priority = 1, threadMode = ThreadMode.MAIN)
    public void onError(Event event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8617")) {
            ipChange.ipc$dispatch("8617", new Object[]{this, event});
            return;
        }
        // The payload map holds Integer entries "what" and "extra". "what" becomes the error code
        // and "extra" the error type, while video info is taken from the player as it is at that
        // moment.
        Map map = (Map) event.data;
        Integer whatCode = (Integer) map.get("what");
        Integer extra = (Integer) map.get("extra");
        ChildPlayerUtil.logChildPlayer("ChildPlayerErrorPlugin", "onError what=" + whatCode + ", extra=" + extra);
        PlayErrorInfo playErrorInfo = new PlayErrorInfo(this.mPlayer.getVideoInfo());
        playErrorInfo.setErrorCode(whatCode);
        playErrorInfo.setErrorType(extra);
        handlePlayError(playErrorInfo);
    }

    @Subscribe(eventType = {"kubus://child/notification/get_page_data_failed"})
    public void onShowError(Event event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8655")) {
            ipChange.ipc$dispatch("8655", new Object[]{this, event});
            return;
        }
        Logger2.debug("ChildPlayerErrorPlugin", "onShowError");
        // Payloads of any other type are ignored, and no overlay is shown for them.
        if (event.data instanceof PageDataErrorEvent) {
            this.mAction = ((PageDataErrorEvent) event.data).action;
            // Built without video info, so clearCachedVideo skips page-data errors. The message
            // comes from the event's string resource id rather than from the mapping in
            // PlayErrorUtils.
            PlayErrorInfo playErrorInfo = new PlayErrorInfo(null);
            playErrorInfo.setErrorCode(((PageDataErrorEvent) event.data).errorCode);
            playErrorInfo.setErrorMsg(this.mContext.getString(((PageDataErrorEvent) event.data).errorMsgRedId));
            // Playback is stopped first when it is running, so the overlay is not shown over a
            // video that keeps playing.
            if (this.mPlayer != null && this.mPlayer.isPlaying()) {
                this.mPlayer.stop();
            }
            handlePlayError(playErrorInfo);
        }
    }

    private boolean isLearnByWatch() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8541")) {
            return ((Boolean) ipChange.ipc$dispatch("8541", new Object[]{this})).booleanValue();
        } else if (LearnManager.getInstance().getLearnType() == LearnManager.LearnType.LearnByWatch) {
            return true;
        } else {
            return false;
        }
    }

    private boolean isLearnByCourses() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8490")) {
            return ((Boolean) ipChange.ipc$dispatch("8490", new Object[]{this})).booleanValue();
        } else if (LearnManager.getInstance().getLearnType() == LearnManager.LearnType.LearnByCourses || LearnManager.LearnType.LearnByCoursesLexue == LearnManager.getInstance().getLearnType()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns true on every path. The learn-mode events go out before the null check, so they are
     * posted even when playErrorInfo is null.
     */
    private boolean handlePlayError(PlayErrorInfo playErrorInfo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8661")) {
            return ((Boolean) ipChange.ipc$dispatch("8661", new Object[]{this, playErrorInfo})).booleanValue();
        }
        if (isLearnByWatch() || isLearnByCourses()) {
            // Both posts share one catch. A throwable here is printed, and the overlay is still
            // shown afterwards.
            try {
                Event event = new Event("kubus://child/notification/on_control_status");
                event.data = true;
                event.message = "force";
                this.mPlayerContext.getEventBus().post(event);
                this.mPlayerContext.getEventBus().post(new Event("kubus://child/notification/on_learn_play_error"));
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        // A null error only logs. Otherwise a local finished download is fully handled by
        // showLocalPlayError, and every other case records lastError and builds the full overlay.
        if (playErrorInfo == null) {
            ChildPlayerUtil.logChildPlayer("ChildPlayerErrorPlugin", "onGetVideoInfoFailed with null GoPlayException");
            return true;
        } else if (!showLocalPlayError(playErrorInfo)) {
            setLastError(playErrorInfo);
            showErrorView(playErrorInfo);
            return true;
        } else {
            return true;
        }
    }

    /**
     * Returns false only when the player is not on a finished local download, which leaves the
     * error to handlePlayError. Every local case returns true, including code 1008, which shows
     * nothing at all.
     */
    private boolean showLocalPlayError(PlayErrorInfo playErrorInfo) {
        boolean noDrmKey;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8468")) {
            return ((Boolean) ipChange.ipc$dispatch("8468", new Object[]{this, playErrorInfo})).booleanValue();
        }
        int errorCode = playErrorInfo.getErrorCode();
        int errorType = playErrorInfo.getErrorType();
        // Only local playback of a finished download is handled here (as PlayerErrorPlugin does). Returning true stops
        // handlePlayError from setting lastError or calling showErrorView, so no network receiver
        // is registered and retry stays hidden.
        if (this.mPlayer != null && this.mPlayer.getVideoInfo() != null && "local".equals(this.mPlayer.getVideoInfo().getPlayType()) && !this.mPlayer.getVideoInfo().isDownloading()) {
            ChildPlayerUtil.logChildPlayer("ChildPlayerErrorPlugin", "PLAY_TYPE_LOCAL");
            // Example: code 1002 with type 13005 sets noDrmKey. Code 1002 with type 12000 does
            // not, yet it still reaches the same message through the next branch. Code 1006 needs
            // exactly type 11010.
            if ((errorCode == 1002 && 13000 <= errorType && errorType <= 13009) || (errorCode == 1006 && errorType == 11010)) {
                noDrmKey = true;
            } else {
                noDrmKey = false;
            }
            String string;
            if (noDrmKey) {
                string = this.mContext.getString(R.string.child_player_error_no_drm_key);
            } else if (errorCode == 1006 || errorCode == 2004 || errorCode == 1005 || errorCode == 1009 || errorCode == 1002) {
                string = this.mContext.getString(R.string.child_player_error_no_drm_key);
            } else if (errorCode == 1007) {
                string = this.mContext.getString(R.string.child_player_error_simple_default);
            } else if (errorCode == 1008) {
                // Code 1008 returns before the view is touched, so this error is swallowed and
                // whatever the overlay showed before stays as it is.
                return true;
            } else if (errorCode == 1) {
                string = this.mContext.getString(R.string.child_player_error_simple_default);
            } else if (errorCode == PlayErrorUtils.noDrmKeyErrorCode) {
                string = this.mContext.getString(R.string.child_player_error_no_drm_key);
            } else {
                string = this.mContext.getString(R.string.child_player_error_simple_default);
            }
            if (this.mErrorView != null) {
                this.mErrorView.show();
                this.mErrorView.setErrorText(string);
                // Shows the raw errorCode after unknownErrorCode and a dash, for example
                // "<unknownErrorCode>-1007". This differs from the formatted mapped code that
                // showErrorView uses.
                this.mErrorView.setErrorCode(PlayErrorUtils.unknownErrorCode + "-" + errorCode);
                this.mErrorView.setRetryVisibility(false);
                // Uses the raw code and never updates what, so the later retry logic still sees
                // the previous overlay's mapped code.
                setErrorImage(errorCode);
            }
            return true;
        }
        return false;
    }

    /**
     * Writes are synchronized here, while onNewRequest and onPreparing assign the field directly.
     */
    private synchronized void setLastError(PlayErrorInfo playErrorInfo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8726")) {
            ipChange.ipc$dispatch("8726", new Object[]{this, playErrorInfo});
        } else {
            this.lastError = playErrorInfo;
        }
    }

    private void showErrorView(PlayErrorInfo playErrorInfo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8733")) {
            ipChange.ipc$dispatch("8733", new Object[]{this, playErrorInfo});
        } else if (this.mErrorView != null && this.mContext != null) {
            this.mErrorView.show();
            // The mapped code is stored in what before any later step reads it. setErrorImage,
            // refreshErrorState, setRetryVisible and a later retryPlay all depend on that value.
            int mapErrorCode = PlayErrorUtils.mapErrorCode(playErrorInfo);
            this.what = mapErrorCode;
            int errorType = playErrorInfo.getErrorType();
            setErrorImage(mapErrorCode);
            this.mErrorView.setErrorText(PlayErrorUtils.getErrorMessage(this.mContext, mapErrorCode, errorType, playErrorInfo.getErrorMsg(), isCached()));
            this.mErrorView.setRetryText(this.mContext.getResources().getString(R.string.child_error_network_bad_refresh));
            // An overlay for languageErrorCode gets no error-code line. Every other code gets the
            // prefix string followed by the code formatted from the mapped value and the type.
            if (mapErrorCode != PageDataErrorMapper.languageErrorCode) {
                this.mErrorView.setErrorCode(this.mContext.getString(R.string.child_err_code) + PlayErrorUtils.formatErrorCode(mapErrorCode, errorType));
            }
            // Must run before refreshErrorState, because setRetryVisible reads preventShareFlag.
            // It may also replace the retry text set just above.
            checkPreventShareError(playErrorInfo);
            // Listen for connectivity so playback can resume once the network is back
            if (PlayErrorUtils.isNoNetworkError(mapErrorCode)) {
                // With the counter at 0, the first overlay after the connection returns shows
                // plain retry content, not the suggestion variant.
                this.retryTimes = 0;
                registerNetworkReceiver();
            } else {
                unregisterNetworkReceiver();
            }
            refreshErrorState();
            // Runs last, after the overlay is complete. It only drops preloaded data and has no
            // effect on what is displayed.
            clearCachedVideo(playErrorInfo, mapErrorCode, errorType);
        }
    }

    private void clearCachedVideo(PlayErrorInfo playErrorInfo, int mappedCode, int errorType) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8407")) {
            ipChange.ipc$dispatch("8407", new Object[]{this, playErrorInfo, new Integer(mappedCode), new Integer(errorType)});
        } else if ((PlayErrorUtils.isCacheErrorRange(errorType) || PlayErrorUtils.isCacheErrorRange(mappedCode)) && playErrorInfo != null && playErrorInfo.getVideoInfo() != null) {
            String vid = playErrorInfo.getVideoInfo().getVid();
            String showId = playErrorInfo.getVideoInfo().getShowId();
            // The vid and showId caches are cleared independently, each only when its key is
            // non-empty.
            if (!TextUtils.isEmpty(vid)) {
                UpsDataPreloadHolder.getInstance().removeVideoIdCache(vid);
            }
            if (!TextUtils.isEmpty(showId)) {
                UpsDataPreloadHolder.getInstance().removeShowIdCache(showId);
            }
        }
    }

    private void unregisterNetworkReceiver() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8756")) {
            ipChange.ipc$dispatch("8756", new Object[]{this});
            return;
        }
        try {
            // Calling this with no receiver only logs. If unregisterReceiver throws, the exception
            // is logged and networkReceiver keeps its value, because it is cleared only after a
            // successful call.
            ChildPlayerUtil.logChildPlayer("ChildPlayerErrorPlugin", "unregisterNetworkReceiver ---> mNetWorkReceiver is null:" + (this.networkReceiver == null));
            if (this.networkReceiver != null) {
                this.networkReceiver.removeCallBack(this);
                this.mActivity.unregisterReceiver(this.networkReceiver);
                this.networkReceiver = null;
            }
        } catch (Exception e) {
            ChildPlayerUtil.logChildPlayer("ChildPlayerErrorPlugin", e.getLocalizedMessage());
        }
    }

    private void registerNetworkReceiver() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8669")) {
            ipChange.ipc$dispatch("8669", new Object[]{this});
        } else if (this.networkReceiver == null) {
            this.networkReceiver = new ChildNetWorkBroadcastReceiver();
            this.networkReceiver.addCallBack(this);
            this.mActivity.registerReceiver(this.networkReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
        }
    }

    @Override // com.yc.buss.picturebook.receiver.ChildNetWorkBroadcastReceiver.NetWorkCallBack
    public void netWorkChange(ChildNetWorkBroadcastReceiver.NetType netType) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8601")) {
            ipChange.ipc$dispatch("8601", new Object[]{this, netType});
        } else if (this.lastError != null && PlayErrorUtils.isNoNetworkError(this.lastError.getErrorCode()) && DeviceUtil.hasInternet() && this.mPlayerContext.getPlayerContainerView().isShown()) {
            retryPlay();
        }
    }

    private boolean isCached() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8484")) {
            return ((Boolean) ipChange.ipc$dispatch("8484", new Object[]{this})).booleanValue();
        } else if (this.mPlayer != null && this.mPlayer.getVideoInfo() != null) {
            return this.mPlayer.getVideoInfo().isCached();
        } else {
            return false;
        }
    }

    private void checkPreventShareError(PlayErrorInfo playErrorInfo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8761")) {
            ipChange.ipc$dispatch("8761", new Object[]{this, playErrorInfo});
            return;
        }
        // Both fields are reset first, so a prevent-share state from an earlier overlay does not
        // carry into a new one.
        this.preventShareFlag = false;
        this.preventShareErrorLink = "";
        if (isPreventShareError(playErrorInfo)) {
            this.preventShareFlag = true;
            ChildPlayerUtil.logChildPlayer("ChildPlayerErrorPlugin", "e.getErrorLink() :===" + playErrorInfo.getErrorSource());
            this.preventShareErrorLink = playErrorInfo.getErrorSource();
            this.mErrorView.setRetryText(this.mContext.getString(R.string.child_error_prevent_share_refresh));
        }
    }

    private boolean isPreventShareError(PlayErrorInfo playErrorInfo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8548")) {
            return ((Boolean) ipChange.ipc$dispatch("8548", new Object[]{this, playErrorInfo})).booleanValue();
        }
        // Example: error code -3006 with non-empty error info matches, while -3006 with null or
        // empty info does not. The link stored afterwards comes from getErrorSource, not from the
        // error info.
        return String.valueOf(playErrorInfo.getErrorCode()).equalsIgnoreCase("-3006") && playErrorInfo.getErrorInfo() != null && !playErrorInfo.getErrorInfo().isEmpty();
    }

    private void setErrorImage(int errorCode) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8730")) {
            ipChange.ipc$dispatch("8730", new Object[]{this, new Integer(errorCode)});
        } else if (PlayErrorUtils.isNoNetworkError(errorCode)) {
            this.mErrorView.setErrorImage(com.yc.module.player.R.drawable.child_ip_error_no_network);
        } else {
            this.mErrorView.setErrorImage(com.yc.module.player.R.drawable.child_ip_error_no_content);
        }
    }

    @Override
    public void spannableRetry() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8740")) {
            ipChange.ipc$dispatch("8740", new Object[]{this});
        } else if (!DeviceUtil.hasInternet()) {
            ChildUtils.showTipsFromResId(this.mContext, R.string.child_net_error_check);
        } else {
            retryPlay();
        }
    }

    @Override
    public void retry() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8724")) {
            ipChange.ipc$dispatch("8724", new Object[]{this});
            return;
        }
        // The click is recorded under a full-screen or small-screen spm before the shared retry
        // path runs.
        trackClick(ModeManager.isFullScreen(this.mPlayerContext) ? "a2h08.8165823.fullplayer.refresh" : "a2h08.8165823.smallplayer.refresh", "refresh");
        retryPlay();
    }

    @Override
    public void doClickSuggestionBtn() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8418")) {
            ipChange.ipc$dispatch("8418", new Object[]{this});
            return;
        }
        // Records a complaint click under the spm for the current screen mode, then opens the
        // feedback page from the activity.
        trackClick(ModeManager.isFullScreen(this.mPlayerContext) ? "a2h08.8165823.fullplayer.complaint" : "a2h08.8165823.smallplayer.complaint", "complaint");
        ChildPlayerUtil.logChildPlayer("ChildPlayerErrorPlugin", "-----> reportErrorToTlog()");
        RouterUtils.openFeedback(this.mActivity);
    }

    private void openLink(String url) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8466")) {
            ipChange.ipc$dispatch("8466", new Object[]{this, url});
        } else if (this.mActivity != null && !TextUtils.isEmpty(url)) {
            RouterUtils.openWebViewWithFlag(this.mActivity, url, "", 1);
        }
    }

    @Override
    public void onBackClick() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8607")) {
            ipChange.ipc$dispatch("8607", new Object[]{this});
        } else {
            // Also reached from onBackPressed when the player is full screen.
            getPlayerContext().getEventBus().post(new Event("kubus://player/notification/on_player_back_click"));
        }
    }

    private void retryPlay() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8413")) {
            ipChange.ipc$dispatch("8413", new Object[]{this});
            return;
        }
        ChildPlayerUtil.logChildPlayer("ChildPlayerErrorPlugin", "doClickErrorRetryBtn()");
        // Offline retries are allowed only for local videos; everything else gets a tip to check
        // the network.
        if (!DeviceUtil.hasInternet() && !ChildPlayerUtil.isLocalVideo(this.mPlayer.getVideoInfo())) {
            ChildUtils.showTipsFromResId(this.mContext, R.string.child_net_error_check);
        } else if (PlayErrorUtils.isPlayerErrorRange(this.what)) {
            getPlayerContext().getEventBus().post(new Event("kubus://child/notification/on_error_clicked", this.mAction));
        } else {
            // Proceeds only when DeviceUtil.checkClickEvent allows it; otherwise the click does
            // nothing.
            if (DeviceUtil.checkClickEvent()) {
                if (!this.preventShareFlag || TextUtils.isEmpty(this.preventShareErrorLink)) {
                    // Incremented before refreshErrorState. Example: with internet and a
                    // recoverable what, the first click moves retryTimes from 0 to 1, and the
                    // overlay switches to the suggestion variant right away.
                    this.retryTimes++;
                    ChildPlayerUtil.logChildPlayer("ChildPlayerErrorPlugin", "-----> doClickRetry : " + this.retryTimes);
                    refreshErrorState();
                    if (this.mPlayer.getVideoInfo() != null) {
                        // Local videos are restarted on the player. Other videos are requested
                        // again with the player's last PlayVideoInfo.
                        if (ChildPlayerUtil.isLocalVideo(this.mPlayer.getVideoInfo())) {
                            this.mPlayer.start();
                        } else {
                            this.mPlayer.playVideo(this.mPlayer.getPlayVideoInfo());
                        }
                    }
                } else {
                    openLink(this.preventShareErrorLink);
                    ChildPlayerUtil.logChildPlayer("ChildPlayerErrorPlugin", "do PreventShareAndStealLinkError mPreventShareErrorLink:" + this.preventShareErrorLink);
                }
            }
        }
    }

    public void refreshErrorState() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8666")) {
            ipChange.ipc$dispatch("8666", new Object[]{this});
        } else if (!DeviceUtil.hasInternet() || !PlayErrorUtils.isRecoverableError(this.what)) {
            this.mErrorView.setSuggestionVisibility(false);
            setRetryVisible(true);
        } else if (this.retryTimes >= 1) {
            showNetworkErrorContent(true);
        } else {
            showNetworkErrorContent(false);
        }
    }

    private void showNetworkErrorContent(boolean showSuggestion) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8737")) {
            ipChange.ipc$dispatch("8737", new Object[]{this, new Boolean(showSuggestion)});
        } else if (this.mErrorView.isInflated()) {
            String smallSpm = "a2h08.8165823.smallplayer.refresh";
            String fullSpm = "a2h08.8165823.fullplayer.refresh";
            // The false path, also used by onNewRequest for a new vid, only shows retry and hides
            // the suggestion. It leaves the text and image as they were.
            if (!showSuggestion) {
                if (ModeManager.isFullScreen(this.mPlayerContext)) {
                    smallSpm = fullSpm;
                }
                trackExposure(smallSpm, "showcontent");
                setRetryVisible(true);
                this.mErrorView.setSuggestionVisibility(false);
                return;
            }
            if (ModeManager.isFullScreen(this.mPlayerContext)) {
                smallSpm = fullSpm;
            }
            trackExposure(smallSpm, "showcontent");
            // The suggestion path logs a second exposure for the complaint button. It then
            // overwrites the text, retry label and image set by showErrorView with the generic
            // no-content versions.
            trackExposure(ModeManager.isFullScreen(this.mPlayerContext) ? "a2h08.8165823.fullplayer.complaint" : "a2h08.8165823.smallplayer.complaint", "showcontent");
            setRetryVisible(true);
            this.mErrorView.setSuggestionVisibility(true);
            this.mErrorView.setErrorText(this.mContext.getResources().getString(R.string.child_player_error_simple_default));
            this.mErrorView.setRetryText(this.mContext.getResources().getString(R.string.child_error_network_bad_refresh_again));
            this.mErrorView.setErrorImage(com.yc.module.player.R.drawable.child_ip_error_no_content);
        }
    }

    private void setRetryVisible(boolean visible) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8736")) {
            ipChange.ipc$dispatch("8736", new Object[]{this, new Boolean(visible)});
        } else if (this.mErrorView == null) {
        } else {
            // Retry is shown for simple errors and for prevent-share errors. In every other case
            // the visible argument is ignored and retry is hidden.
            if (this.preventShareFlag || PlayErrorUtils.isSimpleError(this.what)) {
                this.mErrorView.setRetryVisibility(visible);
            } else {
                this.mErrorView.setRetryVisibility(false);
            }
        }
    }

    public void onNewRequest(PlayVideoInfo playVideoInfo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8632")) {
            ipChange.ipc$dispatch("8632", new Object[]{this, playVideoInfo});
            return;
        }
        // Any new request hides the overlay and forgets the last error. This means a pending
        // network receiver no longer triggers a retry through netWorkChange.
        this.mErrorView.hide();
        this.lastError = null;
        // Reset the retry counter only when switching to another video
        if (!playVideoInfo.vid.equals(this.currentVid)) {
            this.retryTimes = 0;
            showNetworkErrorContent(false);
        }
        this.currentVid = playVideoInfo.vid;
    }

    public void onPreparing() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8646")) {
            ipChange.ipc$dispatch("8646", new Object[]{this});
            return;
        }
        // Unlike onNewRequest, this leaves retryTimes and currentVid untouched.
        this.mErrorView.hide();
        this.lastError = null;
    }

    @Subscribe(eventType = {"kubus://player/notification/on_new_request"}, priority = 1, sticky = true, threadMode = ThreadMode.MAIN)
    public void onNewRequest(Event event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8637")) {
            ipChange.ipc$dispatch("8637", new Object[]{this, event});
        } else {
            // The payload is a map whose "play_video_info" entry holds the PlayVideoInfo. The
            // subscription is sticky.
            onNewRequest((PlayVideoInfo) ((Map) event.data).get("play_video_info"));
        }
    }

    @Subscribe(eventType = {"kubus://player/notification/on_player_preparing"}, priority = 1, threadMode = ThreadMode.MAIN)
    public void onPreParing(Event event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8642")) {
            ipChange.ipc$dispatch("8642", new Object[]{this, event});
            return;
        }
        onPreparing();
    }

    @Override
    public void onInflate() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8626")) {
            ipChange.ipc$dispatch("8626", new Object[]{this});
        } else if (ModeManager.isFullScreen(getPlayerContext())) {
            this.mErrorView.setFull();
        } else {
            this.mErrorView.setSmall();
        }
    }

    @Subscribe(eventType = {"kubus://player/notification/on_screen_mode_changed"}, priority = 1, threadMode = ThreadMode.MAIN)
    public void onScreenModeChange(Event event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8652")) {
            ipChange.ipc$dispatch("8652", new Object[]{this, event});
            return;
        }
        Integer mode = (Integer) event.data;
        // Mode 0 uses the small layout, and modes 1 and 2 use the full layout. A null mode, any
        // other mode, or a view that is not yet inflated is ignored, because onInflate picks the
        // mode later.
        if (mode != null) {
            switch (mode.intValue()) {
                case 0:
                    if (this.mErrorView.isInflated()) {
                        this.mErrorView.setSmall();
                        return;
                    }
                    return;
                case 1:
                case 2:
                    if (this.mErrorView.isInflated()) {
                        this.mErrorView.setFull();
                        return;
                    }
                    return;
                default:
                    return;
            }
        }
    }

    @Subscribe(eventType = {"kubus://activity/notification/on_activity_back_press"}, priority = 0, threadMode = ThreadMode.MAIN)
    public void onBackPressed(Event event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8612")) {
            ipChange.ipc$dispatch("8612", new Object[]{this, event});
        } else if (ModeManager.isFullScreen(this.mPlayerContext)) {
            onBackClick();
            this.mPlayerContext.getEventBus().release(event);
        }
    }

    @Subscribe(eventType = {"kubus://player/notification/on_real_video_start"}, priority = 1, threadMode = ThreadMode.MAIN)
    public void onRealVideoStart(Event event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8649")) {
            ipChange.ipc$dispatch("8649", new Object[]{this, event});
        } else {
            // Once video really starts, connectivity changes are no longer needed for recovery.
            unregisterNetworkReceiver();
        }
    }

    @Subscribe(eventType = {"kubus://player/notification/on_player_destroy"}, priority = 1, threadMode = ThreadMode.MAIN)
    public void onActivityDestroy(Event event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8603")) {
            ipChange.ipc$dispatch("8603", new Object[]{this, event});
            return;
        }
        // Drops the receiver first, then leaves the event bus, so no callback or event reaches
        // this plugin afterwards.
        unregisterNetworkReceiver();
        if (this.mPlayerContext != null) {
            this.mPlayerContext.getEventBus().unregister(this);
        }
    }

    @Override
    public void intercept(Chain<Void> chain) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8475")) {
            ipChange.ipc$dispatch("8475", new Object[]{this, chain});
            return;
        }
        // Without network and without a cached copy, fail immediately instead of loading
        boolean hasInternet = DeviceUtil.hasInternet();
        boolean isCached = isCached();
        if (hasInternet || isCached) {
            // When this branch is not taken, chain.proceed is never called, so loading stops here.
            chain.proceed();
        } else {
            fireNoNetworkError();
        }
    }

    private void fireNoNetworkError() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8480")) {
            ipChange.ipc$dispatch("8480", new Object[]{this});
        } else {
            // Reports 400 as both values through the player's onError.
            this.mPlayer.onError(400, 400);
        }
    }

    private void trackClick(String spm, String controlName) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8750")) {
            ipChange.ipc$dispatch("8750", new Object[]{this, spm, controlName});
        } else if (this.mPlayer.getVideoInfo() != null) {
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("spm", spm);
            hashMap.put("vid", this.mPlayer.getVideoInfo() != null ? this.mPlayer.getVideoInfo().getVid() : "");
            hashMap.put("showid", this.mPlayer.getVideoInfo() != null ? this.mPlayer.getVideoInfo().getShowId() : "");
            AnalyticsTracker.utControlClick("page_playpage", controlName, hashMap);
        }
    }

    private void trackExposure(String spm, String eventArg) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8754")) {
            ipChange.ipc$dispatch("8754", new Object[]{this, spm, eventArg});
            return;
        }
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("spm", spm);
        hashMap.put("vid", this.mPlayer.getVideoInfo() != null ? this.mPlayer.getVideoInfo().getVid() : "");
        hashMap.put("showid", this.mPlayer.getVideoInfo() != null ? this.mPlayer.getVideoInfo().getShowId() : "");
        // Sent as custom event 2201 on page_playpage with eventArg, empty extra arguments and the
        // spm, vid and showid map.
        AnalyticsTracker.utCustomEvent("page_playpage", 2201, eventArg, "", "", hashMap);
    }
}
