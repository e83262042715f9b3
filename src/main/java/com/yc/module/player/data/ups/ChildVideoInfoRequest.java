/*
 * Supplies the player with video info for a vid, preferring results already preloaded into an
 * UpsDataPreload store. request() takes one of three paths: it serves a valid cached entry at
 * once, joins a preload already in flight for the vid, or starts a fresh request through that
 * preload so the result also lands in its store. Each path records wait timings in PlayTimingCache
 * and, on success, adjusts quality and history progress before calling onSuccess. cancel() only
 * detaches the callback, so later results are silently dropped.
 */
package com.yc.module.player.data.ups;

import com.yc.foundation.util.DeviceUtil;
import com.yc.module.player.util.ChildPlayerUtil;
import com.yc.sdk.business.play.PlayClock;
import com.yc.sdk.business.play.PlayTimingCache;
import com.youku.playerservice.PlayVideoInfo;
import com.youku.playerservice.VideoInfoRequest;
import com.youku.playerservice.data.SdkVideoInfo;

public class ChildVideoInfoRequest implements VideoInfoRequest {
    /**
     * Volatile because cancel() may clear it while an asynchronous result arrives on another
     * thread; every delivery re-reads it and skips a null.
     */
    private volatile Callback callback;
    /**
     * Set by request() and only read back by getPlayVideoInfo().
     */
    private PlayVideoInfo videoInfo;

    /**
     * The flag is ignored; the body is empty.
     */
    @Override
    public void setSupportSubtitle(boolean bSupport) {

    }

    private void log(String msg){
        ChildPlayerUtil.logQuickPlay("ChildVideoInfoRequest", msg);
    }

    @Override
    public void request(PlayVideoInfo playVideoInfo, Callback callback) {
        // Both are stored before any lookup, so getPlayVideoInfo() and cancel() work while an
        // asynchronous wait is pending.
        videoInfo = playVideoInfo;
        this.callback = callback;

        // With a null info nothing happens and the callback is never invoked.
        if (playVideoInfo != null) {
            // The "childIsVid" flag defaults to true and picks the preload instance, and with it
            // the store, that is searched.
            boolean isVid = playVideoInfo.getBoolean("childIsVid", true);
            UpsDataPreload preLoad = UpsDataPreloadHolder.getInstance().getPreload(isVid);

            // getCache drops expired entries, so a non-null result is one that passed isValid().
            UpsCacheEntry cacheEntry = preLoad.store.getCache(playVideoInfo.vid);
            if (cacheEntry != null) {
                // A hit has no wait, so firstCacheWaitMs is 0; cacheWaitEndMs gets the duration of
                // the original preload request.
                PlayTimingCache.firstCacheWaitMs = 0;
                PlayTimingCache.cacheWaitEndMs = cacheEntry.elapsedTime;
                PlayTimingCache.cacheType = cacheEntry.cacheType;
                PlayTimingCache.cacheWaitStartMs = PlayClock.getCurrentTime();
                log("直接命中缓存");
                // This changes the SdkVideoInfo object held in the cache itself, not a copy, so
                // the chosen stream persists for later hits.
                applyQuality(playVideoInfo.getQualityLevel(), cacheEntry.videoInfo);
                ChildPlayerUtil.applyHistoryProgressToSdk(cacheEntry.videoInfo);
                if (this.callback != null) {
                    this.callback.onSuccess(cacheEntry.videoInfo);
                }
            } else {
                // A request for this vid is already running, so the callback is queued on it
                // instead of issuing a duplicate.
                if (preLoad.isPreloading(playVideoInfo.vid)) {
                    log("正在请求中");
                    // The start time lets the callbacks below compute how long the player waited,
                    // e.g. started at 1,000 and answered at 1,250 gives firstCacheWaitMs 250.
                    long st = System.currentTimeMillis();
                    preLoad.addCallback(new UpsDataPreload.Callback() {
                        @Override
                        public void onSuccess(UpsCacheEntry entry) {
                            long spend = System.currentTimeMillis() - st;
                            PlayTimingCache.firstCacheWaitMs = spend;
                            PlayTimingCache.cacheWaitStartMs = PlayClock.getCurrentTime();
                            // entry.elapsedTime is the preload request's own network duration, not
                            // the wait measured here.
                            PlayTimingCache.cacheWaitEndMs = entry.elapsedTime;
                            log("等待时间Success " + spend);
                            applyQuality(playVideoInfo.getQualityLevel(), entry.videoInfo);
                            ChildPlayerUtil.applyHistoryProgressToSdk(entry.videoInfo);
                            if (ChildVideoInfoRequest.this.callback != null) {
                                ChildVideoInfoRequest.this.callback.onSuccess(entry.videoInfo);
                            }
                        }

                        @Override
                        public void onFailure(com.youku.playerservice.error.PlayErrorInfo error) {
                            long spend = System.currentTimeMillis() - st;
                            PlayTimingCache.firstCacheWaitMs = spend;
                            PlayTimingCache.cacheWaitStartMs = PlayClock.getCurrentTime();
                            log("等待时间Fail " + spend);
                            if (ChildVideoInfoRequest.this.callback != null) {
                                ChildVideoInfoRequest.this.callback.onFailure(error);
                            }
                        }

                        @Override
                        public void onStat(com.youku.upsplayer.data.ConnectStat stat) {
                            if (ChildVideoInfoRequest.this.callback != null) {
                                ChildVideoInfoRequest.this.callback.onStat(stat);
                            }
                        }
                    }, playVideoInfo.vid);
                } else {
                    // The vid is neither cached nor in flight, so the preload is asked to fetch it
                    // and will also store the result.
                    log("需要再请求一次");
                    long st = System.currentTimeMillis();
                    // Title and PlayVideoInfo are passed as null, so the default creator builds a
                    // new PlayVideoInfo from the vid; the caller's quality level is applied
                    // afterwards in onSuccess.
                    preLoad.requestPlayVideo(playVideoInfo.vid,
                            "CACHE_TYPE_REQUESTING", PreloadManager.defaultCreator,
                            new UpsDataPreload.Callback() {
                                @Override
                                public void onSuccess(UpsCacheEntry entry) {
                                    long spend = System.currentTimeMillis() - st;
                                    PlayTimingCache.firstCacheWaitMs = spend;
                                    PlayTimingCache.cacheWaitStartMs = PlayClock.getCurrentTime();
                                    PlayTimingCache.cacheWaitEndMs = entry.elapsedTime;
                                    applyQuality(playVideoInfo.getQualityLevel(), entry.videoInfo);
                                    ChildPlayerUtil.applyHistoryProgressToSdk(entry.videoInfo);
                                    if (ChildVideoInfoRequest.this.callback != null) {
                                        ChildVideoInfoRequest.this.callback.onSuccess(entry.videoInfo);
                                    }
                                }

                                @Override
                                public void onFailure(com.youku.playerservice.error.PlayErrorInfo error) {
                                    if (ChildVideoInfoRequest.this.callback != null) {
                                        ChildVideoInfoRequest.this.callback.onFailure(error);
                                    }
                                }

                                @Override
                                public void onStat(com.youku.upsplayer.data.ConnectStat stat) {
                                    if (ChildVideoInfoRequest.this.callback != null) {
                                        ChildVideoInfoRequest.this.callback.onStat(stat);
                                    }
                                }
                            }, null, null);
                }
            }
        }
    }

