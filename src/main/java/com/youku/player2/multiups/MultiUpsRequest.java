/*
 * Resolves playback info for one play request, serving it from a preloaded min-set cache entry
 * when one matches and is usable, and otherwise querying the server through VideoRequestManager.
 * request() drives the flow: it looks up and parses the cache, rewrites cached URLs via
 * applyPreRedirect, validates with isCacheInvalid, and on a hit answers through the two-step
 * TwiceCallback path. The online path builds headers and params, and its listener routes the first
 * result either to dispatchTwiceCallback or to the single deliverSuccess/deliverFailure callbacks.
 * The mCanceled and responded fields are shared between the caller's thread and the asynchronous
 * listener and timer callbacks, and decide whether results are still delivered.
 */
package com.youku.player2.multiups;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.media.arch.instruments.ConfigFetcher;
import com.youku.oneplayerbase.plugin.postprocess.PostProcessingUtil;
import com.youku.phone.designatemode.DesignateModeManager;
import com.youku.player.util.OrangeConfigProxy;
import com.youku.player.util.PlayerLog;
import com.youku.player2.util.PlayerUtils2;
import com.youku.player2.util.PlayerUtils3;
import com.youku.playerservice.PlayVideoInfo;
import com.youku.playerservice.PlayerConfig;
import com.youku.playerservice.VideoInfoRequest;
import com.youku.playerservice.cache.UpsCache;
import com.youku.playerservice.data.SdkVideoInfo;
import com.youku.playerservice.data.request.OnVideoRequestListener;
import com.youku.playerservice.data.request.VideoRequestManager;
import com.youku.playerservice.data.request.service.UpsVideoRequester;
import com.youku.playerservice.error.PlayErrorInfo;
import com.youku.playerservice.statistics.PlayTimeTrack;
import com.youku.playerservice.statistics.StatisticsReporter;
import com.youku.playerservice.util.NetworkUtil2;
import com.youku.player.util.PlayerLog2;
import com.youku.uplayer.LogTag;
import com.youku.upsplayer.ParseResult;
import com.youku.upsplayer.data.ConnectStat;
import com.youku.upsplayer.module.Segs;
import com.youku.upsplayer.module.Stream;
import com.youku.upsplayer.module.VideoCacheInfo;
import com.youku.upsplayer.module.VideoInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements VideoInfoRequest; one instance keeps the last PlayVideoInfo and a cancel flag, so it
 * describes the state of its most recent request.
 */
public class MultiUpsRequest implements VideoInfoRequest {
    /**
     * Static hook checked at the top of every method; when AndroidInstantRuntime reports support
     * for the method's key, the call is routed through it and the body below is skipped.
     */
    private static transient IpChange $ipChange;
    private Context mContext;
    /**
     * Set only by cancel() and never cleared here, so once cancelled every later success, failure,
     * stat or second response is dropped.
     */
    private boolean mCanceled;
    private PlayerConfig mPlayerConfig;
    private PlayTimeTrack playTimeTrack;
    private PlayVideoInfo playVideoInfo;
    /**
     * Makes the online listener act on only the first onSuccess or onFailed; a later callback for
     * the same request is ignored.
     */
    private boolean responded = false;
    private boolean supportSubtitle = false;
    /**
     * Consumed by each online request: 1 marks the result as clipped, 2 as not clipped, any other
     * value leaves it unset; it is then reset to 0.
     */
    private int upsMode;

    /**
     * playTimeTrack may be null; request() checks it before use.
     */
    public MultiUpsRequest(Context context, PlayerConfig playerConfig, PlayTimeTrack playTimeTrack) {
        this.mContext = context;
        this.playTimeTrack = playTimeTrack;
        this.mPlayerConfig = playerConfig;
    }

