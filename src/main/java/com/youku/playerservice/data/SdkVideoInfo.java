/*
 * Holds the play state of one video request and turns a resolved video info answer into playable
 * streams, per-language quality lists, subtitles, DRM keys, pay info and a start position. The
 * constructor copies the request from PlayVideoInfo, then applyVideoInfo runs a fixed chain: it
 * registers stream types, parses streams into bitStreams and otherBitStreams, builds qualityMap,
 * reads head, tail and highlight points, picks currentBitStream, and then derives subtitles and
 * progress. A second, cached VideoInfo can stand in for the live one, and isCached decides which
 * copy many getters read. It holds when caching is enabled and streamInfo's quality and audio
 * language match the chosen stream. Most methods first hand the call to a handler registered in
 * $ipChange for their string key when one exists.
 */
package com.youku.playerservice.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.media.arch.instruments.ConfigFetcher;
import com.youku.player.util.PlayerLog;
import com.youku.playerservice.PlayVideoInfo;
import com.youku.playerservice.PlayerConfig;
import com.youku.playerservice.constants.QualityCodeMap;
import com.youku.playerservice.data.request.PlayRequestParams;
import com.youku.playerservice.util.ABRUtils;
import com.youku.playerservice.util.CodecUtil;
import com.youku.playerservice.util.KeyIndexEncryptor;
import com.youku.playerservice.util.ListUtil2;
import com.youku.playerservice.util.PlayerConfigFlags;
import com.youku.player.util.PlayerLog2;
import com.youku.upsplayer.module.AfterVideoInfo;
import com.youku.upsplayer.module.AudioLang;
import com.youku.upsplayer.module.Controller;
import com.youku.upsplayer.module.Dvd;
import com.youku.upsplayer.module.Fee;
import com.youku.upsplayer.module.Master;
import com.youku.upsplayer.module.Pay;
import com.youku.upsplayer.module.Point;
import com.youku.upsplayer.module.PreVideoInfo;
import com.youku.upsplayer.module.PreVideoSegs;
import com.youku.upsplayer.module.SceneContent;
import com.youku.upsplayer.module.Segs;
import com.youku.upsplayer.module.Show;
import com.youku.upsplayer.module.Stream;
import com.youku.upsplayer.module.Subtitle;
import com.youku.upsplayer.module.Trial;
import com.youku.upsplayer.module.User;
import com.youku.upsplayer.module.UtAntiTheaftBean;
import com.youku.upsplayer.module.Video;
import com.youku.upsplayer.module.VideoInfo;
import com.youku.upsplayer.module.VipPayInfo;
import com.youku.upsplayer.module.Watermark;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

@Deprecated
public class SdkVideoInfo {
    /**
     * When AndroidInstantRuntime.support reports a handler for a method's string key, that method
     * passes this and its arguments to ipc$dispatch and returns the result instead of running its
     * own body. Primitive arguments are boxed on the way in and results are unboxed on the way
     * out.
     */
    private static transient IpChange $ipChange;
    private String mShowVThumbUrl;
    private String mPlaylistId;
    private String fallbackSource;
    private String dolbyStreamType;
    public String customInfo;
    /** The anti-theft facts of the UPS answer this info came from. */
    public com.youku.upsplayer.module.UtAntiTheaftBean antiTheftBean = new com.youku.upsplayer.module.UtAntiTheaftBean();
    private boolean mIsHLS;
    private boolean mIsPanorama;
    private int mPanoramaRotation;
    private int mPanoramaProjection = 1;
    private String cacheTag;
    private boolean mIsRtmp = false;
    private boolean mIsPhoneStream;
    private boolean mIsCopyrightDrm;
    private boolean mIsWidevineDrm;
    private boolean mIsSpecialType;
    private boolean mIsCacheEnabled;
    private boolean mIsH265Url;
    private String mVideoId;
    private boolean mQualityAdjusted;
    private boolean mLowBitrateFlag;
    private Point streamInfoPoint;
    /**
     * Maps a language code to that language's quality entries. buildQualityMap rebuilds it on each
     * applyVideoInfo; until then it is null, which getQualityList and getQualityListByLanguage
     * treat as empty.
     */
    private Map<String, List<QualityInfo>> qualityMap;
    public boolean isComplete;
    private boolean mIsExclusive;
    private Map<String, String> upsStatsMap;
    protected int showStage;
    private boolean mIsPrepared = false;
    private boolean mIsStarted = false;
    private boolean mIsReleased = false;
    public int customValue = 0;
    public int customFlag = 0;
    public boolean streamAllowed = false;
    /**
     * Int DRM type taken from the request in the constructor and by setDrmType. It is a separate
     * field from the enum drmType that getDrmType returns.
     */
    private int mDrmType = 7;
    public UtAntiTheaftBean utAntiTheaftBean = new UtAntiTheaftBean();
    private int mPendingQuality = -1;

    /**
     * Set for an offline request that carries a url, or through setPlayUrl. While it is non-null
     * and the info is not cached, getDrmKey returns urlDrmKey instead of a stream's key.
     */
    public String getPlayUrl() {
        if (AndroidInstantRuntime.support($ipChange, "10750")) {
            return (String) $ipChange.ipc$dispatch("10750", new Object[]{this});
        }
        return this.mPlayUrl;
    }

    /**
     * Copies the request into this object before any answer arrives: the vid, the requested
     * quality (also the first currentFormat), the start point, the DRM type, playlist and show
     * ids, the language codes and several flags.
     */
    public SdkVideoInfo(PlayVideoInfo playVideoInfo) {

        this.playVideoInfo = playVideoInfo;
        this.mVid = playVideoInfo.vid;
        this.requestedQuality = playVideoInfo.getQualityLevel();
        this.currentFormat = playVideoInfo.getQualityLevel();
        this.mProgress = playVideoInfo.getPoint();
        this.mDrmType = playVideoInfo.getDrmType();
        setShowStageSecondary(playVideoInfo.getPlayOrder());
        setPlaylistId(playVideoInfo.getPlaylistId());
        setShowId(playVideoInfo.getShowId());
        setClipped(playVideoInfo.isAutoPlay());
        setLocalLive(playVideoInfo.isSeekable());
        this.languageCode = playVideoInfo.getLanguageCode();
        this.requestedLangCode = playVideoInfo.getExtraInfo();
        setRequestInfo(playVideoInfo.getRequest());

        // mSourceType records where the media comes from. An offline request with a url gets 2,
        // plays that url directly and reads its h265_url extra (default false); a request carrying
        // video data gets 4; anything else gets 1.
        if (playVideoInfo.isOffline() && playVideoInfo.getUrl() != null) {
            this.mSourceType = 2;
            this.mPlayUrl = playVideoInfo.getUrl();
            mIsH265Url = playVideoInfo.getBoolean("h265_url", false);
        } else if (playVideoInfo.getVideoData() != null) {
            this.mSourceType = 4;
        } else {
            this.mSourceType = 1;
        }

        // The request's license and manifest urls are kept as playerTagA and playerTagB, and their
        // getters return them unchanged.
        playerTagA = playVideoInfo.getLicenseUrl();
        playerTagB = playVideoInfo.getManifestUrl();

        setKeepLocal(playVideoInfo.isLooping);
    }

    private PlayVideoInfo playVideoInfo;
    /**
     * Free-form tags. ConcurrentHashMap rejects null values, which is why putTag drops a null data
     * instead of storing it.
     */
    private Map<String, Object> mTags = new ConcurrentHashMap<>();

    public PlayVideoInfo getPlayVideoInfo() {
        if (AndroidInstantRuntime.support($ipChange, "10879")) {
            return (PlayVideoInfo) $ipChange.ipc$dispatch("10879", new Object[]{this});
        }
        return this.playVideoInfo;
    }

    public SdkVideoInfo setPlayVideoInfo(PlayVideoInfo playVideoInfo) {
        if (AndroidInstantRuntime.support($ipChange, "11597")) {
            return (SdkVideoInfo) $ipChange.ipc$dispatch("11597", new Object[]{this, playVideoInfo});
        }
        this.playVideoInfo = playVideoInfo;
        return this;
    }

    /**
     * Returns this for chaining. A null data is ignored and leaves any earlier value under the key
     * in place.
     */
    public SdkVideoInfo putTag(String key, Object data) {
        if (AndroidInstantRuntime.support($ipChange, "11676")) {
            return (SdkVideoInfo) $ipChange.ipc$dispatch("11676", new Object[]{this, key, data});
        }
        if (data != null) {
            this.mTags.put(key, data);
        }
        return this;
    }

    public Object getTag(String key) {
        if (AndroidInstantRuntime.support($ipChange, "10963")) {
            return $ipChange.ipc$dispatch("10963", new Object[]{this, key});
        }
        return this.mTags.get(key);
    }

    private String playerTagA;
    private String playerTagB;

    public String getPlayerTagA() {
        if (AndroidInstantRuntime.support($ipChange, "10890")) {
            return (String) $ipChange.ipc$dispatch("10890", new Object[]{this});
        }
        return this.playerTagA;
    }

    public String getPlayerTagB() {
        if (AndroidInstantRuntime.support($ipChange, "10713")) {
            return (String) $ipChange.ipc$dispatch("10713", new Object[]{this});
        }
        return this.playerTagB;
    }

    //是否h265
    public boolean isH265Url() {
        if (AndroidInstantRuntime.support($ipChange, "11252")) {
            return ((Boolean) $ipChange.ipc$dispatch("11252", new Object[]{this})).booleanValue();
        }
        return this.mIsH265Url;
    }

    public void setH265Url(boolean isH265Url) {
        if (AndroidInstantRuntime.support($ipChange, "11501")) {
            $ipChange.ipc$dispatch("11501", new Object[]{this, new Boolean(isH265Url)});
            return;
        }
        this.mIsH265Url = isH265Url;
    }

    private SubtitledStream streamInfo;

    public SubtitledStream getStreamInfo() {
        if (AndroidInstantRuntime.support($ipChange, "10708")) {
            return (SubtitledStream) $ipChange.ipc$dispatch("10708", new Object[]{this});
        }
        return this.streamInfo;
    }

    /**
     * Installs the stream that belongs to the cached answer and copies its quality into
     * selectedFormat; the argument must be non-null. isCached compares currentFormat and the
     * chosen stream's audio language with this stream, so the call can turn isCached on. When it
     * does, updatePlayLog recomputes the start progress against the cached answer.
     */
    public void setStreamInfo(SubtitledStream streamInfo) {
        if (AndroidInstantRuntime.support($ipChange, "11463")) {
            $ipChange.ipc$dispatch("11463", new Object[]{this, streamInfo});
            return;
        }
        this.streamInfo = streamInfo;
        this.selectedFormat = streamInfo.getQuality();
        if (isCached()) {
            updatePlayLog();
        }
    }

    /**
     * Last result of getTypeCode. It is kept between calls and never reset.
     */
    private int typeCode = 0;

    public int getTypeCode() {
        if (AndroidInstantRuntime.support($ipChange, "10861")) {
            return ((Integer) $ipChange.ipc$dispatch("10861", new Object[]{this})).intValue();
        }
        if (isRtmp()) {
            this.typeCode = 1;
        } else if (isCopyrightDrm()) {
            this.typeCode = 2;
        } else if (isSpecialType()) {
            this.typeCode = 3;
        } else if (isWidevineDrm()) {
            this.typeCode = 4;
        } else {
            // The labeled break ends the scan at the first space_navigation entry.
            type:
            if (this.videoInfo != null && this.videoInfo.getVideo() != null && this.videoInfo.getVideo().type != null) {
                for (String type : this.videoInfo.getVideo().type) {
                    if ("space_navigation".equals(type)) {
                        this.typeCode = 10;
                        break type;
                    }
                }
            }
        }
        return this.typeCode;
    }

    /**
     * Set by parseStream when a parsed stream's type info has format 99. It is null when no stream
     * did.
     */
    public String getDolbyStreamType() {
        if (AndroidInstantRuntime.support($ipChange, "10751")) {
            return (String) $ipChange.ipc$dispatch("10751", new Object[]{this});
        }
        return this.dolbyStreamType;
    }

    public String getPlaylistId() {
        if (AndroidInstantRuntime.support($ipChange, "10887")) {
            return (String) $ipChange.ipc$dispatch("10887", new Object[]{this});
        }
        return this.mPlaylistId;
    }

    public SdkVideoInfo setPlaylistId(String playlistId) {
        if (AndroidInstantRuntime.support($ipChange, "11601")) {
            return (SdkVideoInfo) $ipChange.ipc$dispatch("11601", new Object[]{this, playlistId});
        }
        this.mPlaylistId = playlistId;
        return this;
    }

    private String extraData = "";
    private boolean mIsClipped = false;
    private int mProgress = 0;

    public String getExtraData() {
        if (AndroidInstantRuntime.support($ipChange, "10706")) {
            return (String) $ipChange.ipc$dispatch("10706", new Object[]{this});
        }
        return this.extraData;
    }

    public void setVid(String vid) {
        if (AndroidInstantRuntime.support($ipChange, "11749")) {
            $ipChange.ipc$dispatch("11749", new Object[]{this, vid});
            return;
        }
        this.mVid = vid;
    }

    /** The live multiview stream url the player last switched to. */
    private String mMultiViewUrl;

    public void setMultiViewUrl(String multiViewUrl) {
        this.mMultiViewUrl = multiViewUrl;
    }

    protected String mSessionTag;

    public void setHLS(boolean isHLS) {
        if (AndroidInstantRuntime.support($ipChange, "11542")) {
            $ipChange.ipc$dispatch("11542", new Object[]{this, new Boolean(isHLS)});
            return;
        }
        this.mIsHLS = isHLS;
    }

    public boolean isHLS() {
        if (AndroidInstantRuntime.support($ipChange, "11277")) {
            return ((Boolean) $ipChange.ipc$dispatch("11277", new Object[]{this})).booleanValue();
        }
        return this.mIsHLS;
    }

    public boolean isWidevineDrm() {
        if (AndroidInstantRuntime.support($ipChange, "11418")) {
            return ((Boolean) $ipChange.ipc$dispatch("11418", new Object[]{this})).booleanValue();
        }
        return this.mIsWidevineDrm;
    }

    public void setCopyrightDrm(boolean isCopyrightDrm) {
        if (AndroidInstantRuntime.support($ipChange, "11629")) {
            $ipChange.ipc$dispatch("11629", new Object[]{this, new Boolean(isCopyrightDrm)});
            return;
        }
        this.mIsCopyrightDrm = isCopyrightDrm;
    }

    public boolean isCopyrightDrm() {
        if (AndroidInstantRuntime.support($ipChange, "11372")) {
            return ((Boolean) $ipChange.ipc$dispatch("11372", new Object[]{this})).booleanValue();
        }
        return this.mIsCopyrightDrm;
    }

    public void setSpecialType(boolean b) {
        if (AndroidInstantRuntime.support($ipChange, "11454")) {
            $ipChange.ipc$dispatch("11454", new Object[]{this, new Boolean(b)});
            return;
        }
        this.mIsSpecialType = b;
    }

    public boolean isSpecialType() {
        if (AndroidInstantRuntime.support($ipChange, "11224")) {
            return ((Boolean) $ipChange.ipc$dispatch("11224", new Object[]{this})).booleanValue();
        }
        return this.mIsSpecialType;
    }

    private int dvdHead;
    private int dvdTail;
    private boolean mKeepLocal;

    /**
     * When cached, a digits-only head string from the cached answer wins. Otherwise it returns the
     * head applyDvd parsed, which is 0 when no answer gave one. Example: a cached head of "90000"
     * returns 90000, while a cached head of "9s" falls back to dvdHead.
     */
    public int getDvdHead() {
        if (AndroidInstantRuntime.support($ipChange, "10800")) {
            return ((Integer) $ipChange.ipc$dispatch("10800", new Object[]{this})).intValue();
        }
        if (isCached()) {
            if (!(this.cachedVideoInfo == null || this.cachedVideoInfo.getDvd() == null)) {
                String head = this.cachedVideoInfo.getDvd().head;
                if (!TextUtils.isEmpty(head) && TextUtils.isDigitsOnly(head)) {
                    return Integer.parseInt(head);
                }
            }
        }
        return this.dvdHead;
    }

