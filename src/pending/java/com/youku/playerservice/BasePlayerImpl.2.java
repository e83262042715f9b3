package com.youku.playerservice;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.media.arch.instruments.ConfigFetcher;
import com.youku.player.util.PlayerLog;
import com.youku.playerservice.data.PlaybackStream;
import com.youku.playerservice.data.SdkVideoInfo;
import com.youku.playerservice.data.VideoSourceInfo;
import com.youku.playerservice.error.PlayErrorInfo;
import com.youku.playerservice.player.IBaseMediaPlayer;
import com.youku.playerservice.statistics.StatisticsPlayerTrack;
import com.youku.playerservice.statistics.Track;
import com.youku.playerservice.util.CodecUtil;
import com.youku.playerservice.util.PlayerLog2;
import com.youku.uplayer.LogTag;
import com.youku.upsplayer.data.ConnectStat;
import com.youku.upsplayer.module.Dvd;
import com.youku.upsplayer.module.VideoInfo;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BasePlayerImpl implements PlayEventListener, PlayStatisticListener, Player {

    /**
     * Every method first asks AndroidInstantRuntime whether a replacement is registered for its id
     * string; if one is, the call goes through $ipChange.ipc$dispatch and the body below is
     * skipped, so such a method's own code never runs.
     */
    private static transient IpChange $ipChange;

    public static String TAG = "BasePlayerImpl";
    private boolean isRealVideoStarted;
    private IBaseMediaPlayer mediaPlayer;

    private String minSetPlaylist;
    private PlayerExternalInterceptor externalInterceptor;

    protected VideoInfoRequest videoInfoRequest;

    protected PlayVideoInfo currentVideoInfo;

    private PlayerContext2 variableGroup;
    private Context mContext;

    private VideoSourceInfo basicVideoInfo;

    private boolean firstSliceReady = false;
    private boolean sdkVideoInfoReady = false;

    private Handler workHandler;

    /**
     * Only non-empty, all-digit strings are parsed, so "-5" or " 7" yield defaultVal. A digit
     * string beyond int range, e.g. "99999999999", still throws NumberFormatException.
     */
    private int parseInt(String str, int defaultVal) {
        int val = defaultVal;
        if (AndroidInstantRuntime.support($ipChange, "3936")) {
            return (Integer) $ipChange.ipc$dispatch("3936", new Object[]{this, str, defaultVal});
        }

        if (!TextUtils.isEmpty(str) && TextUtils.isDigitsOnly(str)) {
            val = Integer.parseInt(str);
        }
        return val;
    }

    /**
     * The timestamp is dropped silently when no statistics track is present.
     */
    public void putTimestamp(String key, long value) {
        if (AndroidInstantRuntime.support($ipChange, "4153")) {
            $ipChange.ipc$dispatch("4153", new Object[]{this, key, value});
            return;
        }
        Track track2 = getTrack2();
        if (track2 != null) {
            track2.putTimestamp(key, value);
        }
    }

    /**
     * Returns null unless the player track is a StatisticsPlayerTrack. Any exception while reading
     * it is swallowed as null, so callers must null-check.
     */
    private Track getTrack2() {
        if (AndroidInstantRuntime.support($ipChange, "3465")) {
            return (Track) $ipChange.ipc$dispatch("3465", new Object[]{this});
        }
        try {
            return this.variableGroup != null
                    && this.variableGroup.getPlayerTrack() != null
                    && this.variableGroup.getPlayerTrack() instanceof StatisticsPlayerTrack
                    ? ((StatisticsPlayerTrack) this.variableGroup.getPlayerTrack())
                    .getTrack()
                    : null;
        } catch (Exception e) {
            return null;
        }
    }


    protected void requestVideoInfo(final VideoInfoRequest request, final PlayVideoInfo playVideoInfo) {
        if (AndroidInstantRuntime.support($ipChange, "3425")) {
            $ipChange.ipc$dispatch("3425", new Object[]{this, request, playVideoInfo});
            return;
        }
        // variableGroup must be non-null here; it is dereferenced without a check.
        if (variableGroup.getPlayTimeTrack() != null) {
            this.variableGroup.getPlayTimeTrack().onStartReqUps();
        }
        if (getTrack2() != null) {
            getTrack2().putTimestamp("requestStartTs", System.currentTimeMillis());
        }
        // Captures the identity of the current variable group before the request goes out.
        // onSuccess and onFailure compare it again once their posted runnables run, and drop the
        // result if variableGroup has since been replaced. prerequisiteResponse and secondResponse
        // make no such check.
        final int identityHash = System.identityHashCode(variableGroup);
        getPlayTimeTrack().addTrace("startRequestInterceptors");
        // Copies the group's interceptors so the request step appended below never lands in the
        // group's own list. The chain starts at index 0, so the request step comes after every
        // group interceptor.
        List<Interceptor<PlayVideoInfo>> list = new ArrayList<>(variableGroup.getPlayVideoInterceptors());
        list.add(new Interceptor<PlayVideoInfo>() {
            private static transient IpChange $ipChange;

            @Override
            public void intercept(Chain<PlayVideoInfo> chain) {
                if (AndroidInstantRuntime.support($ipChange, "1469")) {
                    $ipChange.ipc$dispatch("1469", new Object[]{this, chain});
                    return;
                }
                logWithSessionId("mVideoInfoRequest intercept request " + (request));
                getPlayTimeTrack().addTrace("startRequest");
                // The actual request is posted to workHandler, so request() and any callback it
                // makes on that thread run there, not on the caller's thread.
                workHandler.post(new Runnable() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void run() {
                        if (AndroidInstantRuntime.support($ipChange, "1457")) {
                            $ipChange.ipc$dispatch("1457", new Object[]{this});
                            return;
                        }


                        request.request(playVideoInfo, new VideoInfoRequest.TwiceCallback() {
                            private static transient IpChange $ipChange;

                            @Override
                            public void prerequisiteResponse(final Object source) {
                                if (AndroidInstantRuntime.support($ipChange, "1416")) {
                                    $ipChange.ipc$dispatch("1416", new Object[]{this, source});
                                    return;
                                }
                                if (BasePlayerImpl.this.getVariableGroup().getPlayTimeTrack() != null) {
                                    BasePlayerImpl.this.getVariableGroup().getPlayTimeTrack().addTrace("onGetVideoInfoResult");
                                }
                                if (getTrack2() != null) {
                                    getTrack2().putTimestamp("requestEndTs", System.currentTimeMillis());
                                }
                                // The first response can be either a first-slice VideoSourceInfo
                                // or a full SdkVideoInfo. Whichever arrives with a usable URL or
                                // bitstream sets firstSliceReady or sdkVideoInfoReady, and that
                                // flag decides how secondResponse behaves. If neither flag is set,
                                // secondResponse treats its data as the first full result.
                                if (source instanceof VideoSourceInfo) {
                                    logWithSessionId("prerequisiteResponse BasicVideoInfo");
                                    VideoSourceInfo videoSourceInfo = (VideoSourceInfo) source;
                                    String url = mediaPlayer.getDataSourceProcessor().getUrl(videoSourceInfo);
                                    if (!TextUtils.isEmpty(url)) {
                                        BasePlayerImpl.this.getPlayTimeTrack().addTrace("minset");
                                        onFirstVideoInfo(videoSourceInfo);
                                        firstSliceReady = true;
                                    } else {
                                        logWithSessionId("firstSlice getURl NULL");
                                    }
                                } else if (source instanceof SdkVideoInfo) {
                                    logWithSessionId("prerequisiteResponse SdkVideoInfo");
                                    SdkVideoInfo sdkVideoInfo = (SdkVideoInfo) source;
                                    if (sdkVideoInfo.getCurrentBitStream() != null) {

                                        // The first-slice preload is skipped for feeds mode,
                                        // player source 24 and fvv videos.
                                        if (!isFeedsMode() && !isPlayerSource24() && !isFvvVideo(sdkVideoInfo)) {
                                            BasePlayerImpl.preloadFirstSlice(sdkVideoInfo, BasePlayerImpl.this.getPlayTimeTrack());
                                        }
                                        BasePlayerImpl.this.onMultiVideoInfo(sdkVideoInfo);
                                        sdkVideoInfoReady = true;
                                    } else {
                                        logWithSessionId("UPSMulti getURl NULL");
                                    }
                                }
                            }

                            @Override
                            public void secondResponse(final SdkVideoInfo sdkVideoInfo) {
                                if (AndroidInstantRuntime.support($ipChange, "1450")) {
                                    $ipChange.ipc$dispatch("1450", new Object[]{this, sdkVideoInfo});
                                    return;
                                }
                                logWithSessionId("prerequisiteResponse SdkVideoInfo");
                                BasePlayerImpl.this.getPlayTimeTrack().addTrace("secondResponseSuccess");
                                if (getTrack2() != null) {
                                    getTrack2().putTimestamp("requestEndTs", System.currentTimeMillis());
                                }
                                // A first slice is already in use, so the full info must be
                                // checked against it. setPlaybackParam2 and checkFirstSliceUrl
                                // must run before the condition below, because it reads
                                // minSetPlaylist, which setPlaybackParam2 fills.
                                if (firstSliceReady) {
                                    BasePlayerImpl.this.onSecondVideoInfo(sdkVideoInfo);
                                    BasePlayerImpl.this.setPlaybackParam2(sdkVideoInfo);
                                    BasePlayerImpl.this.checkFirstSliceUrl(sdkVideoInfo);
                                    // Any mismatch between the first slice and the full info
                                    // restarts playback. The checks short-circuit, so only the
                                    // first failing check writes its useMinSet marker. An empty
                                    // minSetPlaylist also forces the restart.
                                    if (BasePlayerImpl.this.checkCodecWrong(BasePlayerImpl.this.getBasicVideoInfo(), sdkVideoInfo) || !BasePlayerImpl.this.checkDrmConsistent(BasePlayerImpl.this.getBasicVideoInfo(), sdkVideoInfo) || TextUtils.isEmpty(BasePlayerImpl.this.minSetPlaylist) || BasePlayerImpl.this.isRetargetVideo(sdkVideoInfo) || BasePlayerImpl.this.checkLanguageWrong(BasePlayerImpl.this.getBasicVideoInfo(), sdkVideoInfo) || !BasePlayerImpl.this.checkPlayConfigConsistent(BasePlayerImpl.this.getBasicVideoInfo(), sdkVideoInfo)) {
                                        logWithSessionId("codecwrong or drm not consistent");
                                        workHandler.post(new Runnable() {
                                            private static transient IpChange $ipChange;

                                            @Override
                                            public void run() {
                                                if (AndroidInstantRuntime.support($ipChange, "1212")) {
                                                    $ipChange.ipc$dispatch("1212", new Object[]{this});
                                                    return;
                                                }

                                                // Stop comes before start so the restart begins from
                                                // a stopped player; the "tune" action is reported
                                                // only after start.
                                                stop();
                                                start();
                                                if (variableGroup.getPlayerTrack() != null) {
                                                    variableGroup.getPlayerTrack().onAction("tune", null);
                                                }

                                            }
                                        });

                                    } else {
                                        workHandler.post(new Runnable() {
                                            private static transient IpChange $ipChange;

                                            @Override
                                            public void run() {
                                                if (AndroidInstantRuntime.support($ipChange, "1316")) {
                                                    $ipChange.ipc$dispatch("1316", new Object[]{this});
                                                    return;
                                                }
                                                // Playback params are applied only once the real
                                                // video has started; before that this post does
                                                // nothing.
                                                if (isRealVideoStarted) {
                                                    applyPlaybackParams(sdkVideoInfo);
                                                }
                                            }
                                        });
                                    }
                                } else if (sdkVideoInfoReady) {
                                    // Only the full info arrived early, so it is passed on without
                                    // the first-slice consistency checks.
                                    BasePlayerImpl.this.onSecondVideoInfo(sdkVideoInfo);
                                } else {
                                    // No usable first response came, so this one is handled like a
                                    // full result, but isComplete is left unset, unlike onSuccess.
                                    workHandler.post(new Runnable() {
                                        private static transient IpChange $ipChange;

                                        @Override
                                        public void run() {
                                            if (AndroidInstantRuntime.support($ipChange, "1333")) {
                                                $ipChange.ipc$dispatch("1333", new Object[]{this});
                                                return;
                                            }
                                            if (!isFeedsMode() && !isPlayerSource24() && !isFvvVideo(sdkVideoInfo)) {
                                                BasePlayerImpl.preloadFirstSlice(sdkVideoInfo, BasePlayerImpl.this.getPlayTimeTrack());
                                            }
                                            BasePlayerImpl.this.onGetVideoInfoSuccess(sdkVideoInfo);
                                        }
                                    });

                                }
                            }

                            @Override
                            public void onSuccess(final SdkVideoInfo sdkVideoInfo) {
                                if (AndroidInstantRuntime.support($ipChange, "1414")) {
                                    $ipChange.ipc$dispatch("1414", new Object[]{this, sdkVideoInfo});
                                    return;
                                }
                                workHandler.post(new Runnable() {
                                    private static transient IpChange $ipChange;

                                    @Override
                                    public void run() {
                                        if (AndroidInstantRuntime.support($ipChange, "1337")) {
                                            $ipChange.ipc$dispatch("1337", new Object[]{this});
                                            return;
                                        }
                                        // ignore results of a request made for an earlier variable group
                                        if (identityHash != System.identityHashCode(variableGroup)) {
                                            return;
                                        }
                                        if (getTrack2() != null) {
                                            getTrack2().putTimestamp("requestEndTs", System.currentTimeMillis());
                                        }
                                        logWithSessionId("onSuccess SdkVideoInfo");
                                        if (BasePlayerImpl.this.getVariableGroup().getPlayTimeTrack() != null) {
                                            BasePlayerImpl.this.getVariableGroup().getPlayTimeTrack().addTrace("onGetVideoInfoResult");
                                        }

                                        if (!isFeedsMode() && !isPlayerSource24() && !isFvvVideo(sdkVideoInfo)) {
                                            BasePlayerImpl.preloadFirstSlice(sdkVideoInfo, BasePlayerImpl.this.getPlayTimeTrack());
                                        }
                                        // isComplete is set only on this path, before the info is
                                        // handed on.
                                        sdkVideoInfo.isComplete = true;
                                        BasePlayerImpl.this.onGetVideoInfoSuccess(sdkVideoInfo);
                                    }
                                });
                            }

                            @Override
                            public void onFailure(final PlayErrorInfo error) {
                                if (AndroidInstantRuntime.support($ipChange, "1399")) {
                                    $ipChange.ipc$dispatch("1399", new Object[]{this, error});
                                    return;
                                }
                                // stop() runs at once on the callback's thread. Only the failure
                                // report is posted and filtered by identityHash.
                                stop();
                                workHandler.post(new Runnable() {
                                    private static transient IpChange $ipChange;

                                    @Override
                                    public void run() {
                                        if (AndroidInstantRuntime.support($ipChange, "1339")) {
                                            $ipChange.ipc$dispatch("1339", new Object[]{this});
                                            return;
                                        }
                                        if (identityHash != System.identityHashCode(variableGroup)) {
                                            return;
                                        }

                                        BasePlayerImpl.this.onGetVideoInfoFailed(error);
                                    }
                                });

                            }

                            @Override
                            public void onStat(ConnectStat connectStat) {
                                if (AndroidInstantRuntime.support($ipChange, "1413")) {
                                    $ipChange.ipc$dispatch("1413", new Object[]{this, connectStat});
                                    return;
                                }

                            }
                        });
                    }
                });

            }
        });
        RealInterceptionChain<PlayVideoInfo> chain = new RealInterceptionChain<>(list, 0, playVideoInfo);
        chain.proceed();
    }

    /**
     * @brief 校验首片文件是否出现在正片码流中
     */
    private void checkFirstSliceUrl(final SdkVideoInfo sdkVideoInfo) {
        if (AndroidInstantRuntime.support($ipChange, "2656")) {
            $ipChange.ipc$dispatch("2656", new Object[]{this, sdkVideoInfo});
            return;
        }
        // The file id is the last path segment up to its last '-', e.g. ".../abc123-00001.ts"
        // gives "abc123". A segment without '-' or a URL without a path throws, and the outer
        // catch leaves useMinSet untouched.
        String firstSliceUrl = sdkVideoInfo.getPlayVideoInfo().getString("start_TS_url", "");
        if (!TextUtils.isEmpty(firstSliceUrl)) {
            try {
                Uri uri = Uri.parse(firstSliceUrl);
                String lastSegment = uri.getLastPathSegment();
                String id = lastSegment.substring(0, lastSegment.lastIndexOf("-"));
                if (PlayerLog.DEBUG) {
                    PlayerLog.d("devlog", "first slice file id " + id);
                }
                // Stays true unless some stream's m3u8 URL contains the id, so an empty stream
                // list marks the video with -33. Streams with an empty m3u8 URL are skipped.
                boolean videoTransCoded = true;
                List<PlaybackStream> bitStreams = sdkVideoInfo.getBitStreams();
                for (PlaybackStream bitStream : bitStreams) {
                    try {
                        if (TextUtils.isEmpty(bitStream.getM3u8Url())) {
                            continue;
                        }
                        if (bitStream.getM3u8Url().contains(id)) {
                            videoTransCoded = false;
                            break;
                        }
                    } catch (Exception e) {
                        PlayerLog.e(TAG, "parse url error:" + e);
                    }
                }
                if (PlayerLog.DEBUG) {
                    PlayerLog.d("devlog", "videoTransCoded " + videoTransCoded);
                }
                if (videoTransCoded) {
                    PlayerLog2.playLog("-33" + "  firstSliceUrl: " + firstSliceUrl);
                    sdkVideoInfo.getPlayVideoInfo().putString("useMinSet", "-33");
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Returns true, and records -60, when the first slice's encode type disagrees with the current
     * stream. H264 is accepted only with video codec 0 and H265 only with codec 1, matched
     * case-insensitively. Any other non-empty encode type counts as wrong, and an empty one never
     * does.
     */
    private boolean checkCodecWrong(VideoSourceInfo videoSourceInfo, SdkVideoInfo sdkVideoInfo) {
        if (AndroidInstantRuntime.support($ipChange, "2593")) {
            return (Boolean) $ipChange.ipc$dispatch("2593", new Object[]{this, videoSourceInfo, sdkVideoInfo});
        }
        //codecwrong
        if (!TextUtils.isEmpty(videoSourceInfo.getEncodeType())) {
            if ("H264".equalsIgnoreCase(videoSourceInfo.getEncodeType()) && sdkVideoInfo.getCurrentBitStream().getVideoCodec() == 0) {
                return false;
            } else if ("H265".equalsIgnoreCase(videoSourceInfo.getEncodeType()) && sdkVideoInfo.getCurrentBitStream().getVideoCodec() == 1) {
                return false;
            } else {
                sdkVideoInfo.getPlayVideoInfo().putString("useMinSet", "-60");
                logWithSessionId("checkCodecWrong server codec wrong");
                return true;
            }
        } else {
            return false;
        }
    }

    private boolean checkLanguageWrong(VideoSourceInfo videoSourceInfo, SdkVideoInfo sdkVideoInfo) {
        if (AndroidInstantRuntime.support($ipChange, "2658")) {
            return (Boolean) $ipChange.ipc$dispatch("2658", new Object[]{this, videoSourceInfo, sdkVideoInfo});
        }
        // The check runs only while the "languageCheck" config equals "1", which is also the
        // default. A null stream audio language skips it; a null first-slice lang with a non-null
        // stream language counts as wrong.
        String languageConfig = ConfigFetcher.getInstance().getConfig("minset_config", "languageCheck", "1");
        logWithSessionId("checkLanguageWrong" + videoSourceInfo.lang + "---" + sdkVideoInfo.getCurrentBitStream().getAudioLang());
        if ("1".equalsIgnoreCase(languageConfig) && sdkVideoInfo.getCurrentBitStream().getAudioLang() != null && !sdkVideoInfo.getCurrentBitStream().getAudioLang().equalsIgnoreCase(videoSourceInfo.lang)) {
            sdkVideoInfo.getPlayVideoInfo().putString("useMinSet", "69");
            return true;
        }
        return false;
    }


    /**
     * For the three listed DRM types, the first slice must carry either encryptR_server or a DRM
     * key. For any other type, including null, it must carry no encryptR_server. A mismatch
     * records -61.
     */
    private boolean checkDrmConsistent(VideoSourceInfo videoSourceInfo, SdkVideoInfo sdkVideoInfo) {
        if (AndroidInstantRuntime.support($ipChange, "2645")) {
            return (Boolean) $ipChange.ipc$dispatch("2645", new Object[]{this, videoSourceInfo, sdkVideoInfo});
        }
        boolean consistent;
        String drmType = sdkVideoInfo.getCurrentBitStream().getDrmType();
        if ("copyrightDRM".equals(drmType) || "chinaDRM".equals(drmType) || "widevine".equals(drmType)) {
            consistent = !TextUtils.isEmpty(videoSourceInfo.encryptR_server) || !TextUtils.isEmpty(videoSourceInfo.getDrmKey());
        } else {
            consistent = TextUtils.isEmpty(videoSourceInfo.encryptR_server);
        }

        if (!consistent) {
            sdkVideoInfo.getPlayVideoInfo().putString("useMinSet", "-61");
            logWithSessionId("check DRM consistent wrong");
        }
        return consistent;
    }

    /**
     * @brief 从正片信息中取得minset playlist
     */
    private void setPlaybackParam2(final SdkVideoInfo ups) {
        if (AndroidInstantRuntime.support($ipChange, "4877")) {
            $ipChange.ipc$dispatch("4877", new Object[]{this, ups});
            return;
        }
        ups.getPlayVideoInfo().putBoolean("isSetWhole", true);
        String uri = getDataSourceProcessor().getUrl(ups);

        //保证playlist 为type为【1】的hls
        if (!"1".equals(ups.getCurrentBitStream().getPlayMode())) {
            logWithSessionId("currentbitstream is not hls stream");
            minSetPlaylist = CodecUtil.buildPlaylist(ups, this.basicVideoInfo);
        }

        if (TextUtils.isEmpty(minSetPlaylist)) {// hls url
            if (PlayerLog.DEBUG) {
                PlayerLog.d(LogTag.TAG_PLAYER, "MinSet 正片 playlist" + uri);
            }
            if (!uri.contains("EXT-RAW-MASTER-START")) {
                // Takes the second-to-last line, e.g. index 3 of a 5-line playlist. Three lines or
                // fewer leave minSetPlaylist unchanged.
                String[] lines = uri.split("\n");
                if (lines.length > 2) {
                    minSetPlaylist = lines[lines.length - 2];
                }
            } else {
                // Keeps the text from the first #EXTM3U through the end of the first
                // #EXT-X-ENDLIST, inclusive.
                int firstStartIndex = uri.indexOf("#EXTM3U");
                int firstEndIndex = uri.indexOf("#EXT-X-ENDLIST") + "#EXT-X-ENDLIST".length();
                minSetPlaylist = uri.substring(firstStartIndex, firstEndIndex);
            }
        }
        if (PlayerLog.DEBUG) {
            PlayerLog.d(LogTag.TAG_PLAYER, "setPlaybackParam ups back is  mainthread " + isMainThread());
            PlayerLog.d(LogTag.TAG_PLAYER, "MinSet 正片 m3u8:" + minSetPlaylist);
        }
    }

    private boolean isRetargetVideo(SdkVideoInfo videoInfo) {
        if (AndroidInstantRuntime.support($ipChange, "2673")) {
            return (Boolean) $ipChange.ipc$dispatch("2673", new Object[]{this, videoInfo});
        }
        if (videoInfo == null) {
            return false;
        }
        VideoInfo videoInfo1 = videoInfo.getVideoInfo();
        if (videoInfo1 == null) {
            return false;
        }
        Dvd dvd = videoInfo1.getDvd();
        if (dvd == null) {
            return false;
        }
        String[] feature = dvd.video_features;
        if (feature == null || feature.length == 0) {
            return false;
        }

        // Matches "RETARGET" exactly and case-sensitively. Any null along the info, dvd and
        // feature chain, or an empty feature list, returns false without logging.
        boolean hasRETARGET = Arrays.asList(feature).contains("RETARGET");
        logWithSessionId("PICK VIDEO STOP MINSET");
        return hasRETARGET;
    }

    /**
     * 校验minset的播放配置和正片的一致性
     *
     * @return true 一致， false 不一致
     */
    private boolean checkPlayConfigConsistent(VideoSourceInfo minSetInfo, SdkVideoInfo sdkVideoInfo) {
        if (AndroidInstantRuntime.support($ipChange, "2675")) {
            return (Boolean) $ipChange.ipc$dispatch("2675", new Object[]{this, minSetInfo, sdkVideoInfo});
        }
        boolean consistent;
        // Only when both sides carry a playConf are their JSON strings compared. If just one side
        // has it, or neither does, the configs count as consistent.
        if (minSetInfo.firstSliceInfo.playConf != null || sdkVideoInfo.getCurrentBitStream().getPlayConf() != null) {
            if (minSetInfo.firstSliceInfo.playConf != null && sdkVideoInfo.getCurrentBitStream().getPlayConf() != null) {
                consistent = TextUtils.equals(minSetInfo.firstSliceInfo.playConf.toJSONString(), sdkVideoInfo.getCurrentBitStream().getPlayConf().toJSONString());
            } else {
                consistent = true;
            }
        } else {
            consistent = true;
        }
        if (!consistent) {
            logWithSessionId("check PlayConfig consistent wrong");
        }
        return consistent;
    }

    /**
     * The group's factory wins when it exists and returns non-null; otherwise a
     * UpsVideoInfoRequest is built from the group's config and time track.
     */
    protected VideoInfoRequest createVideoInfoRequest(PlayVideoInfo playVideoInfo) {
        if (AndroidInstantRuntime.support($ipChange, "3064")) {
            return (VideoInfoRequest) $ipChange.ipc$dispatch("3064", new Object[]{this, playVideoInfo});
        }
        if (variableGroup.getVideoInfoRequestFactory() != null) {
            VideoInfoRequest request = variableGroup.getVideoInfoRequestFactory().createVideoInfoRequest(playVideoInfo);
            if (request != null) {
                return request;
            }
        }
        return new UpsVideoInfoRequest(this.mContext, this.variableGroup.getPlayerConfig(), this.variableGroup.getPlayTimeTrack());
    }

    @Override
    public void start() {
        if (AndroidInstantRuntime.support($ipChange, "4906")) {
            $ipChange.ipc$dispatch("4906", new Object[]{this});
            return;
        }
        logWithSessionId("start");
        startInternal();
    }

}
