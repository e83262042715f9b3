/*
 * Resolves playback info for a PlayVideoInfo. It first looks for a cached minimal-set entry and
 * then always sends a network request through a fresh VideoRequestManager. When a valid cache
 * entry exists and the callback is a TwiceCallback, the cached SdkVideoInfo is delivered at once
 * through prerequisiteResponse and secondRequest is set, so the later network result goes to
 * secondResponse. Otherwise the result goes through onSuccess or onFailure. The "useMinSet" string
 * on the PlayVideoInfo records how the cache check ended, and cancel sets a flag that stops any
 * later success, failure or stat delivery.
 */
package com.youku.player2.multiups;

import android.content.Context;
import android.text.TextUtils;

import com.youku.phone.designatemode.DesignateModeManager;
import com.youku.player.util.OrangeConfigProxy;
import com.youku.player.util.PlayerLog;
import com.youku.player2.util.PlayerUtils2;
import com.youku.player2.util.PlayerUtils3;
import com.youku.oneplayerbase.plugin.postprocess.PostProcessingUtil;
import com.youku.playerservice.PlayVideoInfo;
import com.youku.playerservice.PlayerConfig;
import com.youku.playerservice.VideoInfoRequest;
import com.youku.playerservice.cache.CacheEntry;
import com.youku.playerservice.cache.UpsCache;
import com.youku.playerservice.data.SdkVideoInfo;
import com.youku.playerservice.data.request.OnVideoRequestListener;
import com.youku.playerservice.data.request.VideoRequestManager;
import com.youku.playerservice.error.PlayErrorInfo;
import com.youku.playerservice.statistics.PlayTimeTrack;
import com.youku.player.util.PlayerLog2;
import com.youku.uplayer.LogTag;
import com.youku.upsplayer.data.ConnectStat;
import com.youku.upsplayer.module.VideoCacheInfo;
import com.youku.upsplayer.module.VideoInfo;

import java.util.HashMap;
import java.util.Map;

public class MinsetVideoInfoRequest implements VideoInfoRequest {
    private PlayVideoInfo playVideoInfo;
    private boolean supportSubtitle;
    /**
     * Set inside request and read later inside the listener callbacks, which decide whether the
     * network result is a second response or the only one.
     */
    private volatile boolean secondRequest;

    /**
     * Set only by cancel and cleared nowhere here, so once canceled this instance delivers nothing
     * more, even for a later request call.
     */
    private boolean mCanceled;

    private Context mContext;
    private PlayerConfig mPlayerConfig;
    private PlayTimeTrack playTimeTrack;

