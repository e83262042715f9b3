/*
 * Applies playback-recovery policy to a PlayerImpl: it intercepts playback errors, outgoing play
 * requests and quality switches, and listens on the PlayerContext event bus for ad, info, start
 * and release notifications. handleError is the core path; it sorts an error by its what/arg1
 * codes into ad, surface, decoding, CDN or request-retry cases and either restarts the player,
 * re-requests the play info through errorRetryUps, or passes the error down the chain. Retries
 * draw on errorRetryCount, which is refilled from config on every new request. The event handlers
 * keep adState, isRetrying and the screen-detection flag current so the error branches and logging
 * can depend on them.
 */
package com.youku.player2.plugin.baseplayer;

import android.os.Bundle;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.draralor.utils.LogUtils2;
import com.youku.analytics.AnalyticsTracker;
import com.youku.antitheftchain.interfaces.AntiTheftChainClientType;
import com.youku.kubus.Event;
import com.youku.kubus.Subscribe;
import com.youku.kubus.ThreadMode;
import com.youku.media.arch.instruments.ConfigFetcher;
import com.youku.oneplayer.PlayerContext;
import com.youku.player.PlayerConstants;
import com.youku.player.ad.AdState;
import com.youku.player.config.PlayerConfigManager;
import com.youku.player.goplay.GoPlayHelper;
import com.youku.player.p2p.P2pManager;
import com.youku.player.util.OrangeConfigProxy;
import com.youku.player.util.PlayerLog2;
import com.youku.player2.PlayerImpl;
import com.youku.player2.data.YoukuVideoInfo;
import com.youku.player2.util.PlayerUtils3;
import com.youku.playerservice.Chain;
import com.youku.playerservice.Interceptor;
import com.youku.playerservice.PlayVideoInfo;
import com.youku.playerservice.PlayerMessage;
import com.youku.playerservice.ProvisionAuthenticator;
import com.youku.playerservice.axp.modules.PlayRetryModule;
import com.youku.playerservice.data.PlaybackStream;
import com.youku.playerservice.data.SdkVideoInfo;
import com.youku.playerservice.statistics.StatisticsReporter;
import com.youku.playerservice.util.IdGenerator;
import com.youku.service.network.NetworkUtils2;
import com.youku.upsplayer.module.AntiTheftChainUtLogType;
import com.youku.upsplayer.module.UtAntiTheaftBean;
import com.youku.upsplayer.util.AntiTheftUtLogger;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PlayerStrategy {
    /**
     * When $ipChange holds a handler that supports a method's id string, the methods here forward
     * their arguments to ipc$dispatch and return its result, skipping the body that follows.
     */
    private static transient /* synthetic */ IpChange $ipChange;
    /**
     * Starts as INITIALIZE and is overwritten only by onAdStateChange; isPreAd and isMidAd read
     * it, and so does isAdError through them.
     */
    private AdState adState = AdState.INITIALIZE;
    private PlayerContext mPlayerContext;
    /**
     * Created only when screenDetection config exists; it parses the configured window and reduces
     * the current time to the same "HH:mm" form, so all three Dates fall on the same day.
     */
    private SimpleDateFormat mDateFormat;
    /**
     * Set once detection has been started for the current playback so that onAdStart and
     * onRealVideoStart do not start it twice; onRelease clears it.
     */
    private boolean screenProtectStarted;
    /**
     * Read once in the constructor from config; "1" and "2" choose how a CDN error is retried in
     * handleError, and any other value disables that retry.
     */
    private String errorRetryMode;

    /**
     * Retry budget for the current request: every retry branch in handleError checks that it is
     * above zero, and most branches decrement it; onNewRequest refills it from getErrorRetryCount.
     */
    private int errorRetryCount;
    /**
     * True only while a CDN retry started by handleError is in flight; onGetVideoInfoSuccess logs
     * the anti-theft event only in that state, and a new request or a real video start clears it.
     */
    private boolean isRetrying;

    /**
     * Null when screenDetection is absent or parsing failed; startScreenProtect returns early in
     * either case.
     */
    private Date screenStartTime;
    private Date screenEndTime;
    // 平滑切换失败时转为硬切换
    private Interceptor<PlaybackStream> softToHardInterceptor = new Interceptor<PlaybackStream>() {

        private static transient /* synthetic */ IpChange $ipChange;

        @Override
        public void intercept(Chain<PlaybackStream> chain) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "28884")) {
                change.ipc$dispatch("28884", new Object[]{this, chain});
                return;
            }
            // player is read when intercept runs, after the constructor has assigned it. With a
            // stream, the switch is redone as changeVideoQuality(quality, false) and the chain is
            // not proceeded, so later interceptors never see it; without a stream, it reports and
            // passes on to the next interceptor.
            PlaybackStream softStream = chain.getParam();
            if (softStream != null) {
                int quality = softStream.getQuality();
                PlayerLog2.playLog("\u5e73\u6ed1\u5207\u6362\u5931\u8d25\uff0c\u8f6c\u4e3a\u786c\u5207\u6362" + quality);
                StatisticsReporter.report("3", "\u5e73\u6ed1\u5207\u6362\u5931\u8d25\uff0c\u8f6c\u4e3a\u786c\u5207\u6362:" + quality);
                player.changeVideoQuality(quality, false);
            } else {
                PlayerLog2.playLog("\u7801\u6d41\u4e3a\u7a7a\uff0c\u65e0\u6cd5\u4ece\u8f6f\u5207\uff0c\u8f6c\u4e3a\u786c\u5207");
                StatisticsReporter.report("6", "\u7801\u6d41\u4e3a\u7a7a\uff0c\u65e0\u6cd5\u4ece\u8f6f\u5207\uff0c\u8f6c\u4e3a\u786c\u5207");
                chain.proceed();
            }
        }
    };

    /**
     * Every interceptor and handler acts on this player; it is assigned before anything else in
     * the constructor.
     */
    private final PlayerImpl player;

    public PlayerStrategy(PlayerContext playerContext, PlayerImpl player) {
        this.player = player;
        if (player != null && player.getPlayVideoInfo() != null) {
            PlayerLog2.logWithKey(player.getPlayVideoInfo().getUniqueKey(), "Create PlayerStrategy");
        }
        // Every player error goes through handleError, which either consumes it with a retry or
        // calls chain.proceed().
        this.player.addErrorInterceptor(new Interceptor<PlayerMessage>() {

            private static transient /* synthetic */ IpChange $ipChange;

            @Override
            public void intercept(Chain<PlayerMessage> chain) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "28876")) {
                    change.ipc$dispatch("28876", new Object[]{this, chain});
                    return;
                }
                handleError(chain);
            }
        });
        // Runs before every play request. When handleError has disabled the DRM through
        // ProvisionAuthenticator, or the widevine_blacklist config is "1", the WIDEVINE, WV_CBCS
        // and WV_CENC DRM types are removed so later requests do not ask for them.
        this.player.addRequestInterceptor(new Interceptor<PlayVideoInfo>() {

            private static transient /* synthetic */ IpChange $ipChange;

            @Override
            public void intercept(Chain<PlayVideoInfo> chain) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "28880")) {
                    change.ipc$dispatch("28880", new Object[]{this, chain});
                    return;
                }
                if (ProvisionAuthenticator.isWidevineDisabled()
                        || "1".equals(ConfigFetcher.getInstance().getConfig("widevine_config", "widevine_blacklist", "0"))) {
                    chain.getParam().removeDrmType(PlayVideoInfo.DrmType.WIDEVINE);
                    chain.getParam().removeDrmType(PlayVideoInfo.DrmType.WV_CBCS);
                    chain.getParam().removeDrmType(PlayVideoInfo.DrmType.WV_CENC);
                }
                chain.proceed();
            }
        });
        // Routes failed soft quality switches to softToHardInterceptor, which turns them into a
        // hard switch.
        this.player.addQualityChangeInterceptor(softToHardInterceptor);
        this.mPlayerContext = playerContext;
        // Registration enables the @Subscribe methods; it has to follow assignment of
        // mPlayerContext because the handlers post back on its bus.
        this.mPlayerContext.getEventBus().register(this);

        errorRetryMode = OrangeConfigProxy.getInstance().getConfig("youku_player_config", "error_retry_mode", "0");
        screenProtectStarted = false;
        // A parse error leaves both window times null, which later turns startScreenProtect into a
        // no-op instead of failing.
        if (PlayerConfigManager.getInstance().getConfig().screenDetection != null) {
            String startTime = PlayerConfigManager.getInstance().getConfig().screenDetection.detectStart;
            String endTime = PlayerConfigManager.getInstance().getConfig().screenDetection.detectEnd;
            mDateFormat = new SimpleDateFormat("HH:mm");
            try {
                screenStartTime = mDateFormat.parse(startTime);
                screenEndTime = mDateFormat.parse(endTime);
            } catch (Exception e) {
                LogUtils2.e("time format failed!");
            }
        }

        // Computed last so the log inside getErrorRetryCount can read the play info's unique key.
        errorRetryCount = getErrorRetryCount();
    }

    @Subscribe(eventType = "kubus://player/notification/on_player_info", priority = 1, threadMode = ThreadMode.POSTING)
    public void onPlayerInfo(Event event) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "28949")) {
            change.ipc$dispatch("28949", new Object[]{this, event});
            return;
        }
        // Reads "what" and "arg1" from the info map by unboxing them to int, and checks each info
        // event against the subtitle-error codes and the subtitle-switch result code.
        Map<String, Object> info = (Map<String, Object>) event.data;
        int what = (int) info.get("what");
        int extra = (int) info.get("arg1");
        if (isSubtitleError(what, extra)) {
            // A subtitle failure on cached content is ignored; for online content, playback is
            // stopped and re-requested with subtitles closed, resuming at the current progress
            // when it is above zero. This retry does not use errorRetryCount.
            if (false == player.getInfoProxy().isCached()) {
                PlayVideoInfo playVideoInfo = player.getPlayVideoInfo();
                LogUtils2.d(PlayerConstants.TAG_PLAYER, "subtitle error, retry ups! close subtitle!");
                player.stop();

                playVideoInfo.setTrial(true);

                if (player.getInfoProxy().getProgress() > 0) {
                    playVideoInfo.setPoint(player.getInfoProxy().getProgress());
                }
                playVideoInfo.putBoolean("close_subtitle", true);
                player.errorRetryUps(playVideoInfo);
            }
        }

        // As its log lines state, code 20200224 reports the result of opening a subtitle: arg1 0
        // posts on_switch_success and any other value posts on_switch_failed.
        if (what == 20200224 && extra == 0) {
            LogUtils2.d("AliSubtitle", "MEDIA_INFO_OPEN_SUBTITLE switch subtitle success");
            mPlayerContext.getEventBus().post(new Event("kubus://player/notification/on_switch_success"));
        }

        if (what == 20200224 && extra != 0) {
            LogUtils2.e("AliSubtitle", "MEDIA_INFO_OPEN_SUBTITLE switch subtitle failed");
            mPlayerContext.getEventBus().post(new Event("kubus://player/notification/on_switch_failed"));
        }
    }

    /**
     * Three cases count as subtitle errors, each named in its log text: 950 with a non-zero extra,
     * 949 with extra 103 or 104, and 952 with any extra. For example, (949, 105) returns false.
     */
    private boolean isSubtitleError(int what, int extra) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "28936")) {
            return (Boolean) change.ipc$dispatch("28936", new Object[]{this, what, extra});
        }
        boolean error = false;
        if (what == 950 && extra != 0) {
            PlayerLog2.playLog("AliSubtitle isSubtitleError MEDIA_INFO_OPEN_SUBTITLE failed");
            error = true;
        } else if (what == 949 && (extra == 103 || extra == 104)) {
            PlayerLog2.playLog("AliSubtitle isSubtitleError MEDIA_INFO_SUBTITLE_SO_LOAD failed");
            error = true;
        } else if (what == 952) {
            PlayerLog2.playLog("AliSubtitle isSubtitleError MEDIA_INFO_SUBTITLE_RETRY failed");
            error = true;
        }

        return error;
    }

    @Subscribe(eventType = "kubus://advertisement/notification/ad_state_change", priority = 1, sticky = true, threadMode = ThreadMode.POSTING)
    public void onAdStateChange(Event event) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "28944")) {
            change.ipc$dispatch("28944", new Object[]{this, event});
            return;
        }
        // A null data map leaves the previous state unchanged; a map without "ad_state" sets
        // adState to null, which makes both isPreAd and isMidAd false.
        Map<String, Object> stateInfo = (Map<String, Object>) event.data;
        if (stateInfo != null) {
            adState = (AdState) stateInfo.get("ad_state");
        }
    }

    public boolean isMidAd() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "28914")) {
            return (Boolean) change.ipc$dispatch("28914", new Object[]{this});
        }
        if (adState == AdState.MIDAD) {
            return true;
        }
        return false;
    }

    public boolean isPreAd() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "28921")) {
            return (Boolean) change.ipc$dispatch("28921", new Object[]{this});
        }
        if (adState == AdState.PREAD) {
            return true;
        }
        return false;
    }

    /**
     * Some codes count as ad errors in any state, while 1006 counts only during a pre-roll and
     * 1002, 1008 and 2004 count during a pre-roll or mid-roll. For example, 1002 during PREAD is
     * an ad error, but in normal playback it moves on to the CDN check in handleError.
     */
    private boolean isAdError(int what) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "28909")) {
            return (Boolean) change.ipc$dispatch("28909", new Object[]{this, what});
        }
        if (what == 2005
                || what == 2205
                || what == 1110
                || what == 2200
                || (what == 1006 && isPreAd())
                || what == 2201
                || (what == 1002 && (isPreAd() || isMidAd()))
                || (what == 1008 && (isPreAd() || isMidAd()))
                || (what == 2004 && (isPreAd() || isMidAd()))) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Reached only through playVideoWhenADOverTime with true, which drops all ad info before
     * restarting; false would drop just the first ad.
     */
    private void playVideoAfterAd(boolean removeAllAd) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "28957")) {
            change.ipc$dispatch("28957", new Object[]{this, removeAllAd});
            return;
        }
        YoukuVideoInfo youkuVideoInfo = PlayerUtils3.getYoukuVideoInfo2(mPlayerContext);
        if (removeAllAd) {
            youkuVideoInfo.setAdInfo(null);
            PlayerLog2.playLog("playVideoWhenADOverTime remove all AD!");
        } else {
            PlayerLog2.playLog("playVideoWhenADOverTime remove current AD!");
            youkuVideoInfo.removeFirstAd();
        }

        player.start();
    }

    private boolean canRetryPlayError(int what, int extra) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "28917")) {
            return (Boolean) change.ipc$dispatch("28917", new Object[]{this, what, extra});
        }
        // Counts as a local or soft error when extra is one of the listed codes or a hard-decode
        // code, when what is 1111, or when the player has no video info at all, whatever the codes
        // are.
        boolean isLocalSoftError = extra == 13000 || extra == 13001
                || extra == 13002 || extra == 14000 || extra == 31611 || extra == 31612
                || isHardDecodeError(extra)
                || extra == 11033 || what == 1111
                || extra == 11016
                || extra == 11017
                || extra == 11018
                || extra == 31403
                || (player.getVideoInfo() == null);
        // Even a matching error is not retryable once the budget reaches zero.
        if (errorRetryCount <= 0 || !isLocalSoftError) {
            return false;
        }
        return true;
    }

    private boolean isCdnError(int what) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "28928")) {
            return (Boolean) change.ipc$dispatch("28928", new Object[]{this, what});
        }
        // Only what is tested; extra plays no part. With errorRetryCount 1 and what 3002 the
        // result is true, and with errorRetryCount 0 it is false.
        boolean isCdnError = (what == 1002
                || what == 1007
        || what == 1006
        || what == 3002
        || what == 30000
        || what == 1023);
        if (errorRetryCount <= 0 || !isCdnError) {
            return false;
        }
        return true;
    }

    private boolean isDumpError(int extra) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "28911")) {
            return (Boolean) change.ipc$dispatch("28911", new Object[]{this, extra});
        }
        // The result comes from PlayRetryModule.a for extra, given the player_strategy namespace,
        // the video_dump_code key and the default string shown; it counts only while the retry
        // budget is positive.
        boolean isDumpError = PlayRetryModule.a(extra, "player_strategy", "video_dump_code",
                "11010-11019,11304-11307,11310-11419,13000");
        if (errorRetryCount <= 0 || !isDumpError) {
            return false;
        }
        return true;
    }

    private void recordRetry(PlayVideoInfo playVideoInfo, int what, String message) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "28965")) {
            change.ipc$dispatch("28965", new Object[]{this, playVideoInfo, what, message});
            return;
        }
        // Callers pass errorParam.arg1 as what, so playRetryError holds the extra code. The
        // message is a branch tag: "1" ad, "2" playback-disabled retry, "3" request retry, "4" CDN
        // re-request, "6" cached soft decode, "7" online soft decode, "8" surface.
        playVideoInfo.storeString("playRetry", message);
        playVideoInfo.storeString("playRetryError", "" + what);
        player.putTimestamp("playRetryTs", System.currentTimeMillis());
    }

    private void handleError(Chain<PlayerMessage> chain) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "28906")) {
            change.ipc$dispatch("28906", new Object[]{this, chain});
            return;
        }
        // The branches are tested in a fixed order and the first match retries and returns;
        // anything left unhandled is passed to chain.proceed(). Reordering them changes which
        // retry wins when the code sets overlap, for example 16011, which is both a surface code
        // and a soft-decode code.
        YoukuVideoInfo youkuVideoInfo = PlayerUtils3.getYoukuVideoInfo2(mPlayerContext);
        PlayerMessage errorParam = chain.getParam();
        PlayVideoInfo playVideoInfo = player.getPlayVideoInfo();
        String unique_key = playVideoInfo.getUniqueKey();

        // With no message or no Youku video info there is nothing to classify, so the error goes
        // straight down the chain.
        if (null == errorParam) {
            PlayerLog2.logWithKey(unique_key, "\u5f02\u5e38\u62e6\u622a\u5668\uff1aerrorParam is null");
            chain.proceed();
            return;
        }
        if (null == youkuVideoInfo) {
            PlayerLog2.logWithKey(unique_key, "\u5f02\u5e38\u62e6\u622a\u5668\uff1avideoinfo is null");
            chain.proceed();
            return;
        }
        int what = errorParam.what;
        int extra = errorParam.arg1;
        int rawExtra = errorParam.arg1;

        PlayerLog2.logWithKey(unique_key,
                "interceptError with mErrorRetryCount=" + errorRetryCount
                        + " what=" + what + " extra=" + extra);

        // The dump is a side step that never returns, so the error keeps going through the
        // branches below.
        if (isDumpError(extra) && true == isDumpEnabled()) {
            if (null != player.getTrack2()) {
                playVideoInfo.putString("dumpVideo", "1");
                player.getTrack2().dumpVideo(youkuVideoInfo.getVideoInfo().getVid());
            }
        }

        // An ad failure is never charged to the retry budget: ad listeners are told through
        // on_play_ad_error, all ad info is dropped, and the feature is started directly.
        if (null != youkuVideoInfo && isAdError(errorParam.what)) {
            PlayerLog2.logWithKey(unique_key, "\u5e7f\u544a\u5f02\u5e38\uff0c\u8fdb\u884c\u91cd\u8bd5\uff0c\u64ad\u653e\u6b63\u7247 what=" + errorParam.what);
            Event eventPlayAdError = new Event("kubus://advertisement/notification/on_play_ad_error");
            HashMap<String, Object> dataMap = new HashMap<>();
            dataMap.put("what", errorParam.what);
            dataMap.put("extra", errorParam.arg1);
            eventPlayAdError.data = dataMap;
            mPlayerContext.getEventBus().post(eventPlayAdError);

            youkuVideoInfo.setAdInfo(null);
            recordRetry(playVideoInfo, rawExtra, "1");
            player.start();
            return;
        }
        // The surface is re-created in place: a TextureView is removed and re-added at the same
        // index with the same layout params, and any other view gets an INVISIBLE/VISIBLE toggle.
        if (errorRetryCount > 0 && isSurfaceError(what, extra) && true == isSurfaceRetryEnabled()) {
            // Surface出问题，重新设置Surface
            View playerSurfaceView = player.getPlayerView();
            // Without a player view this branch is skipped and later branches may still handle the
            // error.
            if (playerSurfaceView != null) {
                recordRetry(playVideoInfo, rawExtra, "8");
                if (playerSurfaceView instanceof TextureView) {
                    ViewParent parent = playerSurfaceView.getParent();
                    if (parent instanceof ViewGroup) {
                        ViewGroup.LayoutParams params = playerSurfaceView.getLayoutParams();
                        int index = ((ViewGroup) parent).indexOfChild(playerSurfaceView);
                        ((ViewGroup) parent).removeView(playerSurfaceView);
                        ((ViewGroup) parent).addView(playerSurfaceView, index,
                                params);
                    }
                } else {
                    playerSurfaceView.setVisibility(View.INVISIBLE);
                    playerSurfaceView.setVisibility(View.VISIBLE);
                }

                errorRetryCount--;
                PlayerLog2.logWithKey(unique_key, "Surface\u539f\u56e0\u64ad\u653e\u5931\u8d25\u91cd\u8bd5");
                player.start();
                return;
            }
        }
        // For online soft-decode errors this branch always returns, including when no stream
        // matches, so the cached-content branch below is reached only when online retry is
        // disabled by config.
        if (errorRetryCount > 0 && isNetSoftDecodeError(what, extra) && isNetSoftDecodeRetryEnabled()) {
            SdkVideoInfo videoInfo = youkuVideoInfo.getVideoInfo();
            PlaybackStream current = youkuVideoInfo.getVideoInfo().getCurrentBitStream();
            // Looks for a stream with the same quality and audio language among the other bit
            // streams; it is used only when the current stream is H265.
            PlaybackStream match = findMatchingStream(youkuVideoInfo.getVideoInfo(), current);

            // Offline play retries from local data with the softDecodeRetry flag set, without
            // touching the stream.
            if (playVideoInfo.isOffline()) {
                //如果是缓存，则从本地重试
                recordRetry(playVideoInfo, rawExtra, "7");
                playVideoInfo.putBoolean("softDecodeRetry", true);
                errorRetryCount--;
                PlayerLog2.logWithKey(unique_key, "\u5728\u7ebf\u786c\u89e3\u64ad\u653e\u5931\u8d25\u91cd\u8bd5");
                player.start();
            } else {
                // 匹配到同清晰度同语言的码流时直接重试播放
                if (current != null && match != null) {
                    // Only an H265 stream is swapped for its match; a non-H265 stream is restarted
                    // as it is, with softDecodeRetry set.
                    if (current.isH265()) {
                        videoInfo.setCurrentBitStream(match);
                        playVideoInfo.putBoolean("h265ToH264", true);
                        playVideoInfo.storeString("bitStreamChange", "\u5728\u7ebf\u8f6f\u89e3\u91cd\u8bd5\u5207\u6d41");
                    }
                    recordRetry(playVideoInfo, rawExtra, "7");
                    playVideoInfo.putBoolean("softDecodeRetry", true);
                    errorRetryCount--;
                    PlayerLog2.logWithKey(unique_key, "\u5728\u7ebf\u786c\u89e3\u64ad\u653e\u5931\u8d25\u91cd\u8bd5");
                    player.start();
                } else {
                    // 硬解失败 无264码流 重新请求ups
                    errorRetryCount--;
                    // As a trial request, seekable from the saved point, so that errorRetryUps can
                    // fetch new streams; hard-decode codes also disable the DRM for the request
                    // interceptor and for later requests.
                    playVideoInfo.isTrial = true;
                    playVideoInfo.setSeekable(true);
                    playVideoInfo.putBoolean("softDecodeRetry", true);
                    if (isHardDecodeError(extra)) {
                        ProvisionAuthenticator.setWidevineDisabled(true);
                        // 从drmtype列表中去掉Widevine - begin
                        playVideoInfo.removeDrmType(PlayVideoInfo.DrmType.WIDEVINE);
                        playVideoInfo.removeDrmType(PlayVideoInfo.DrmType.WV_CBCS);
                        playVideoInfo.removeDrmType(PlayVideoInfo.DrmType.WV_CENC);
                        // 从drmtype列表中去掉Widevine - end
                    }
                    PlayerLog2.logWithKey(unique_key, "\u786c\u89e3\u5931\u8d25 \u65e0264\u6d41\uff0c\u91cd\u65b0\u8bf7\u6c42ups");
                    // Falls back to the basic info's startPosition when the full video info is
                    // missing; only a positive value is set as the resume point.
                    int progress = player.getVideoInfo() != null ? player.getVideoInfo().getProgress() : player.getBasicVideoInfo().startPosition;
                    if (progress > 0) {
                        playVideoInfo.setPoint(progress);
                    }
                    PlayerLog2.logWithKey(unique_key, "isPlaying:" + player.realStarted() + "1\u91cd\u65b0\u8bf7\u6c42ups\uff0c\u8fdb\u884c\u91cd\u8bd5\u64ad\u653e");
                    recordRetry(playVideoInfo, rawExtra, "7");
                    player.errorRetryUps(playVideoInfo);
                }
            }
            return;
        }
        // Needs both cached content and the local soft-decode retry flag; a budget of zero skips
        // it as well.
        if (errorRetryCount > 0 && isNetSoftDecodeError(what, extra) && youkuVideoInfo.isCached() && isLocalSoftDecodeRetryEnabled()) {
            // 缓存，用本地进行重试
            recordRetry(playVideoInfo, rawExtra, "6");
            playVideoInfo.putBoolean("softDecodeRetry", true);
            errorRetryCount--;
            PlayerLog2.logWithKey(unique_key, "\u79bb\u7ebf\u786c\u89e3\u64ad\u653e\u5931\u8d25\u91cd\u8bd5");
            player.start();
            return;
        }
        if (!NetworkUtils2.hasInternet()
                || youkuVideoInfo.isCached()
                || player.getPlayVideoInfo().isOffline()) {
            // 无网络、缓存或离线播放时直接交给后续的error处理
            chain.proceed();
            return;
        }
        // Retried once per video info without using the budget, because playbackEnabled is cleared
        // before the restart and this branch cannot match again.
        if (youkuVideoInfo.isPrepared() && youkuVideoInfo.isPlaybackEnabled()) {
            PlayerLog2.logWithKey(unique_key, "\u4ee3\u7406\u514d\u6d41NetworkError\u91cd\u8bd5");
            youkuVideoInfo.setPlaybackEnabled(false);
            recordRetry(playVideoInfo, rawExtra, "2");
            player.start();
            return;
        }
        // If the current stream or the URL is H265 and arg1 is within 16000-16007, only logging
        // happens here, and 16001 also marks H265 init failure in PlayerConfigManager. The error
        // then goes on to the P2P counter and chain.proceed().
        if (((player.getVideoInfo() != null && player.getVideoInfo().getCurrentBitStream() != null && player.getVideoInfo().getCurrentBitStream().isH265())
                || (player.getVideoInfo() != null && player.getVideoInfo().isH265Url())) && isH265Error(errorParam.arg1)) {
            if (errorParam.arg1 == 16001) {
                PlayerLog2.playLog("\u5185\u6838\u64ad\u653eh265\u521d\u59cb\u5316\u5931\u8d25");
                PlayerConfigManager.getInstance().markH265InitFailed();
            }
            PlayerLog2.logWithKey(unique_key, "h265\u7801\u6d41\u4f7f\u7528h264\u91cd\u8bd5\u903b\u8f91");
        } else if (canRetryPlayError(what, extra) || isRequestRetryError(extra)) {
            // Reached, for example, with extra 16005 on an H264 stream and a budget of 1:
            // isHardDecodeError makes canRetryPlayError true, the budget drops to 0, the DRM types
            // are removed, and a trial request resumes from the current progress.
            errorRetryCount--;
            PlayVideoInfo playVideo = player.getPlayVideoInfo();
            if (isHardDecodeError(extra)) {
                ProvisionAuthenticator.setWidevineDisabled(true);
                // 从drmtype列表中去掉Widevine - begin
                playVideo.removeDrmType(PlayVideoInfo.DrmType.WIDEVINE);
                playVideo.removeDrmType(PlayVideoInfo.DrmType.WV_CBCS);
                playVideo.removeDrmType(PlayVideoInfo.DrmType.WV_CENC);
                // 从drmtype列表中去掉Widevine - end
            }
            PlayerLog2.playLog("isRetryUpsError, must Retry ups! ");
            playVideo.isTrial = true;
            int progress = player.getVideoInfo() != null ? player.getVideoInfo().getProgress() : player.getBasicVideoInfo().startPosition;
            if (progress > 0) {
                playVideo.setPoint(progress);
            }
            PlayerLog2.logWithKey(unique_key, "isPlaying:" + player.realStarted() + "1\u91cd\u65b0\u8bf7\u6c42ups\uff0c\u8fdb\u884c\u91cd\u8bd5\u64ad\u653e");
            recordRetry(playVideoInfo, rawExtra, "3");
            // For 11033 the re-request also carries not_p2p.
            if (extra == 11033) {
                playVideo.putBoolean("not_p2p", true);
                PlayerLog2.logWithKey(unique_key, "11033 error code, retry not use p2p");
            }
            player.errorRetryUps(playVideo);
            return;
        } else if (isCdnError(what)) {
            // Mode "1" restarts the same play info; mode "2" re-requests it as a trial from the
            // current progress. Both set isRetrying so that onGetVideoInfoSuccess logs the reply.
            if ("1".equals(errorRetryMode)) {
                isRetrying = true;
                PlayerLog2.logWithKey(unique_key, "\u5185\u6838\u9519\u8befCDN\u91cd\u8bd5");
                errorRetryCount--;
                player.start();
                return;
            } else if ("2".equals(errorRetryMode)) {
                isRetrying = true;
                errorRetryCount--;
                PlayVideoInfo playVideo = player.getPlayVideoInfo();
                playVideo.isTrial = true;
                if (player.getVideoInfo().getProgress() > 0) {
                    playVideo.setPoint(player.getVideoInfo().getProgress());
                }
                PlayerLog2.logWithKey(unique_key, "isPlaying:" + player.realStarted() + "2\u91cd\u65b0\u8bf7\u6c42ups\uff0c\u8fdb\u884c\u91cd\u8bd5\u64ad\u653e");
                recordRetry(playVideoInfo, rawExtra, "4");
                player.errorRetryUps(playVideo);
                return;
            } else {
                // With any other mode the CDN error is not retried and falls through to
                // chain.proceed().
                isRetrying = false;
            }
        }

        // Every error that reaches here while PCDN is in use adds one to P2pManager's retry
        // counter; onPreparing turns PCDN usage off again.
        if (P2pManager.getInstance().isUsingPcdn()) {
            P2pManager.getInstance().mRetryTimes += 1;
        }
        chain.proceed();
    }

    private PlaybackStream findMatchingStream(SdkVideoInfo svideoInfo, PlaybackStream current) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "28904")) {
            return (PlaybackStream) change.ipc$dispatch("28904", new Object[]{this, svideoInfo, current});
        }
        // Returns the first stream in the other bit streams with the same quality and an equal
        // audio language, or null when either list or current is null or nothing matches.
        List<PlaybackStream> others = svideoInfo.getOtherBitStreams();
        if (others != null && current != null) {
            for (PlaybackStream other : others) {
                if (other.getQuality() == current.getQuality() && other.getAudioLang().equals(current.getAudioLang())) {
                    return other;
                }
            }
        }

        return null;
    }

    @Subscribe(eventType = "kubus://player/request/play_video_when_ad_over_time", priority = 1, threadMode = ThreadMode.POSTING)
    public void playVideoWhenADOverTime(Event param) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "28959")) {
            change.ipc$dispatch("28959", new Object[]{this, param});
            return;
        }
        // Drops all remaining ad info and starts the feature.
        playVideoAfterAd(true);
    }

    @Subscribe(eventType = "kubus://player/notification/on_player_preparing", priority = 1, threadMode = ThreadMode.POSTING)
    public void onPreparing(Event event) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "28951")) {
            change.ipc$dispatch("28951", new Object[]{this, event});
            return;
        }
        // Clears the PCDN flag for each preparation, so the counter in handleError counts only
        // errors from the current attempt.
        P2pManager.getInstance().setUsingPcdn(false);
    }

    @Subscribe(eventType = "kubus://player/notification/on_new_request", priority = 1, threadMode = ThreadMode.POSTING)
    public void onNewRequest(Event event) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "28948")) {
            change.ipc$dispatch("28948", new Object[]{this, event});
            return;
        }
        // Each request gets a fresh budget: with error_retry_count "2", at most two budgeted
        // retries can happen before the next request.
        isRetrying = false;
        errorRetryCount = getErrorRetryCount();
    }

    @Subscribe(eventType = {"kubus://player/notification/on_ad_play_start",
            "kubus://player/notification/on_pre_vipad_play_start"}, priority = 1, threadMode = ThreadMode.POSTING)
    public void onAdStart(Event event) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "28943")) {
            change.ipc$dispatch("28943", new Object[]{this, event});
            return;
        }
        // The first of the two calls that try to start detection; the screenProtectStarted check
        // keeps it from running twice.
        startScreenProtect();
    }

    private boolean isInTimeRange(Date nowTime, Date startTime, Date endTime) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "28888")) {
            return (Boolean) change.ipc$dispatch("28888", new Object[]{this, nowTime, startTime, endTime});
        }
        // Both boundaries are exclusive: with a window of 20:00 to 23:00, a now of exactly 20:00
        // returns false and 20:01 returns true.
        Calendar date = Calendar.getInstance();
        date.setTime(nowTime);

        Calendar begin = Calendar.getInstance();
        begin.setTime(startTime);

        Calendar end = Calendar.getInstance();
        end.setTime(endTime);

        if (date.after(begin) && date.before(end)) {
            return true;
        } else {
            return false;
        }
    }

    private void startScreenProtect() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "28963")) {
            change.ipc$dispatch("28963", new Object[]{this});
            return;
        }
        // Detection starts only when it is not already running, config exists, both window times
        // were parsed, the current time is inside the window, and the vid list contains the
        // current vid or "all".
        if (!screenProtectStarted && PlayerConfigManager.getInstance().getConfig().screenDetection != null) {
            String[] vids = PlayerConfigManager.getInstance().getConfig().screenDetection.vidList;

            if (screenStartTime == null || screenEndTime == null) {
                return;
            }

            try {
                // Formatting and then parsing removes the date part, so now can be compared with
                // the configured times.
                Date nowTime = mDateFormat.parse(mDateFormat.format(new Date()));

                if (isInTimeRange(nowTime, screenStartTime, screenEndTime)) {
                    if (vids == null) {
                        return;
                    }

                    for (String vid : vids) {
                        if (player.getVideoInfo().getVid().equals(vid) || "all".equals(vid)) {
                            PlayerLog2.logWithKey(
                                    player.getVideoInfo().getPlayVideoInfo().getUniqueKey(),
                                    "startScreenProtect!!!");
                            screenProtectStarted = true;
                            Bundle params = new Bundle();
                            // mode and detectFrequency are parsed with Integer.valueOf; any
                            // exception here, such as a non-numeric value, is caught below and
                            // detection stays off.
                            params.putInt("mode", Integer.valueOf(PlayerConfigManager.getInstance().getConfig().screenDetection.mode));
                            params.putInt("interval", Integer.valueOf(PlayerConfigManager.getInstance().getConfig().screenDetection.detectFrequency));
                            player.doAction("startDetectImage", params);
                            return;
                        }
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    private void endScreenProtect() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "28898")) {
            change.ipc$dispatch("28898", new Object[]{this});
            return;
        }
        // Sends stopDetectImage only when detection was started; onRelease clears the flag after
        // this call.
        if (screenProtectStarted) {
            PlayerLog2.playLog("endScreenProtect!!!");
            player.doAction("stopDetectImage", null);
        }
    }

    /**
     * POSTING, so this handler runs on the posting thread like the other handlers that change the
     * same fields.
     */
    @Subscribe(eventType = "kubus://player/notification/on_real_video_start", priority = 1, threadMode = ThreadMode.POSTING)
    public void onRealVideoStart(Event event) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "28954")) {
            change.ipc$dispatch("28954", new Object[]{this, event});
            return;
        }
        // Playback has really started, so any CDN retry is complete and the H265 state in
        // PlayerConfigManager is reset.
        this.isRetrying = false;
        PlayerConfigManager.getInstance().resetH265State();

        startScreenProtect();
        // The stream or URL of the full video info decides H265 success; when that info is
        // missing, the basic video info's isH265 is used.
        if (player.getVideoInfo() != null) {
            if ((player.getVideoInfo().getCurrentBitStream() != null && player.getVideoInfo().getCurrentBitStream().isH265())
                    || (player.getVideoInfo().isH265Url())) {
                PlayerLog2.playLog("play h265 success!");
                PlayerConfigManager.getInstance().markH265Success();
            }
        } else {
            if (player.getBasicVideoInfo().isH265()) {
                PlayerLog2.playLog("play h265 success!");
                PlayerConfigManager.getInstance().markH265Success();
            }
        }
    }

    @Subscribe(eventType = "kubus://player/notification/on_get_youku_video_info_success", priority = 1, threadMode = ThreadMode.POSTING)
    public void onGetVideoInfoSuccess(Event event) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "28946")) {
            change.ipc$dispatch("28946", new Object[]{this, event});
            return;
        }
        // Outside a CDN retry this event is ignored; during one, the anti-theft fields of the
        // returned video info are logged as a retryUpsProcessInOneVV event.
        if (this.isRetrying) {
            Map<String, Object> dataMap = (Map<String, Object>) event.data;
            YoukuVideoInfo youkuVideoInfo = (YoukuVideoInfo) dataMap.get("video_url_info");
            if (youkuVideoInfo != null) {
                logAntiTheftChain(youkuVideoInfo.getVideoInfo(), "retryUpsProcessInOneVV", "normal_load");
            }
        }
    }

    @Subscribe(eventType = "kubus://player/notification/on_quality_change_success", priority = 1, threadMode = ThreadMode.POSTING)
    public void onQualityChangeSucess(Event event) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "28952")) {
            change.ipc$dispatch("28952", new Object[]{this, event});
            return;
        }
        // A successful switch to an H265 stream or URL counts as H265 success, as it does in
        // onRealVideoStart.
        if (player != null && player.getVideoInfo() != null && ((player.getVideoInfo().getCurrentBitStream() != null
                && player.getVideoInfo().getCurrentBitStream().isH265())
                || (player.getVideoInfo().isH265Url()))) {
            PlayerLog2.playLog("play h265 success!");
            PlayerConfigManager.getInstance().markH265Success();
        }
    }

    private void logAntiTheftChain(SdkVideoInfo videoInfo, String arg1, String preloadType) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "28887")) {
            change.ipc$dispatch("28887", new Object[]{this, videoInfo, arg1, preloadType});
            return;
        }
        LogUtils2.d(PlayerConstants.TAG_PLAYER, "antiTheftChainLog--->arg1:" + arg1 + ",preloadType:" + preloadType);
        // A null video info skips both the custom analytics event and the AntiTheftUtLogger
        // record; only the debug line is written.
        if (videoInfo != null) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("preloadType", preloadType);
            fillAntiTheftParams(map, videoInfo.antiTheaftBean, videoInfo.getVid());
            // The map holds preloadType plus the bean fields added by fillAntiTheftParams, with
            // arg1 as the event argument.
            AnalyticsTracker.utCustomEvent("", 19999, arg1, IdGenerator.cachedId, "", map);
            AntiTheftUtLogger.log(AntiTheftChainClientType.Internal, AntiTheftChainUtLogType.VODSTART, videoInfo.antiTheaftBean);
        }
    }

    private static void fillAntiTheftParams(Map<String, String> map, UtAntiTheaftBean bean, String vid) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "28900")) {
            change.ipc$dispatch("28900", new Object[]{map, bean, vid});
            return;
        }
        // With a null bean the map is left with only what the caller put in it.
        if (bean != null) {
            // The "" + concatenation writes a null field as the text "null" instead of leaving the
            // key out.
            map.put("utdid", "" + bean.utid);
            map.put("psid", "" + bean.psid);
            map.put("ups_client_netip", "" + bean.upsClientNetip);
            map.put("ckey", "" + bean.ckey);
            map.put("vid", "" + vid);
            map.put("title", "" + bean.title);
            map.put("log_type", "3");
            map.put("ccode", "" + bean.ccode);
            map.put("uid", "" + bean.uid);
            map.put("vip", "" + bean.vip);
            // error_msg is added only when the bean flags a ckey error and carries a message.
            if (bean.isCkeyError && bean.ckeyErrorMsg != null) {
                map.put("error_msg", bean.ckeyErrorMsg);
            }
            if (bean.clientid != null) {
                map.put("client_id", "" + bean.clientid);
            } else {
                map.put("client_id", "null");
            }
        }
    }

    @Subscribe(eventType = "kubus://player/notification/on_player_release", priority = 1, threadMode = ThreadMode.POSTING)
    public void onRelease(Event event) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "28955")) {
            change.ipc$dispatch("28955", new Object[]{this, event});
            return;
        }
        // The release also clears GoPlayHelper.isActive and stops detection; resetting the flag
        // lets the next playback start detection again.
        GoPlayHelper.isActive = false;
        endScreenProtect();
        screenProtectStarted = false;
    }

    /**
     * 用于判断是否开启错误上报插件 dump视频日志
     */
    private boolean isDumpEnabled() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "28892")) {
            return (Boolean) change.ipc$dispatch("28892", new Object[]{this});
        }
        // The default "1" keeps dumping on unless config sets another value; the comparison
        // ignores case.
        return "1".equalsIgnoreCase(OrangeConfigProxy.getInstance().getConfig("player_strategy", "enable_dump", "1"));
    }

    private boolean isSurfaceRetryEnabled() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "28897")) {
            return (Boolean) change.ipc$dispatch("28897", new Object[]{this});
        }
        // On by default; any config value other than "1" (ignoring case) stops handleError from
        // re-creating the surface.
        return "1".equalsIgnoreCase(OrangeConfigProxy.getInstance().getConfig("player_strategy", "enable_surface_retry", "1"));
    }

    private boolean isNetSoftDecodeRetryEnabled() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "28895")) {
            return (Boolean) change.ipc$dispatch("28895", new Object[]{this});
        }
        // On by default; turning it off lets online soft-decode errors reach the cached-content
        // branch and the later retry branches.
        return "1".equalsIgnoreCase(OrangeConfigProxy.getInstance().getConfig("player_strategy", "enable_net_soft_decode_retry", "1"));
    }

    private boolean isLocalSoftDecodeRetryEnabled() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "28894")) {
            return (Boolean) change.ipc$dispatch("28894", new Object[]{this});
        }
        // On by default; it gates only the cached-content soft-decode retry in handleError.
        return "1".equalsIgnoreCase(OrangeConfigProxy.getInstance().getConfig("player_strategy", "enable_local_soft_decode_retry", "1"));
    }

    private int getErrorRetryCount() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "28902")) {
            return (Integer) change.ipc$dispatch("28902", new Object[]{this});
        }
        // Starts at 1, so a missing or non-numeric config value such as "abc" gives a budget of 1,
        // while "3" gives 3. A zero or negative value turns off every budgeted retry.
        int count = 1;
        try {
            String config = OrangeConfigProxy.getInstance().getConfig("player_strategy", "error_retry_count", "1");
            count = Integer.parseInt(config);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (player != null && player.getPlayVideoInfo() != null) {
            PlayerLog2.logWithKey(player.getPlayVideoInfo().getUniqueKey(),
                    "getErrorRetryCount count=" + count);
        }
        return count;
    }

    private boolean isRequestRetryError(int errorCode) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "28931")) {
            return (Boolean) change.ipc$dispatch("28931", new Object[]{this, errorCode});
        }
        // Both conditions are needed: the budget must be positive and extra must appear in the
        // is_request_retry list.
        if (errorRetryCount <= 0 || !isRetryCode(errorCode, "is_request_retry")) {
            return false;
        }
        return true;
    }

    private boolean isRetryCode(int errorCode, String key) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "28890")) {
            return (Boolean) change.ipc$dispatch("28890", new Object[]{this, errorCode, key});
        }
        List<String> requestRetryCodes = null;
        try {
            // If the lookup yields null, split throws, the exception is caught and the list stays
            // null, so the method returns false.
            requestRetryCodes = Arrays.asList(ConfigFetcher.getInstance().getConfig("play_retry", key, null).split(","));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Entries are compared with String.valueOf(errorCode) as exact strings, so "11020" matches
        // errorCode 11020 only when written without surrounding spaces.
        return requestRetryCodes != null && requestRetryCodes.contains(String.valueOf(errorCode));
    }

    private boolean isHardDecodeError(int errorCode) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "28924")) {
            return (Boolean) change.ipc$dispatch("28924", new Object[]{this, errorCode});
        }
        // These codes also make a retry disable the DRM types in handleError, and they alone make
        // canRetryPlayError true for the request-retry branch.
        return errorCode == 16005 || errorCode == 16006
                || errorCode == 16020
                || errorCode == 16021
                || errorCode == 16022 || errorCode == 16023
                || errorCode == 16024 || errorCode == 16025;
    }

    private boolean isH265Error(int errorCode) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "28912")) {
            return (Boolean) change.ipc$dispatch("28912", new Object[]{this, errorCode});
        }
        // Inclusive range, so 16000 and 16007 both count; handleError uses it only when the
        // current stream or URL is H265.
        return errorCode >= 16000 && errorCode <= 16007;
    }

    private boolean isSurfaceError(int what, int extra) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "28940")) {
            return (Boolean) change.ipc$dispatch("28940", new Object[]{this, what, extra});
        }
        // what is ignored. 15001 and 16011 match, as does any code from 15101 to 15211 except
        // 15209; for example 15150 is true and 15209 false.
        return extra == 15001
                || extra == 16011
                || (extra >= 15101 && extra <= 15211
                && extra != 15209);
    }

    private boolean isNetSoftDecodeError(int what, int extra) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "28933")) {
            return (Boolean) change.ipc$dispatch("28933", new Object[]{this, what, extra});
        }
        // what is ignored; only the listed extra codes count, and 16011 is also a surface code, so
        // with surface retry on the surface branch takes it first.
        return extra == 16001 || extra == 16002
                || extra == 16007 || extra == 16010 || extra == 16011
                || extra == 16012
                || extra == 16013 || extra == 16014
                || extra == 16015 || extra == 16016;
    }
}