    // 应用分辨率
    private void applyQuality(int qualityLevel, SdkVideoInfo sdkVideoInfo) {
        // Nothing changes when the requested level already matches the current quality.
        if (qualityLevel == sdkVideoInfo.getCurrentQuality()) {
            return;
        }
        // A stream is only re-selected when a current one exists; its audio language is kept for
        // the selection.
        com.youku.playerservice.data.PlaybackStream currentBitStream = sdkVideoInfo.getCurrentBitStream();
        if (currentBitStream != null) {
            String currentAudioLang = currentBitStream.getAudioLang();
            // The selector also receives the current Wi-Fi state along with the video info.
            com.youku.playerservice.data.StreamSelector selector = new com.youku.playerservice.data.StreamSelector(sdkVideoInfo, DeviceUtil.isWifi());
            com.youku.playerservice.data.PlaybackStream stream = selector.select(qualityLevel, currentAudioLang);

            // A null result leaves the current stream in place; the reference comparison skips a
            // no-op switch.
            if (stream != null && currentBitStream != stream) {
                ChildPlayerUtil.logQuickPlay("ChildVideoInfoRequest", "modify quality " + sdkVideoInfo.getCurrentQuality() + "->" + qualityLevel);
                sdkVideoInfo.setCurrentBitStream(stream);
            }
        }
    }
    /**
     * Returns the info from the most recent request(), or null before the first call.
     */
    @Override
    public PlayVideoInfo getPlayVideoInfo() {
        return videoInfo;
    }

    /**
     * The underlying preload request keeps running and still fills the store; only this object's
     * delivery stops.
     */
    @Override
    public void cancel() {
        callback = null;
    }
}