    @Override
    public synchronized void request(final PlayVideoInfo playVideoInfo, final Callback callback) {

        // Reset on every call so that a previous call's cache-first state cannot send this call's
        // network result to secondResponse.
        secondRequest = false;
        final VideoRequestManager videoRequestManager = new VideoRequestManager(mContext, mPlayerConfig, playTimeTrack);
        videoRequestManager.setSupportSubtitle(supportSubtitle);
        this.playVideoInfo = playVideoInfo;

        // Default marker, kept only when no cache entry is found; every other outcome of
        // loadCachedInfo overwrites it.
        this.playVideoInfo.putString("useMinSet", "-10");
        this.playVideoInfo.putString("useMultiUps", "true");
        // Null unless the cache entry passes the error-code, validity, language and quality checks
        // in that order.
        VideoCacheInfo cacheInfo = loadCachedInfo(playVideoInfo, PreloadManager.getPlaylistId(mContext));
        SdkVideoInfo cacheVideoInfo = null;

        if (cacheInfo != null) {
            cacheVideoInfo = new SdkVideoInfo(playVideoInfo);
            cacheVideoInfo.setEncryptR1(cacheInfo.r1);
            cacheVideoInfo.applyVideoInfo(mContext, cacheInfo.videoInfo, mPlayerConfig);
        }

        Map<String, String> params = new HashMap<>();

        Map<String, String> headers = playVideoInfo.headers;

        // Trial playback replaces the caller's headers with a fresh map, so headers from
        // playVideoInfo are not sent at all.
        if (playVideoInfo.isTrial()) {
            headers = new HashMap<>();
            headers.put("needad", "0");
            headers.put("needbf", "2");
        }

        // The cache-first path needs both a TwiceCallback and a usable cache entry; a plain
        // Callback gets only the network result.
        if (callback instanceof TwiceCallback && cacheVideoInfo != null) {
            playTimeTrack.onEndReqUps();
            ((TwiceCallback) callback).prerequisiteResponse(cacheVideoInfo);

            // The follow-up request is built from playVideoInfo at the sdkVideoInfo step below, so
            // it takes the vid from the cached response.
            this.playVideoInfo.setVid(cacheVideoInfo.getVid());
            secondRequest = true;

            // Headers are null here when the call is not a trial and playVideoInfo carries no
            // headers.
            if (headers == null) {
                headers = new HashMap<>();
            }
            // When headers is still playVideoInfo.headers, this put writes into the caller's own
            // map.
            headers.put("skipPreVideo", "1");
            this.playVideoInfo.putString("skipPreVideo", "1");

            params.put("qsid", cacheInfo.qsid);
        }

        // Set after the cache-first branch so that skipPreVideo, when added, goes out with the
        // request.
        videoRequestManager.setExtraHeaders(headers);

        params.put("client_hdr", PostProcessingUtil.isHdrPostProcessingEnable() ? "1" : "0");
        params.put("device_score", "" + PlayerUtils3.getDeviceScore());
        params.put("chipset", PlayerUtils2.getCpuPlatform(mContext));
        if (PlayerUtils2.shouldIgnoreApsQuality2(mContext)) {
            params.put("ignaps", "1");
        }

        PlayerUtils2.appendQualityParams2(mContext, params);

        videoRequestManager.addParams(params);

        // The mode flag is stored in the "upsParamMap" tag of playVideoInfo, created and attached
        // if absent, so it stays on the shared PlayVideoInfo object.
        if (DesignateModeManager.isAdolescentMode(mContext)) {
            Map<String, String> upsParamMap = (Map<String, String>) playVideoInfo.getTag("upsParamMap");
            if (upsParamMap == null) {
                upsParamMap = new HashMap<>();
                playVideoInfo.putTag("upsParamMap", upsParamMap);
            }
            upsParamMap.put("mode", "young");
        }

        SdkVideoInfo sdkVideoInfo = new SdkVideoInfo(playVideoInfo);
        sdkVideoInfo.setPreloading(false);
        PlayerLog2.playLog("MinsetUpsRequest getVideoUrl");
        videoRequestManager.requestVideoUrl(sdkVideoInfo, "normal_load", new OnVideoRequestListener() {
            @Override
            public void onSuccess(SdkVideoInfo sdkVideoInfo) {
                PlayerLog2.playLog("MinsetUpsRequest getVideoUrl success");
                // A result that arrives after cancel is dropped with no callback.
                if (!isCanceled()) {
                    // secondRequest is read when the response arrives, not when the listener is
                    // made.
                    if (callback instanceof TwiceCallback && secondRequest) {
                        ((TwiceCallback) callback).secondResponse(sdkVideoInfo);
                    } else {
                        deliverSuccess(sdkVideoInfo, playVideoInfo, callback);
                    }

                }
            }

            @Override
            public void onFailed(PlayErrorInfo error) {
                // The cached response was already handed to prerequisiteResponse, yet this failure
                // still reaches onFailure. The two branches differ only in their log text; each
                // uploads a tlog only when the "tlog_upload_6004" config is "1" (its default) and
                // the code is -6004.
                if (secondRequest) {
                    PlayerLog.e("MinsetUpsRequest", "第一次成功，第二次获取ups失败 error.code=" + error.getErrorCode());
                    if ("1".equals(OrangeConfigProxy.getInstance().getConfig("youku_player_config", "tlog_upload_6004", "1"))
                            && -6004 == error.getErrorCode()) {
                        PlayerLog.e("MinsetUpsRequest", "26004 uploadTlog");
                        PlayerLog2.uploadTlog("26004");
                    }

                    deliverFailure(error, playVideoInfo, callback);
                    return;
                }
                PlayerLog.e("MinsetUpsRequest", "两次请求获取ups失败 error.code=" + error.getErrorCode());

                if ("1".equals(OrangeConfigProxy.getInstance().getConfig("youku_player_config", "tlog_upload_6004", "1"))
                        && -6004 == error.getErrorCode()) {
                    PlayerLog.e("MinsetUpsRequest", "26004 uploadTlog");
                    PlayerLog2.uploadTlog("26004");
                }

                deliverFailure(error, playVideoInfo, callback);
            }

            @Override
            public void onStat(ConnectStat connectStat) {
                // Stats are forwarded with the same cancel check as results.
                if (!isCanceled()) {
                    callback.onStat(connectStat);
                }
            }
        });
    }

    /**
     * 成功回调派发
     */
    private void deliverSuccess(SdkVideoInfo sdkVideoInfo, PlayVideoInfo playVideoInfo, Callback callback) {
        if (!isCanceled()) {
            callback.onSuccess(sdkVideoInfo);
        }
    }

    /**
     * 失败回调派发
     */
    private void deliverFailure(PlayErrorInfo error, PlayVideoInfo playVideoInfo, Callback callback) {
        // A canceled request logs and swallows the failure instead of reporting it.
        if (isCanceled()) {
            PlayerLog.d(LogTag.TAG_PLAYER, "playRequest isCanceled, return ");
        } else {
            callback.onFailure(error);
        }
    }

    @Override
    public PlayVideoInfo getPlayVideoInfo() {
        return playVideoInfo;
    }

    @Override
    public void setSupportSubtitle(boolean isSupportSubtitle) {
        this.supportSubtitle = isSupportSubtitle;
    }

    @Override
    public void cancel() {
        PlayerLog2.playLog("MinsetUpsRequest cancel"+this);
        mCanceled = true;
    }

    protected boolean isCanceled() {
        return mCanceled;
    }