    /**
     * Registers a type info with StreamTypes for every stream type the answer lists per language.
     * This lets parseStream, parseAutoStream and buildQualityMap, which run later in
     * applyVideoInfo, find those types. It only runs when the online stream type flag is on and
     * the controller's stream_config is true; otherwise the StreamTypes table is left as it is.
     */
    private void pretreatStreams(VideoInfo videoInfo) {
        if (AndroidInstantRuntime.support($ipChange, "10515")) {
            $ipChange.ipc$dispatch("10515", new Object[]{this, videoInfo});
            return;
        }
        if (PlayerConfigFlags.isOnlineStreamtypeEnabled() && videoInfo != null && videoInfo.getController() != null && videoInfo.getController().getStream_config()) {
            long currentTimeMillis = System.currentTimeMillis();
            Video video = videoInfo.getVideo();
            if (video != null) {
                Map<String, List<String>> streamTypes = video.getStreamTypes();
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("get streamTypes count is : ");
                stringBuilder.append(streamTypes == null ? 0 : streamTypes.size());
                PlayerLog.d("PretreatmentStreamInfo", stringBuilder.toString());
                for (Map.Entry<String, List<String>> entry : streamTypes.entrySet()) {
                    String langCode = entry.getKey();
                    List<String> list = entry.getValue();
                    stringBuilder = new StringBuilder();
                    stringBuilder.append("get langCode streamTypes list count is : ");
                    stringBuilder.append(list == null ? 0 : list.size());
                    PlayerLog.d("PretreatmentStreamInfo", stringBuilder.toString());
                    new LinkedHashMap<>();
                    for (String streamType : list) {
                        if (TextUtils.isEmpty(streamType)) {
                            PlayerLog.d("PretreatmentStreamInfo", "streamType is NULL~");
                        } else {
                            String mediaType = video.getStreamExtProperty(langCode, streamType, "mediatype");
                            String codec = video.getStreamExtProperty(langCode, streamType, "codec");
                            String quality = video.getStreamExtProperty(langCode, streamType, "quality");
                            String colorSpace = video.getStreamExtProperty(langCode, streamType, "colorspace");
                            String bitDepth = video.getStreamExtProperty(langCode, streamType, "bitdepth");
                            String vrType = video.getStreamExtProperty(langCode, streamType, "vr");
                            String audioEffect = video.getStreamExtProperty(langCode, streamType, "audioeffect");
                            String vip = video.getStreamExtProperty(langCode, streamType, "vip");
                            StringBuilder streamLog = new StringBuilder();
                            streamLog.append("get streamType info streamType = ");
                            streamLog.append(streamType);
                            streamLog.append(", mediatype = ");
                            if (TextUtils.isEmpty(mediaType)) {
                                mediaType = "";
                            }
                            streamLog.append(mediaType);
                            streamLog.append(", codec = ");
                            streamLog.append(!TextUtils.isEmpty(codec) ? codec : "");
                            streamLog.append(", quality = ");
                            streamLog.append(!TextUtils.isEmpty(quality) ? quality : "");
                            streamLog.append(", colorspace = ");
                            streamLog.append(!TextUtils.isEmpty(colorSpace) ? colorSpace : "");
                            streamLog.append(", bitdepth = ");
                            streamLog.append(!TextUtils.isEmpty(bitDepth) ? bitDepth : "");
                            streamLog.append(", vr = ");
                            streamLog.append(!TextUtils.isEmpty(vrType) ? vrType : "");
                            streamLog.append(", audioeffect = ");
                            if (TextUtils.isEmpty(audioEffect)) {
                                audioEffect = "";
                            }
                            streamLog.append(audioEffect);
                            streamLog.append(", vip = ");
                            if (TextUtils.isEmpty(vip)) {
                                vip = "";
                            }
                            streamLog.append(vip);
                            PlayerLog.d("PretreatmentStreamInfo", streamLog.toString());
                            // An unknown stream type gets a fresh info, and a known one is updated
                            // in place. Only non-empty properties overwrite existing values, so an
                            // answer without a codec keeps the table's codec for that type.
                            StreamTypes.StreamTypeInfo streamTypeInfo = StreamTypes.findByType(streamType);
                            if (streamTypeInfo == null) {
                                PlayerLog.d("PretreatmentStreamInfo", "MediaFormat not exit.creat new!");
                                streamTypeInfo = new StreamTypes.StreamTypeInfo(streamType);
                            }
                            if (!TextUtils.isEmpty(codec)) {
                                streamTypeInfo.setCodec(codec);
                            }
                            if (!TextUtils.isEmpty(quality)) {
                                streamTypeInfo.setQuality(Integer.parseInt(quality));
                            }
                            if (!TextUtils.isEmpty(colorSpace)) {
                                streamTypeInfo.setColorSpace(colorSpace);
                            }
                            if (!TextUtils.isEmpty(bitDepth)) {
                                streamTypeInfo.setBitDepth(Integer.parseInt(bitDepth));
                            }
                            if (!TextUtils.isEmpty(vrType)) {
                                streamTypeInfo.setVrType(vrType);
                            }
                            StreamTypes.register(streamTypeInfo);
                        }
                    }
                }
            }
            long currentTimeMillis2 = System.currentTimeMillis();
            PlayerLog.d("PretreatmentStreamInfo", "PretreatmentStreamInfo time consuming is:" + (currentTimeMillis2 - currentTimeMillis) + "  ,time begin is:" + currentTimeMillis + "  ,time end is:" + currentTimeMillis2);
            return;
        }
        PlayerLog.d("PretreatmentStreamInfo", "config is false,use local config~");
    }

    /**
     * Synchronized with applyVideoInfoOnly and setCachedVideoInfo, so these cannot interleave on
     * one object. The order matters: pretreatStreams must register stream types before
     * applyStreams and buildQualityMap look them up, and applyDvdPoints must set the highlight
     * point before applyPayInfo reads it. The current stream must also be chosen before
     * updateSubtitles and updatePlayLog read its language and length.
     */
    public synchronized void applyVideoInfo(Context context, VideoInfo videoInfo, PlayerConfig playerConfig) {
        if (AndroidInstantRuntime.support($ipChange, "11685")) {
            $ipChange.ipc$dispatch("11685", new Object[]{this, context, videoInfo, playerConfig});
            return;
        }
        this.videoInfo = videoInfo;
        pretreatStreams(videoInfo);
        applyController(videoInfo.getController());
        applyVideo(videoInfo.getVideo());
        applyStreams(playerConfig);
        buildQualityMap(videoInfo.getVideo());
        applyDvd(videoInfo.getDvd());
        applyDvdPoints(videoInfo.getDvd());
        applyPayInfo(videoInfo.getPay(), videoInfo.getFee(), videoInfo.getShow(), videoInfo.getUser(), videoInfo.getTrial());
        applyShow(videoInfo.getShow());
        initDomains(videoInfo);
        // With a matching cache, the chosen stream is the one with streamInfo's quality and
        // language; audio-only answers take the first audio stream. Otherwise selectBitStream runs
        // when the use_ups_single_quality config is not "1" (default "1") or when applyStreams
        // found no spd stream. So under the default config, a stream the answer flagged spd stays
        // chosen and upsChooseStream keeps "true".
        if (isCached()) {
            this.currentBitStream = findBitStream(this.streamInfo.getQuality(), this.streamInfo.getAudioLang());
        } else if (isAudioOnly() && this.bitStreams != null && this.bitStreams.size() > 0) {
            this.currentBitStream = this.bitStreams.get(0);
        } else if (!"1".equalsIgnoreCase(ConfigFetcher.getInstance().getConfig("minset_new", "use_ups_single_quality", "1"))
                || this.currentBitStream == null) {
            this.currentBitStream = selectBitStream(context, this.requestedQuality, this.languageCode, playerConfig);
            getPlayVideoInfo().putString("upsChooseStream", "false");
        }

        // currentFormat follows the chosen stream. When no stream was chosen, it keeps its earlier
        // value, which is the requested quality on the first call.
        if (this.currentBitStream != null) {
            this.currentFormat = this.currentBitStream.getQuality();
            PlayerLog2.playLog("setUPSVideoInfo mCurrentBitStream:" + this.currentBitStream.toString());
        } else {
            PlayerLog2.playLog("mCurrentBitStream is null");
        }
        updateSubtitles();
        updatePlayLog();
    }

    /**
     * Replaces the live answer and rebuilds only the stream lists. The quality map, DVD points,
     * pay info, current stream, subtitles and progress keep what the last applyVideoInfo set.
     */
    public synchronized void applyVideoInfoOnly(Context context, VideoInfo videoInfo, PlayerConfig playerConfig) {
        if (AndroidInstantRuntime.support($ipChange, "11451")) {
            $ipChange.ipc$dispatch("11451", new Object[]{this, context, videoInfo, playerConfig});
            return;
        }
        this.videoInfo = videoInfo;
        applyStreams(playerConfig);
    }

    /**
     * Returns mKeepLocal, which the constructor fills from the request's isLooping through
     * setKeepLocal. It does not return mLocalLive; isLocalLiveFlag returns that one.
     */
    public boolean isLocalLive() {
        if (AndroidInstantRuntime.support($ipChange, "10923")) {
            return ((Boolean) $ipChange.ipc$dispatch("10923", new Object[]{this})).booleanValue();
        }
        return this.mKeepLocal;
    }

    public void setKeepLocal(boolean isLocalLive) {
        if (AndroidInstantRuntime.support($ipChange, "11619")) {
            $ipChange.ipc$dispatch("11619", new Object[]{this, new Boolean(isLocalLive)});
            return;
        }
        this.mKeepLocal = isLocalLive;
    }

    private String mFirstSubtitleUrl;
    private String mSecondSubtitleUrl;
    private String mSubcategoryId;
    private String mCopyright;
    private String mErrorDesc;
    private String mDrmR1;
    public String customTag;
    public String customExtra;
    private String cacheSource;
    private String mSubtitleDrmType;
    private String mSubtitleEncryptRServer;
    private String mSubtitleCopyrightKey;
    private String mSubtitleDrmKey;
    private Subtitle[] subtitles;

    /**
     * Picks the first subtitle url in three tries: the requested language (an empty one becomes
     * "default" and stays so), then the caption language in the live answer's playlog, then
     * "default". The first hit sets mFirstSubtitleUrl and mCurrentSubtitleLang, and the second url
     * is always cleared. Without subtitles in the answer, both urls end null while the subtitles
     * array and the language keep their old values.
     */
    public void updateSubtitles() {
        if (AndroidInstantRuntime.support($ipChange, "10661")) {
            $ipChange.ipc$dispatch("10661", new Object[]{this});
            return;
        }
        setFirstSubtitleUrl(null);
        setSecondSubtitleUrl(null);
        if (!(this.videoInfo == null || this.videoInfo.getSubtitles() == null || this.videoInfo.getSubtitles().length <= 0)) {
            this.subtitles = this.videoInfo.getSubtitles();
            // Once subtitles exist, a miss on all three tries leaves the url and the language as
            // empty strings rather than null.
            this.mFirstSubtitleUrl = "";
            this.mCurrentSubtitleLang = "";
            Subtitle subtitle;
            if (TextUtils.isEmpty(this.requestedLangCode)) {
                this.requestedLangCode = "default";
            }
            subtitle = findSubtitle(this.requestedLangCode);
            if (subtitle != null) {
                this.mSubtitleDrmType = subtitle.drm_type;
                this.mSubtitleEncryptRServer = subtitle.encryptR_server;
                this.mSubtitleCopyrightKey = subtitle.copyright_key;
                PlayerLog.d("constructSubtitle", "mSubtitleDrmType: " + this.mSubtitleDrmType);
                if (!(TextUtils.isEmpty(this.mSubtitleDrmType) || this.mSubtitleDrmType.equals("default") || !this.mSubtitleDrmType.equals("aes128") || TextUtils.isEmpty(this.mSubtitleEncryptRServer) || TextUtils.isEmpty(this.mSubtitleCopyrightKey))) {
                    this.mSubtitleDrmKey = this.mDrmR1 + "," + this.mSubtitleEncryptRServer + "," + this.mSubtitleCopyrightKey;
                    PlayerLog.d("constructSubtitle", "R1_EncryptR2_CopyrightKey constructed");
                }
            }
            if (subtitle != null) {
                PlayerLog.d("constructSubtitle", "mRequestSubtitleLang: " + this.requestedLangCode);
                this.mFirstSubtitleUrl = subtitle.url;
                this.mCurrentSubtitleLang = subtitle.subtitle_lang;
                return;
            }
            // The playlog fallback also stores subLangFrom = "ups" in the request, which marks
            // where the chosen language came from.
            if (this.videoInfo.getPlaylog() != null) {
                subtitle = findSubtitle(this.videoInfo.getPlaylog().captionLang);
            }
            if (subtitle != null) {
                PlayerLog.d("constructSubtitle", "upsPlaylog: " + subtitle.subtitle_lang);
                this.mFirstSubtitleUrl = subtitle.url;
                this.mCurrentSubtitleLang = subtitle.subtitle_lang;
                this.playVideoInfo.storeString("subLangFrom", "ups");
                return;
            }
            subtitle = findSubtitle("default");
            if (subtitle != null) {
                this.mFirstSubtitleUrl = subtitle.url;
                this.mCurrentSubtitleLang = subtitle.subtitle_lang;
                PlayerLog.d("constructSubtitle", "mFirstSubtitleUrl: " + this.mFirstSubtitleUrl + ", mCurrentSubtitleLang: " + this.mCurrentSubtitleLang);
            }
        }
    }

