/*
 * Converts playback data between the player service's types (PlayVideoInfo, SdkVideoInfo,
 * StreamInfo, VideoSourceInfo) and the oneplayer types (OPVideoInfo, BaseVideoInfo, VideoInfo2).
 * createOPVideoInfo builds an OPVideoInfo from a PlayVideoInfo plus PlayerConfig. After that
 * object has been filled, fillPlayVideoInfo copies its results back into the PlayVideoInfo, and
 * applyToSdkVideoInfo pushes them into an SdkVideoInfo. copyVideoInfoToRequest then fills a
 * VideoSourceInfo from that SdkVideoInfo. Private helpers map integer play types, format codes,
 * scenes and stream objects between the two type families. All methods are static and share only
 * the $ipChange hook, which each method consults before running its own body.
 */
package com.youku.playerservice;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.oneplayer.videoinfo.BaseVideoInfo;
import com.youku.oneplayer.videoinfo.DefaultVideoInfo;
import com.youku.oneplayer.videoinfo.OPCodec;
import com.youku.oneplayer.videoinfo.OPQuality;
import com.youku.oneplayer.videoinfo.OPVideoInfo;
import com.youku.oneplayer.videoinfo.VideoInfo2;
import com.youku.player.util.OrangeConfigProxy;
import com.youku.player2.util.PlayerOrangeConfig;
import com.youku.player2.util.PlayerUtils3;
import com.youku.playerservice.constants.FileFormat;
import com.youku.playerservice.data.DomainConfig;
import com.youku.playerservice.data.MultiQualityStream;
import com.youku.playerservice.data.PlaybackStream;
import com.youku.playerservice.data.SdkVideoInfo;
import com.youku.playerservice.data.StreamInfo;
import com.youku.playerservice.data.StreamTypes;
import com.youku.playerservice.data.SubtitledStream;
import com.youku.playerservice.data.VideoSourceInfo;
import com.youku.player.goplay.GoPlayHelper;
import com.youku.upsplayer.module.Domain;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VideoInfoConverter {
    /**
     * Hook checked at the top of every method: when it supports the method's key, the call is
     * forwarded to its ipc$dispatch and the method's own body is skipped.
     */
    private static transient IpChange $ipChange;

    /**
     * 构建OPVideoInfo
     */
    public static OPVideoInfo createOPVideoInfo(@NonNull PlayVideoInfo playVideoInfo, PlayerConfig playerConfig) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "33003")) {
            return (OPVideoInfo) ipChange.ipc$dispatch("33003", new Object[]{playVideoInfo, playerConfig});
        }

        // The integer play type goes through toPlayType, and the scene comes from
        // resolvePlayScene, where an "opPlayScene" tag wins over the player mode.
        OPVideoInfo opVideoInfo = new OPVideoInfo(toPlayType(playVideoInfo.playType), resolvePlayScene(playVideoInfo, playerConfig), playVideoInfo.getVid());
        opVideoInfo.setCCode(playVideoInfo.getCCode());
        // Several flags are carried over under other names: isTrial becomes disableAd, isCache
        // becomes hasCache and the "reqAudioPlay" extra becomes prepared. fullScreen is false only
        // for player modes 1 and 2, and buffering is the inverse of loadOnStart.
        opVideoInfo.setLanguageCode(playVideoInfo.getLanguageCode())
                .setTitle(playVideoInfo.getTitle())
                .setPlayUrl(playVideoInfo.getUrl())
                .setRequestOPQuality(OPQuality.getQualityByValue(playVideoInfo.getQualityLevel()))
                .setPlayState(GoPlayHelper.getPlayState())
                .setPlayFormat(toPlayFormat(playVideoInfo.getFileFormat()))
                .setDisableAd(playVideoInfo.isTrial)
                .setHasCache(playVideoInfo.isCache)
                .setPrepared(playVideoInfo.getBoolean("reqAudioPlay", false))
                .setPlayInfo(toOPPlayStream(playVideoInfo.getVideoData()))
                .setFullScreen(isNotShortVideo(playerConfig))
                .setBuffering(!playVideoInfo.isLoadOnStart());


        opVideoInfo.setPoint(playVideoInfo.getPoint());

        // Only when the remote flag is on and the ccode equals this fixed value: head/tail
        // skipping is turned off and the "aliRTCSEI" extra is passed inside a header map. In
        // player modes 1 and 2, the later setSkipHeadTail(isAutoPlay) call runs after this one.
        if(PlayerOrangeConfig.isLetUsLookEnabled()&& "0101012D".equals(playVideoInfo.getCCode())){
            opVideoInfo.setSkipHeadTail(false);
            Map headerExt = new HashMap<String, String>();
            headerExt.put("aliRTCSEI", playVideoInfo.getString("aliRTCSEI"));
            opVideoInfo.putProperty("isLiveUrl", playVideoInfo.getBoolean("isLiveUrl", false));
            opVideoInfo.putProperty("headerExtras", headerExt);
        }
        if (!TextUtils.isEmpty(playVideoInfo.getPassword())) {
            opVideoInfo.putProperty("password", playVideoInfo.getPassword());
        }
        // Defaults to "1". It is set to "0" below only when a playMode is present and the matching
        // remote switch (default "1") is on.
        opVideoInfo.putProperty("removeAfterQuery", playVideoInfo.getString("removeAfterQuery", "1"));
        String playMode = playVideoInfo.getString("playMode", "");
        if (!TextUtils.isEmpty(playMode)) {
            opVideoInfo.putProperty("playMode", playMode);
            // For pugv/push plays, the "enableSaveUps" switch in "middle_play_config" decides
            // whether removeAfterQuery becomes "0".
            if (PlayerUtils3.isPugvOrPushPlay(playVideoInfo)) {
                if ("1".equals(OrangeConfigProxy.getInstance().getConfig("middle_play_config", "enableSaveUps", "1"))) {
                    opVideoInfo.putProperty("removeAfterQuery", "0");
                }
            }
            // The "ncr" mode has its own switch, "enableSaveNcrUps", and also forwards the ncr log
            // flag (default "0") and the show value.
            if ("ncr".equals(playMode)) {
                if ("1".equals(OrangeConfigProxy.getInstance().getConfig("middle_play_config", "enableSaveNcrUps", "1"))) {
                    opVideoInfo.putProperty("removeAfterQuery", "0");
                }
                opVideoInfo.putProperty("enableNcrPlayLog", playVideoInfo.getString("enableNcrPlayLog", "0"));
                opVideoInfo.putProperty("ncrShow", playVideoInfo.getString("ncrShow"));
            }
        }
        //当前视频是否是广告视频
        opVideoInfo.putProperty("isAd", playVideoInfo.getString("isAd", ""));
        opVideoInfo.putProperty("adBizInfo", playVideoInfo.getString("adBizInfo"));
        // Player modes 1 and 2 are the same modes that give fullScreen false and the SHORT_VIDEO
        // scene. In them, requestToPlay is disabled unless the play is a clean-arch live, and
        // head/tail skipping follows auto-play.
        if (playerConfig.getPlayerMode() == 1
                || playerConfig.getPlayerMode() == 2) {
            if (!playVideoInfo.getBoolean("isCleanArchLive", false)) {
                opVideoInfo.putProperty("disableRequestToPlay", "1");
            }
            opVideoInfo.setSkipHeadTail(playVideoInfo.isAutoPlay());
        }
        // Only play type 1 is a direct play, so a play type of 2, which toPlayType also maps to
        // VOD, is not direct.
        opVideoInfo.setDirectPlay(playVideoInfo.getPlayType() == 1);

        opVideoInfo.putProperty("disable4GTips", playVideoInfo.getString("disable4GTips"));
        opVideoInfo.putProperty("enable4gAutoPlay", playVideoInfo.getString("enable4gAutoPlay"));
        opVideoInfo.putProperty("playFirst", playVideoInfo.getBoolean("playFirst", false));
        opVideoInfo.putProperty("applicationCreateStart", playVideoInfo.getString("applicationCreateStart"));
        opVideoInfo.putProperty("applicationCreateEnd", playVideoInfo.getString("applicationCreateEnd"));
        opVideoInfo.putProperty("activityCreateStart", playVideoInfo.getString("activityCreateStart"));

        opVideoInfo.putProperty("isArouse", playVideoInfo.getBoolean("isArouse", false));
        opVideoInfo.putProperty("openType", playVideoInfo.getString("openType"));
        opVideoInfo.putProperty("requestId", playVideoInfo.getString("requestId"));
        opVideoInfo.putProperty("arouseTraceId", playVideoInfo.getString("arouseTraceId"));
        opVideoInfo.putProperty("arouseRefer", playVideoInfo.getString("arouseRefer"));

        opVideoInfo.putProperty("detailCurrentMode", playVideoInfo.getString("detailCurrentMode"));
        opVideoInfo.putProperty("detailIspip", playVideoInfo.getString("detailIspip"));
        opVideoInfo.putProperty("accStart", playVideoInfo.getBoolean("accStart", false));
        opVideoInfo.putProperty("isMulInstanceReplay", playVideoInfo.getBoolean("isMulInstanceReplay", false));
        opVideoInfo.putProperty("previewMode", playVideoInfo.getBoolean("previewMode", false));
        opVideoInfo.putProperty("highlight_point", playVideoInfo.getString("highlight_point"));
        opVideoInfo.putProperty("is_interactive_short_video_material", playVideoInfo.getBoolean("is_interactive_short_video_material", false));
        opVideoInfo.putProperty("reqAudioId", playVideoInfo.getString("reqAudioId"));
        opVideoInfo.putProperty("upsExtras", playVideoInfo.getString("upsExtras"));
        opVideoInfo.putProperty("upsExt", playVideoInfo.getString("upsExt"));
        opVideoInfo.putProperty("playJson", playVideoInfo.getString("playJson"));
        // These timestamps go through putPropertyString, unlike the neighbouring keys, which use
        // putProperty.
        opVideoInfo.putPropertyString("navTs", playVideoInfo.getString("navTs"));
        opVideoInfo.putPropertyString("pageCreateTs", playVideoInfo.getString("pageCreateTs"));
        opVideoInfo.putPropertyString("initPlayerTs", playVideoInfo.getString("initPlayerTs"));
        opVideoInfo.putProperty("this_video_play_from_pugv_play_end"
                , playVideoInfo.getBoolean("this_video_play_from_pugv_play_end", false));
        // The preview host, extend and IP are only read when a request object is attached, so a
        // null request leaves these keys unset.
        if (playVideoInfo.getRequest() != null) {
            opVideoInfo.putProperty("preview_host", playVideoInfo.getRequest().getPreviewHost());
            opVideoInfo.putProperty("preview_extend", playVideoInfo.getRequest().getPreviewExtend());
            opVideoInfo.putProperty("preview_ip", playVideoInfo.getRequest().getPreviewIp());
        }
        // enterType is stored only when non-empty, so a missing or blank value leaves the key
        // absent rather than set to "".
        String enterType = playVideoInfo.getStringOrDefault("enterType", "");
        if (!TextUtils.isEmpty(enterType)) {
            opVideoInfo.putPropertyString("enterType", enterType);
        }
        opVideoInfo.putProperty("alphaVideo", playVideoInfo.getString("alphaVideo"));

        // The surface is read from the extras bundle only when one exists.
        if (playVideoInfo.getExtras() != null) {
            opVideoInfo.putProperty("playerSurface", playVideoInfo.getExtras().getParcelable("playerSurface"));
        }

        // The "site" property is set only for the "laifeng" live site; any other liveSite leaves
        // it unset.
        if ("laifeng".equals(playVideoInfo.getString("liveSite"))) {
            opVideoInfo.putProperty("site", "laifeng");
        }

        return opVideoInfo;
    }

    /**
     * Feeds setFullScreen in createOPVideoInfo. For example, mode 0 gives true and mode 2 gives
     * false.
     */
    private static boolean isNotShortVideo(PlayerConfig playerConfig) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "32996")) {
            return (Boolean) ipChange.ipc$dispatch("32996", new Object[]{playerConfig});
        }

        //PlayerMode为1或2时为false
        return !(playerConfig.getPlayerMode() == 1
                || playerConfig.getPlayerMode() == 2);
    }

    /**
     * Writes OPVideoInfo results back into the caller's PlayVideoInfo, mirroring the mappings in
     * createOPVideoInfo (isDisableAd back to trial, skipHeadTail back to autoPlay).
     */
    public static void fillPlayVideoInfo(@NonNull OPVideoInfo opVideoInfo, @NonNull PlayVideoInfo playVideoInfo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "33008")) {
            ipChange.ipc$dispatch("33008", new Object[]{opVideoInfo, playVideoInfo});
            return;
        }

        playVideoInfo.setCCode(opVideoInfo.getCCode());
        playVideoInfo.setLanguageCode(opVideoInfo.getLanguageCode());
        playVideoInfo.setUrl(opVideoInfo.getPlayUrl());

        // Round-trips the current level through OPQuality so that it becomes a code OPQuality
        // knows. The statement below then overwrites it with the OPVideoInfo's requested quality.
        int quality = OPQuality.getQualityByValue(playVideoInfo.getQualityLevel()).getCode();
        if (playVideoInfo.getQualityLevel() != quality) {
            playVideoInfo.setQualityLevel(quality);
        }

        // The format's statistics string is parsed with Integer.parseInt, so a non-numeric value
        // throws NumberFormatException. toFileFormat turns codes 2, 5 and unknown codes into MP4.
        FileFormat fileFormat = toFileFormat(Integer.parseInt(opVideoInfo.getPlayFormat().getStatistics()));
        if (!fileFormat.equals(playVideoInfo.getFileFormat())) {
            playVideoInfo.setFileFormat(fileFormat);
        }
        playVideoInfo.setQualityLevel(opVideoInfo.getRequestOPQuality().getCode());

        playVideoInfo.setCache(opVideoInfo.hasCache());
        playVideoInfo.setSignature(opVideoInfo.getEncryptRClient(), opVideoInfo.getEncryptR_server(), opVideoInfo.getCopyrightKey());
        // LIVE sets the live id and play type 4, the value toPlayType maps to LIVE. Otherwise a
        // cached play becomes type 1, and anything else keeps its existing play type.
        if (opVideoInfo.getPlayType().equals(OPVideoInfo.PlayType.LIVE)) {
            playVideoInfo.setLiveId(opVideoInfo.getPlayId());
            playVideoInfo.setPlayType(4);
        } else if (opVideoInfo.hasCache()) {
            playVideoInfo.setPlayType(1);
        }

        playVideoInfo.setPanorama(opVideoInfo.isPanorama());
        playVideoInfo.setPlaylistId(opVideoInfo.getPlaylistId());
        playVideoInfo.setShowId(opVideoInfo.getShowId());
        playVideoInfo.setVid(opVideoInfo.getPlayId());
        playVideoInfo.setPlayOrder(opVideoInfo.getVideoStage());


        playVideoInfo.setTitle(opVideoInfo.getTitle());
        playVideoInfo.setTrial(opVideoInfo.isDisableAd());
        playVideoInfo.putString("vvId", opVideoInfo.getProperty("vvId", null));


        playVideoInfo.setAutoPlay(opVideoInfo.isSkipHeadTail());
    }

    /**
     * Pushes the resolved OPVideoInfo into the SdkVideoInfo and links it to the PlayVideoInfo.
     * Call it after the OPVideoInfo has been filled, since every field is read from it.
     */
    public static void applyToSdkVideoInfo(Context context, @NonNull OPVideoInfo opVideoInfo, @NonNull SdkVideoInfo sdkVideoInfo, @NonNull PlayVideoInfo playVideoInfo, PlayerConfig playerConfig) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "33009")) {
            ipChange.ipc$dispatch("33009", new Object[]{context, opVideoInfo, sdkVideoInfo, playVideoInfo, playerConfig});
            return;
        }

        // The UPS video info is applied only when present, before the individual fields below are
        // set.
        sdkVideoInfo.playCountB = opVideoInfo.getAfterVideoDuration();
        if (opVideoInfo.getUpsVideoInfo() != null) {
            sdkVideoInfo.applyVideoInfo(context, opVideoInfo.getUpsVideoInfo(), playerConfig);
        }
        // OnePlayerVideoInfo instances are also bound directly to the OPVideoInfo.
        if (sdkVideoInfo instanceof OnePlayerVideoInfo) {
            ((OnePlayerVideoInfo) sdkVideoInfo).bindVideoInfo(opVideoInfo);
        }
        sdkVideoInfo.setPlayUrl(opVideoInfo.getPlayUrl());
        sdkVideoInfo.setH265Url(opVideoInfo.isDirectUrlH265());
        sdkVideoInfo.setVid(opVideoInfo.getPlayId());
        sdkVideoInfo.setHLS(opVideoInfo.isHls());
        sdkVideoInfo.setPanorama((opVideoInfo.isPanorama()));
        sdkVideoInfo.setTitle(opVideoInfo.getTitle());
        sdkVideoInfo.setClipped(opVideoInfo.isSkipHeadTail());
        sdkVideoInfo.setProgress(opVideoInfo.getProgress());
        sdkVideoInfo.setDuration(opVideoInfo.getDuration());
        sdkVideoInfo.setRtmp(opVideoInfo.isRtmp());
        sdkVideoInfo.setCurrentFormat(opVideoInfo.getCurrentQuality().getCode());

        sdkVideoInfo.applyVideoInfoOnly(context, opVideoInfo.getUpsVideoInfo(), playerConfig);
        // toSdkStream returns null when the bit stream, its quality or its codec is missing, so
        // the current bit stream can become null.
        sdkVideoInfo.setCurrentBitStream(toSdkStream(opVideoInfo.getBitStream()));
        // For cached plays the stream info comes from the bit stream. A non-null conversion of the
        // cache bit stream further down replaces it, so that one takes precedence.
        if (opVideoInfo.hasCache()) {
            BaseVideoInfo bitStream = opVideoInfo.getBitStream();
            if (bitStream != null) {
                sdkVideoInfo.setStreamInfo(toPlaybackStreamInfo(bitStream));
            }
        }
        sdkVideoInfo.setPhoneStream(opVideoInfo.isVerticalVideo());
        sdkVideoInfo.setShowStage(opVideoInfo.getShowVideoSeq());
        sdkVideoInfo.setShowId(opVideoInfo.getShowId());
        sdkVideoInfo.setPlaylistId(opVideoInfo.getPlaylistId());
        sdkVideoInfo.setFallbackSource(opVideoInfo.getUpsRawData());
        sdkVideoInfo.setShowStageSecondary(opVideoInfo.getVideoStage());
        sdkVideoInfo.setCopyrightDrm(opVideoInfo.isSelfDrm());
        sdkVideoInfo.setSpecialType(opVideoInfo.isBusinessDrm());
        sdkVideoInfo.setRtmp(opVideoInfo.isRtmp());
        sdkVideoInfo.setUrlDrmKey(opVideoInfo.getDirectUrlDrmKey());
        sdkVideoInfo.setCacheEnabled(opVideoInfo.hasCache());
        sdkVideoInfo.setDrmType(opVideoInfo.getDrmType());
        sdkVideoInfo.streamTag = opVideoInfo.getPwHdrConfigPath();
        sdkVideoInfo.setPlayVideoInfo(playVideoInfo);
        // toStreamInfo returns null unless quality and codec are set; in that case the stream info
        // set earlier is kept.
        SubtitledStream streamInfo = toStreamInfo(opVideoInfo.getCacheBitStream());
        if (streamInfo != null) {
            sdkVideoInfo.setStreamInfo(streamInfo);
        }

        // Relies on setPlayVideoInfo having run above, so this line must stay after it.
        sdkVideoInfo.getPlayVideoInfo().putString("inventoryAdInfo", opVideoInfo.getProperty("inventoryAdInfo", null));
    }

    /**
     * Same operation as copyVideoInfoToRequest, exposed under this name.
     */
    public static void fillVideoRequest(@NonNull SdkVideoInfo sdkVideoInfo, @NonNull VideoSourceInfo sdkVideoRequest) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "32997")) {
            ipChange.ipc$dispatch("32997", new Object[]{sdkVideoInfo, sdkVideoRequest});
            return;
        }

        copyVideoInfoToRequest(sdkVideoInfo, sdkVideoRequest);
    }

    /**
     * Copies the SdkVideoInfo fields the source request needs. It may also write a derived
     * duration back into videoInfo.
     */
    public static void copyVideoInfoToRequest(@NonNull SdkVideoInfo videoInfo, @NonNull VideoSourceInfo request) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "32994")) {
            ipChange.ipc$dispatch("32994", new Object[]{videoInfo, request});
            return;
        }

        request.vid = videoInfo.getVid();
        request.showId = videoInfo.getShowId();
        request.playListId = videoInfo.getPlaylistId();
        request.title = videoInfo.getTitle();
        // A positive duration is copied as is. Otherwise the duration is derived from the UPS
        // video's seconds, e.g. 12.5 s becomes 12500, and written back into videoInfo. With no UPS
        // video, request.duration keeps its previous value.
        if (videoInfo.getDuration() > 0) {
            request.duration = videoInfo.getDuration();
        } else {
            if (videoInfo.getVideoInfo() != null && videoInfo.getVideoInfo().getVideo() != null) {
                request.duration = (int) (videoInfo.getVideoInfo().getVideo().seconds * 1000.0F);
                videoInfo.setDuration(request.duration);
            }
        }
        // The type code counts as trial only in the range 2 to 4 inclusive; for example 1 gives
        // false and 3 gives true.
        request.isTrial = videoInfo.getTypeCode() >= 2 && videoInfo.getTypeCode() <= 4;
        request.isCached = videoInfo.isCached();
        if (videoInfo.getVideoInfo() != null) {
            request.firstSliceInfo = videoInfo.getVideoInfo().getFirstSlice();
        }
        request.hasHead = videoInfo.hasDvdHead();
        request.sourceType = videoInfo.getDvdHead();
        request.isVip = videoInfo.isClipped();
        request.startPosition = videoInfo.getProgress();
        // firstSliceInfo is assigned only when getVideoInfo() is non-null, so without it this
        // check sees whatever the request already held. A slice's langCode wins over the current
        // language.
        if (request.firstSliceInfo != null) {
            request.lang = request.firstSliceInfo.langCode;
        } else {
            request.lang = videoInfo.getCurrentLanguage();
        }

        request.encryptType = videoInfo.getSourceType();
    }

    /**
     * Yields null when the info, its quality or its codec is missing. Unlike toPlaybackStreamInfo,
     * the H265 flag is always false here and no DRM, size or language fields are copied.
     */
    private static SubtitledStream toStreamInfo(DefaultVideoInfo streamInfo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "33000")) {
            return (SubtitledStream) ipChange.ipc$dispatch("33000", new Object[]{streamInfo});
        }

        if (streamInfo != null && streamInfo.getQuality() != null && streamInfo.getCodec() != null) {
            return new SubtitledStream(streamInfo.getLogo(),
                    streamInfo.getQuality().getCode(),
                    streamInfo.getStreamType(),
                    streamInfo.getSubtitleInfo(),
                    false,
                    streamInfo.getLength());
        }
        return null;
    }

    public static PlaybackStream toSdkStream(BaseVideoInfo videoInfo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "32998")) {
            return (PlaybackStream) ipChange.ipc$dispatch("32998", new Object[]{videoInfo});
        }

        PlaybackStream sdkStream = null;
        // Null input, or a missing quality or codec, yields null.
        if (videoInfo != null && videoInfo.getQuality() != null && videoInfo.getCodec() != null) {
            StreamTypes.StreamTypeInfo streamTypeInfo = null;
            if (!TextUtils.isEmpty(videoInfo.getStreamType())) {
                streamTypeInfo = StreamTypes.getStreamTypeInfo(videoInfo.getStreamType());
            }
            // dasFormat (the HDR mode) is 0 when the stream type is empty or StreamTypes has no info for it.
            int dasFormat = streamTypeInfo != null ? streamTypeInfo.hdrMode : 0;
            // AUTO quality produces a MultiQualityStream with an H265 flag and the m3u8 URL. Any
            // other quality produces a PlaybackStream carrying the codec value, size and HDR mode.
            if (videoInfo.getQuality() == OPQuality.AUTO) {//多码流
                sdkStream = new MultiQualityStream(videoInfo.getLogo(), videoInfo.getQuality().getCode(), videoInfo.getStreamType(), (videoInfo.getCodec() == OPCodec.H265), videoInfo.getLength());
                sdkStream.setM3u8Url(videoInfo.getM3u8Url());
            } else {
                sdkStream = new PlaybackStream(videoInfo.getLogo(), videoInfo.getQuality().getCode(), videoInfo.getStreamType(), videoInfo.getCodec().getValue(), videoInfo.getLength(), videoInfo.getSize(), dasFormat);
            }
            sdkStream.setDofConfigFile(videoInfo.getDofConfigFile());
            sdkStream.setDrmCert(videoInfo.getDrmCert());
            String audioLang = videoInfo.getAudioLang();
            // An empty or null audio language is stored as "default".
            sdkStream.setAudioLang(TextUtils.isEmpty(audioLang) ? "default" : audioLang);
            sdkStream.setDrmKey(videoInfo.getDrmKey());
            sdkStream.setDrmType(videoInfo.getDrmType());
            sdkStream.setHeight((videoInfo.getHeight()));
            sdkStream.setWidth(videoInfo.getWidth());
            sdkStream.setDrmLicenseUri(videoInfo.getDrmLicenseUri());
            sdkStream.setLive(videoInfo.isLive());
            sdkStream.setSubtitleLang(videoInfo.getSubtitleLang());
        }
        return sdkStream;
    }

    /**
     * Same guard and extra fields as toSdkStream, but the result is a SubtitledStream with
     * subtitle info and an H265 flag, and has no m3u8 URL or size.
     */
    public static SubtitledStream toPlaybackStreamInfo(BaseVideoInfo videoInfo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "33001")) {
            return (SubtitledStream) ipChange.ipc$dispatch("33001", new Object[]{videoInfo});
        }

        if (videoInfo != null && videoInfo.getQuality() != null && videoInfo.getCodec() != null) {
            SubtitledStream streamInfo = new SubtitledStream(videoInfo.getLogo(),
                    videoInfo.getQuality().getCode(),
                    videoInfo.getStreamType(),
                    videoInfo.getSubtitleInfo(),
                    (videoInfo.getCodec() == OPCodec.H265),
                    videoInfo.getLength());
            streamInfo.setDofConfigFile(videoInfo.getDofConfigFile());
            streamInfo.setDrmCert(videoInfo.getDrmCert());
            String audioLang = videoInfo.getAudioLang();
            streamInfo.setAudioLang(TextUtils.isEmpty(audioLang) ? "default" : audioLang);
            streamInfo.setDrmKey(videoInfo.getDrmKey());
            streamInfo.setDrmType(videoInfo.getDrmType());
            streamInfo.setHeight(videoInfo.getHeight());
            streamInfo.setWidth((videoInfo.getWidth()));
            streamInfo.setDrmLicenseUri(videoInfo.getDrmLicenseUri());
            streamInfo.setLive(videoInfo.isLive());
            streamInfo.setSubtitleLang(videoInfo.getSubtitleLang());
            return streamInfo;
        }
        return null;
    }

    /**
     * Converts the service's StreamInfo into the oneplayer VideoInfo2 used as the play info in
     * createOPVideoInfo.
     */
    private static VideoInfo2 toOPPlayStream(StreamInfo playInfo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "32999")) {
            return (VideoInfo2) ipChange.ipc$dispatch("32999", new Object[]{playInfo});
        }

        if (playInfo != null) {
            // Quality is looked up from the stream type via StreamTypes. The codec is H265 when
            // the stream is DRM and H264 otherwise.
            VideoInfo2 playStream = new VideoInfo2(playInfo.getDurationMillis(),
                    OPQuality.getQualityByValue(StreamTypes.getQualityValue(playInfo.getStreamType())),
                    playInfo.getStreamType(),
                    playInfo.getLangCode(),
                    playInfo.getLogo(),
                    playInfo.getM3u8Url(),
                    playInfo.isDrm() ? OPCodec.H265 : OPCodec.H264);
            playStream.setVideoWidth(playInfo.getVideoWidth());
            playStream.setVideoHeight(playInfo.getVideoHeight());
            List<StreamInfo.StreamSegment> segments = playInfo.getSegments();
            if (segments != null && segments.size() > 0) {
                List<VideoInfo2.Segment> segmentList = new ArrayList<>(segments.size());
                for (int i = 0; i < segments.size(); i++) {
                    StreamInfo.StreamSegment streamSegment = segments.get(i);
                    // Segments that are null or have an empty CDN URL are dropped. For example,
                    // three segments with one blank URL give a list of two.
                    if (streamSegment != null && !TextUtils.isEmpty(streamSegment.getCdnUrl())) {
                        VideoInfo2.Segment segment = new VideoInfo2.Segment(streamSegment.getCdnUrl(),
                                streamSegment.getTotalMilliseconds());
                        segmentList.add(segment);
                    }
                }
                playStream.setSegments(segmentList);
            }
            DomainConfig domains = playInfo.getDomains();
            com.youku.oneplayer.videoinfo.DomainConfig domain = new com.youku.oneplayer.videoinfo.DomainConfig();
            if (domains != null) {
                domain.setHlsDomain(domains.getHlsDomain());
                domain.setMp4Domain(domains.getMp4Domain());
                Domain d = new Domain();
                d.wifiDomain = domains.getWifiDomain();
                d.cellularDomain = domains.getCellularDomain();
                domain.withDefaultDomain(d);
            }
            // The stream is returned only when its segments are non-empty. A null input, a missing
            // segment list or all-blank URLs give null, so setPlayInfo receives null.
            if (playStream.getSegments() != null && !playStream.getSegments().isEmpty()) {
                return playStream;
            }
        }
        return null;
    }

    //转换为 OP playType
    private static OPVideoInfo.PlayType toPlayType(int ctype) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "33007")) {
            return (OPVideoInfo.PlayType) ipChange.ipc$dispatch("33007", new Object[]{ctype});
        }

        // 4 maps to LIVE, 1 or 2 to VOD and 6 to UNKOWN. Every other value, e.g. 0 or 3, falls
        // through to VOD.
        if (ctype == 4) {
            return OPVideoInfo.PlayType.LIVE;
        } else if (ctype == 1 || ctype == 2) {
            return OPVideoInfo.PlayType.VOD;
        } else if (ctype == 6) {
            return OPVideoInfo.PlayType.UNKOWN;
        }

        return OPVideoInfo.PlayType.VOD;
    }

    private static OPVideoInfo.PlayScene resolvePlayScene(PlayVideoInfo playVideoInfo, PlayerConfig playerConfig) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "33006")) {
            return (OPVideoInfo.PlayScene) ipChange.ipc$dispatch("33006", new Object[]{playVideoInfo, playerConfig});
        }

        // An Integer "opPlayScene" tag takes priority. Otherwise player modes 1 and 2 give
        // SHORT_VIDEO, and everything else gives UNKOWN.
        Object objectSceneType = playVideoInfo.getTag("opPlayScene");
        if (objectSceneType instanceof Integer) {
            int sceneType = ((Integer) objectSceneType).intValue();
            return OPVideoInfo.PlayScene.getPlaySceneByType(sceneType);
        } else if (playerConfig.getPlayerMode() == 1
                || playerConfig.getPlayerMode() == 2) {
            return OPVideoInfo.PlayScene.SHORT_VIDEO;
        }

        return OPVideoInfo.PlayScene.UNKOWN;
    }

    private static OPVideoInfo.PlayFormat toPlayFormat(FileFormat format) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "33004")) {
            return (OPVideoInfo.PlayFormat) ipChange.ipc$dispatch("33004", new Object[]{format});
        }

        // A null format maps to UNKNOWN without consulting the code table.
        return format != null
                ? toPlayFormatByCode(format.getCode())
                : OPVideoInfo.PlayFormat.UNKNOWN;
    }

    private static OPVideoInfo.PlayFormat toPlayFormatByCode(int formatCode) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "33005")) {
            return (OPVideoInfo.PlayFormat) ipChange.ipc$dispatch("33005", new Object[]{formatCode});
        }

        // Codes 0 to 9 each select a PlayFormat's protocol string. Any other code leaves protocol
        // null, and that null is then passed to getPlayFormatByProtocol.
        String protocol = null;
        switch (formatCode) {
            case 0:
                protocol = OPVideoInfo.PlayFormat.MP4.getProtocol();
                break;
            case 1:
                protocol = OPVideoInfo.PlayFormat.HLS.getProtocol();
                break;
            case 2:
                protocol = OPVideoInfo.PlayFormat.DASH.getProtocol();
                break;
            case 3:
                protocol = OPVideoInfo.PlayFormat.FLV.getProtocol();
                break;
            case 4:
                protocol = OPVideoInfo.PlayFormat.MP5.getProtocol();
                break;
            case 5:
                protocol = OPVideoInfo.PlayFormat.M5V.getProtocol();
                break;
            case 6:
                protocol = OPVideoInfo.PlayFormat.RTP.getProtocol();
                break;
            case 7:
                protocol = OPVideoInfo.PlayFormat.ARTP.getProtocol();
                break;
            case 8:
                protocol = OPVideoInfo.PlayFormat.LHLS.getProtocol();
                break;
            case 9:
                protocol = OPVideoInfo.PlayFormat.GRTN.getProtocol();
                break;
        }
        return OPVideoInfo.PlayFormat.getPlayFormatByProtocol(protocol);
    }

    private static FileFormat toFileFormat(int formatCode) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "33002")) {
            return (FileFormat) ipChange.ipc$dispatch("33002", new Object[]{formatCode});
        }

        // MP4 is the default. Codes 2 and 5, which map to DASH and M5V in toPlayFormatByCode, have
        // no case here, so they and any unknown code give MP4.
        FileFormat fileFormat = FileFormat.MP4;
        switch (formatCode) {
            case 0:
                fileFormat = FileFormat.MP4;
                break;
            case 1:
                fileFormat = FileFormat.HLS;
                break;
            case 3:
                fileFormat = FileFormat.FLV;
                break;
            case 4:
                fileFormat = FileFormat.MP5;
                break;
            case 6:
                fileFormat = FileFormat.RTP;
                break;
            case 7:
                fileFormat = FileFormat.ARTP;
                break;
            case 8:
                fileFormat = FileFormat.LHLS;
                break;
            case 9:
                fileFormat = FileFormat.GRTN;
                break;
        }
        return fileFormat;
    }
}
