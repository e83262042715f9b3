/*
 * Resolves the playable stream for a feed video and reports it once through a
 * VideoInfoRequest.Callback. request tries four sources in order and stops at the first that
 * yields a result: stream data carried by the PlayVideoInfo itself, the shared play-info cache
 * when the config's playerSource extra is "24", the feed entry in UpsCache, and finally an online
 * request through VideoRequestManager. Every result or error goes through notifySuccess or
 * notifyFailure, which drop it once cancel has set mCanceled. The upsResponded flag lets only the
 * first online answer through, and several paths leave a preloadInfo string on the PlayVideoInfo
 * naming the source used.
 */
package com.youku.player2.request;

import android.content.Context;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.phone.designatemode.DesignateModeManager;
import com.youku.player.util.PlayerLog;
import com.youku.player.util.PlayerLog2;
import com.youku.player2.FeedPreloadManager;
import com.youku.player2.util.PlayerDataUtil;
import com.youku.playerservice.PlayVideoInfo;
import com.youku.playerservice.PlayerConfig;
import com.youku.playerservice.VideoInfoRequest;
import com.youku.playerservice.axp.axpinterface.PlayDefinition;
import com.youku.playerservice.axp.cache.PlayInfoCacheManager;
import com.youku.playerservice.playinfo.PlayInfoResponse;
import com.youku.playerservice.playinfo.VodPlayInfo;
import com.youku.playerservice.cache.CacheEntry;
import com.youku.playerservice.cache.UpsCache;
import com.youku.playerservice.data.DomainConfig;
import com.youku.playerservice.data.MediaSegment;
import com.youku.playerservice.data.PlayInfo;
import com.youku.playerservice.data.PlaybackStream;
import com.youku.playerservice.data.SdkVideoInfo;
import com.youku.playerservice.data.StreamInfo;
import com.youku.playerservice.data.request.OnVideoRequestListener;
import com.youku.playerservice.data.request.VideoRequestManager;
import com.youku.playerservice.error.PlayErrorInfo;
import com.youku.playerservice.statistics.PlayTimeTrack;
import com.youku.uplayer.LogTag;
import com.youku.upsplayer.data.ConnectStat;
import com.youku.upsplayer.module.Segs;
import com.youku.upsplayer.module.SimpleVideoInfo;
import com.youku.upsplayer.module.Stream;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FeedVideoRequest implements VideoInfoRequest {
    /**
     * When AndroidInstantRuntime.support reports a registered replacement for a method's key, that
     * method forwards its arguments to this object and skips its own body; otherwise the object is
     * not touched.
     */
    private static transient IpChange $ipChange;
    /**
     * Last PlayVideoInfo passed to request; getPlayVideoInfo returns it, and it stays null until
     * the first call.
     */
    private PlayVideoInfo currentVideoInfo;
    /**
     * Set by cancel and never cleared, so once set every later callback from this object is
     * dropped, including those of later request calls.
     */
    private boolean mCanceled;
    private Context mContext;
    private PlayerConfig mPlayerConfig;
    private PlayTimeTrack playTimeTrack;
    /**
     * Guards the online path so only the first of onSuccess or onFailure reaches the callback;
     * reset to false before each online request.
     */
    private boolean upsResponded = false;

    public FeedVideoRequest(Context context, PlayerConfig playerConfig, PlayTimeTrack playTimeTrack) {
        this.mContext = context;
        this.playTimeTrack = playTimeTrack;
        this.mPlayerConfig = playerConfig;
    }

    @Override // com.youku.playerservice.VideoInfoRequest
    public void request(PlayVideoInfo playVideoInfo, final VideoInfoRequest.Callback callback) {
        // Index for the walk over the cached stream's segment array further down; it is not reset,
        // which holds because that loop runs at most once per call.
        int i = 0;
        if (AndroidInstantRuntime.support($ipChange, "31130")) {
            $ipChange.ipc$dispatch("31130", new Object[]{this, playVideoInfo, callback});
            return;
        }
        this.currentVideoInfo = playVideoInfo;
        // First source: stream data embedded in the PlayVideoInfo itself. If it holds no usable
        // URL, the code logs and falls through to the caches.
        if (playVideoInfo.getVideoData() != null) {
            SdkVideoInfo sdkVideoInfo = new SdkVideoInfo(playVideoInfo);
            StreamInfo videoData = playVideoInfo.getVideoData();
            String logo = videoData.getLogo();
            String streamType = videoData.getStreamType();
            boolean isDrm = videoData.isDrm();
            String m3u8Url = videoData.getM3u8Url();
            int durationMillis = (int) videoData.getDurationMillis();
            // The stream type string gives both the stream type and the data index that
            // PlayerDataUtil.resolveDataIndex derives from it; the duration is narrowed to int
            // milliseconds and reused for the video info below.
            PlaybackStream playbackStream = new PlaybackStream(logo, PlayerDataUtil.resolveDataIndex(streamType), streamType, isDrm, durationMillis);
            playbackStream.setHeight(videoData.getVideoHeight());
            playbackStream.setWidth(videoData.getVideoWidth());
            playbackStream.setAudioLang(videoData.getLangCode());
            if (videoData.getStreamExt() != null) {
                playbackStream.setHlsLogo(videoData.getStreamExt().hls_logo);
            }
            // A stream counts as playable if it has an m3u8 URL or, from the loop below, at least
            // one segment with a non-empty CDN URL. For example, an empty m3u8 URL with segment
            // CDN URLs "" and "a" still counts as playable.
            boolean hasStream = !TextUtils.isEmpty(m3u8Url);
            if (hasStream) {
                playbackStream.setM3u8Url(m3u8Url);
            }
            List<MediaSegment> segments = new ArrayList<>();
            if (videoData.getSegments() != null && videoData.getSegments().size() > 0) {
                for (int i2 = 0; i2 < videoData.getSegments().size(); i2++) {
                    StreamInfo.StreamSegment streamSegment = (StreamInfo.StreamSegment) videoData.getSegments().get(i2);
                    long totalMilliseconds = streamSegment.getTotalMilliseconds();
                    String cdnUrl = streamSegment.getCdnUrl();
                    if (!TextUtils.isEmpty(cdnUrl)) {
                        hasStream = true;
                    }
                    // Every segment is kept, even one without a CDN URL; only its CDN URL and
                    // total milliseconds are carried, with the other fields left null or zero.
                    segments.add(new MediaSegment(null, 0L, totalMilliseconds, 0L, cdnUrl, null, 0));
                }
            }
            if (hasStream) {
                PlayerLog.d("FeedVideoRequest", "playvideoinfo has stream!");
                PlayerLog.d("FeedVideoRequest", "playvideoinfo UseUPSFromCard!");
                playbackStream.setSegments(segments);
                sdkVideoInfo.setCurrentBitStream(playbackStream);
                sdkVideoInfo.setDuration(durationMillis);
                if (videoData.getDomains() != null) {
                    sdkVideoInfo.setDomainConfig(videoData.getDomains());
                }
                // Marks the PlayVideoInfo with the source that served this play.
                playVideoInfo.putString("preloadInfo", "UseUPSFromCard");
                notifySuccess(sdkVideoInfo, playVideoInfo, callback);
                return;
            }
            PlayerLog2.playLog("playvideoinfo has stream, but stream hasn't cdn_url, error!!!");
        }
        PlayerConfig playerConfig = this.mPlayerConfig;
        // Second source, only when the config's playerSource extra equals "24": a cached UPS
        // response for this vid from PlayInfoCacheManager. A null config skips this step, and a
        // cached response without simple video info falls through.
        if (playerConfig != null && "24".equals(playerConfig.getExtras().getString("playerSource"))) {
            PlayInfoResponse response = PlayInfoCacheManager.getInstance().getResponse(this.mContext, PlayDefinition.PlayInfoType.UPS, playVideoInfo.vid, "24");
            if (response != null) {
                // Assumes the cached UPS response is a VodPlayInfo; any other response type throws
                // ClassCastException here.
                VodPlayInfo vodPlayInfo = (VodPlayInfo) response;
                SimpleVideoInfo simpleInfo = vodPlayInfo.getUpsInfo().getSimpleVideoInfo();
                if (simpleInfo != null) {
                    SdkVideoInfo cardVideoInfo = new SdkVideoInfo(playVideoInfo);
                    Stream stream = simpleInfo.getStream();
                    PlayInfo.StreamTypeInfo streamTypeInfo = PlayInfo.getStreamTypeInfo(stream.stream_type);
                    PlaybackStream cardStream = new PlaybackStream(streamTypeInfo, stream);
                    cardStream.setWidth(stream.width);
                    cardStream.setHeight(stream.height);
                    cardStream.setM3u8Url(stream.m3u8_url);
                    cardStream.setAudioLang(stream.audio_lang);
                    if (stream.stream_ext != null) {
                        cardStream.setSubtitleLang(stream.stream_ext.subtitle_lang);
                        cardStream.setHlsSubtitle(stream.stream_ext.hls_subtitle);
                        cardStream.setHlsLogo(stream.stream_ext.hls_logo);
                    }
                    List<MediaSegment> segments = new ArrayList<>();
                    // Segments are copied from the cached stream; a null entry, or one with
                    // neither a CDN nor an RTMP URL, is skipped, and each kept segment's CDN
                    // backups become its key URIs.
                    Segs[] allSegs = stream.segs;
                    int length = allSegs.length;
                    while (i < length) {
                        Segs segs = allSegs[i];
                        if (!(segs == null || (segs.cdn_url == null && segs.rtmp_url == null))) {
                            MediaSegment mediaSegment = new MediaSegment(segs.fileid, segs.size, segs.total_milliseconds_video, segs.total_milliseconds_audio, segs.cdn_url, segs.rtmp_url, segs.ad);
                            mediaSegment.setKeyUris(segs.cdn_backup);
                            segments.add(mediaSegment);
                        }
                        i++;
                    }
                    cardStream.setSegments(segments);
                    cardVideoInfo.setCurrentBitStream(cardStream);
                    cardVideoInfo.setWatermarks(simpleInfo.getWatermarks());
                    // The video domain, when present, becomes the MP4 domain of a new
                    // DomainConfig; otherwise no domain config is set.
                    if (simpleInfo.getVideoDomain() != null) {
                        DomainConfig domainConfig = new DomainConfig();
                        domainConfig.setMp4Domain(simpleInfo.getVideoDomain());
                        cardVideoInfo.setDomainConfig(domainConfig);
                    }
                    notifySuccess(cardVideoInfo, playVideoInfo, callback);
                    return;
                }
            }
        }
        // Third source: a feed entry already cached in UpsCache for this vid. Its stream and
        // watermarks are copied onto a fresh SdkVideoInfo built from the current PlayVideoInfo.
        CacheEntry feedEntity = UpsCache.getInstance().getFeedEntity(playVideoInfo.getVid());
        if (feedEntity != null) {
            SdkVideoInfo videoInfo = feedEntity.getVideoInfo();
            if (videoInfo != null) {
                PlayerLog.d("FeedVideoRequest", "playvideoinfo map ups from cache");
                SdkVideoInfo cachedVideoInfo = new SdkVideoInfo(playVideoInfo);
                // Removes the vid's preload count once its cached entry is used; the online path
                // below reads this same map to decide on UseUpsNoResult.
                FeedPreloadManager.preloadCounts.remove(cachedVideoInfo.getVid());
                cachedVideoInfo.setCurrentBitStream(videoInfo.getCurrentBitStream());
                cachedVideoInfo.setWatermarks(videoInfo.getWatermarks());
                playVideoInfo.putString("preloadInfo", "UseUPSFromCache");
                notifySuccess(cachedVideoInfo, playVideoInfo, callback);
                return;
            }
        }
        PlayerLog.d("FeedVideoRequest", "playvideoinfo ups online: vid=" + playVideoInfo.getVid());
        // Fourth source: an online UPS request. The flag is reset so that the first answer of this
        // request is delivered.
        this.upsResponded = false;
        // A preload count still present for the vid means it was counted by FeedPreloadManager yet
        // left no usable cache entry, which is recorded as UseUpsNoResult.
        if (FeedPreloadManager.preloadCounts.get(playVideoInfo.getVid()) != null) {
            playVideoInfo.putString("preloadInfo", "UseUpsNoResult");
        }
        SdkVideoInfo requestVideoInfo = new SdkVideoInfo(playVideoInfo);
        VideoRequestManager videoRequestManager = new VideoRequestManager(this.mContext, this.mPlayerConfig, this.playTimeTrack);
        Map<String, String> map = playVideoInfo.headers;
        // Trial plays replace the caller's headers entirely with needad=0 and needbf=2; other
        // plays send PlayVideoInfo.headers unchanged.
        if (playVideoInfo.isTrial()) {
            map = new HashMap<>(2);
            map.put("needad", "0");
            map.put("needbf", "2");
        }
        videoRequestManager.setExtraHeaders(map);
        // In adolescent mode the upsParamMap tag is created on first use and stored back on the
        // PlayVideoInfo, then given mode=young; an existing map keeps its other entries.
        if (DesignateModeManager.isAdolescentMode(this.mContext)) {
            Map upsParams = (Map) playVideoInfo.getTag("upsParamMap");
            if (upsParams == null) {
                upsParams = new HashMap();
                playVideoInfo.putTag("upsParamMap", upsParams);
            }
            upsParams.put("mode", "young");
        }
        // This VideoRequestManager is held only inside this call, so cancel cannot reach it; the
        // request runs on and its answers are filtered by upsResponded and isCanceled.
        videoRequestManager.requestVideoUrl(requestVideoInfo, "normal_load", new OnVideoRequestListener() {
            private static transient IpChange $ipChange;

            @Override // com.youku.playerservice.data.request.OnVideoRequestListener
            public void onSuccess(SdkVideoInfo sdkVideoInfo) {
                if (AndroidInstantRuntime.support($ipChange, "31118")) {
                    $ipChange.ipc$dispatch("31118", new Object[]{this, sdkVideoInfo});
                    return;
                }
                // Only the first answer passes; a later onSuccess or onFailure for the same
                // request is ignored.
                if (!FeedVideoRequest.this.upsResponded) {
                    FeedVideoRequest.this.upsResponded = true;
                    FeedVideoRequest.this.notifySuccess(sdkVideoInfo, playVideoInfo, callback);
                }
            }

            @Override // com.youku.playerservice.data.request.OnVideoRequestListener
            public void onFailed(PlayErrorInfo playErrorInfo) {
                if (AndroidInstantRuntime.support($ipChange, "31114")) {
                    $ipChange.ipc$dispatch("31114", new Object[]{this, playErrorInfo});
                    return;
                }
                if (!FeedVideoRequest.this.upsResponded) {
                    PlayerLog.e("FeedVideoRequest", "获取ups失败 error.code=" + playErrorInfo.getErrorCode());
                    FeedVideoRequest.this.upsResponded = true;
                    FeedVideoRequest.this.notifyFailure(playErrorInfo, playVideoInfo, callback);
                }
            }

            @Override // com.youku.playerservice.data.request.OnVideoRequestListener
            public void onStat(ConnectStat connectStat) {
                if (AndroidInstantRuntime.support($ipChange, "31116")) {
                    $ipChange.ipc$dispatch("31116", new Object[]{this, connectStat});
                } else if (!FeedVideoRequest.this.isCanceled()) {
                    callback.onStat(connectStat);
                }
            }
        });
    }

    /**
     * All success paths funnel through here; after cancel the result is dropped and the callback
     * never hears back.
     */
    private void notifySuccess(SdkVideoInfo sdkVideoInfo, PlayVideoInfo playVideoInfo, VideoInfoRequest.Callback callback) {
        if (AndroidInstantRuntime.support($ipChange, "31128")) {
            $ipChange.ipc$dispatch("31128", new Object[]{this, sdkVideoInfo, playVideoInfo, callback});
        } else if (!isCanceled()) {
            callback.onSuccess(sdkVideoInfo);
        }
    }

    /**
     * Same cancel rule as notifySuccess, except that a dropped failure is logged.
     */
    private void notifyFailure(PlayErrorInfo playErrorInfo, PlayVideoInfo playVideoInfo, VideoInfoRequest.Callback callback) {
        if (AndroidInstantRuntime.support($ipChange, "31127")) {
            $ipChange.ipc$dispatch("31127", new Object[]{this, playErrorInfo, playVideoInfo, callback});
        } else if (isCanceled()) {
            PlayerLog.d(LogTag.TAG_PLAYER, "playRequest isCanceled, return ");
        } else {
            callback.onFailure(playErrorInfo);
        }
    }

    @Override // com.youku.playerservice.VideoInfoRequest
    public PlayVideoInfo getPlayVideoInfo() {
        if (AndroidInstantRuntime.support($ipChange, "31123")) {
            return (PlayVideoInfo) $ipChange.ipc$dispatch("31123", new Object[]{this});
        }
        return this.currentVideoInfo;
    }

    @Override // com.youku.playerservice.VideoInfoRequest
    public void cancel() {
        if (AndroidInstantRuntime.support($ipChange, "31122")) {
            $ipChange.ipc$dispatch("31122", new Object[]{this});
        } else {
            this.mCanceled = true;
        }
    }

    protected boolean isCanceled() {
        return AndroidInstantRuntime.support($ipChange, "31125") ? ((Boolean) $ipChange.ipc$dispatch("31125", new Object[]{this})).booleanValue() : this.mCanceled;
    }

    @Override // com.youku.playerservice.VideoInfoRequest
    public void setSupportSubtitle(boolean supportSubtitle) {
        if (AndroidInstantRuntime.support($ipChange, "31133")) {
            $ipChange.ipc$dispatch("31133", new Object[]{this, Boolean.valueOf(supportSubtitle)});
        }
    }
}