    /**
     * Returns the first subtitle whose language equals subtitleLang. When the DVD lists audio
     * languages, the subtitle must also share its vid with an audiolang entry whose langcode
     * equals getCurrentLanguage. A missing subtitles array or an empty subtitleLang gives null.
     * Any exception during the scan, such as one from a missing answer or DVD, is printed and also
     * gives null.
     */
    public Subtitle findSubtitle(String subtitleLang) {
        if (AndroidInstantRuntime.support($ipChange, "10961")) {
            return (Subtitle) $ipChange.ipc$dispatch("10961", new Object[]{this, subtitleLang});
        }
        try {
            if (!(this.subtitles == null || this.subtitles.length <= 0 || TextUtils.isEmpty(subtitleLang))) {
                for (Subtitle subtitle : this.subtitles) {
                    AudioLang[] audiolang = getVideoInfo().getDvd().audiolang;
                    int i;
                    if (audiolang == null || audiolang.length == 0) {
                        if (subtitle.subtitle_lang.equals(subtitleLang)) {
                            return subtitle;
                        }
                    } else {
                        for (i = 0; i < audiolang.length; i++) {
                            if (audiolang[i].langcode.equals(getCurrentLanguage()) && subtitle.subtitle_lang.equals(subtitleLang) && audiolang[i].vid.equals(subtitle.vid)) {
                                return subtitle;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public VipPayInfo getVipPayInfo() {
        if (AndroidInstantRuntime.support($ipChange, "11073")) {
            return (VipPayInfo) $ipChange.ipc$dispatch("11073", new Object[]{this});
        }
        if (getVideoInfo() != null) {
            return getVideoInfo().getVip_pay_info();
        }
        return null;
    }

    /**
     * Writes into whichever answer getVideoInfo returns, which is the cached copy while cached.
     * Without an answer it does nothing.
     */
    public SdkVideoInfo setVipPayInfo(VipPayInfo vipPayInfo) {
        if (AndroidInstantRuntime.support($ipChange, "11773")) {
            return (SdkVideoInfo) $ipChange.ipc$dispatch("11773", new Object[]{this, vipPayInfo});
        }
        if (getVideoInfo() != null) {
            getVideoInfo().setVip_pay_info(vipPayInfo);
        }
        return this;
    }

    public SceneContent getSceneContent() {
        if (AndroidInstantRuntime.support($ipChange, "10929")) {
            return (SceneContent) $ipChange.ipc$dispatch("10929", new Object[]{this});
        }
        if (getVideoInfo() != null) {
            return getVideoInfo().getSceneContent();
        }
        return null;
    }

    private String mCurrentSubtitleLang;
    private int currentFormat = -1;
    private String languageCode = "";
    private String requestedLangCode = "";
    @Deprecated
    public int selectedFormat = -1;

    public void setQualityAdjusted(boolean qualityAdjusted) {
        if (AndroidInstantRuntime.support($ipChange, "11551")) {
            $ipChange.ipc$dispatch("11551", new Object[]{this, new Boolean(qualityAdjusted)});
            return;
        }
        this.mQualityAdjusted = qualityAdjusted;
    }

    public boolean isQualityAdjusted() {
        if (AndroidInstantRuntime.support($ipChange, "11198")) {
            return ((Boolean) $ipChange.ipc$dispatch("11198", new Object[]{this})).booleanValue();
        }
        return this.mQualityAdjusted;
    }

    public void setLowBitrateFlag(boolean lowBitrateFlag) {
        if (AndroidInstantRuntime.support($ipChange, "11477")) {
            $ipChange.ipc$dispatch("11477", new Object[]{this, new Boolean(lowBitrateFlag)});
            return;
        }
        this.mLowBitrateFlag = lowBitrateFlag;
    }

    public String getCType() {
        if (AndroidInstantRuntime.support($ipChange, "11054")) {
            return (String) $ipChange.ipc$dispatch("11054", new Object[]{this});
        }
        if (getVideoInfo() != null && getVideoInfo().getVideo() != null) {
            return getVideoInfo().getVideo().ctype;
        }
        return null;
    }

    /**
     * Stream types that hasDolbyTrack counts as Dolby tracks; matching is exact string equality.
     */
    private List<String> dolbyTypes = new ArrayList<String>() {
        {
            add("mp4hd3v2sdr_dolby");
            add("mp5hd3v2vision_atmos");
            add("mp5hd3v2vision_dolby");
            add("mp5hd3v2hdr_dolby");
            add("mp5hd3v2hdr_atmos");
            add("mp4hd3v2sdr_atmos");
        }
    };

    /**
     * Looks only at the live answer's stream types for the current language, taken from
     * currentBitStream or else streamInfo. It is true on the first listed type found in
     * dolbyTypes.
     */
    public boolean hasDolbyTrack() {
        if (AndroidInstantRuntime.support($ipChange, "11258")) {
            return ((Boolean) $ipChange.ipc$dispatch("11258", new Object[]{this})).booleanValue();
        }
        if (this.videoInfo != null && this.videoInfo.getVideo() != null) {
            List<String> streamByLanguage = this.videoInfo.getVideo().getStreamByLanguage(getCurrentLanguage());
            if (streamByLanguage != null) {
                for (String streamType : streamByLanguage) {
                    if (streamType != null && this.dolbyTypes.contains(streamType)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Stores a cached answer and its source label. This alone does not make isCached true; that
     * also needs setCacheEnabled(true) and a streamInfo matching the current format.
     */
    public synchronized void setCachedVideoInfo(VideoInfo videoInfo, String cacheSource) {
        if (AndroidInstantRuntime.support($ipChange, "11474")) {
            $ipChange.ipc$dispatch("11474", new Object[]{this, videoInfo, cacheSource});
            return;
        }
        this.cachedVideoInfo = videoInfo;
        this.cacheSource = cacheSource;
    }

    /**
     * Most answer-based getters go through this method, so they switch to the cached copy whenever
     * isCached holds. Methods that read this.videoInfo directly always see the live answer.
     */
    public VideoInfo getVideoInfo() {
        if (AndroidInstantRuntime.support($ipChange, "11061")) {
            return (VideoInfo) $ipChange.ipc$dispatch("11061", new Object[]{this});
        } else if (isCached()) {
            return this.cachedVideoInfo;
        } else {
            return this.videoInfo;
        }
    }

    public PreVideoInfo getPreVideoInfo() {
        if (AndroidInstantRuntime.support($ipChange, "10892")) {
            return (PreVideoInfo) $ipChange.ipc$dispatch("10892", new Object[]{this});
        } else if (getVideoInfo() != null) {
            return getVideoInfo().getPreVideoStream();
        } else {
            return null;
        }
    }

    public boolean hasCachedVideoInfo() {
        if (AndroidInstantRuntime.support($ipChange, "11132")) {
            return ((Boolean) $ipChange.ipc$dispatch("11132", new Object[]{this})).booleanValue();
        }
        return this.cachedVideoInfo != null;
    }

    public boolean hasPreVideoInfo() {
        if (AndroidInstantRuntime.support($ipChange, "11193")) {
            return ((Boolean) $ipChange.ipc$dispatch("11193", new Object[]{this})).booleanValue();
        }
        return getPreVideoInfo() != null;
    }

    /**
     * True only when the live answer's first showkind entry equals the fixed string; later entries
     * are not checked.
     */
    public boolean isDramaInteractive() {
        if (AndroidInstantRuntime.support($ipChange, "11281")) {
            return ((Boolean) $ipChange.ipc$dispatch("11281", new Object[]{this})).booleanValue();
        }
        return !(this.videoInfo == null || this.videoInfo.getShow() == null || this.videoInfo.getShow().showkind == null || this.videoInfo.getShow().showkind.length == 0 || this.videoInfo.getShow().showkind[0] == null || !this.videoInfo.getShow().showkind[0].equals("剧情互动"));
    }

    /**
     * True when lang is one of the live DVD's audio language codes. selectBitStream uses it to
     * decide whether a quality-3 stream must also match the language.
     */
    private boolean hasAudioLang(String lang) {
        if (AndroidInstantRuntime.support($ipChange, "11133")) {
            return ((Boolean) $ipChange.ipc$dispatch("11133", new Object[]{this, lang})).booleanValue();
        }
        if (TextUtils.isEmpty(lang) || this.videoInfo.getDvd() == null || this.videoInfo.getDvd().audiolang == null) {
            return false;
        }
        for (int i = 0; i < this.videoInfo.getDvd().audiolang.length; i++) {
            if (lang.equals(this.videoInfo.getDvd().audiolang[i].langcode)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the chosen stream's audio language, else the cached streamInfo's, else null. The
     * quality lists, the Dolby and MP4 track checks and subtitle matching all key on this value.
     */
    public String getCurrentLanguage() {
        if (AndroidInstantRuntime.support($ipChange, "10742")) {
            return (String) $ipChange.ipc$dispatch("10742", new Object[]{this});
        }
        PlaybackStream currentBitStream = getCurrentBitStream();
        if (currentBitStream != null) {
            return currentBitStream.getAudioLang();
        }
        currentBitStream = getStreamInfo();
        if (currentBitStream != null) {
            return currentBitStream.getAudioLang();
        }
        return null;
    }

    /**
     * Changing currentFormat can turn isCached on or off, since isCached compares it with
     * streamInfo's quality. The request records bitStreamChange "3" here, where
     * setCurrentBitStream records "2".
     */
    public void setCurrentFormat(int format) {
        if (AndroidInstantRuntime.support($ipChange, "11488")) {
            $ipChange.ipc$dispatch("11488", new Object[]{this, new Integer(format)});
            return;
        }
        this.currentFormat = format;
        this.playVideoInfo.storeString("bitStreamChange", "3");
    }

    /**
     * False when no streamInfo is set, so isCached is false too. This is why the cached branches
     * of getDuration, getDrmKey and getDrmLicenseUri can use streamInfo without a null check.
     */
    public boolean isCurrentFormatMatched() {
        if (AndroidInstantRuntime.support($ipChange, "11346")) {
            return ((Boolean) $ipChange.ipc$dispatch("11346", new Object[]{this})).booleanValue();
        } else if (this.streamInfo == null || this.currentFormat != this.streamInfo.getQuality()) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Playable streams with one entry per quality and audio language, rebuilt by applyStreams; for
     * audio-only answers it holds the raw audio streams instead. The rebuild assigns a new list,
     * so a reference taken from getBitStreams earlier no longer reflects later changes.
     */
    private List<PlaybackStream> bitStreams = new ArrayList<>();
    private PlaybackStream currentBitStream;
    /**
     * Every parsed stream whose video codec is neither 1 nor 2. A stream stays here even after a
     * codec 1 or 2 stream with the same quality and language replaced it in bitStreams.
     */
    private List<PlaybackStream> otherBitStreams = new ArrayList<>();

    /**
     * Treats "no stream chosen" as a match. Otherwise streamInfo must exist and share the chosen
     * stream's audio language; TextUtils.equals treats two nulls as equal.
     */
    private boolean isCurrentStreamMatched() {
        boolean matched = false;
        if (AndroidInstantRuntime.support($ipChange, "11340")) {
            return ((Boolean) $ipChange.ipc$dispatch("11340", new Object[]{this})).booleanValue();
        }
        if (this.currentBitStream == null) {
            return true;
        }
        if (this.streamInfo == null) {
            matched = false;
        } else if (TextUtils.equals(this.currentBitStream.getAudioLang(), this.streamInfo.getAudioLang())) {
            matched = true;
        }
        return matched;
    }

    private void applyShow(Show show) {
        if (AndroidInstantRuntime.support($ipChange, "10655")) {
            $ipChange.ipc$dispatch("10655", new Object[]{this, show});
        } else if (show != null) {
            if (show.showkind != null && show.showkind.length > 0) {
                // Copied into a new list. An empty or missing showkind leaves the earlier list in
                // place.
                this.showKinds = new ArrayList<>(Arrays.asList(show.showkind));
            }
            this.mShowName = show.title;
            String thumbUrl = show.show_thumburl;
            if (!TextUtils.isEmpty(show.show_thumburl_big_jpg)) {
                thumbUrl = show.show_thumburl_big_jpg;
            }
            this.mShowThumbUrl = thumbUrl;
            this.mShowVThumbUrl = show.show_vthumburl_big_jpg;
            this.showStage = show.stage;
            this.showStageSecondary = show.stage;
            this.mIsExclusive = show.exclusive;
            this.mCopyright = show.copyright;
            this.mShowId = show.encodeid;
        }
    }

    private List<String> showKinds;

    /**
     * Creates a fresh DomainConfig for each answer, holding the ad, HLS and MP4 domains;
     * setDomainConfig can replace it afterwards.
     */
    private void initDomains(VideoInfo videoInfo) {
        if (AndroidInstantRuntime.support($ipChange, "10537")) {
            $ipChange.ipc$dispatch("10537", new Object[]{this, videoInfo});
            return;
        }
        this.domainConfig = new DomainConfig();
        this.domainConfig.setDomain(videoInfo.getAdDomain());
        this.domainConfig.setHlsDomain(videoInfo.getHlsDomain());
        this.domainConfig.setMp4Domain(videoInfo.getMp4Domain());
    }

    public DomainConfig getDomainConfig() {
        if (AndroidInstantRuntime.support($ipChange, "10755")) {
            return (DomainConfig) $ipChange.ipc$dispatch("10755", new Object[]{this});
        }
        return this.domainConfig;
    }

    public void setDomainConfig(DomainConfig domainConfig) {
        if (AndroidInstantRuntime.support($ipChange, "11504")) {
            $ipChange.ipc$dispatch("11504", new Object[]{this, domainConfig});
            return;
        }
        this.domainConfig = domainConfig;
    }

    private DomainConfig domainConfig;
    private String mShowId;
    private String mShowName;
    private String mShowThumbUrl;

    public String getShowName() {
        if (AndroidInstantRuntime.support($ipChange, "10948")) {
            return (String) $ipChange.ipc$dispatch("10948", new Object[]{this});
        }
        return this.mShowName;
    }

    public String getShowThumbUrl() {
        if (AndroidInstantRuntime.support($ipChange, "10951")) {
            return (String) $ipChange.ipc$dispatch("10951", new Object[]{this});
        }
        return this.mShowThumbUrl;
    }

    public String getShowVThumbUrl() {
        if (AndroidInstantRuntime.support($ipChange, "10953")) {
            return (String) $ipChange.ipc$dispatch("10953", new Object[]{this});
        }
        return this.mShowVThumbUrl;
    }

    public void setShowId(String showId) {
        if (AndroidInstantRuntime.support($ipChange, "11650")) {
            $ipChange.ipc$dispatch("11650", new Object[]{this, showId});
            return;
        }
        this.mShowId = showId;
    }

    /**
     * When cached and the cached show exists, its encodeid is returned even if it is null; the id
     * from the request or applyShow is used only otherwise.
     */
    public String getShowId() {
        if (AndroidInstantRuntime.support($ipChange, "10941")) {
            return (String) $ipChange.ipc$dispatch("10941", new Object[]{this});
        }
        if (isCached()) {
            if (!(this.cachedVideoInfo == null || this.cachedVideoInfo.getShow() == null)) {
                return this.cachedVideoInfo.getShow().encodeid;
            }
        }
        return this.mShowId;
    }

    public int getCurrentFormat() {
        if (AndroidInstantRuntime.support($ipChange, "10744")) {
            return ((Integer) $ipChange.ipc$dispatch("10744", new Object[]{this})).intValue();
        }
        return this.currentFormat;
    }

    /** The quality (VideoQuality code) that plays; the same as getCurrentFormat. */
    public int getCurrentQuality() {
        return getCurrentFormat();
    }

    /**
     * Returns -1 when no streamInfo is set.
     */
    public int getStreamFormat() {
        if (AndroidInstantRuntime.support($ipChange, "10712")) {
            return ((Integer) $ipChange.ipc$dispatch("10712", new Object[]{this})).intValue();
        }
        if (this.streamInfo != null) {
            return this.streamInfo.getQuality();
        }
        return -1;
    }

    private PayInfo payInfo;

    public PayInfo getPayInfo() {
        if (AndroidInstantRuntime.support($ipChange, "10871")) {
            return (PayInfo) $ipChange.ipc$dispatch("10871", new Object[]{this});
        }
        return this.payInfo;
    }

    public SdkVideoInfo setPayInfo(PayInfo payInfo) {
        if (AndroidInstantRuntime.support($ipChange, "11589")) {
            return (SdkVideoInfo) $ipChange.ipc$dispatch("11589", new Object[]{this, payInfo});
        }
        this.payInfo = payInfo;
        return this;
    }

    /**
     * Builds a new PayInfo from each answer, so fields the answer lacks are not carried over from
     * an earlier one. Price, duration and vip become strings through String.valueOf. Trial info is
     * built only when look_ten_type is 2, and its pointStart comes from the highlight point that
     * applyDvdPoints stored earlier in the chain.
     */
    private void applyPayInfo(Pay pay, Fee fee, Show show, User user, Trial trial) {
        if (AndroidInstantRuntime.support($ipChange, "10556")) {
            $ipChange.ipc$dispatch("10556", new Object[]{this, pay, fee, show, user, trial});
            return;
        }
        this.payInfo = new PayInfo();
        if (pay != null) {
            this.payInfo.canPlay = pay.can_play;
            this.payInfo.oriprice = String.valueOf(pay.price);
            this.payInfo.duration = String.valueOf(pay.duration);
        }
        if (!(fee == null || fee.paid_type == null)) {
            this.payInfo.paidTypes = new ArrayList<>(Arrays.asList(fee.paid_type));
        }
        if (show != null) {
            this.payInfo.showid = show.encodeid;
            this.payInfo.showname = show.title;
            this.payInfo.paid = show.video_pay;
        }
        if (user != null) {
            this.payInfo.vip = String.valueOf(user.vip);
        }
        if (trial != null && trial.look_ten_type == 2) {
            this.payInfo.trialInfo = new PayInfo.TrialInfo();
            this.payInfo.trialInfo.type = trial.type;
            this.payInfo.trialInfo.time = parseInt(trial.time);
            this.payInfo.trialInfo.episodes = parseInt(trial.episodes);
            this.payInfo.trialInfo.trialStr = trial.trial_str;
            if (this.streamInfoPoint != null) {
                this.payInfo.trialInfo.pointStart = parseInt(this.streamInfoPoint.start);
            }
        }
    }

    /**
     * A null or empty value gives 0. A value Integer.parseInt rejects, such as "12.5", prints its
     * stack trace and also gives 0.
     */
    private int parseInt(String value) {
        if (AndroidInstantRuntime.support($ipChange, "11433")) {
            return ((Integer) $ipChange.ipc$dispatch("11433", new Object[]{this, value})).intValue();
        } else if (TextUtils.isEmpty(value)) {
            return 0;
        } else {
            try {
                return Integer.parseInt(value);
            } catch (Exception e) {
                e.printStackTrace();
                return 0;
            }
        }
    }

    protected String mPlayUrl;
    private int mSourceType;
    private String mChannelId;

    public void setErrorDesc(String errorDesc) {
        if (AndroidInstantRuntime.support($ipChange, "11523")) {
            $ipChange.ipc$dispatch("11523", new Object[]{this, errorDesc});
            return;
        }
        this.mErrorDesc = errorDesc;
    }

    public int getProgress() {
        if (AndroidInstantRuntime.support($ipChange, "10893")) {
            return ((Integer) $ipChange.ipc$dispatch("10893", new Object[]{this})).intValue();
        }
        return this.mProgress;
    }

    private int mDuration;

    /**
     * When cached and streamInfo is longer than mDuration, returns streamInfo's length. Otherwise
     * it returns the longer of mDuration and currentBitStream's length. Example: mDuration 600000
     * with a current stream of 605000 gives 605000, while a 590000 stream leaves 600000.
     */
    public int getDuration() {
        if (AndroidInstantRuntime.support($ipChange, "10770")) {
            return ((Integer) $ipChange.ipc$dispatch("10770", new Object[]{this})).intValue();
        } else if (isCached() && this.streamInfo.getLength() > this.mDuration) {
            return this.streamInfo.getLength();
        } else {
            if (this.currentBitStream == null || this.currentBitStream.getLength() <= this.mDuration) {
                return this.mDuration;
            }
            return this.currentBitStream.getLength();
        }
    }

    /**
     * Sets the title, the numeric id as a string, the vid (replacing the request's vid with the
     * answer's encodeid), the channel and the first subcategory. An rtmp transfer mode sets
     * mIsRtmp and a panorama type sets mIsPanorama; neither flag is cleared here. The return only
     * ends the type scan, since it is the last step.
     */
    private void applyVideo(Video video) {
        if (AndroidInstantRuntime.support($ipChange, "10528")) {
            $ipChange.ipc$dispatch("10528", new Object[]{this, video});
        } else if (video != null) {
            this.mTitle = video.title;
            this.mVideoId = String.valueOf(video.id);
            this.mVid = video.encodeid;
            this.mChannelId = video.category_letter_id;
            if (!(video.subcategories == null || video.subcategories.length <= 0 || video.subcategories[0] == null)) {
                this.mSubcategoryId = video.subcategories[0].id;
            }
            if (!TextUtils.isEmpty(video.transfer_mode) && "rtmp".equals(video.transfer_mode)) {
                this.mIsRtmp = true;
            }
            if (video.type != null) {
                for (String type : video.type) {
                    if ("panorama".equals(type)) {
                        this.mIsPanorama = true;
                        return;
                    }
                }
            }
        }
    }

    private int requestedQuality = -1;

    /**
     * A null stream is ignored. Otherwise the stream and its quality become current, which can
     * change isCached, getDuration and getCurrentLanguage, and the request records bitStreamChange
     * "2".
     */
    public void setCurrentBitStream(PlaybackStream bitStream) {
        if (AndroidInstantRuntime.support($ipChange, "11484")) {
            $ipChange.ipc$dispatch("11484", new Object[]{this, bitStream});
        } else if (bitStream != null) {
            this.currentBitStream = bitStream;
            PlayerLog2.playLog("setCurrentBitStream: " + bitStream.toString());
            this.playVideoInfo.storeString("bitStreamChange", "2");
            this.currentFormat = bitStream.getQuality();
        }
    }

    private Watermark[] watermarks;

    public void setWatermarks(Watermark[] watermarks) {
        if (AndroidInstantRuntime.support($ipChange, "11777")) {
            $ipChange.ipc$dispatch("11777", new Object[]{this, watermarks});
            return;
        }
        this.watermarks = watermarks;
    }

    /**
     * An array given to setWatermarks wins. Next comes the cached answer's array when cached, then
     * the live answer's.
     */
    public Watermark[] getWatermarks() {
        if (AndroidInstantRuntime.support($ipChange, "11080")) {
            return (Watermark[]) $ipChange.ipc$dispatch("11080", new Object[]{this});
        }
        if (this.watermarks != null) {
            return this.watermarks;
        }
        if (isCached()) {
            if (this.cachedVideoInfo != null) {
                return this.cachedVideoInfo.getWatermarks();
            }
        }
        if (this.videoInfo != null) {
            return this.videoInfo.getWatermarks();
        }
        return null;
    }

    /**
     * Head and tail are parsed only when they are all digits; other values leave the fields
     * unchanged, which is 0 on a fresh object. isDigitsOnly accepts no sign, so a negative head or
     * tail is ignored.
     */
    private void applyDvd(Dvd dvd) {
        if (AndroidInstantRuntime.support($ipChange, "10540")) {
            $ipChange.ipc$dispatch("10540", new Object[]{this, dvd});
        } else if (dvd != null) {
            if (!TextUtils.isEmpty(dvd.head) && TextUtils.isDigitsOnly(dvd.head)) {
                this.dvdHead = Integer.parseInt(dvd.head);
            }
            if (!TextUtils.isEmpty(dvd.tail) && TextUtils.isDigitsOnly(dvd.tail)) {
                this.dvdTail = Integer.parseInt(dvd.tail);
            }
        }
    }

    public boolean hasDvdHead() {
        if (AndroidInstantRuntime.support($ipChange, "11144")) {
            return ((Boolean) $ipChange.ipc$dispatch("11144", new Object[]{this})).booleanValue();
        }
        return getDvdHead() > 0;
    }

    /**
     * getDvdTail falls back to getDuration when there is no tail point. So this is true whenever
     * the duration is positive, even for a video without a tail point.
     */
    public boolean hasDvdTail() {
        if (AndroidInstantRuntime.support($ipChange, "11207")) {
            return ((Boolean) $ipChange.ipc$dispatch("11207", new Object[]{this})).booleanValue();
        }
        return getDvdTail() > 0;
    }

    protected VideoInfo videoInfo;

    public boolean isClipped() {
        if (AndroidInstantRuntime.support($ipChange, "11387")) {
            return ((Boolean) $ipChange.ipc$dispatch("11387", new Object[]{this})).booleanValue();
        }
        return this.mIsClipped;
    }

    /**
     * Returns the tail point, or the duration when the tail point is 0. Example: a missing or "0"
     * tail with a 3600000 duration gives 3600000.
     */
    public int getDvdTail() {
        if (AndroidInstantRuntime.support($ipChange, "10964")) {
            return ((Integer) $ipChange.ipc$dispatch("10964", new Object[]{this})).intValue();
        }
        int i = getTailPoint();
        if (i == 0) {
            return getDuration();
        }
        return i;
    }

    /** The Dvd tail point (the cached copy's when cached); 0 when the video has none. */
    public int getTailPoint() {
        int i = this.dvdTail;
        if (isCached()) {
            if (!(this.cachedVideoInfo == null || this.cachedVideoInfo.getDvd() == null)) {
                String tail = this.cachedVideoInfo.getDvd().tail;
                if (!TextUtils.isEmpty(tail) && TextUtils.isDigitsOnly(tail)) {
                    i = Integer.parseInt(tail);
                }
            }
        }
        return i;
    }

    /** Head and tail are skipped: the clipped flag, set from the skip-head-and-tail setting. */
    public boolean isSkipTail() {
        return isClipped();
    }

    /**
     * Returns 1 when the live answer or its show is missing.
     */
    public int getVideoType() {
        if (AndroidInstantRuntime.support($ipChange, "11069")) {
            return ((Integer) $ipChange.ipc$dispatch("11069", new Object[]{this})).intValue();
        }
        if (this.videoInfo == null || this.videoInfo.getShow() == null) {
            return 1;
        }
        return this.videoInfo.getShow().video_type;
    }

    public int getSourceType() {
        if (AndroidInstantRuntime.support($ipChange, "10881")) {
            return ((Integer) $ipChange.ipc$dispatch("10881", new Object[]{this})).intValue();
        }
        return this.mSourceType;
    }

    public String getVid() {
        if (AndroidInstantRuntime.support($ipChange, "11043")) {
            return (String) $ipChange.ipc$dispatch("11043", new Object[]{this});
        }
        return this.mVid;
    }

    public void setProgress(int progress) {
        if (AndroidInstantRuntime.support($ipChange, "11604")) {
            $ipChange.ipc$dispatch("11604", new Object[]{this, new Integer(progress)});
            return;
        }
        this.mProgress = progress;
    }

    public boolean isRtmp() {
        if (AndroidInstantRuntime.support($ipChange, "11351")) {
            return ((Boolean) $ipChange.ipc$dispatch("11351", new Object[]{this})).booleanValue();
        }
        return this.mIsRtmp;
    }

    public void setRtmp(boolean isRtmp) {
        if (AndroidInstantRuntime.support($ipChange, "11574")) {
            $ipChange.ipc$dispatch("11574", new Object[]{this, new Boolean(isRtmp)});
            return;
        }
        this.mIsRtmp = isRtmp;
    }

    public boolean isPhoneStream() {
        if (AndroidInstantRuntime.support($ipChange, "11412")) {
            return ((Boolean) $ipChange.ipc$dispatch("11412", new Object[]{this})).booleanValue();
        }
        // When cached with a controller, is_phone_stream "1" in the cached answer decides, and
        // mIsPhoneStream is ignored. Otherwise the flag set by applyController or setPhoneStream
        // is returned.
        if (isCached() && this.cachedVideoInfo != null && this.cachedVideoInfo.getController() != null) {
            return "1".equals(this.cachedVideoInfo.getController().is_phone_stream);
        }
        return this.mIsPhoneStream;
    }

    public void setPhoneStream(boolean isPhoneStream) {
        if (AndroidInstantRuntime.support($ipChange, "11580")) {
            $ipChange.ipc$dispatch("11580", new Object[]{this, new Boolean(isPhoneStream)});
            return;
        }
        this.mIsPhoneStream = isPhoneStream;
    }

    private PlayVideoInfo.DrmType drmType = PlayVideoInfo.DrmType.DEFAULT;

    /**
     * Joins the non-empty urls with ";" and tags each one with "&backup=" and its 1-based count
     * among the non-empty urls. Example: ["a", "", "b"] gives "a&backup=1;b&backup=2". A null or
     * empty array gives "".
     */
    public String joinBackupUrls(String[] backupUrls) {
        if (AndroidInstantRuntime.support($ipChange, "10693")) {
            return (String) $ipChange.ipc$dispatch("10693", new Object[]{this, backupUrls});
        }
        StringBuffer stringBuffer = new StringBuffer();
        if (backupUrls != null && backupUrls.length > 0) {
            int i = 1;
            for (int i2 = 0; i2 < backupUrls.length; i2++) {
                String backupUrl = backupUrls[i2];
                if (!TextUtils.isEmpty(backupUrl)) {
                    stringBuffer.append(backupUrl);
                    stringBuffer.append("&backup=" + i);
                    i++;
                    if (i2 != backupUrls.length - 1) {
                        stringBuffer.append(";");
                    }
                }
            }
        }
        return stringBuffer.toString();
    }

    /**
     * Lets the answer's start clarity replace qualityType, then hands the pick to
     * CodecUtil.selectBitStream. The replacement only happens with a controller, no cache, player
     * mode 0, a requested quality other than 9, and a start clarity that is set and differs from
     * the request. A start clarity other than 3 replaces the request at once, while 3 must pass
     * the checks below. Each replacement also calls setUpsControlled(true).
     */
    public PlaybackStream selectBitStream(Context context, int qualityType, String langCode, PlayerConfig playerConfig) {
        if (AndroidInstantRuntime.support($ipChange, "10701")) {
            return (PlaybackStream) $ipChange.ipc$dispatch("10701", new Object[]{this, context, new Integer(qualityType), langCode, playerConfig});
        }

        PlayerLog2.playLog("getBitStreamByQualityWithUpsControl() - context:" + context + " qualityType:" + qualityType + " langCode:" + langCode + " playerConfig:" + playerConfig);
        if (!(this.videoInfo.getController() == null || isCached() || playerConfig.getPlayerMode() != 0 || qualityType == 9 || this.startClarity == -1 || this.startClarity == qualityType)) {
            PlayerLog2.playLog("ups control start clarity:" + this.startClarity);
            boolean hasAudioLang = hasAudioLang(langCode);
            boolean hasMaster = false;
            // Start clarity 3 needs a quality-3 stream, in the requested language when that
            // language is among the DVD audio languages. Enough time must also have passed since
            // the last manual and the last automatic quality change, both read from the ABR_FILE
            // preferences.
            if (this.startClarity == 3) {
                List<PlaybackStream> bitStreams = getBitStreams();
                if (bitStreams != null && bitStreams.size() > 0) {
                    Iterator<PlaybackStream> it = bitStreams.iterator();
                    while (it.hasNext()) {
                        PlaybackStream playbackStream = it.next();
                        if (playbackStream.getQuality() == 3) {
                            if (!hasAudioLang || langCode.equals(playbackStream.getAudioLang())) {
                                hasMaster = true;
                                break;
                            }
                        }
                    }
                }
                PlayerLog.d("SdkVideoInfo", "getBitStreamByQualityWithUpsControl() - hasMaster:" + hasMaster);
                SharedPreferences sharedPreferences = context.getSharedPreferences("ABR_FILE", 0);
                long lastChanged = sharedPreferences.getLong("lastTimeQualityChanged", -1);
                long lastChangedFromAuto = sharedPreferences.getLong("lastTimeQualityChangedFromAuto", -1);
                long currentTimeMillis = System.currentTimeMillis();
                String changeInterval = ConfigFetcher.getInstance().getConfig("adaptive_bitrate", "direct_change_interval", "-1");
                String abrChangeInterval = ConfigFetcher.getInstance().getConfig("adaptive_bitrate", "direct_change_interval_abr", "-1");
                int intervalSeconds = Integer.parseInt(changeInterval);
                int abrIntervalSeconds = Integer.parseInt(abrChangeInterval);
                // Intervals are configured in seconds. Example: direct_change_interval "300" needs
                // more than 300000 ms since lastTimeQualityChanged. The default "-1" makes the
                // limit -1000 ms, which passes for any stored time not ahead of the clock, and a
                // never-stored time reads -1 and passes.
                boolean checkIntervalOK = currentTimeMillis - lastChanged > ((long) (intervalSeconds * 1000)) && currentTimeMillis - lastChangedFromAuto > ((long) (abrIntervalSeconds * 1000));
                PlayerLog.d("SdkVideoInfo", "getBitStreamByQualityWithUpsControl() - checkIntervalOK:" + checkIntervalOK + "last quality changed: " + lastChanged + " ( abr:" + lastChangedFromAuto + ") interval config: " + intervalSeconds + " ( abr:" + abrIntervalSeconds + ") now:" + currentTimeMillis);
                if (hasMaster && checkIntervalOK) {
                    setUpsControlled(true);
                    qualityType = this.startClarity;
                    PlayerLog2.playLog("ups control start clarity: master-work，lang：" + langCode);
                }
            } else {
                setUpsControlled(true);
                qualityType = this.startClarity;
                PlayerLog2.playLog("ups control start clarity: not master-work");
            }
        }
        return CodecUtil.selectBitStream(context, qualityType, langCode, this, playerConfig);
    }

    /**
     * Makes the same CodecUtil pick without the start clarity override and with a null config.
     * When no streams are parsed, it logs and returns null.
     */
    public PlaybackStream getBitStreamByQuality(Context context, int qualityType, String langCode) {
        if (AndroidInstantRuntime.support($ipChange, "10700")) {
            return (PlaybackStream) $ipChange.ipc$dispatch("10700", new Object[]{this, context, new Integer(qualityType), langCode});
        } else if (this.bitStreams == null || this.bitStreams.size() == 0) {
            PlayerLog.e("SdkVideoInfo", "getBitStreamByQuality null, qualityType:" + qualityType + " langCode:" + langCode);
            PlayerLog2.playLog("BitStreamList is null：" + this.mVid);
            return null;
        } else {
            return CodecUtil.selectBitStream(context, qualityType, langCode, this, null);
        }
    }

    public PlaybackStream getCurrentBitStream() {
        if (AndroidInstantRuntime.support($ipChange, "10740")) {
            return (PlaybackStream) $ipChange.ipc$dispatch("10740", new Object[]{this});
        }
        return this.currentBitStream;
    }

    public List<PlaybackStream> getBitStreams() {
        if (AndroidInstantRuntime.support($ipChange, "10704")) {
            return (List) $ipChange.ipc$dispatch("10704", new Object[]{this});
        }
        return this.bitStreams;
    }

    public List<PlaybackStream> getOtherBitStreams() {
        if (AndroidInstantRuntime.support($ipChange, "10798")) {
            return (List) $ipChange.ipc$dispatch("10798", new Object[]{this});
        }
        return this.otherBitStreams;
    }

    /**
     * A stream counts as usable when its first segment has a non-empty cdn_url or it has a
     * non-empty m3u8_url; a null stream does not.
     */
    private boolean hasStreamUrl(Stream stream) {
        if (AndroidInstantRuntime.support($ipChange, "11406")) {
            return ((Boolean) $ipChange.ipc$dispatch("11406", new Object[]{this, stream})).booleanValue();
        } else if (stream != null) {
            return (stream.segs != null && stream.segs.length > 0 && !TextUtils.isEmpty(stream.segs[0].cdn_url)) || !TextUtils.isEmpty(stream.m3u8_url);
        } else {
            return false;
        }
    }

    /**
     * Builds a PlaybackStream for a stream whose type is not auto. Audio media streams are looked
     * up by media_type and all others by stream_type. A stream without a url or with an unknown
     * type gives null, and applyStreams then adds nothing for it.
     */
    private PlaybackStream parseStream(Stream stream) {
        if (AndroidInstantRuntime.support($ipChange, "10532")) {
            return (PlaybackStream) $ipChange.ipc$dispatch("10532", new Object[]{this, stream});
        }

        PlaybackStream playbackStream = null;
        if (hasStreamUrl(stream)) {
            StreamTypes.StreamTypeInfo streamTypeInfo;
            if ("audio".equals(stream.media_type)) {
                streamTypeInfo = StreamTypes.findByType(stream.media_type);
            } else {
                streamTypeInfo = StreamTypes.findByType(stream.stream_type);
            }

            if (streamTypeInfo != null) {
                PlayerLog2.playLog("ups parse seg ：" + streamTypeInfo.toString() + " lang=" + stream.audio_lang + " stream= " + stream.m3u8_url);
                if (99 == streamTypeInfo.format) {
                    this.dolbyStreamType = streamTypeInfo.streamType;
                    PlayerLog.d("SdkVideoInfo", "dolbyStreamType:" + this.dolbyStreamType);
                }
                playbackStream = new PlaybackStream(streamTypeInfo, stream);
                // Each parsed stream's length overwrites mDuration when positive, so the last
                // stream parsed sets it.
                setDuration(playbackStream.getLength());
                List<MediaSegment> arrayList = new ArrayList<>();
                if (stream.segs != null) {
                    for (Segs segs : stream.segs) {
                        // Only segments with a cdn or rtmp url become MediaSegments; cdn_backup
                        // becomes each segment's key uris.
                        if (segs != null && (segs.cdn_url != null || segs.rtmp_url != null)) {
                            MediaSegment mediaSegment = new MediaSegment(segs.fileid, segs.size, segs.total_milliseconds_video, segs.total_milliseconds_audio, segs.cdn_url, segs.rtmp_url, segs.ad);
                            mediaSegment.setKeyUris(segs.cdn_backup);
                            arrayList.add(mediaSegment);
                        }
                    }
                }
                playbackStream.setSegments(arrayList);
                applyDrm(stream, playbackStream);
            }
        }
        return playbackStream;
    }

    /**
     * The controller's startClarity mapped by QualityCodeMap.toVideoQuality, set in applyStreams.
     * It stays -1 until an answer with streams and a controller arrives.
     */
    private int startClarity = -1;

    /**
     * Rebuilds bitStreams and otherBitStreams from the live answer; when the answer has no streams
     * nothing is cleared and the old lists remain. Audio-only answers go through applyAudioStreams
     * and return at once, which skips the master merge and the hasMaster record. Streams whose
     * stream_type contains "auto" go through parseAutoStream, and the rest go through parseStream.
     */
    private void applyStreams(PlayerConfig playerConfig) {
        if (AndroidInstantRuntime.support($ipChange, "10534")) {
            $ipChange.ipc$dispatch("10534", new Object[]{this, playerConfig});
            return;
        }
        Set<String> hashSet = new HashSet<>();
        if (!(this.videoInfo == null || this.videoInfo.getStream() == null || this.videoInfo.getStream().length <= 0)) {
            this.bitStreams.clear();
            this.otherBitStreams.clear();
            if (this.videoInfo.getController() != null) {
                this.startClarity = QualityCodeMap.toVideoQuality(this.videoInfo.getController().startClarity);
            }
            if (isAudioOnly()) {
                applyAudioStreams();
                return;
            }
            Stream[] stream = this.videoInfo.getStream();
            List<PlaybackStream> arrayList = new ArrayList<>();
            List<PlaybackStream> arrayList2 = new ArrayList<>();
            for (Stream stream2 : stream) {
                PlaybackStream playbackStream;
                if (TextUtils.isEmpty(stream2.stream_type) || !stream2.stream_type.contains("auto")) {
                    playbackStream = parseStream(stream2);
                } else {
                    MultiQualityStream parseAutoStream = parseAutoStream(stream2);
                    if (parseAutoStream != null && parseAutoStream.getQuality() == 3) {
                        hashSet.add(parseAutoStream.getAudioLang());
                    }
                    playbackStream = parseAutoStream;
                }
                // A stream flagged spd "1" becomes currentBitStream unless quality 9 was
                // requested. With several flagged streams the last one wins, and a null parse
                // result is assigned as well. When the start clarity is set and differs from the
                // request, the pick counts as controlled by the answer.
                if ("1".equalsIgnoreCase(stream2.spd) && this.requestedQuality != 9) {
                    this.currentBitStream = playbackStream;
                    getPlayVideoInfo().putString("upsChooseStream", "true");
                    PlayerLog2.playLog("ups spd=1 mCurrentBitStream=" + this.currentBitStream);
                    PlayerLog.d("YKPlayer-PlayFlow", "ups spd stream: " + (playbackStream == null ? "null" : playbackStream.getStreamType()));
                    if (!(this.startClarity == -1 || this.requestedQuality == this.startClarity)) {
                        setUpsControlled(true);
                    }
                }
                // Streams are split by video codec: codecs 2 and 1 each get their own list.
                // Anything else goes to otherBitStreams, including 0, which parseAutoStream sets
                // for H264.
                if (playbackStream != null) {
                    if (playbackStream.getVideoCodec() == 2) {
                        arrayList2.add(playbackStream);
                    } else if (playbackStream.getVideoCodec() == 1) {
                        arrayList.add(playbackStream);
                    } else {
                        this.otherBitStreams.add(playbackStream);
                    }
                }
            }
            // streams added later replace earlier ones with the same quality and language
            Map<String, PlaybackStream> linkedHashMap = new LinkedHashMap<>();
            // LinkedHashMap keeps the slot where a key was first put, so a replaced stream keeps
            // its position. Example: if other holds 4_en then 2_en and the codec-1 list holds
            // 4_en, the result is [codec-1 4_en, other 2_en]. Codec 2 takes precedence over codec
            // 1, which takes precedence over the rest.
            for (PlaybackStream playbackStream : this.otherBitStreams) {
                linkedHashMap.put(playbackStream.getQuality() + "_" + playbackStream.getAudioLang(), playbackStream);
            }
            for (PlaybackStream playbackStream2 : arrayList) {
                linkedHashMap.put(playbackStream2.getQuality() + "_" + playbackStream2.getAudioLang(), playbackStream2);
            }
            for (PlaybackStream playbackStream3 : arrayList2) {
                linkedHashMap.put(playbackStream3.getQuality() + "_" + playbackStream3.getAudioLang(), playbackStream3);
            }
            this.bitStreams = new ArrayList<>(linkedHashMap.values());
        }
        // Master entries in the answer are merged into both lists by CodecUtil.applyMasterStreams.
        boolean hasMasterList = hasMasterList();
        PlayerLog2.playLog(" hasMaster:" + hasMasterList);
        if (hasMasterList) {
            CodecUtil.applyMasterStreams(this, this.videoInfo.getMaster(), this.bitStreams, this.otherBitStreams);
        }
        // hasMaster in the request lists the audio languages of auto streams with quality 3, each
        // followed by a comma, such as "en,". The order follows the HashSet, and the value is ""
        // when there are none.
        StringBuffer stringBuffer = new StringBuffer();
        for (String lang : hashSet) {
            stringBuffer.append(lang);
            stringBuffer.append(",");
        }
        getPlayVideoInfo().storeString("hasMaster", stringBuffer.toString());
    }

    /**
     * Builds a MultiQualityStream from an auto stream, or returns null when StreamTypes does not
     * know the type. The length is the longer of the audio and video milliseconds. A
     * case-insensitive H265 sets video codec 1 and H264 sets 0; any other codec keeps the stream's
     * default.
     */
    private MultiQualityStream parseAutoStream(Stream stream) {
        if (AndroidInstantRuntime.support($ipChange, "10546")) {
            return (MultiQualityStream) $ipChange.ipc$dispatch("10546", new Object[]{this, stream});
        }
        StreamTypes.StreamTypeInfo streamTypeInfo = StreamTypes.findByType(stream.stream_type);
        if (streamTypeInfo == null) {
            return null;
        }
        MultiQualityStream multiQualityStream = new MultiQualityStream(stream.logo, streamTypeInfo.format, stream.stream_type, false, Math.max(stream.milliseconds_audio, stream.milliseconds_video));
        multiQualityStream.setM3u8Url(stream.m3u8_url);
        multiQualityStream.setAudioLang(stream.audio_lang);
        multiQualityStream.setCodec(stream.codec);
        multiQualityStream.setWidth(stream.width);
        multiQualityStream.setHeight(stream.height);
        if ("H265".equalsIgnoreCase(stream.codec)) {
            multiQualityStream.setVideoCodec(1);
        } else if ("H264".equalsIgnoreCase(stream.codec)) {
            multiQualityStream.setVideoCodec(0);
        }
        multiQualityStream.setFs(stream.fs);
        // Subtitle, logo, license uri, an empty segment list, start time, play conf and rotation
        // are set only when stream_ext is present.
        if (stream.stream_ext != null) {
            multiQualityStream.setSubtitleLang(stream.stream_ext.subtitle_lang);
            multiQualityStream.setHlsSubtitle(stream.stream_ext.hls_subtitle);
            multiQualityStream.setHlsLogo(stream.stream_ext.hls_logo);
            multiQualityStream.setDrmLicenseUri(stream.stream_ext.uri);
            multiQualityStream.setSegments(new ArrayList<>());
            // A start_time of -1 means none was given. In that case a DRM stream (drm_type
            // non-empty and not "default") gets 2.88, and any other stream keeps its default.
            if (-1.0d != stream.stream_ext.start_time) {
                multiQualityStream.setStartTime(stream.stream_ext.start_time);
            } else if (!(TextUtils.isEmpty(stream.drm_type) || TextUtils.equals(stream.drm_type, "default"))) {
                multiQualityStream.setStartTime(2.88d);
            }
            multiQualityStream.setPlayConf(stream.stream_ext.playconf);
            multiQualityStream.setRotationAngle6dof(stream.stream_ext.rotationAngle6dof);
        }
        applyDrm(stream, multiQualityStream);
        return multiQualityStream;
    }

    public boolean hasMasterList() {
        if (AndroidInstantRuntime.support($ipChange, "11149")) {
            return ((Boolean) $ipChange.ipc$dispatch("11149", new Object[]{this})).booleanValue();
        }
        return this.videoInfo != null && this.videoInfo.getMaster() != null && this.videoInfo.getMaster().length > 0;
    }

    /**
     * Adds every audio-media stream that has segments and a known type. They are appended to the
     * bitStreams that applyStreams just cleared, without the codec split or the deduplication of
     * the video path.
     */
    private void applyAudioStreams() {
        if (AndroidInstantRuntime.support($ipChange, "10525")) {
            $ipChange.ipc$dispatch("10525", new Object[]{this});
            return;
        }
        for (Stream stream : this.videoInfo.getStream()) {
            if (stream != null && stream.segs != null && stream.media_type != null && "audio".equals(stream.media_type)) {
                StreamTypes.StreamTypeInfo streamTypeInfo = StreamTypes.findByType(stream.media_type);
                if (streamTypeInfo != null) {
                    PlaybackStream playbackStream = new PlaybackStream(streamTypeInfo, stream);
                    List<MediaSegment> arrayList = new ArrayList<>();
                    for (Segs segs : stream.segs) {
                        if (segs != null && (segs.cdn_url != null || segs.rtmp_url != null)) {
                            MediaSegment mediaSegment = new MediaSegment(segs.fileid, segs.size, segs.total_milliseconds_video, segs.total_milliseconds_audio, segs.cdn_url, segs.rtmp_url, segs.ad);
                            mediaSegment.setKeyUris(segs.cdn_backup);
                            arrayList.add(mediaSegment);
                        }
                    }
                    playbackStream.setSegments(arrayList);
                    applyDrm(stream, playbackStream);
                    this.bitStreams.add(playbackStream);
                }
            }
        }
    }

    private void applyDrm(Stream stream, PlaybackStream playbackStream) {
        if (AndroidInstantRuntime.support($ipChange, "11511")) {
            $ipChange.ipc$dispatch("11511", new Object[]{this, stream, playbackStream});
            return;
        }
        if (stream.stream_ext != null) {
            this.drmType = PlayVideoInfo.DrmType.getDrmIntRepresent(stream.drm_type);
            switch (this.drmType) {
                case COPYRIGHT:
                    PlayerLog.d(KeyIndexEncryptor.TAG, "是自研drm视频");
                    this.mIsCopyrightDrm = true;
                    if (!TextUtils.isEmpty(stream.encryptR_server) && !TextUtils.isEmpty(stream.stream_ext.copyright_key)) {
                        String drmR1 = this.mDrmR1;
                        PlayerLog.d(KeyIndexEncryptor.TAG, "R1, encryptR_server and copyright_key present");
                        String drmKey = drmR1 + "," + stream.encryptR_server + "," + stream.stream_ext.copyright_key;
                        PlayerLog2.playLog("drmkey set");
                        playbackStream.setDrmKey(drmKey);
                    }
                    break;
                case WIDEVINE:
                case WV_CBCS:
                case WV_CENC:
                    PlayerLog.d(KeyIndexEncryptor.TAG, "WidevineDRM");
                    this.mIsWidevineDrm = true;
                    // Widevine streams are also tagged fmp4_in_hls = "1" on the stream.
                    playbackStream.putString("fmp4_in_hls", "1");
                    if (!TextUtils.isEmpty(stream.encryptR_server) && !TextUtils.isEmpty(stream.stream_ext.copyright_key)) {
                        String drmR1 = this.mDrmR1;
                        PlayerLog.d(KeyIndexEncryptor.TAG, "R1, encryptR_server and copyright_key present");
                        playbackStream.setDrmKey(drmR1 + "," + stream.encryptR_server + "," + stream.stream_ext.copyright_key);
                    }
                    break;
                default:
                    break;
            }
            playbackStream.setDrmType(stream.drm_type);
        }
    }

    /**
     * Priority: the cached streamInfo's key, then urlDrmKey when a direct url is set, then the
     * chosen stream's key. For quality 3, the key comes from the first stream in bitStreams with
     * the same audio language, which may have another quality. A null language skips that search.
     */
    public String getDrmKey() {
        if (AndroidInstantRuntime.support($ipChange, "10757")) {
            return (String) $ipChange.ipc$dispatch("10757", new Object[]{this});
        }
        if (isCached()) {
            PlayerLog.d("SdkVideoInfo", "缓存和Url直接播放需要外部设置DRMkey");
            return this.streamInfo.getDrmKey();
        } else if (this.mPlayUrl != null) {
            return this.urlDrmKey;
        } else {
            if (this.currentBitStream == null) {
                return null;
            }
            if (this.currentBitStream.getQuality() == 3) {
                String audioLang = this.currentBitStream.getAudioLang();
                for (PlaybackStream playbackStream : this.bitStreams) {
                    if (!(audioLang == null || !audioLang.equals(playbackStream.getAudioLang()))) {
                        return playbackStream.getDrmKey();
                    }
                }
            }
            return this.currentBitStream.getDrmKey();
        }
    }

    /**
     * Uses the same order as getDrmKey but has no direct-url branch.
     */
    public String getDrmLicenseUri() {
        if (AndroidInstantRuntime.support($ipChange, "10764")) {
            return (String) $ipChange.ipc$dispatch("10764", new Object[]{this});
        }
        if (isCached()) {
            return this.streamInfo.getDrmLicenseUri();
        } else if (this.currentBitStream == null) {
            return null;
        } else {
            if (this.currentBitStream.getQuality() == 3) {
                String audioLang = this.currentBitStream.getAudioLang();
                for (PlaybackStream playbackStream : this.bitStreams) {
                    if (!(audioLang == null || !audioLang.equals(playbackStream.getAudioLang()))) {
                        return playbackStream.getDrmLicenseUri();
                    }
                }
            }
            return this.currentBitStream.getDrmLicenseUri();
        }
    }

    private String urlDrmKey = null;

    public void setUrlDrmKey(String urlDrmKey) {
        if (AndroidInstantRuntime.support($ipChange, "11498")) {
            $ipChange.ipc$dispatch("11498", new Object[]{this, urlDrmKey});
            return;
        }
        this.urlDrmKey = urlDrmKey;
    }

    private String mTitle;

    /**
     * When cached and the cached answer has a video, its title wins; otherwise the title from
     * applyVideo or setTitle is returned.
     */
    public String getTitle() {
        if (AndroidInstantRuntime.support($ipChange, "10966")) {
            return (String) $ipChange.ipc$dispatch("10966", new Object[]{this});
        }
        if (isCached() && this.cachedVideoInfo != null) {
            if (this.cachedVideoInfo.getVideo() != null) {
                return this.cachedVideoInfo.getVideo().title;
            }
        }
        return this.mTitle;
    }

    public void setTitle(String title) {
        if (AndroidInstantRuntime.support($ipChange, "11680")) {
            $ipChange.ipc$dispatch("11680", new Object[]{this, title});
            return;
        }
        this.mTitle = title;
    }

    private String mVid;

    public void setPanorama(boolean isPanorama) {
        if (AndroidInstantRuntime.support($ipChange, "11567")) {
            $ipChange.ipc$dispatch("11567", new Object[]{this, new Boolean(isPanorama)});
            return;
        }
        this.mIsPanorama = isPanorama;
    }

    public boolean isPanorama() {
        if (AndroidInstantRuntime.support($ipChange, "11335")) {
            return ((Boolean) $ipChange.ipc$dispatch("11335", new Object[]{this})).booleanValue();
        }
        return this.mIsPanorama;
    }

    /** The quality the UPS answer told the play to start at; -1 when it told none. */
    public int getStartClarity() {
        return startClarity;
    }

    /** The rotation of a panorama video, in degrees; 0 unless set. */
    public int getPanoramaRotation() {
        return mPanoramaRotation;
    }

    public void setPanoramaRotation(int rotation) {
        mPanoramaRotation = rotation;
    }

    /** The projection of a panorama video; 1 unless set. */
    public int getPanoramaProjection() {
        return mPanoramaProjection;
    }

    public void setPanoramaProjection(int projection) {
        mPanoramaProjection = projection;
    }

    /** The tag the cached UPS answer of this video was stored under. */
    public String getCacheTag() {
        return cacheTag;
    }

    public void setCacheTag(String cacheTag) {
        this.cacheTag = cacheTag;
    }

    public void setClipped(boolean clipped) {
        if (AndroidInstantRuntime.support($ipChange, "11661")) {
            $ipChange.ipc$dispatch("11661", new Object[]{this, new Boolean(clipped)});
            return;
        }
        this.mIsClipped = clipped;
    }

    /**
     * Non-positive durations are ignored, so the last positive value stays.
     */
    public void setDuration(int duration) {
        if (AndroidInstantRuntime.support($ipChange, "11519")) {
            $ipChange.ipc$dispatch("11519", new Object[]{this, new Integer(duration)});
        } else if (duration > 0) {
            this.mDuration = duration;
        }
    }

    protected List<MediaSegment> segments;

    @Deprecated
    public void setCCode(String ccode) {
        if (AndroidInstantRuntime.support($ipChange, "11456")) {
            $ipChange.ipc$dispatch("11456", new Object[]{this, ccode});
            return;
        }
        if (this.playVideoInfo != null) {
            this.playVideoInfo.setCCode(ccode);
        }
    }

    /**
     * Returns mLocalLive, which the constructor sets from the request's isSeekable.
     */
    public boolean isLocalLiveFlag() {
        if (AndroidInstantRuntime.support($ipChange, "11324")) {
            return ((Boolean) $ipChange.ipc$dispatch("11324", new Object[]{this})).booleanValue();
        }
        return this.mLocalLive;
    }

    public void setLocalLive(boolean localLive) {
        if (AndroidInstantRuntime.support($ipChange, "11587")) {
            $ipChange.ipc$dispatch("11587", new Object[]{this, new Boolean(localLive)});
            return;
        }
        this.mLocalLive = localLive;
    }

    public int getRequestedQuality() {
        if (AndroidInstantRuntime.support($ipChange, "10922")) {
            return ((Integer) $ipChange.ipc$dispatch("10922", new Object[]{this})).intValue();
        }
        return this.requestedQuality;
    }

    @Deprecated
    public SdkVideoInfo setLanguageCode(String langCode) {
        if (AndroidInstantRuntime.support($ipChange, "11612")) {
            return (SdkVideoInfo) $ipChange.ipc$dispatch("11612", new Object[]{this, langCode});
        }
        this.languageCode = langCode;
        return this;
    }

    @Deprecated
    public String getLanguageCode() {
        if (AndroidInstantRuntime.support($ipChange, "10919")) {
            return (String) $ipChange.ipc$dispatch("10919", new Object[]{this});
        }
        return this.languageCode;
    }

    /**
     * Returns the label passed to setCachedVideoInfo while cached, and the fallback source
     * otherwise.
     */
    public String getCacheSource() {
        if (AndroidInstantRuntime.support($ipChange, "10984")) {
            return (String) $ipChange.ipc$dispatch("10984", new Object[]{this});
        } else if (isCached()) {
            return this.cacheSource;
        } else {
            return this.fallbackSource;
        }
    }

    public void setFallbackSource(String source) {
        if (AndroidInstantRuntime.support($ipChange, "11712")) {
            $ipChange.ipc$dispatch("11712", new Object[]{this, source});
            return;
        }
        this.fallbackSource = source;
    }

    protected VideoInfo cachedVideoInfo;

    public int getShowStageSecondary() {
        if (AndroidInstantRuntime.support($ipChange, "11065")) {
            return ((Integer) $ipChange.ipc$dispatch("11065", new Object[]{this})).intValue();
        }
        return this.showStageSecondary;
    }

    public void setShowStageSecondary(int showStageSecondary) {
        if (AndroidInstantRuntime.support($ipChange, "11754")) {
            $ipChange.ipc$dispatch("11754", new Object[]{this, new Integer(showStageSecondary)});
            return;
        }
        this.showStageSecondary = showStageSecondary;
    }

    public void setShowStage(int showStage) {
        if (AndroidInstantRuntime.support($ipChange, "11655")) {
            $ipChange.ipc$dispatch("11655", new Object[]{this, new Integer(showStage)});
            return;
        }
        this.showStage = showStage;
    }

    private int showStageSecondary = 0;

    public Trial getTrial() {
        if (AndroidInstantRuntime.support($ipChange, "10969")) {
            return (Trial) $ipChange.ipc$dispatch("10969", new Object[]{this});
        }
        if (this.videoInfo != null) {
            return this.videoInfo.getTrial();
        }
        return null;
    }

    /**
     * Returns 0 unless the video is panorama; HLS plays take the value from the request's
     * getNetworkState. Otherwise a live vrType from "1" to "5" is combined with a frame-rate digit
     * (frame rate 1 gives 2, 2 gives 1, anything else 0) as digit * 10 + vrType. Example: frame
     * rate 1 with vrType "3" gives 23, while a vrType outside "1" to "5" gives 0.
     */
    public int getVrType() {
        if (AndroidInstantRuntime.support($ipChange, "11036")) {
            return ((Integer) $ipChange.ipc$dispatch("11036", new Object[]{this})).intValue();
        }
        PlayerLog.d("SdkVideoInfo", "getVRType: enter");
        if (!isPanorama()) {
            PlayerLog.d("SdkVideoInfo", "getVRType: return after isPanorama");
            return 0;
        } else if (isHLS()) {
            PlayerLog.d("SdkVideoInfo", "直播从playvideoinfo中获取。");
            return this.playVideoInfo.getNetworkState();
        } else {
            String vrType = "";
            if (!isHLS() && this.videoInfo != null && this.videoInfo.getVideo() != null && !TextUtils.isEmpty(this.videoInfo.getVideo().vrType)) {
                vrType = this.videoInfo.getVideo().vrType;
                PlayerLog.d("SdkVideoInfo", "getVRType ----> videoInfo :" + vrType);
            } else {
                PlayerLog.d("SdkVideoInfo", "getVRType ----> is null");
            }
            int i = 0;
            if (this.currentBitStream != null) {
                int frameRate = this.currentBitStream.getFrameRate();
                if (frameRate != 0) {
                    if (frameRate == 1) {
                        i = 2;
                    } else if (frameRate == 2) {
                        i = 1;
                    }
                }
            }
            if (!TextUtils.isEmpty(vrType)) {
                if (vrType.equals("1")) {
                    return (i * 10) + 1;
                } else if (vrType.equals("2")) {
                    return (i * 10) + 2;
                } else if (vrType.equals("3")) {
                    return (i * 10) + 3;
                } else if (vrType.equals("4")) {
                    return (i * 10) + 4;
                } else if (vrType.equals("5")) {
                    return (i * 10) + 5;
                }
            }
            return 0;
        }
    }

    /**
     * Maps the chosen stream's frame rate: 1 gives 103 and 2 gives 102. A frame rate of 0, any
     * other value, or no chosen stream gives 101.
     */
    public int getVrCode() {
        if (AndroidInstantRuntime.support($ipChange, "10992")) {
            return ((Integer) $ipChange.ipc$dispatch("10992", new Object[]{this})).intValue();
        }
        int i = 101;
        if (this.currentBitStream != null) {
            int frameRate = this.currentBitStream.getFrameRate();
            if (frameRate != 0) {
                if (frameRate != 1) {
                    if (frameRate == 2) {
                        i = 102;
                    }
                } else {
                    i = 103;
                }
            }
        }
        return i;
    }

    /**
     * Looks for the exact types mp4hd3 or mp5hd3 among the live answer's stream types for the
     * current language.
     */
    public boolean hasMp4Track() {
        if (AndroidInstantRuntime.support($ipChange, "11135")) {
            return ((Boolean) $ipChange.ipc$dispatch("11135", new Object[]{this})).booleanValue();
        }
        if (this.videoInfo != null && this.videoInfo.getVideo() != null) {
            List<String> streamByLanguage = this.videoInfo.getVideo().getStreamByLanguage(getCurrentLanguage());
            if (streamByLanguage != null) {
                for (String streamType : streamByLanguage) {
                    if (streamType != null && (streamType.equals("mp4hd3") || streamType.equals("mp5hd3"))) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public boolean hasCodec4Stream() {
        if (AndroidInstantRuntime.support($ipChange, "10668")) {
            return ((Boolean) $ipChange.ipc$dispatch("10668", new Object[]{this})).booleanValue();
        }
        if (!ListUtil2.isEmpty(getBitStreams())) {
            Iterator<PlaybackStream> it = getBitStreams().iterator();
            while (it.hasNext()) {
                if (it.next().getQuality() == 4) {
                    return true;
                }
            }
        }
        return false;
    }

    private String mPlayType;

    public void setPlayType(String playType) {
        if (AndroidInstantRuntime.support($ipChange, "11594")) {
            $ipChange.ipc$dispatch("11594", new Object[]{this, playType});
            return;
        }
        this.mPlayType = playType;
    }

    /**
     * Returns "net" until setPlayType stores something else.
     */
    public String getPlayType() {
        if (AndroidInstantRuntime.support($ipChange, "10878")) {
            return (String) $ipChange.ipc$dispatch("10878", new Object[]{this});
        } else if (this.mPlayType != null) {
            return this.mPlayType;
        } else {
            return "net";
        }
    }

    public String getDefaultPlayType() {
        if (AndroidInstantRuntime.support($ipChange, "10883")) {
            return (String) $ipChange.ipc$dispatch("10883", new Object[]{this});
        }
        return this.defaultPlayType;
    }

    private String defaultPlayType = "net";

    /**
     * Returns "" when the live answer or its ups part is missing.
     */
    public String getUpsPsid() {
        if (AndroidInstantRuntime.support($ipChange, "10894")) {
            return (String) $ipChange.ipc$dispatch("10894", new Object[]{this});
        }
        if (this.videoInfo != null && this.videoInfo.getUps() != null) {
            return this.videoInfo.getUps().psid;
        }
        return "";
    }

    public String getUid() {
        if (AndroidInstantRuntime.support($ipChange, "10972")) {
            return (String) $ipChange.ipc$dispatch("10972", new Object[]{this});
        }
        if (this.videoInfo == null || this.videoInfo.getUser() == null) {
            return null;
        }
        return this.videoInfo.getUser().uid;
    }

    /**
     * Caching must be enabled, currentFormat must equal streamInfo's quality, and the chosen
     * stream must be absent or in streamInfo's audio language. Example: streamInfo quality 2 in
     * "en", currentFormat 2 and a chosen stream in "ja" give false, so the getters fall back to
     * the live answer.
     */
    public boolean isCached() {
        if (AndroidInstantRuntime.support($ipChange, "11228")) {
            return ((Boolean) $ipChange.ipc$dispatch("11228", new Object[]{this})).booleanValue();
        }
        if (!this.mIsCacheEnabled || !isCurrentFormatMatched() || !isCurrentStreamMatched()) {
            return false;
        }
        return true;
    }

    public boolean isCacheEnabled() {
        if (AndroidInstantRuntime.support($ipChange, "11109")) {
            return ((Boolean) $ipChange.ipc$dispatch("11109", new Object[]{this})).booleanValue();
        }
        return this.mIsCacheEnabled;
    }

    public SdkVideoInfo setCacheEnabled(boolean cacheEnabled) {
        if (AndroidInstantRuntime.support($ipChange, "11458")) {
            return (SdkVideoInfo) $ipChange.ipc$dispatch("11458", new Object[]{this, new Boolean(cacheEnabled)});
        }
        this.mIsCacheEnabled = cacheEnabled;
        return this;
    }

    /**
     * Returns sessionTagSource, which defaults to "local"; isDownloading checks it for
     * "downloading".
     */
    public String getPlaySource() {
        if (AndroidInstantRuntime.support($ipChange, "10710")) {
            return (String) $ipChange.ipc$dispatch("10710", new Object[]{this});
        }
        return this.sessionTagSource;
    }

    public SdkVideoInfo setPlaySource(String playSource) {
        if (AndroidInstantRuntime.support($ipChange, "11467")) {
            return (SdkVideoInfo) $ipChange.ipc$dispatch("11467", new Object[]{this, playSource});
        }
        this.sessionTagSource = playSource;
        return this;
    }

    private String sessionTagSource = "local";

    public boolean isDownloading() {
        if (AndroidInstantRuntime.support($ipChange, "11266")) {
            return ((Boolean) $ipChange.ipc$dispatch("11266", new Object[]{this})).booleanValue();
        }
        return "downloading".equals(this.sessionTagSource);
    }

    public boolean isSpecialDrm() {
        if (AndroidInstantRuntime.support($ipChange, "11245")) {
            return ((Boolean) $ipChange.ipc$dispatch("11245", new Object[]{this})).booleanValue();
        }
        return isCopyrightDrm() || isSpecialType() || isWidevineDrm();
    }

    public boolean hasVideoType(String type) {
        if (AndroidInstantRuntime.support($ipChange, "10679")) {
            return ((Boolean) $ipChange.ipc$dispatch("10679", new Object[]{this, type})).booleanValue();
        }
        if (this.videoInfo != null && this.videoInfo.getVideo() != null) {
            String[] types = this.videoInfo.getVideo().type;
            if (types != null) {
                for (String videoType : types) {
                    if (videoType != null && videoType.equals(type)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * True only when the live video's audioOnly field is 1.
     */
    public boolean isAudioOnly() {
        if (AndroidInstantRuntime.support($ipChange, "11218")) {
            return ((Boolean) $ipChange.ipc$dispatch("11218", new Object[]{this})).booleanValue();
        }
        return this.videoInfo != null && this.videoInfo.getVideo() != null && this.videoInfo.getVideo().audioOnly == 1;
    }

    public boolean hasBitStreamFormat(int format) {
        if (AndroidInstantRuntime.support($ipChange, "10672")) {
            return ((Boolean) $ipChange.ipc$dispatch("10672", new Object[]{this, new Integer(format)})).booleanValue();
        }
        if (!ListUtil2.isEmpty(getBitStreams())) {
            for (PlaybackStream bitStream : getBitStreams()) {
                if (bitStream.getQuality() == format) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Set by selectBitStream or applyStreams when the answer's start clarity took the place of the
     * requested quality; it is never reset here.
     */
    private boolean upsControlled;

    /**
     * Sets mProgress, the start position in ms. When cached, or when the request's point is 0 or
     * more, that point is used, shifted past cut ads. Otherwise the live playlog's lastpoint is
     * used when it is non-zero, and it is also stored as startPointUps. Last, a start too close to
     * the end is reset to 0.
     */
    private void updatePlayLog() {
        if (AndroidInstantRuntime.support($ipChange, "10561")) {
            $ipChange.ipc$dispatch("10561", new Object[]{this});
            return;
        }
        int adOffset = 0;
        int point = this.playVideoInfo.getPoint();
        if (isCached() || point >= 0) {
            // shift the start point past the ad segments cut before it
            if (PlayerConfigFlags.isRestoreCutAdPlayTimeEnabled()) {
                VideoInfo videoInfo = getVideoInfo();
                // Points are walked in order. Each cut point (cut_vid set and a digits-only start)
                // that begins before the play point, once the ads already counted are subtracted,
                // adds its al length. Example: point 120000 with cut points at 60000 (al 15000)
                // and 200000 (al 20000): the first adds 15000, and the second stops the walk since
                // 120000 <= 185000, so progress becomes 135000.
                if (!(videoInfo == null || videoInfo.getDvd() == null || videoInfo.getDvd().point == null || videoInfo.getDvd().point.length <= 0)) {
                    for (Point point2 : videoInfo.getDvd().point) {
                        if (!TextUtils.isEmpty(point2.cut_vid) && !TextUtils.isEmpty(point2.start) && TextUtils.isDigitsOnly(point2.start)) {
                            if (point <= Integer.parseInt(point2.start) - adOffset) {
                                break;
                            }
                            adOffset = !TextUtils.isEmpty(point2.al) && TextUtils.isDigitsOnly(point2.al) ? adOffset + Integer.parseInt(point2.al) : adOffset;
                        }
                    }
                }
            }
            PlayerLog2.playLog("constructPlayLog adOffset=" + adOffset);
            this.mProgress = adOffset + point;
        } else if (!(this.videoInfo == null || this.videoInfo.getPlaylog() == null)) {
            // A non-numeric lastpoint is caught and printed, and mProgress keeps the constructor's
            // point.
            try {
                if (this.videoInfo.getPlaylog().lastpoint != null) {
                    int parseInt = Integer.parseInt(getVideoInfo().getPlaylog().lastpoint);
                    if (parseInt != 0) {
                        this.mProgress = parseInt;
                        this.playVideoInfo.storeString("startPointUps", String.valueOf(parseInt));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // less than 10 seconds left: start from the beginning
        if ((hasDvdTail() ? getDvdTail() : getDuration()) - getProgress() < 10000) {
            // Example: a tail at 3600000 with progress 3595000 leaves 5000, so play starts at 0.
            PlayerLog2.playLog("constructPlayLog isTail=true");
            setProgress(0);
        }
        PlayerLog2.playLog("constructPlayLog progress=" + this.mProgress);
    }

    public boolean hasAfterVideo() {
        if (AndroidInstantRuntime.support($ipChange, "11105")) {
            return ((Boolean) $ipChange.ipc$dispatch("11105", new Object[]{this})).booleanValue();
        }
        return getAfterVideoInfo() != null;
    }

    public AfterVideoInfo getAfterVideoInfo() {
        if (AndroidInstantRuntime.support($ipChange, "10682")) {
            return (AfterVideoInfo) $ipChange.ipc$dispatch("10682", new Object[]{this});
        }
        if (this.videoInfo != null) {
            return this.videoInfo.getAfterVideoStream();
        }
        return null;
    }

    public void clearAfterVideo() {
        if (AndroidInstantRuntime.support($ipChange, "11437")) {
            $ipChange.ipc$dispatch("11437", new Object[]{this});
            return;
        }
        if (!(this.videoInfo == null || this.videoInfo.getAfterVideoStream() == null)) {
            // Removes the after-video from the live answer, so hasAfterVideo and getPreVideoSegs
            // then report none.
            this.videoInfo.setAfterVideoStream(null);
        }
    }

    /**
     * Returns the first segment of the first after-video stream whose mapped type equals
     * streamType. Failing that, it takes the first segment of the last stream of mapped type 0,
     * else 1, then 2, then 5. It returns null when there is no after-video or it has no streams.
     * Unknown types map to 0, so they count in the first fallback.
     */
    public PreVideoSegs getPreVideoSegs(int streamType) {
        if (AndroidInstantRuntime.support($ipChange, "10684")) {
            return (PreVideoSegs) $ipChange.ipc$dispatch("10684", new Object[]{this, new Integer(streamType)});
        } else if (getAfterVideoInfo() == null || getAfterVideoInfo().stream == null || getAfterVideoInfo().stream.length <= 0) {
            return null;
        } else {
            int lastType0 = -1;
            int lastType1 = -1;
            int lastType2 = -1;
            int lastType5 = -1;
            for (int i = 0; i < getAfterVideoInfo().stream.length; i++) {
                int mappedType = mapStreamType(getAfterVideoInfo().stream[i].stream_type);
                if (streamType == mappedType) {
                    return getAfterVideoInfo().stream[i].segs[0];
                }
                if (mappedType == 0) {
                    lastType0 = i;
                } else if (1 == mappedType) {
                    lastType1 = i;
                } else if (2 == mappedType) {
                    lastType2 = i;
                } else if (5 == mappedType) {
                    lastType5 = i;
                }
            }
            if (lastType0 >= 0) {
                return getAfterVideoInfo().stream[lastType0].segs[0];
            } else if (lastType1 >= 0) {
                return getAfterVideoInfo().stream[lastType1].segs[0];
            } else if (lastType2 >= 0) {
                return getAfterVideoInfo().stream[lastType2].segs[0];
            } else if (lastType5 >= 0) {
                return getAfterVideoInfo().stream[lastType5].segs[0];
            } else {
                return null;
            }
        }
    }

    /**
     * mp4hd and mp5hd2 map to 1, flvhd and mp5hd to 2, and 3gphd to 5. Everything else, mp4hd2 and
     * mp5hd3 included, maps to 0.
     */
    private int mapStreamType(String streamType) {
        if (AndroidInstantRuntime.support($ipChange, "11783")) {
            return ((Integer) $ipChange.ipc$dispatch("11783", new Object[]{this, streamType})).intValue();
        }
        switch (streamType) {
            case "mp4hd":
            case "mp5hd2":
                return 1;
            case "flvhd":
            case "mp5hd":
                return 2;
            case "3gphd":
                return 5;
            case "mp4hd2":
            case "mp5hd3":
                return 0;
            default:
                return 0;
        }
    }

    /**
     * Returns "" without an answer or video; the logo is read from the cached copy while cached.
     */
    public String getImgUrl() {
        if (AndroidInstantRuntime.support($ipChange, "10857")) {
            return (String) $ipChange.ipc$dispatch("10857", new Object[]{this});
        }
        if (getVideoInfo() == null || getVideoInfo().getVideo() == null) {
            return "";
        }
        return getVideoInfo().getVideo().logo;
    }

    /**
     * Returns the request's extras when a request is set, and this object's own empty Bundle
     * otherwise.
     */
    @Deprecated
    public Bundle getExtras() {
        if (AndroidInstantRuntime.support($ipChange, "10777")) {
            return (Bundle) $ipChange.ipc$dispatch("10777", new Object[]{this});
        } else if (this.playVideoInfo != null) {
            return this.playVideoInfo.getExtras();
        } else {
            return this.mExtras;
        }
    }

    public List<MediaSegment> getSegments() {
        if (AndroidInstantRuntime.support($ipChange, "10960")) {
            return (List) $ipChange.ipc$dispatch("10960", new Object[]{this});
        }
        return this.segments;
    }

    public long getTimestamp() {
        if (AndroidInstantRuntime.support($ipChange, "10936")) {
            return ((Long) $ipChange.ipc$dispatch("10936", new Object[]{this})).longValue();
        }
        return this.timestamp;
    }

    public PlayRequestParams getRequestInfo() {
        if (AndroidInstantRuntime.support($ipChange, "10978")) {
            return (PlayRequestParams) $ipChange.ipc$dispatch("10978", new Object[]{this});
        }
        return this.requestInfo;
    }

    public void setRequestInfo(PlayRequestParams requestInfo) {
        if (AndroidInstantRuntime.support($ipChange, "11707")) {
            $ipChange.ipc$dispatch("11707", new Object[]{this, requestInfo});
            return;
        }
        this.requestInfo = requestInfo;
    }

    public boolean isPreloading() {
        if (AndroidInstantRuntime.support($ipChange, "11399")) {
            return ((Boolean) $ipChange.ipc$dispatch("11399", new Object[]{this})).booleanValue();
        }
        return this.mIsPreloading;
    }

    public void setPreloading(boolean isPreloading) {
        if (AndroidInstantRuntime.support($ipChange, "11745")) {
            $ipChange.ipc$dispatch("11745", new Object[]{this, new Boolean(isPreloading)});
            return;
        }
        this.mIsPreloading = isPreloading;
    }

    public int getDefaultMode() {
        if (AndroidInstantRuntime.support($ipChange, "10975")) {
            return ((Integer) $ipChange.ipc$dispatch("10975", new Object[]{this})).intValue();
        }
        return this.defaultMode;
    }

    public String getSessionTag() {
        if (AndroidInstantRuntime.support($ipChange, "10866")) {
            return (String) $ipChange.ipc$dispatch("10866", new Object[]{this});
        }
        return this.mSessionTag;
    }

    public void setPlayUrl(String playUrl) {
        if (AndroidInstantRuntime.support($ipChange, "11496")) {
            $ipChange.ipc$dispatch("11496", new Object[]{this, playUrl});
            return;
        }
        this.mPlayUrl = playUrl;
    }

    /**
     * Returns the subtitle key that updateSubtitles builds, not a stream key.
     */
    public String getR1CopyrightKey() {
        if (AndroidInstantRuntime.support($ipChange, "10917")) {
            return (String) $ipChange.ipc$dispatch("10917", new Object[]{this});
        }
        return this.mSubtitleDrmKey;
    }

    private Bundle mExtras = new Bundle();
    protected long timestamp;
    private PlayRequestParams requestInfo;

    public void setFirstSubtitleUrl(String firstSubtitleUrl) {
        if (AndroidInstantRuntime.support($ipChange, "11537")) {
            $ipChange.ipc$dispatch("11537", new Object[]{this, firstSubtitleUrl});
            return;
        }
        this.mFirstSubtitleUrl = firstSubtitleUrl;
    }

    public void setSecondSubtitleUrl(String secondSubtitleUrl) {
        if (AndroidInstantRuntime.support($ipChange, "11623")) {
            $ipChange.ipc$dispatch("11623", new Object[]{this, secondSubtitleUrl});
            return;
        }
        this.mSecondSubtitleUrl = secondSubtitleUrl;
    }

    public String getFirstSubtitleUrl() {
        if (AndroidInstantRuntime.support($ipChange, "10786")) {
            return (String) $ipChange.ipc$dispatch("10786", new Object[]{this});
        }
        return this.mFirstSubtitleUrl;
    }

    private boolean mIsPreloading = false;

    public void setSubtitleLang(String subtitleLang) {
        if (AndroidInstantRuntime.support($ipChange, "11491")) {
            $ipChange.ipc$dispatch("11491", new Object[]{this, subtitleLang});
            return;
        }
        this.mCurrentSubtitleLang = subtitleLang;
    }

    public String getSubtitleLang() {
        if (AndroidInstantRuntime.support($ipChange, "10746")) {
            return (String) $ipChange.ipc$dispatch("10746", new Object[]{this});
        }
        return this.mCurrentSubtitleLang;
    }

    public boolean isSupportSubtitle() {
        if (AndroidInstantRuntime.support($ipChange, "10962")) {
            return ((Boolean) $ipChange.ipc$dispatch("10962", new Object[]{this})).booleanValue();
        }
        return this.mSupportSubtitle;
    }

    public void setSupportSubtitle(boolean supportSubtitle) {
        if (AndroidInstantRuntime.support($ipChange, "11669")) {
            $ipChange.ipc$dispatch("11669", new Object[]{this, new Boolean(supportSubtitle)});
            return;
        }
        this.mSupportSubtitle = supportSubtitle;
    }

    private int defaultMode = 1;

    public String getSecondSubtitleUrl() {
        if (AndroidInstantRuntime.support($ipChange, "10933")) {
            return (String) $ipChange.ipc$dispatch("10933", new Object[]{this});
        }
        return this.mSecondSubtitleUrl;
    }

    public boolean isStreamAllowed() {
        if (AndroidInstantRuntime.support($ipChange, "11395")) {
            return ((Boolean) $ipChange.ipc$dispatch("11395", new Object[]{this})).booleanValue();
        }
        return this.streamAllowed;
    }

    private boolean mSupportSubtitle = false;

    /**
     * Stores the int mDrmType, which the constructor first copies from the request.
     */
    public void setDrmType(int drmType) {
        if (AndroidInstantRuntime.support($ipChange, "11517")) {
            $ipChange.ipc$dispatch("11517", new Object[]{this, new Integer(drmType)});
            return;
        }
        this.mDrmType = drmType;
    }

    /**
     * Returns the enum applyDrm derives from the last stream with stream_ext; it is DEFAULT until
     * then.
     */
    public PlayVideoInfo.DrmType getDrmType() {
        if (AndroidInstantRuntime.support($ipChange, "10926")) {
            return (PlayVideoInfo.DrmType) $ipChange.ipc$dispatch("10926", new Object[]{this});
        }
        return this.drmType;
    }

    private int mStreamMode;

    public int getStreamMode() {
        if (AndroidInstantRuntime.support($ipChange, "10959")) {
            return ((Integer) $ipChange.ipc$dispatch("10959", new Object[]{this})).intValue();
        }
        return this.mStreamMode;
    }

    /**
     * is_phone_stream "1" sets mIsPhoneStream, and other values leave it as it was. stream_mode is
     * copied as is.
     */
    private void applyController(Controller controller) {
        if (AndroidInstantRuntime.support($ipChange, "11428")) {
            $ipChange.ipc$dispatch("11428", new Object[]{this, controller});
            return;
        }
        if (controller != null) {
            if ("1".equals(controller.is_phone_stream)) {
                this.mIsPhoneStream = true;
            }
            this.mStreamMode = controller.stream_mode;
        }
    }

    private boolean mLocalLive;

    @Deprecated
    public void setSrc(String src) {
        if (AndroidInstantRuntime.support($ipChange, "11666")) {
            $ipChange.ipc$dispatch("11666", new Object[]{this, src});
            return;
        }
        this.mSrc = src;
    }

    private String mSrc;

    /**
     * Builds, for each language in the answer's streamTypes, a list of QualityInfo with one entry
     * per format; types StreamTypes does not know are skipped. Size, fps, clarity_abnormal and
     * resolu are parsed only when they are all digits. Without a numeric resolu, the format's
     * definition supplies the resolution. The map is rebuilt from scratch on each call.
     */
    private void buildQualityMap(Video video) {
        if (AndroidInstantRuntime.support($ipChange, "10572")) {
            $ipChange.ipc$dispatch("10572", new Object[]{this, video});
            return;
        }
        if (video == null) {
            PlayerLog2.playLog("video为空，无法构建清晰度列表");
            return;
        }
        this.qualityMap = new LinkedHashMap<>();
        for (Map.Entry<String, List<String>> entry : video.getStreamTypes().entrySet()) {
            String langCode = entry.getKey();
            List<String> streamTypes = entry.getValue();
            // Keyed by format; LinkedHashMap keeps first-seen order for the case where the
            // answer's order is used.
            Map<Integer, QualityInfo> map = new LinkedHashMap<>();
            for (String streamType : streamTypes) {
                StreamTypes.StreamTypeInfo streamTypeInfo = StreamTypes.findByType(streamType);
                if (streamTypeInfo == null) {
                    continue;
                }
                int format = streamTypeInfo.format;
                // a later stream of the same format only replaces the earlier one if it is H265
                if (map.containsKey(format) && !streamTypeInfo.h265) {
                    continue;
                }
                String size = video.getStreamExtProperty(langCode, streamType, "size");
                String display = video.getStreamExtProperty(langCode, streamType, "display");
                String fps = video.getStreamExtProperty(langCode, streamType, "fps");
                String resolution = video.getStreamExtProperty(langCode, streamType, "resolu");
                String markSuffix = video.getStreamExtProperty(langCode, streamType, "mark_suffix");
                String clarityAbnormal = video.getStreamExtProperty(langCode, streamType, "clarity_abnormal");
                String clarityAbnormalReason = video.getStreamExtProperty(langCode, streamType, "clarity_abnormalreason");
                QualityInfo qualityInfo = new QualityInfo(format, langCode, streamType);
                if (size != null && TextUtils.isDigitsOnly(size)) {
                    qualityInfo.setSize(Long.parseLong(size));
                }
                qualityInfo.setDisplay(display);
                if (fps != null && TextUtils.isDigitsOnly(fps)) {
                    qualityInfo.setFps(Integer.parseInt(fps));
                }
                if (clarityAbnormal != null && TextUtils.isDigitsOnly(clarityAbnormal)) {
                    qualityInfo.setClarityAbnormal(Integer.parseInt(clarityAbnormal));
                }
                if (!TextUtils.isEmpty(markSuffix)) {
                    qualityInfo.setMarkSuffix(markSuffix);
                }
                if (!TextUtils.isEmpty(clarityAbnormalReason)) {
                    qualityInfo.setClarityAbnormalReason(clarityAbnormalReason);
                }
                if (resolution != null && TextUtils.isDigitsOnly(resolution)) {
                    qualityInfo.setResolution(Integer.parseInt(resolution));
                } else {
                    QualityDefinition definition = StreamTypes.findByFormat(format);
                    if (definition != null) {
                        qualityInfo.setResolution(definition.resolution);
                    }
                }
                map.put(format, qualityInfo);
            }
            // drop formats that are superseded by another format of the same language
            if (map.containsKey(20)) {
                map.remove(Integer.valueOf(10));
            }
            if (map.containsKey(24)) {
                map.remove(Integer.valueOf(14));
            }
            if (map.containsKey(26)) {
                map.remove(Integer.valueOf(6));
            }
            // A quality-3 "auto" entry is added for a language that has a master entry when none
            // of its streams gave quality 3.
            if (!map.containsKey(3) && hasMasterForLanguage(langCode)) {
                QualityInfo autoQuality = new QualityInfo(3, langCode, "auto");
                map.put(3, autoQuality);
            }
            ArrayList list = new ArrayList<>(map.values());
            // Sorted by QualityInfo's natural order unless the answer marks st_sorted "1", in
            // which case the answer's order is kept.
            if (!"1".equals(video.st_sorted)) {
                Collections.sort(list);
            }
            this.qualityMap.put(langCode, list);
        }
    }

    /**
     * Maps each language to its quality codes as text, leaving out languages whose list is null or
     * joins to an empty string. Example: "en" with qualities 2 and 3 gives "en" -> "2,3,".
     */
    public Map<String, String> getQualityListByLanguage() {
        if (AndroidInstantRuntime.support($ipChange, "10691")) {
            return (Map) $ipChange.ipc$dispatch("10691", new Object[]{this});
        }
        Map<String, String> map = new HashMap<>();
        Map<String, List<QualityInfo>> qualityMap = this.qualityMap;
        if (qualityMap != null) {
            for (String langCode : qualityMap.keySet()) {
                List<QualityInfo> list = this.qualityMap.get(langCode);
                if (list != null) {
                    String qualities = joinQualities(list);
                    if (!TextUtils.isEmpty(qualities)) {
                        map.put(langCode, qualities);
                    }
                }
            }
        }
        return map;
    }

    /**
     * Each quality is followed by a comma. trim removes only whitespace, so the final comma stays:
     * [2, 3] gives "2,3,".
     */
    private String joinQualities(List<QualityInfo> list) {
        if (AndroidInstantRuntime.support($ipChange, "11424")) {
            return (String) $ipChange.ipc$dispatch("11424", new Object[]{this, list});
        }
        Iterator<QualityInfo> iterator = list.iterator();
        String result = "";
        while (iterator.hasNext()) {
            String withQuality = result + iterator.next().getQuality();
            result = withQuality + ",";
        }
        return result.trim();
    }

    /**
     * Compares against each master entry's language; langCode must be non-null.
     */
    private boolean hasMasterForLanguage(String langCode) {
        if (AndroidInstantRuntime.support($ipChange, "11153")) {
            return ((Boolean) $ipChange.ipc$dispatch("11153", new Object[]{this, langCode})).booleanValue();
        }
        if (hasMasterList()) {
            Master[] masters = this.videoInfo.getMaster();
            for (Master master : masters) {
                if (langCode.equals(master.language)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Uses getCurrentLanguage, so it returns an empty list when no stream is chosen and no
     * streamInfo is set.
     */
    public List<QualityInfo> getCurrentQualityList(boolean hideHidden, boolean isAbr) {
        if (AndroidInstantRuntime.support($ipChange, "10900")) {
            return (List) $ipChange.ipc$dispatch("10900", new Object[]{this, new Boolean(hideHidden), new Boolean(isAbr)});
        }
        return getQualityList(getCurrentLanguage(), hideHidden, isAbr);
    }

    /**
     * Returns a new list, which is empty when the language, the map or its entry is missing;
     * hideHidden drops entries whose display is "2". For quality 3, each call recomputes the size
     * from the first quality-3 stream of that language through ABRUtils.chooseBitrate, passing 1
     * when isAbr is false and 0 when it is true. That write goes into the QualityInfo shared with
     * qualityMap, so other readers see the new size.
     */
    public List<QualityInfo> getQualityList(String langCode, boolean hideHidden, boolean isAbr) {
        if (AndroidInstantRuntime.support($ipChange, "10906")) {
            return (List) $ipChange.ipc$dispatch("10906", new Object[]{this, langCode, new Boolean(hideHidden), new Boolean(isAbr)});
        }
        if (langCode == null) {
            return new ArrayList<>();
        }
        Map<String, List<QualityInfo>> qualityMap = this.qualityMap;
        if (qualityMap == null) {
            return new ArrayList<>();
        }
        List<QualityInfo> list = qualityMap.get(langCode);
        if (list == null) {
            return new ArrayList<>();
        }
        List<QualityInfo> result = new ArrayList<>();
        for (QualityInfo qualityInfo : list) {
            if (hideHidden && "2".equals(qualityInfo.getDisplay())) {
                continue;
            }
            if (qualityInfo.getQuality() == 3) {
                for (PlaybackStream bitStream : this.bitStreams) {
                    if (langCode.equals(bitStream.getAudioLang()) && bitStream.getQuality() == 3) {
                        qualityInfo.setSize(ABRUtils.chooseBitrate(bitStream.getSizeInfo(), hideHidden, !isAbr ? 1 : 0, getDuration()));
                        break;
                    }
                }
            }
            result.add(qualityInfo);
        }
        return result;
    }

    public String getDrmR1() {
        if (AndroidInstantRuntime.support($ipChange, "11102")) {
            return (String) $ipChange.ipc$dispatch("11102", new Object[]{this});
        }
        return this.mDrmR1;
    }

    public void setDrmR1(String drmR1) {
        if (AndroidInstantRuntime.support($ipChange, "11781")) {
            $ipChange.ipc$dispatch("11781", new Object[]{this, drmR1});
            return;
        }
        this.mDrmR1 = drmR1;
    }

    public boolean isUpsControlled() {
        if (AndroidInstantRuntime.support($ipChange, "11392")) {
            return ((Boolean) $ipChange.ipc$dispatch("11392", new Object[]{this})).booleanValue();
        }
        return this.upsControlled;
    }

    public void setUpsControlled(boolean upsControlled) {
        if (AndroidInstantRuntime.support($ipChange, "11690")) {
            $ipChange.ipc$dispatch("11690", new Object[]{this, new Boolean(upsControlled)});
            return;
        }
        this.upsControlled = upsControlled;
    }

    /**
     * Returns the first match in bitStreams order; a null langCode matches any language.
     */
    public PlaybackStream findBitStream(int quality, String langCode) {
        if (AndroidInstantRuntime.support($ipChange, "10695")) {
            return (PlaybackStream) $ipChange.ipc$dispatch("10695", new Object[]{this, new Integer(quality), langCode});
        }
        for (PlaybackStream bitStream : this.bitStreams) {
            if (bitStream.getQuality() == quality && (langCode == null || langCode.equals(bitStream.getAudioLang()))) {
                return bitStream;
            }
        }
        return null;
    }

    /**
     * While cached, the cached video's smart_tile is returned when that video exists; otherwise
     * the live video's is returned.
     */
    public String getSmartTile() {
        if (AndroidInstantRuntime.support($ipChange, "10957")) {
            return (String) $ipChange.ipc$dispatch("10957", new Object[]{this});
        }
        if (isCached()) {
            if (this.cachedVideoInfo != null && this.cachedVideoInfo.getVideo() != null) {
                return this.cachedVideoInfo.getVideo().smart_tile;
            }
        }
        if (this.videoInfo != null && this.videoInfo.getVideo() != null) {
            return this.videoInfo.getVideo().smart_tile;
        }
        return null;
    }

    public String getCustomTag() {
        if (AndroidInstantRuntime.support($ipChange, "10873")) {
            return (String) $ipChange.ipc$dispatch("10873", new Object[]{this});
        }
        return this.customTag;
    }

    /**
     * True for a trial of type "subscribe", or for an answer error with code -2004, read from the
     * cached copy while cached.
     */
    public boolean isSubscribeTrial() {
        if (AndroidInstantRuntime.support($ipChange, "11422")) {
            return ((Boolean) $ipChange.ipc$dispatch("11422", new Object[]{this})).booleanValue();
        }
        if (getVideoInfo() != null) {
            if (getVideoInfo().getTrial() != null) {
                String type = getVideoInfo().getTrial().type;
                if (!TextUtils.isEmpty(type) && type.equals("subscribe")) {
                    return true;
                }
            }
            if (getVideoInfo().getError() != null && getVideoInfo().getError().code == -2004) {
                return true;
            }
        }
        return false;
    }

    public Map<String, String> getUpsStatsMap() {
        if (AndroidInstantRuntime.support($ipChange, "10988")) {
            return (Map) $ipChange.ipc$dispatch("10988", new Object[]{this});
        }
        return this.upsStatsMap;
    }

    public void setUpsStatsMap(Map<String, String> upsStatsMap) {
        if (AndroidInstantRuntime.support($ipChange, "11715")) {
            $ipChange.ipc$dispatch("11715", new Object[]{this, upsStatsMap});
            return;
        }
        this.upsStatsMap = upsStatsMap;
    }

    /**
     * Keeps the first point whose ctype is "highlight". When there is none, the earlier point
     * stays. applyPayInfo reads it for the trial start.
     */
    protected void applyDvdPoints(Dvd dvd) {
        if (AndroidInstantRuntime.support($ipChange, "10567")) {
            $ipChange.ipc$dispatch("10567", new Object[]{this, dvd});
            return;
        }
        if (dvd != null) {
            Point[] points = dvd.point;
            if (points != null && points.length > 0) {
                for (Point point : points) {
                    if ("highlight".equals(point.ctype)) {
                        this.streamInfoPoint = point;
                        return;
                    }
                }
            }
        }
    }

    public Point getHighlightPoint() {
        if (AndroidInstantRuntime.support($ipChange, "10802")) {
            return (Point) $ipChange.ipc$dispatch("10802", new Object[]{this});
        }
        return this.streamInfoPoint;
    }

    /** The play ability sent with the UPS request (reported as "playAbility"). */
    public String extraUrl;
    /** The anti cast ability sent with the UPS request. */
    public String closeAbility;
    /** The HDR config path of the Dolby Vision stream, handed to the player on a switch to it. */
    public String streamTag;
    /** The duration of the video after this one, from the resolved video info. */
    public int playCountB;

    /** The drm R1 under the name the request code uses; the same value as getDrmR1. */
    public String getEncryptR1() {
        return getDrmR1();
    }

    public void setEncryptR1(String encryptR1) {
        setDrmR1(encryptR1);
    }

    /** Whether a stream of the quality (VideoQuality code) is among the video's streams. */
    public boolean hasQuality(int quality) {
        // Same test as hasBitStreamFormat, but null entries are skipped.
        for (PlaybackStream stream : getBitStreams()) {
            if (stream != null && stream.getQuality() == quality) {
                return true;
            }
        }
        return false;
    }

    public String getExtraUrl() {
        return this.extraUrl;
    }

    /** Whether the UPS answer says the user is a VIP; false without an answer. */
    public boolean isVip() {
        VideoInfo videoInfo = getVideoInfo();
        User user = videoInfo != null ? videoInfo.getUser() : null;
        return user != null && user.vip;
    }

    /** The playing stream's audio language is not the one asked for: another stream stands in. */
    public boolean isAlternateStream() {
        // Compares against languageCode, the requested language. It is false when no stream is
        // chosen, no language was requested or the stream has no language.
        PlaybackStream stream = this.currentBitStream;
        return stream != null && !TextUtils.isEmpty(this.languageCode) && stream.getAudioLang() != null
                && !this.languageCode.equals(stream.getAudioLang());
    }

    /**
     * Adds no members of its own; it makes the VideoQuality constants reachable as
     * SdkVideoInfo.VideoQuality.
     */
    public interface VideoQuality extends com.youku.playerservice.constants.VideoQuality {
    }

}
