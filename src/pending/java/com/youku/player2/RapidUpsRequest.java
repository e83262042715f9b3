/*
 * Fetches playback info for a video, first from an in-memory cache keyed by video id and account
 * state, otherwise through a two-stage network request run by VideoRequestManager. On a cache hit,
 * request() posts the result to the main thread. Otherwise it starts a first call and re-issues a
 * successful first response as a second call, and a TwiceCallback may get an early result between
 * the two. The requestStep counter is shared by the listener, the cache-flag fallback and a
 * delayed timeout, and it decides which of these paths may still report. cancel() only sets a flag
 * that is checked before success, failure and stat callbacks.
 */
package com.youku.player2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.middlewareservice.provider.info.AppInfoProvider2;
import com.youku.player.util.OrangeConfigProxy;
import com.youku.player.util.PlayerLog;
import com.youku.player2.util.AccountUtils;
import com.youku.player2.util.VipPlayControl;
import com.youku.playerservice.PlayVideoInfo;
import com.youku.playerservice.PlayerConfig;
import com.youku.playerservice.VideoInfoRequest;
import com.youku.playerservice.cache.CacheEntry;
import com.youku.playerservice.cache.UpsCache;
import com.youku.playerservice.data.SdkVideoInfo;
import com.youku.playerservice.data.VideoInfoMapper;
import com.youku.playerservice.data.VideoSourceInfo;
import com.youku.playerservice.data.request.OnVideoRequestListener;
import com.youku.playerservice.data.request.VideoRequestManager;
import com.youku.playerservice.error.PlayErrorInfo;
import com.youku.playerservice.statistics.PlayTimeTrack;
import com.youku.playerservice.util.PlayerConfigFlags;
import com.youku.playerservice.util.TlogUtils;
import com.youku.service.network.NetworkUtils;
import com.youku.upsplayer.data.ConnectStat;
import com.youku.uplayer.LogTag;

import java.util.HashMap;
import java.util.Map;

/**
 * Each instance carries per-request state (requestStep, prerequisiteSent, mCanceled), so one
 * instance serves one request at a time. requestMode is consumed and reset by the next network
 * request.
 */
public class RapidUpsRequest implements VideoInfoRequest {
    /**
     * When a replacement implementation is registered for a method's key, each method forwards its
     * arguments to it and skips its own body.
     */
    private static transient /* synthetic */ IpChange $ipChange;
    /**
     * Set by cancel() and never cleared here. Once set, notifySuccess, notifyFailure and onStat
     * drop their callbacks.
     */
    private boolean mCanceled;
    private Context mContext;
    /**
     * Main-looper handler that runs the 2000 ms fallback for videos flagged as cache.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private PlayerConfig mPlayerConfig;
    private PlayTimeTrack playTrack;
    private PlayVideoInfo playVideoInfo;
    /**
     * True once a TwiceCallback got an early result from the first response. It decides whether
     * the final result goes to secondResponse or to onSuccess, and whether the ad field is
     * forwarded as psad.
     */
    private boolean prerequisiteSent;
    /**
     * 1 forces a clipped request and 2 an unclipped one; any other value leaves the SdkVideoInfo
     * default. It is reset to 0 on the network path, so it affects one request only.
     */
    private int requestMode;
    // 0: nothing received yet, 1: first response received, 2: finished
    private int requestStep;
    /**
     * Passed to each VideoRequestManager, so it must be set before request() is called.
     */
    private boolean supportSubtitle;

