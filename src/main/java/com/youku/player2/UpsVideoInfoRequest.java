/*
 * Resolves a PlayVideoInfo into an SdkVideoInfo for the player, reporting the result through a
 * VideoInfoRequest.Callback. request first builds a key from the user's login state and network
 * type and, when multi-UPS caching is on, tries UpsCache; a hit is rebuilt for the current request
 * and delivered on the main thread. Otherwise a VideoRequestManager is set up with headers and
 * device and quality parameters and fetches online. Cacheable online results are stored with an
 * expiry. mResponded lets only the first success or failure through, and cancel makes later
 * results and stats get dropped instead of delivered.
 */
package com.youku.player2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.phone.designatemode.DesignateModeManager;
import com.youku.player.util.OrangeConfigProxy;
import com.youku.player.util.PlayerLog;
import com.youku.oneplayerbase.plugin.postprocess.PostProcessingUtil;
import com.youku.player2.util.PlayerUtil;
import com.youku.player2.util.PlayerUtils2;
import com.youku.player2.util.PlayerUtils3;
import com.youku.playerservice.PlayerConfig;
import com.youku.playerservice.PlayVideoInfo;
import com.youku.playerservice.VideoInfoRequest;
import com.youku.playerservice.cache.CacheEntry;
import com.youku.playerservice.cache.UpsCache;
import com.youku.playerservice.data.SdkVideoInfo;
import com.youku.playerservice.data.request.OnVideoRequestListener;
import com.youku.playerservice.data.request.VideoRequestManager;
import com.youku.playerservice.error.PlayErrorInfo;
import com.youku.playerservice.statistics.PlayTimeTrack;
import com.youku.playerservice.util.PlayerConfigFlags;
import com.youku.player.util.PlayerLog2;
import com.youku.upsplayer.data.ConnectStat;

import java.util.HashMap;
import java.util.Map;

public class UpsVideoInfoRequest implements VideoInfoRequest {
    private static transient IpChange $ipChange;
    /**
     * Set only by cancel; after that, results and stats are logged and discarded instead of passed
     * to the callback.
     */
    private boolean mCanceled;
    private Context mContext;
    private Handler mHandler;
    /**
     * Read once by the next online request and then reset to 0, so a value affects only that one
     * request.
     */
    private int mLoadMode;
    private PlayTimeTrack mPlayTimeTrack;
    private PlayVideoInfo mPlayVideoInfo;
    private PlayerConfig mPlayerConfig;
    private boolean mPreloadDone;
    /**
     * Guards against reporting twice: the first onSuccess or onFailed sets it, and any later
     * result from the same request is ignored.
     */
    private boolean mResponded;
    private boolean mSupportSubtitle;

    public UpsVideoInfoRequest(Context context, PlayerConfig playerConfig, PlayTimeTrack playTimeTrack) {
        this.mHandler = null;
        this.mResponded = false;
        this.mSupportSubtitle = false;
        this.mPreloadDone = false;
        this.mHandler = new Handler(Looper.getMainLooper());
        this.mContext = context;
        this.mPlayTimeTrack = playTimeTrack;
        this.mPlayerConfig = playerConfig;
    }