    @Override
    public void request(PlayVideoInfo playInfo, VideoInfoRequest.Callback callback) {
        IpChange change = $ipChange;
        // Same dispatch check as on every method in this class.
        if (AndroidInstantRuntime.support(change, "27901")) {
            change.ipc$dispatch("27901", new Object[]{this, playInfo, callback});
            return;
        }
        PlayerLog2.playLog("MinsetUpsRequest3  request ups");
        // The info is kept for getPlayVideoInfo() and tagged before the cache lookup; useMinSet
        // starts at -10 and is overwritten with 1 on a cache hit or with a code from
        // isCacheInvalid.
        this.playVideoInfo = playInfo;
        this.playVideoInfo.putString("useMinSet", "-10");
        this.playVideoInfo.putString("useMultiUps", "true");
        PlayerLog.d("playtimetrack startGetCache ");
        // Cache key comes from PreloadManager for this context; a null result or a missing JSON
        // string skips straight to the online request.
        VideoCacheInfo cacheInfo = getCacheInfo(playInfo, PreloadManager.getCacheKey(this.mContext));
        SdkVideoInfo cachedVideoInfo = new SdkVideoInfo(playInfo);
        if (cacheInfo != null && cacheInfo.videoInfoStr != null) {
            cachedVideoInfo.setCacheTag(cacheInfo.cacheTag);
            cachedVideoInfo.setUpsStatsMap(cacheInfo.getUpsStatsMap());
            PlayerLog.d("playtimetrack startParseJson ");
            // The cached JSON is parsed on every hit, and the stream list is parsed from its own
            // JSON and attached separately; a parse failure leaves videoInfo null, which
            // isCacheInvalid rejects.
            cacheInfo.videoInfo = ParseResult.parseJson1(cacheInfo.videoInfoStr);
            if (cacheInfo.videoInfo != null) {
                cacheInfo.videoInfo.setStream(ParseResult.parseStream(cacheInfo.videoInfo.getStreamJson()));
            }
            // Runs before the validity check so any redirected stream URLs are already in place
            // when applyVideoInfo copies the streams.
            applyPreRedirect(playInfo, cacheInfo.videoInfo);
            if (!isCacheInvalid(cacheInfo.videoInfo, playInfo)) {
                cachedVideoInfo.applyVideoInfo(this.mContext, cacheInfo.videoInfo, this.mPlayerConfig);
                // A cached entry that UpsVideoRequester flags as a Dof video is not served from
                // cache and falls through to the online request.
                if (!UpsVideoRequester.isDofVideo(cachedVideoInfo, this.mContext)) {
                    cachedVideoInfo.setFallbackSource(cacheInfo.videoInfoStr);
                    PlayerLog.d("playtimetrack endParseJson ");
                    // Cache hits are answered only through a TwiceCallback; with a plain Callback
                    // the code goes online even when the cache entry is valid.
                    if (callback instanceof VideoInfoRequest.TwiceCallback) {
                        PlayTimeTrack track = this.playTimeTrack;
                        if (track != null) {
                            track.onEndReqUps();
                        }
                        PlayerLog2.playLog("hit multiupscache ");
                        // Marks the play as served from cache before dispatching, so the callback
                        // sees preloadInfo "upscache" and useMinSet 1.
                        playInfo.putString("preloadInfo", "upscache");
                        playInfo.putString("useMinSet", "1");
                        dispatchTwiceCallback(cachedVideoInfo, callback);
                        UpsVideoRequester.logAntiTheftChain(cachedVideoInfo, "upsGetVideoInfo", "history_preload");
                        // Runs after the response has been dispatched; quick_mode can evict the
                        // entry just served and, for mode 2, start a fresh preload.
                        applyQuickMode(cachedVideoInfo, this.mContext);
                        return;
                    }
                }
            }
        }
        // Online path, reached on a cache miss, an invalid or Dof entry, or a callback that is not
        // a TwiceCallback.
        PlayerLog.d("MinsetUpsRequest3", "ups online");
        this.responded = false;
        SdkVideoInfo onlineVideoInfo = new SdkVideoInfo(playInfo);
        // Marks the result as coming from a live request rather than a preload.
        onlineVideoInfo.setPreloading(false);
        if (this.upsMode == 1) {
            onlineVideoInfo.setClipped(true);
        } else if (this.upsMode == 2) {
            onlineVideoInfo.setClipped(false);
        }
        // Reset here so a mode set for one request does not carry over to the next.
        this.upsMode = 0;
        if (!this.responded) {
            VideoRequestManager videoRequestManager = new VideoRequestManager(this.mContext, this.mPlayerConfig, this.playTimeTrack);
            Map<String, String> headers = playInfo.headers;
            String hdrDefault = "0";
            // A trial play replaces the caller's headers with a fresh map of needad=0 and needbf=2
            // instead of adding to them.
            if (playInfo.isTrial()) {
                headers = new HashMap<>(2);
                headers.put("needad", "0");
                headers.put("needbf", "2");
            }
            videoRequestManager.setExtraHeaders(headers);
            videoRequestManager.setSupportSubtitle(this.supportSubtitle);
            // Adolescent mode adds mode=young to the upsParamMap tag, creating that map and
            // storing it on playInfo when it is absent.
            if (DesignateModeManager.isAdolescentMode(this.mContext)) {
                Map upsParamMap = (Map) playInfo.getTag("upsParamMap");
                if (upsParamMap == null) {
                    upsParamMap = new HashMap();
                    playInfo.putTag("upsParamMap", upsParamMap);
                }
                upsParamMap.put("mode", "young");
            }
            HashMap params = new HashMap();
            // client_hdr is "1" when HDR post-processing is enabled and "0" otherwise; device
            // score and chipset are sent every time.
            params.put("client_hdr", PostProcessingUtil.isHdrPostProcessingEnable() ? "1" : hdrDefault);
            params.put("device_score", "" + PlayerUtils3.getDeviceScore());
            params.put("chipset", PlayerUtils2.getCpuPlatform(this.mContext));
            if (PlayerUtils2.shouldIgnoreApsQuality2(this.mContext)) {
                params.put("ignaps", "1");
            }
            // Further quality params may be added to the same map before it is handed to the
            // request manager.
            PlayerUtils2.appendQualityParams2(this.mContext, params);
            videoRequestManager.addParams(params);
            videoRequestManager.requestVideoUrl(onlineVideoInfo, "normal_load", new OnVideoRequestListener() {
                private static transient IpChange $ipChange;

                @Override
                public void onSuccess(SdkVideoInfo sdkVideoInfo) {
                    IpChange innerChange = $ipChange;
                    if (AndroidInstantRuntime.support(innerChange, "27885")) {
                        innerChange.ipc$dispatch("27885", new Object[]{this, sdkVideoInfo});
                        return;
                    }
                    PlayerLog2.playLog("MinsetUpsRequest3  onSuccess");
                    // Only the first result is handled; responded is set before delivery so a
                    // second callback cannot deliver again.
                    if (!MultiUpsRequest.this.responded) {
                        MultiUpsRequest.this.responded = true;
                        // A successful online result goes to the two-step callback only when
                        // canUseTwiceCallback allows it; otherwise it gets a single onSuccess.
                        if (MultiUpsRequest.this.canUseTwiceCallback(sdkVideoInfo, callback)) {
                            MultiUpsRequest.this.dispatchTwiceCallback(sdkVideoInfo, callback);
                        } else {
                            MultiUpsRequest.this.deliverSuccess(sdkVideoInfo, playInfo, callback);
                        }
                    }
                }

                @Override
                public void onFailed(PlayErrorInfo playErrorInfo) {
                    IpChange innerChange = $ipChange;
                    if (AndroidInstantRuntime.support(innerChange, "27883")) {
                        innerChange.ipc$dispatch("27883", new Object[]{this, playErrorInfo});
                        return;
                    }
                    PlayerLog2.playLog("MinsetUpsRequest3  onFailed");
                    if (!MultiUpsRequest.this.responded) {
                        PlayerLog.e("MinsetUpsRequest3", "获取ups失败 error.code=" + playErrorInfo.getErrorCode());
                        MultiUpsRequest.this.responded = true;
                        // For error code -6004 a log upload is triggered when the
                        // youku_player_config switch tlog_upload_6004 is "1", which is also its
                        // default.
                        if ("1".equals(OrangeConfigProxy.getInstance().getConfig("youku_player_config", "tlog_upload_6004", "1")) && -6004 == playErrorInfo.getErrorCode()) {
                            PlayerLog.e("MinsetUpsRequest3", "26004 uploadTlog");
                            PlayerLog2.uploadTlog("26004");
                        }
                        MultiUpsRequest.this.deliverFailure(playErrorInfo, playInfo, callback);
                    }
                }

                @Override
                public void onStat(ConnectStat connectStat) {
                    IpChange innerChange = $ipChange;
                    if (AndroidInstantRuntime.support(innerChange, "27884")) {
                        innerChange.ipc$dispatch("27884", new Object[]{this, connectStat});
                        return;
                    }
                    // Connection stats are forwarded whenever the request is not cancelled, even
                    // after a result has already been delivered.
                    if (!MultiUpsRequest.this.isCanceled()) {
                        callback.onStat(connectStat);
                    }
                }
            });
        }
    }