    @Override
    public void request(final PlayVideoInfo playVideoInfo, final Callback callback) {
        if (AndroidInstantRuntime.support($ipChange, "24606")) {
            $ipChange.ipc$dispatch("24606", new Object[]{this, playVideoInfo, callback});
            return;
        }
        // Stored so getPlayVideoInfo() and the fallback runnable can read it later, for example
        // the title.
        this.playVideoInfo = playVideoInfo;
        // Cache key suffix of the form isVip=<value>&isLogin=<value>. A cached result is reused
        // only for the same vid and the same account state, and the same string keys the entry
        // stored after a successful second stage.
        String stringBuffer = new StringBuffer().append("isVip=").append((String) AccountUtils.createTokenCallable(this.mContext).call("isVip")).append("&isLogin=").append((String) AccountUtils.createTokenCallable(this.mContext).call("isLogin")).toString();
        CacheEntry cacheEntity = UpsCache.getInstance().getCacheEntity(playVideoInfo.getVid(), stringBuffer);
        if (cacheEntity != null) {
            PlayerLog.d("RapidUpsRequest", "ups from cache");
            final SdkVideoInfo videoInfo = cacheEntity.getVideoInfo();
            // A cache entry without video info falls through to the network path.
            if (videoInfo != null) {
                // A fresh SdkVideoInfo wraps the current PlayVideoInfo and gets the cached
                // response applied to it, instead of handing out the cached object. The cached
                // source is kept as its fallback source.
                final SdkVideoInfo sdkVideoInfo = new SdkVideoInfo(playVideoInfo);
                sdkVideoInfo.setEncryptR1(videoInfo.getEncryptR1());
                sdkVideoInfo.applyVideoInfo(this.mContext, videoInfo.getVideoInfo(), this.mPlayerConfig);
                sdkVideoInfo.setFallbackSource(videoInfo.getCacheSource());
                // Posted to the main thread, so the cached result reaches the callback after
                // request() has returned.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    private static transient /* synthetic */ IpChange $ipChange;

                    @Override
                    public void run() {
                        String str = "preloadInfo";
                        if (AndroidInstantRuntime.support($ipChange, "24567")) {
                            $ipChange.ipc$dispatch("24567", new Object[]{this});
                            return;
                        }
                        // Tags the play info so consumers can tell the result came from this
                        // cache.
                        playVideoInfo.putString(str, "upscache");
                        RapidUpsRequest.this.notifySuccess(sdkVideoInfo, playVideoInfo, callback);
                    }
                });
                return;
            }
        }
        if (AppInfoProvider2.isDebuggable()) {
            PlayerLog.d("RapidUpsRequest", "ups online");
        }
        // Reset so that state left by an earlier request on this instance does not block the
        // listener or the fallback.
        this.requestStep = 0;
        // Used for the first call and again for the single retry after a first failure.
        final SdkVideoInfo sdkVideoInfo2 = new SdkVideoInfo(playVideoInfo);
        sdkVideoInfo2.setPreloading(false);
        if (this.requestMode == 1) {
            sdkVideoInfo2.setClipped(true);
        } else if (this.requestMode == 2) {
            sdkVideoInfo2.setClipped(false);
        }
        this.requestMode = 0;
        // For a video flagged as cache, a bare SdkVideoInfo carrying only the title is reported in
        // place of the network result. This happens at once without internet, or after 2000 ms if
        // the network path has not finished by then.
        if (playVideoInfo.isCache()) {
            if (NetworkUtils.hasInternet()) {
                // The network call still starts below. If it reaches step 2 within 2000 ms, this
                // runnable does nothing; otherwise it sets step 2, so later network callbacks
                // return early.
                this.mHandler.postDelayed(new Runnable() {
                    private static transient /* synthetic */ IpChange $ipChange;

                    @Override
                    public void run() {
                        if (AndroidInstantRuntime.support($ipChange, "24571")) {
                            $ipChange.ipc$dispatch("24571", new Object[]{this});
                        } else if (RapidUpsRequest.this.requestStep != 2) {
                            RapidUpsRequest.this.requestStep = 2;
                            SdkVideoInfo sdkVideoInfo = new SdkVideoInfo(playVideoInfo);
                            sdkVideoInfo.setTitle(RapidUpsRequest.this.playVideoInfo.getTitle());
                            RapidUpsRequest.this.notifySuccess(sdkVideoInfo, playVideoInfo, callback);
                        }
                    }
                }, 2000);
            } else {
                // Setting step 2 here also skips the network request below.
                this.requestStep = 2;
                SdkVideoInfo sdkVideoInfo3 = new SdkVideoInfo(playVideoInfo);
                sdkVideoInfo3.setTitle(this.playVideoInfo.getTitle());
                notifySuccess(sdkVideoInfo3, playVideoInfo, callback);
            }
        }
        // Step is still 0 here unless the offline branch without internet has already reported.
        if (this.requestStep == 0) {
            // scy is 1 for the first stage; the second stage overwrites it with 2.
            sdkVideoInfo2.getPlayVideoInfo().putString("scy", "1");
            final VideoRequestManager videoRequestManager = new VideoRequestManager(this.mContext, this.mPlayerConfig, this.playTrack);
            Map<String, String> map = playVideoInfo.headers;
            // Trial playback replaces the caller's headers entirely with two fixed headers instead
            // of merging them.
            if (playVideoInfo.isTrial()) {
                map = new HashMap(2);
                map.put("needad", "0");
                map.put("needbf", "2");
            }
            videoRequestManager.setExtraHeaders(map);
            videoRequestManager.setSupportSubtitle(this.supportSubtitle);
            videoRequestManager.requestVideoUrl(sdkVideoInfo2, "normal_load", new OnVideoRequestListener() {
                private static transient /* synthetic */ IpChange $ipChange;

                @Override
                public void onSuccess(SdkVideoInfo sdkVideoInfo) {
                    if (AndroidInstantRuntime.support($ipChange, "24582")) {
                        $ipChange.ipc$dispatch("24582", new Object[]{this, sdkVideoInfo});
                        return;
                    }
                    // The step advances before anything else: 0 to 1 on the first success, 1 to 2
                    // on the second, and at 2 the response is ignored. For example, fail then
                    // succeed goes 0 to 1 in onFailed and 1 to 2 here, so the retry's success is
                    // treated as final.
                    if (RapidUpsRequest.this.requestStep == 0) {
                        RapidUpsRequest.this.requestStep = 1;
                    } else if (RapidUpsRequest.this.requestStep == 1) {
                        RapidUpsRequest.this.requestStep = 2;
                    } else {
                        return;
                    }
                    PlayerLog.d("RapidUpsRequest", "request step is " + RapidUpsRequest.this.requestStep);
                    switch (RapidUpsRequest.this.requestStep) {
                        case 1:
                            // An early result goes only to a TwiceCallback, and only when the
                            // response is neither subscribe-only, a studio trial nor a trial;
                            // otherwise prerequisiteSent is not set here.
                            if (callback instanceof TwiceCallback) {
                                VideoSourceInfo buildPrerequisiteInfo = RapidUpsRequest.this.buildPrerequisiteInfo(sdkVideoInfo);
                                if (buildPrerequisiteInfo != null && sdkVideoInfo.getTrial() == null) {
                                    ((TwiceCallback) callback).prerequisiteResponse(buildPrerequisiteInfo);
                                    RapidUpsRequest.this.prerequisiteSent = true;
                                }
                            }
                            // Changes the shared PlayerConfig before the second call is made.
                            RapidUpsRequest.this.mPlayerConfig.setPlayerType(2);
                            sdkVideoInfo.getPlayVideoInfo().putString("scy", "2");
                            // The first response's ad field is forwarded as psad only when an
                            // early result was sent.
                            if (sdkVideoInfo.getVideoInfo().getUps().adv != null && RapidUpsRequest.this.prerequisiteSent) {
                                sdkVideoInfo.getPlayVideoInfo().putString("psad", sdkVideoInfo.getVideoInfo().getUps().adv);
                            }
                            // Re-requests with the first response and this same listener, so the
                            // second result re-enters onSuccess at step 1.
                            videoRequestManager.requestVideoUrl(sdkVideoInfo, "normal_load", this);
                            return;
                        case 2:
                            // The entry is stored only when the multi-cache flag is on,
                            // payInfo.cacheEnabled is exactly "true" and the response has no
                            // trial.
                            if (sdkVideoInfo != null && PlayerConfigFlags.isMultiUpsCacheEnabled()) {
                                boolean z2 = (sdkVideoInfo.getPayInfo() == null || TextUtils.isEmpty(sdkVideoInfo.getPayInfo().cacheEnabled) || !sdkVideoInfo.getPayInfo().cacheEnabled.equals("true")) ? false : true;
                                boolean z3 = (sdkVideoInfo.getVideoInfo() == null || sdkVideoInfo.getVideoInfo().getTrial() == null) ? false : true;
                                if (z2 && !z3) {
                                    PlayerLog.d("RapidUpsRequest", "\u83b7\u53d6UPS\u6210\u529f,\u521b\u5efa\u7f13\u5b58\u5bf9\u8c61\uff1aid <" + playVideoInfo.getVid() + ">");
                                    CacheEntry cacheEntry = new CacheEntry(sdkVideoInfo.getVid(), stringBuffer);
                                    cacheEntry.setVideoInfo(sdkVideoInfo);
                                    // A malformed URL or a non-numeric expire value is printed and
                                    // swallowed, and the entry is still cached.
                                    try {
                                        if (!(sdkVideoInfo.getVideoInfo() == null || sdkVideoInfo.getVideoInfo().getStream() == null || sdkVideoInfo.getVideoInfo().getStream().length <= 0)) {
                                            String str = sdkVideoInfo.getVideoInfo().getStream()[0].m3u8_url;
                                            if (!TextUtils.isEmpty(str)) {
                                                Map urlParams = RapidUpsRequest.parseUrlParams(str);
                                                if (urlParams != null && urlParams.containsKey("expire")) {
                                                    // expire is read as seconds from the first stream's
                                                    // m3u8 query: expire=3600 gives now + 3,600,000 ms.
                                                    // Without that parameter no expiry is set here.
                                                    cacheEntry.setExpireTime(System.currentTimeMillis() + Long.parseLong((String) urlParams.get("expire")) * 1000);
                                                }
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    UpsCache.getInstance().addToCache(cacheEntry);
                                }
                            }
                            // secondResponse is used only when an early result was sent and the
                            // request is not canceled. Otherwise the result goes to notifySuccess,
                            // which itself drops it when canceled.
                            if (!((callback instanceof TwiceCallback) && RapidUpsRequest.this.prerequisiteSent && !RapidUpsRequest.this.isCanceled())) {
                                RapidUpsRequest.this.notifySuccess(sdkVideoInfo, playVideoInfo, callback);
                                return;
                            } else {
                                ((TwiceCallback) callback).secondResponse(sdkVideoInfo);
                                return;
                            }
                        default:
                            return;
                    }
                }

                @Override
                public void onFailed(PlayErrorInfo playErrorInfo) {
                    if (AndroidInstantRuntime.support($ipChange, "24576")) {
                        $ipChange.ipc$dispatch("24576", new Object[]{this, playErrorInfo});
                    } else if (RapidUpsRequest.this.requestStep == 0) {
                        PlayerLog.e("RapidUpsRequest", "\u83b7\u53d6ups\u5931\u8d25 error.code=" + playErrorInfo.getErrorCode());
                        RapidUpsRequest.this.prerequisiteSent = false;
                        RapidUpsRequest.this.requestStep = 1;
                        videoRequestManager.requestVideoUrl(sdkVideoInfo2, "normal_load", this);
                    } else if (RapidUpsRequest.this.requestStep == 1) {
                        // A failure at step 1 is final. Both branches upload the log under tag
                        // 26004 when config tlog_upload_6004 is "1" (also the default when unset)
                        // and the code is -6004, then report the failure; they differ only in the
                        // message logged.
                        RapidUpsRequest.this.requestStep = 2;
                        if (RapidUpsRequest.this.prerequisiteSent) {
                            PlayerLog.e("RapidUpsRequest", "\u7b2c\u4e00\u6b21\u6210\u529f\uff0c\u7b2c\u4e8c\u6b21\u83b7\u53d6ups\u5931\u8d25 error.code=" + playErrorInfo.getErrorCode());
                            if ("1".equals(OrangeConfigProxy.getInstance().getConfig("youku_player_config", "tlog_upload_6004", "1")) && -6004 == playErrorInfo.getErrorCode()) {
                                PlayerLog.e("RapidUpsRequest", "26004 uploadTlog");
                                TlogUtils.uploadTlog("26004");
                            }
                            RapidUpsRequest.this.notifyFailure(playErrorInfo, playVideoInfo, callback);
                            return;
                        }
                        PlayerLog.e("RapidUpsRequest", "\u4e24\u6b21\u8bf7\u6c42\u83b7\u53d6ups\u5931\u8d25 error.code=" + playErrorInfo.getErrorCode());
                        if ("1".equals(OrangeConfigProxy.getInstance().getConfig("youku_player_config", "tlog_upload_6004", "1")) && -6004 == playErrorInfo.getErrorCode()) {
                            PlayerLog.e("RapidUpsRequest", "26004 uploadTlog");
                            TlogUtils.uploadTlog("26004");
                        }
                        RapidUpsRequest.this.notifyFailure(playErrorInfo, playVideoInfo, callback);
                    }
                }

                @Override
                public void onStat(ConnectStat connectStat) {
                    if (AndroidInstantRuntime.support($ipChange, "24577")) {
                        $ipChange.ipc$dispatch("24577", new Object[]{this, connectStat});
                    } else if (!RapidUpsRequest.this.isCanceled()) {
                        callback.onStat(connectStat);
                    }
                }
            });
        }
    }

    /**
     * Turns '?' into ';' and splits the text after the first ';' into key=value pairs by '&', so a
     * ';' already in the URL splits the same way. For example, a.m3u8?expire=60&x=1 gives
     * {expire=60, x=1}.
     */
    private static Map parseUrlParams(String url) {
        if (AndroidInstantRuntime.support($ipChange, "24596")) {
            return (Map) $ipChange.ipc$dispatch("24596", new Object[]{url});
        }
        Map hashMap = new HashMap();
        String replace = url.replace("?", ";");
        if (!replace.contains(";")) {
            return hashMap;
        }
        if (replace.split(";").length > 0) {
            String str = replace.split(";")[1];
            for (String str2 : str.split("&")) {
                // A later duplicate key overwrites an earlier one.
                hashMap.put(str2.split("=")[0], str2.split("=")[1]);
            }
        }
        return hashMap;
    }

    /**
     * Final success goes through here; a canceled request drops the result silently.
     */
    private void notifySuccess(SdkVideoInfo sdkVideoInfo, PlayVideoInfo playVideoInfo, Callback callback) {
        if (AndroidInstantRuntime.support($ipChange, "24604")) {
            $ipChange.ipc$dispatch("24604", new Object[]{this, sdkVideoInfo, playVideoInfo, callback});
        } else if (!isCanceled()) {
            callback.onSuccess(sdkVideoInfo);
        }
    }

    /**
     * A canceled request only logs the drop; otherwise the error reaches the callback.
     */
    private void notifyFailure(PlayErrorInfo error, PlayVideoInfo playVideoInfo, Callback callback) {
        if (AndroidInstantRuntime.support($ipChange, "24603")) {
            $ipChange.ipc$dispatch("24603", new Object[]{this, error, playVideoInfo, callback});
        } else if (isCanceled()) {
            PlayerLog.d(LogTag.TAG_PLAYER, "playRequest isCanceled, return ");
        } else {
            callback.onFailure(error);
        }
    }

    @Override
    public PlayVideoInfo getPlayVideoInfo() {
        if (AndroidInstantRuntime.support($ipChange, "24594")) {
            return (PlayVideoInfo) $ipChange.ipc$dispatch("24594", new Object[]{this});
        }
        return this.playVideoInfo;
    }

    @Override
    public void setSupportSubtitle(boolean z) {
        if (AndroidInstantRuntime.support($ipChange, "24611")) {
            $ipChange.ipc$dispatch("24611", new Object[]{this, z});
            return;
        }
        this.supportSubtitle = z;
    }

    @Override
    public void cancel() {
        if (AndroidInstantRuntime.support($ipChange, "24590")) {
            $ipChange.ipc$dispatch("24590", new Object[]{this});
            return;
        }
        this.mCanceled = true;
    }

    protected boolean isCanceled() {
        if (AndroidInstantRuntime.support($ipChange, "24599")) {
            return ((Boolean) $ipChange.ipc$dispatch("24599", new Object[]{this})).booleanValue();
        }
        return this.mCanceled;
    }

    /**
     * True when the response's trial type is exactly "subscribe" or its error code is -2004. It
     * returns false when there is no video info.
     */
    public boolean isSubscribeOnly(SdkVideoInfo sdkVideoInfo) {
        if (AndroidInstantRuntime.support($ipChange, "24601")) {
            return ((Boolean) $ipChange.ipc$dispatch("24601", new Object[]{this, sdkVideoInfo})).booleanValue();
        } else if (sdkVideoInfo.getVideoInfo() == null) {
            return false;
        } else {
            if (sdkVideoInfo.getVideoInfo().getTrial() != null) {
                String str = sdkVideoInfo.getVideoInfo().getTrial().type;
                if (!TextUtils.isEmpty(str) && str.equals("subscribe")) {
                    return true;
                }
            }
            if (sdkVideoInfo.getVideoInfo().getError() == null || sdkVideoInfo.getVideoInfo().getError().code != -2004) {
                return false;
            }
            return true;
        }
    }

    /**
     * A null result blocks the early TwiceCallback result; otherwise the response is mapped to a
     * VideoSourceInfo.
     */
    private VideoSourceInfo buildPrerequisiteInfo(SdkVideoInfo sdkVideoInfo) {
        if (AndroidInstantRuntime.support($ipChange, "24591")) {
            return (VideoSourceInfo) $ipChange.ipc$dispatch("24591", new Object[]{this, sdkVideoInfo});
        } else if (isSubscribeOnly(sdkVideoInfo) || VipPlayControl.isSudioTrail(sdkVideoInfo)) {
            return null;
        } else {
            return VideoInfoMapper.fromVideoInfo(sdkVideoInfo);
        }
    }
}