    @Override
    public void request(final PlayVideoInfo playVideoInfo, final VideoInfoRequest.Callback callback) {
        if (AndroidInstantRuntime.support($ipChange, "23791")) {
            $ipChange.ipc$dispatch("23791", new Object[]{this, playVideoInfo, callback});
            return;
        }
        PlayerLog2.playLog("GetUpsRequest  request ups");
        this.mPlayVideoInfo = playVideoInfo;
        // Cache key suffix built from VIP, login, user id and Wi-Fi state, e.g.
        // "isVip=…&isLogin=…&userId=…&net=true". The same vid cached under another user or network
        // state misses. It is also captured for storing new entries in onSuccess.
        final String stringBuffer = new StringBuffer().append("isVip=").append((String) PlayerUtils3.createTokenCallable(this.mContext).call("isVip")).append("&isLogin=").append((String) PlayerUtils3.createTokenCallable(this.mContext).call("isLogin")).append("&userId=").append((String) PlayerUtils3.createTokenCallable(this.mContext).call("userId")).append("&net=").append(PlayerUtils2.isWifiConnected(this.mContext)).toString();
        PlayerLog.d("GetUpsRequest", "UpsCache param is:" + stringBuffer);
        CacheEntry cachedEntry;
        if (PlayerConfigFlags.isMultiUpsCacheEnabled()) {
            cachedEntry = UpsCache.getInstance().getCacheEntity(playVideoInfo.getVid(), stringBuffer);
        } else {
            cachedEntry = null;
        }
        // A hit whose stored video info is null falls through to the online request as if it were
        // a miss.
        if (cachedEntry != null) {
            PlayerLog.d("GetUpsRequest", "ups from cache");
            SdkVideoInfo videoInfo = cachedEntry.getVideoInfo();
            if (videoInfo != null) {
                // A new SdkVideoInfo is built from the current PlayVideoInfo, so this request's
                // own settings apply. Only the stored encryption value, the video info and the
                // cache source are copied in from the cached entry.
                final SdkVideoInfo freshVideoInfo = new SdkVideoInfo(playVideoInfo);
                freshVideoInfo.setEncryptR1(videoInfo.getEncryptR1());
                freshVideoInfo.applyVideoInfo(this.mContext, videoInfo.getVideoInfo(), this.mPlayerConfig);
                freshVideoInfo.setFallbackSource(videoInfo.getCacheSource());
                // The cached result is posted to the main looper, so the callback runs after
                // request returns, not inside it.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    private static transient IpChange $ipChange;

                    public void run() {
                        if (AndroidInstantRuntime.support($ipChange, "23756")) {
                            $ipChange.ipc$dispatch("23756", new Object[]{this});
                            return;
                        }
                        playVideoInfo.putString("preloadInfo", "upscache");
                        UpsVideoInfoRequest.this.notifySuccess(freshVideoInfo, playVideoInfo, callback);
                    }
                });
                return;
            }
        }
        PlayerLog.d("GetUpsRequest", "ups online");
        this.mResponded = false;
        final SdkVideoInfo sdkVideoInfo = new SdkVideoInfo(playVideoInfo);
        sdkVideoInfo.setPreloading(false);
        // 1 marks the result as clipped, 2 as not clipped; any other value leaves the SdkVideoInfo
        // default.
        if (this.mLoadMode == 1) {
            sdkVideoInfo.setClipped(true);
        } else if (this.mLoadMode == 2) {
            sdkVideoInfo.setClipped(false);
        }
        this.mLoadMode = 0;
        if (!this.mResponded) {
            VideoRequestManager videoRequestManager = new VideoRequestManager(this.mContext, this.mPlayerConfig, this.mPlayTimeTrack);
            Map<String, String> headers = playVideoInfo.headers;
            // For trials the request's own headers are replaced, not merged: only these two
            // entries are sent.
            if (playVideoInfo.isTrial()) {
                headers = new HashMap<>(2);
                headers.put("needad", "0");
                headers.put("needbf", "2");
            }
            videoRequestManager.setExtraHeaders(headers);
            videoRequestManager.setSupportSubtitle(this.mSupportSubtitle);
            boolean booleanValue = DesignateModeManager.isAdolescentMode(this.mContext);
            if (booleanValue) {
                // In adolescent mode the "mode=young" entry goes into the "upsParamMap" tag. If
                // the tag is missing, a new map is created and stored back on the PlayVideoInfo so
                // later readers see it.
                Map<String, String> map = (Map) playVideoInfo.getTag("upsParamMap");
                if (map == null) {
                    map = new HashMap<>();
                    playVideoInfo.putTag("upsParamMap", map);
                }
                map.put("mode", "young");
            }
            HashMap hashMap = new HashMap();
            boolean isHdrPostProcessingEnable = PostProcessingUtil.isHdrPostProcessingEnable();
            String clientHdr = "0";
            if (isHdrPostProcessingEnable) {
                clientHdr = "1";
            }
            hashMap.put("client_hdr", clientHdr);
            hashMap.put("device_score", "" + PlayerUtils3.getDeviceScore());
            hashMap.put("chipset", PlayerUtils2.getCpuPlatform(this.mContext));
            // previewMode true sends highlight "1", otherwise "0"; highlight_point is sent only
            // when the request carries one.
            hashMap.put("highlight", playVideoInfo.getBoolean("previewMode", false) ? "1" : "0");
            String string = playVideoInfo.getString("highlight_point", null);
            if (string != null) {
                hashMap.put("highlight_point", string);
            }
            if (PlayerUtils2.shouldIgnoreApsQuality2(this.mContext)) {
                hashMap.put("ignaps", "1");
            }
            PlayerUtils2.appendQualityParams2(this.mContext, hashMap);
            videoRequestManager.addParams(hashMap);
            videoRequestManager.requestVideoUrl(sdkVideoInfo, "normal_load", new OnVideoRequestListener() {
                private static transient IpChange $ipChange;

                @Override
                public void onSuccess(SdkVideoInfo sdkVideoInfo) {
                    if (AndroidInstantRuntime.support($ipChange, "23767")) {
                        $ipChange.ipc$dispatch("23767", new Object[]{this, sdkVideoInfo});
                        return;
                    }
                    PlayerLog2.playLog("GetUpsRequest  onSuccess");
                    if (!UpsVideoInfoRequest.this.mResponded) {
                        UpsVideoInfoRequest.this.mResponded = true;
                        // A result is cached only if the switch is on, payInfo.canCache is exactly
                        // "true", and there is no trial, no mid-roll ad and no "free_view"
                        // feature; the callback gets the result either way.
                        if (sdkVideoInfo != null && PlayerConfigFlags.isMultiUpsCacheEnabled()) {
                            boolean canCache = sdkVideoInfo.getPayInfo() != null && !TextUtils.isEmpty(sdkVideoInfo.getPayInfo().canCache) && sdkVideoInfo.getPayInfo().canCache.equals("true");
                            boolean hasTrial = sdkVideoInfo.getVideoInfo() != null && sdkVideoInfo.getVideoInfo().getTrial() != null;
                            boolean hasMidrollAd = PlayerUtils2.hasMidrollAd(sdkVideoInfo);
                            boolean hasVideoFeature = PlayerUtil.hasVideoFeature(sdkVideoInfo, "free_view");
                            if (canCache && !hasTrial && !hasMidrollAd && !hasVideoFeature) {
                                PlayerLog.d("GetUpsRequest", "获取UPS成功,创建缓存对象：id <" + sdkVideoInfo.getVid() + ">");
                                CacheEntry cacheEntry = new CacheEntry(sdkVideoInfo.getVid(), stringBuffer);
                                cacheEntry.setVideoInfo(sdkVideoInfo);
                                int upsCacheExpire = PlayerConfigFlags.getUpsCacheExpire();
                                // The expiry value is read as minutes. For example, 30 gives 30 ×
                                // 60 × 1000 = 1,800,000 ms added to the current time.
                                cacheEntry.setExpireTime(System.currentTimeMillis() + upsCacheExpire * 60 * 1000L);
                                PlayerLog.d("GetUpsRequest", "setmExpireTime:" + upsCacheExpire);
                                UpsCache.getInstance().addToCache(cacheEntry);
                            }
                        }
                        UpsVideoInfoRequest.this.notifySuccess(sdkVideoInfo, playVideoInfo, callback);
                    }
                }

                @Override
                public void onStat(ConnectStat connectStat) {
                    if (AndroidInstantRuntime.support($ipChange, "23764")) {
                        $ipChange.ipc$dispatch("23764", new Object[]{this, connectStat});
                    } else if (!UpsVideoInfoRequest.this.isCanceled()) {
                        callback.onStat(connectStat);
                    }
                }

                @Override
                public void onFailed(PlayErrorInfo playErrorInfo) {
                    if (AndroidInstantRuntime.support($ipChange, "23761")) {
                        $ipChange.ipc$dispatch("23761", new Object[]{this, playErrorInfo});
                        return;
                    }
                    PlayerLog2.playLog("GetUpsRequest  onFailed");
                    if (!UpsVideoInfoRequest.this.mResponded) {
                        PlayerLog.e("GetUpsRequest", "获取ups失败 error.code=" + playErrorInfo.getErrorCode());
                        UpsVideoInfoRequest.this.mResponded = true;
                        // Error -6004 with the "tlog_upload_6004" switch at its default "1"
                        // uploads a tlog first; every other case reports the failure directly.
                        // Either way notifyFailure runs once.
                        if (!"1".equals(OrangeConfigProxy.getInstance().getConfig("youku_player_config", "tlog_upload_6004", "1")) || -6004 != playErrorInfo.getErrorCode()) {
                            UpsVideoInfoRequest.this.notifyFailure(playErrorInfo, playVideoInfo, callback);
                            return;
                        }
                        PlayerLog.e("GetUpsRequest", "26004 uploadTlog");
                        PlayerLog2.uploadTlog("26004");
                        UpsVideoInfoRequest.this.notifyFailure(playErrorInfo, playVideoInfo, callback);
                    }
                }
            });
        }
    }

    /**
     * The common exit for both the cache and online paths, so a cancel made at any point before
     * delivery stops the callback.
     */
    private void notifySuccess(SdkVideoInfo sdkVideoInfo, PlayVideoInfo playVideoInfo, VideoInfoRequest.Callback callback) {
        if (AndroidInstantRuntime.support($ipChange, "23788")) {
            $ipChange.ipc$dispatch("23788", new Object[]{this, sdkVideoInfo, playVideoInfo, callback});
        } else if (!isCanceled()) {
            callback.onSuccess(sdkVideoInfo);
        } else {
            PlayerLog2.playLog("GetUpsRequest success canceled");
        }
    }

    private void notifyFailure(PlayErrorInfo playErrorInfo, PlayVideoInfo playVideoInfo, VideoInfoRequest.Callback callback) {
        if (AndroidInstantRuntime.support($ipChange, "23785")) {
            $ipChange.ipc$dispatch("23785", new Object[]{this, playErrorInfo, playVideoInfo, callback});
        } else if (isCanceled()) {
            PlayerLog2.playLog("GetUpsRequest fail canceled");
        } else {
            callback.onFailure(playErrorInfo);
        }
    }

    @Override
    public PlayVideoInfo getPlayVideoInfo() {
        if (AndroidInstantRuntime.support($ipChange, "23778")) {
            return (PlayVideoInfo) $ipChange.ipc$dispatch("23778", new Object[]{this});
        }
        return this.mPlayVideoInfo;
    }

    @Override
    public void setSupportSubtitle(boolean supportSubtitle) {
        if (AndroidInstantRuntime.support($ipChange, "23802")) {
            $ipChange.ipc$dispatch("23802", new Object[]{this, supportSubtitle});
        } else {
            this.mSupportSubtitle = supportSubtitle;
        }
    }

    @Override
    public void cancel() {
        if (AndroidInstantRuntime.support($ipChange, "23775")) {
            $ipChange.ipc$dispatch("23775", new Object[]{this});
        } else {
            // Only sets the flag; any request already sent keeps running, and its result is
            // filtered out in notifySuccess, notifyFailure and onStat.
            this.mCanceled = true;
        }
    }

    protected boolean isCanceled() {
        if (AndroidInstantRuntime.support($ipChange, "23783")) {
            return (Boolean) $ipChange.ipc$dispatch("23783", new Object[]{this});
        }
        return this.mCanceled;
    }
}