    /**
     * Delivers a single success result unless cancel() was called; a cancelled result is only
     * logged. playInfo is not used here.
     */
    private void deliverSuccess(SdkVideoInfo sdkVideoInfo, PlayVideoInfo playInfo, VideoInfoRequest.Callback callback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "27897")) {
            change.ipc$dispatch("27897", new Object[]{this, sdkVideoInfo, playInfo, callback});
            return;
        }
        if (!isCanceled()) {
            callback.onSuccess(sdkVideoInfo);
        } else {
            PlayerLog2.playLog("MinsetUpsRequest3  success isCanceled, return ");
        }
    }

    /**
     * Failure counterpart of deliverSuccess, suppressed in the same way after cancel().
     */
    private void deliverFailure(PlayErrorInfo playErrorInfo, PlayVideoInfo playInfo, VideoInfoRequest.Callback callback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "27896")) {
            change.ipc$dispatch("27896", new Object[]{this, playErrorInfo, playInfo, callback});
            return;
        }
        if (isCanceled()) {
            PlayerLog2.playLog("MinsetUpsRequest3  fail isCanceled, return ");
        } else {
            callback.onFailure(playErrorInfo);
        }
    }

    @Override
    public PlayVideoInfo getPlayVideoInfo() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "27890")) {
            return (PlayVideoInfo) change.ipc$dispatch("27890", new Object[]{this});
        }
        return this.playVideoInfo;
    }

    @Override
    public void setSupportSubtitle(boolean supportSubtitle) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "27904")) {
            change.ipc$dispatch("27904", new Object[]{this, supportSubtitle});
            return;
        }
        this.supportSubtitle = supportSubtitle;
    }

    @Override
    public void cancel() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "27888")) {
            change.ipc$dispatch("27888", new Object[]{this});
            return;
        }
        this.mCanceled = true;
    }

    protected boolean isCanceled() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "27892")) {
            return (Boolean) change.ipc$dispatch("27892", new Object[]{this});
        }
        return this.mCanceled;
    }

    /**
     * Looks in the UpsCache min-set first, then possibly in the external callback cache; both
     * results are filtered through MinsetCacheMatcher against playInfo.
     */
    private VideoCacheInfo getCacheInfo(PlayVideoInfo playInfo, String cacheKey) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "27889")) {
            return (VideoCacheInfo) change.ipc$dispatch("27889", new Object[]{this, playInfo, cacheKey});
        }
        VideoCacheInfo matchCachedInfo = MinsetCacheMatcher.matchCachedInfo(UpsCache.getInstance().getMinSetByInfo(playInfo, cacheKey), playInfo);
        if (matchCachedInfo != null) {
            return matchCachedInfo;
        }
        PlayerConfig playerConfig = this.mPlayerConfig;
        // Fall back to the external min-set cache unless this is a regular player source without pugv/push play
        if (playerConfig == null || playInfo == null || !"1".equals(playerConfig.getExtras().getString("playerSource"))
                || PlayerUtils3.isPugvOrPushPlay(playInfo)) {
            // When no external callback is registered with PreloadManager, the lookup ends with
            // null.
            IMinVideoInfoCallback minVideoInfoCallback = PreloadManager.getMinVideoInfoCallback();
            if (minVideoInfoCallback != null) {
                return MinsetCacheMatcher.matchCachedInfo(minVideoInfoCallback.tryFindCacheInfo(playInfo, cacheKey), playInfo);
            }
        }
        return null;
    }

    /**
     * Returns true for an unusable cached entry and records a separate useMinSet code for each
     * cause: -71 for no info, -75 for a server error, -73 for no stream. Checks run in that order,
     * so an error is reported before a missing stream.
     */
    private boolean isCacheInvalid(VideoInfo videoInfo, PlayVideoInfo playInfo) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "27894")) {
            return (Boolean) change.ipc$dispatch("27894", new Object[]{this, videoInfo, playInfo});
        }
        if (videoInfo == null) {
            playInfo.putString("useMinSet", "-71");
            PlayerLog.d(LogTag.TAG_PLAYER, "缓存的videoinfo == null");
            return true;
        } else if (videoInfo.getError() != null) {
            PlayerLog.d(LogTag.TAG_PLAYER, "cache error note:" + videoInfo.getError().note);
            playInfo.putString("useMinSet", "-75");
            return true;
        } else if (videoInfo.getStream() != null) {
            return false;
        } else {
            PlayerLog.d(LogTag.TAG_PLAYER, "cache stream == null:");
            playInfo.putString("useMinSet", "-73");
            return true;
        }
    }

    /**
     * Returns true only when every check passes. Example: switch "1", playerSource "1", a
     * TwiceCallback, no fee, trial or midroll ad, vrType 0, no pre-video, not interactive and no
     * space_navigation type gives true; a fee alone gives false.
     */
    private boolean canUseTwiceCallback(SdkVideoInfo sdkVideoInfo, VideoInfoRequest.Callback callback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "27887")) {
            return (Boolean) change.ipc$dispatch("27887", new Object[]{this, sdkVideoInfo, callback});
        }
        // The remote minset_config switch defaults to "1", so twice callbacks are on unless the
        // config turns them off.
        if (!"1".equalsIgnoreCase(ConfigFetcher.getInstance().getConfig("minset_config", "twice_back_switch", "1"))) {
            return false;
        }
        // Requires playerSource "1" and a TwiceCallback; the cast in dispatchTwiceCallback depends
        // on this check.
        if (!"1".equals(this.mPlayerConfig.getExtras().getString("playerSource")) || !(callback instanceof VideoInfoRequest.TwiceCallback)) {
            return false;
        }
        if (sdkVideoInfo.getPayInfo() != null && !TextUtils.isEmpty(sdkVideoInfo.getPayInfo().flag)) {
            sdkVideoInfo.getPayInfo().flag.equals("true");
        }
        // Fee and trial count as present whenever their objects exist, whatever they contain.
        boolean hasFee = sdkVideoInfo.getVideoInfo() != null && sdkVideoInfo.getVideoInfo().getFee() != null;
        boolean hasTrial = sdkVideoInfo.getVideoInfo() != null && sdkVideoInfo.getVideoInfo().getTrial() != null;
        boolean hasMidrollAd = PlayerUtils2.hasMidrollAd(sdkVideoInfo);
        // Paid, trial and special videos always take the single callback
        if (hasFee || hasTrial || hasMidrollAd) {
            return false;
        }
        if (sdkVideoInfo != null && sdkVideoInfo.isSubscribeTrial()) {
            return false;
        }
        if ((sdkVideoInfo != null && sdkVideoInfo.isSubscribeTrial()) || ((sdkVideoInfo != null && sdkVideoInfo.getVrType() != 0) || ((sdkVideoInfo != null && sdkVideoInfo.hasPreVideoInfo()) || (sdkVideoInfo != null && sdkVideoInfo.isDramaInteractive())))) {
            return false;
        }
        // space_navigation videos are the last exclusion; every other case reaching here returns
        // true.
        if (sdkVideoInfo == null || !sdkVideoInfo.hasVideoType("space_navigation")) {
            return true;
        }
        return false;
    }

    /**
     * The callback must be a TwiceCallback, because it is cast without a check; both callers make
     * sure of this first.
     */
    private void dispatchTwiceCallback(final SdkVideoInfo sdkVideoInfo, final VideoInfoRequest.Callback callback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "27906")) {
            change.ipc$dispatch("27906", new Object[]{this, sdkVideoInfo, callback});
            return;
        }
        PlayerLog2.playLog("MinsetUpsRequest3  twiceCallBack  ");
        ((VideoInfoRequest.TwiceCallback) callback).prerequisiteResponse(sdkVideoInfo);
        // The second response follows on the main thread after a short delay unless the request was canceled
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            private static transient IpChange $ipChange;

            @Override
            public void run() {
                IpChange innerChange = $ipChange;
                if (AndroidInstantRuntime.support(innerChange, "27886")) {
                    innerChange.ipc$dispatch("27886", new Object[]{this});
                    return;
                }
                // Cancellation is checked when the timer fires, so cancelling within the 600 ms
                // drops the second response.
                if (!MultiUpsRequest.this.isCanceled()) {
                    ((VideoInfoRequest.TwiceCallback) callback).secondResponse(sdkVideoInfo);
                }
            }
        }, 600L);
    }

    /**
     * Acts on the server's controller quick_mode: "1" evicts the video's vid from every UpsCache
     * cache, "2" also queues a new preload for it, and any other value, or missing info or
     * controller, does nothing.
     */
    public static void applyQuickMode(SdkVideoInfo sdkVideoInfo, Context context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "27898")) {
            change.ipc$dispatch("27898", new Object[]{sdkVideoInfo, context});
            return;
        }
        if (sdkVideoInfo != null && sdkVideoInfo.getVideoInfo() != null && sdkVideoInfo.getVideoInfo().getController() != null) {
            if ("1".equalsIgnoreCase(sdkVideoInfo.getVideoInfo().getController().quick_mode)) {
                UpsCache.getInstance().deleteFromAllCaches(sdkVideoInfo.getPlayVideoInfo().getVid());
            } else if ("2".equalsIgnoreCase(sdkVideoInfo.getVideoInfo().getController().quick_mode)) {
                UpsCache.getInstance().deleteFromAllCaches(sdkVideoInfo.getPlayVideoInfo().getVid());
                // The preload list always holds a single request that carries only the vid.
                List<PreloadRequest> list = new ArrayList<>();
                PreloadRequest preloadRequest = new PreloadRequest();
                preloadRequest.vid = sdkVideoInfo.getPlayVideoInfo().getVid();
                list.add(preloadRequest);
                PreloadManager.getInstance(context).preload(list);
            }
        }
    }

    /**
     * Rewrites cached stream URLs in place with redirect URLs from the external callback, only for
     * pugv or push plays with enablePugvOpt on (default true).
     */
    private void applyPreRedirect(PlayVideoInfo playInfo, VideoInfo videoInfo) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "27900")) {
            change.ipc$dispatch("27900", new Object[]{this, playInfo, videoInfo});
            return;
        }
        if (!PlayerUtils3.isPugvOrPushPlay(playInfo)) {
            return;
        }
        if (!playInfo.getBoolean("enablePugvOpt", true)) {
            return;
        }
        // preredirectEnable is reported as 0 when the feature is off, or when not on wifi and 4g
        // redirect is off, and as 1 once both checks pass, even if nothing ends up rewritten.
        if (!com.youku.player2.util.PlayerConfig.isPugv302Enabled()) {
            StatisticsReporter.putValue(playInfo, "preredirectEnable", "0");
            return;
        }
        if (!NetworkUtil2.isWifiNetwork(this.mContext) && !com.youku.player2.util.PlayerConfig.is4g302Enabled()) {
            StatisticsReporter.putValue(playInfo, "preredirectEnable", "0");
            return;
        }
        StatisticsReporter.putValue(playInfo, "preredirectEnable", "1");
        // The rewrite needs a non-empty stream list and a registered callback; otherwise the
        // streams stay as cached.
        if (videoInfo != null && videoInfo.getStream() != null && videoInfo.getStream().length > 0) {
            IMinVideoInfoCallback minVideoInfoCallback = PreloadManager.getMinVideoInfoCallback();
            if (minVideoInfoCallback != null) {
                for (Stream stream : videoInfo.getStream()) {
                    // Only streams whose spd is "1" are changed; the fs slice URL is used when fs
                    // exists, otherwise only the first segment's cdn_url.
                    if (stream != null && "1".equals(stream.spd)) {
                        if (stream.fs != null) {
                            if (!TextUtils.isEmpty(stream.fs.slice_url)) {
                                String redirectUrl = minVideoInfoCallback.getRedirectUrl(stream.fs.slice_url);
                                // An empty redirect result keeps the original URL.
                                if (!TextUtils.isEmpty(redirectUrl)) {
                                    stream.fs.slice_url = redirectUrl;
                                }
                            }
                        } else if (stream.segs != null && stream.segs.length > 0) {
                            Segs segs = stream.segs[0];
                            if (!TextUtils.isEmpty(segs.cdn_url)) {
                                String redirectUrl = minVideoInfoCallback.getRedirectUrl(segs.cdn_url);
                                if (!TextUtils.isEmpty(redirectUrl)) {
                                    segs.cdn_url = redirectUrl;
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