    /**
     * 判断是否具备秒起播放的条件，可用时返回缓存信息，否则返回 null
     */
    private VideoCacheInfo loadCachedInfo(PlayVideoInfo videoInfo, String playlistId) {

        // The lookup uses both the play info and the playlist id from PreloadManager.
        CacheEntry entry = UpsCache.getInstance().getMinSetByInfo(videoInfo, playlistId);

        if (entry != null) {
            VideoCacheInfo videoCacheInfo = entry.getCacheInfo();
            if (videoCacheInfo == null) {
                PlayerLog.d(LogTag.TAG_PLAYER, "缓存的cacheInfo == null");
                return null;
            }

            String errorCode = videoCacheInfo.errorCode;
            // Any non-empty code other than "0" (any case) rejects the cache and writes that code
            // itself into useMinSet.
            if (!TextUtils.isEmpty(errorCode)
                    && !"0".equalsIgnoreCase(errorCode)) {
                PlayerLog.d(LogTag.TAG_PLAYER, "cache errorcode: " + errorCode);
                videoInfo.putString("useMinSet", errorCode);
                return null;
            } else {
                // 判断缓存的 videoInfo 是否有效
                VideoInfo info = videoCacheInfo.videoInfo;

                // isCacheInvalid writes its own useMinSet marker before it returns true.
                if (!isCacheInvalid(info, videoInfo)) {

                    // The language must match only when the request names one other than
                    // "default". For example, a request for "en" with a cached "ja" records "-41",
                    // while an empty or "default" request skips the check.
                    if (!TextUtils.isEmpty(videoInfo.getLanguageCode()) && !"default".equalsIgnoreCase(videoInfo.getLanguageCode())) {
                        if (!videoInfo.getLanguageCode().equals(videoCacheInfo.langeCode)) {
                            PlayerLog.d(LogTag.TAG_PLAYER, "语言不一致 。requestlanguage:" + videoInfo.getLanguageCode() + " 缓存language" + videoCacheInfo.langeCode);
                            videoInfo.putString("useMinSet", "-41");
                            return null;
                        }
                    }

                    // The quality is checked only after the language has passed, so a language
                    // mismatch is reported first.
                    if (isQualityMatched(videoInfo, videoCacheInfo)) {
                        videoInfo.putString("useMinSet", "1");
                        return videoCacheInfo;
                    } else {
                        PlayerLog.d(LogTag.TAG_PLAYER, "清晰度不一致 requestQuality:" + videoInfo.getQualityLevel() + " 缓存Quality" + videoCacheInfo.requestQuality);
                        videoInfo.putString("useMinSet", "-57");
                    }
                }
            }
        }
        // Reached when there is no entry (useMinSet stays "-10"), when the cache is invalid, or
        // when the quality does not match.
        return null;
    }

    /**
     * 判断缓存的清晰度与请求的清晰度是否一致
     */
    private boolean isQualityMatched(PlayVideoInfo videoInfo, VideoCacheInfo videoCacheInfo) {
        int requestQuality = videoInfo.getQualityLevel();

        // With -1 the default quality is used. For example, a default of 2 against a cached
        // requestQuality of 2 matches, while a cached 3 gives "-57".
        if (requestQuality == -1) {
            // 未指定清晰度时取默认清晰度
            requestQuality = PreloadManager.getDefaultQuality(mContext);
        }

        PlayerLog.d(LogTag.TAG_PLAYER, "requestQuality:" + requestQuality + " 缓存Quality" + videoCacheInfo.requestQuality);
        return requestQuality == videoCacheInfo.requestQuality;
    }

    /**
     * 判断缓存的 VideoInfo 是否无效
     */
    private boolean isCacheInvalid(VideoInfo videoInfo, PlayVideoInfo playVideoInfo) {
        // The checks run in order (null info, error present, no stream), and the first one that
        // fails sets its marker and stops.
        if (videoInfo == null) {
            playVideoInfo.putString("useMinSet", "-71");
            PlayerLog.d(LogTag.TAG_PLAYER, "缓存的videoinfo == null");
            return true;
        }
        if (videoInfo.getError() != null) { // 有报错信息时不使用缓存
            PlayerLog.d(LogTag.TAG_PLAYER, "cache error note:" + videoInfo.getError().note);
            playVideoInfo.putString("useMinSet", "-75");
            return true;
        }
        if (videoInfo.getStream() == null) {

            PlayerLog.d(LogTag.TAG_PLAYER, "cache stream == null:");
            playVideoInfo.putString("useMinSet", "-73");
            return true;
        }
        return false;
    }

    public static boolean isRetryErrorCode(int code) {
        // True for exactly the fourteen codes listed; any other value, negatives included, gives
        // false.
        return code == 16 || code == 10 || code == 14 || code == 11
                || code == 12 || code == 26 || code == 20 || code == 24
                || code == 46 || code == 40 || code == 44 || code == 56
                || code == 50 || code == 54;
    }

    public static boolean isSpecialErrorCode(int code) {
        // Only 57 counts; every other code gives false.
        return code == 57;
    }
}
