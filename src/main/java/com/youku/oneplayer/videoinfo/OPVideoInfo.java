/*
 * Holds the playback data for one player session: request parameters, the chosen stream and
 * quality, DRM flags, progress, rendering values and two maps for extension properties. The nested
 * enums turn external codes (statistics strings, protocol names, URL suffixes, integer states and
 * types) into typed constants. Their lookups fall back to UNKNOWN, UNKOWN or STATE_IDLE when
 * nothing matches, except that getPlayFormatByUrl returns null for an empty URL. Most setters
 * return this so calls can be chained, but some, such as setPlayId, setPoint, setDirectPlay and
 * setSeeking, return void. Extension values go through putProperty and getProperty, while the
 * deprecated string writers store into the concurrent map or a legacy map, depending on a flag
 * read once per instance.
 */
package com.youku.oneplayer.videoinfo;

import android.text.TextUtils;
import android.view.View;

import androidx.collection.ArrayMap;

import com.youku.android.liveservice.bean.LivePlayControl;
import com.youku.playerservice.util.PlayerConfigFlags;
import com.youku.upsplayer.module.FirstSlice;
import com.youku.upsplayer.module.VideoInfo;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class OPVideoInfo {

    /**
     * Each constant carries a statistics code and may carry a protocol name; constants built with
     * the one-argument constructor keep a null protocol, so protocol lookups never return them.
     */
    public enum PlayFormat {
        UNKNOWN("-1"),
        MP4("0"),
        HLS("1", "hls"),
        DASH("2"),
        FLV("3", "flv"),
        MP5("4"),
        M5V("5"),
        RTP("6", "rtp"),
        ARTP("7", "artp"),
        LHLS("8", "lhls"),
        GRTN("9", "grtn"),
        LLHLS("12", "llhls");

        private String statistics;
        private String protocol;

        PlayFormat(String statistics) {
            this.statistics = statistics;
        }

        PlayFormat(String statistics, String protocol) {
            this.statistics = statistics;
            this.protocol = protocol;
        }

        public String getStatistics() {
            return statistics;
        }
        public String getProtocol() {
            return protocol;
        }

        /**
         *
         * @param protocol 协议名，忽略大小写比较
         */
        public boolean equals(String protocol) {
            // This overloads rather than overrides Object.equals, so equals(Object) still compares
            // identity; for example HLS.equals("HLS") is true, while MP4.equals("mp4") is false
            // because MP4 has a null protocol and equalsIgnoreCase(null) returns false.
            return protocol != null && protocol.equalsIgnoreCase(this.protocol);
        }

        /**
         * Two aliases are rewritten before the search, so "sdp" resolves through "rtp" to RTP and
         * "httpflv" resolves through "flv" to FLV; the comparison ignores case.
         */
        static public PlayFormat getPlayFormatByProtocol(String protocol) {
            if ("sdp".equalsIgnoreCase(protocol)) {
                protocol = RTP.getProtocol();
            } else if("httpflv".equalsIgnoreCase(protocol)) {
                protocol = FLV.getProtocol();
            }
            // The scan returns the first constant whose protocol matches; a null or unmatched
            // protocol falls through to UNKNOWN.
            for (PlayFormat playFormat : values()) {
                if (protocol != null && protocol.equalsIgnoreCase(playFormat.protocol)) {
                    return playFormat;
                }
            }
            return UNKNOWN;
        }

        public static PlayFormat getPlayFormatByUrl(String url) {
            // 根据url中的后缀或协议头判断格式
            if (TextUtils.isEmpty(url)) {
                // Null or empty input gives null, not UNKNOWN, so callers must handle both
                // results.
                return null;
            }
            // These checks look for substrings anywhere in the URL and run in order, so the first
            // hit wins; "a.m3u8?f=.mp4" returns MP4, and a URL containing ".m5v" also maps to MP4
            // rather than M5V.
            if (url.contains(".mp4") || url.contains(".m5v")) {
                return MP4;
            } else if (url.contains(".m3u8") || url.contains(".ts")) {
                return HLS;
            } else if (url.contains(".flv")) {
                return FLV;
            } else if (url.contains(".mp5")) {
                return MP5;
            } else if (url.contains(ARTP_PROTOCOL)) {
                return ARTP;
            }else if (url.contains(GRTN_PROTOCOL)){
                return GRTN;
            }
            return UNKNOWN;
        }

        /**
         * These are compile-time constant strings, so using them above their declaration needs no
         * particular initialization order.
         */
        private static final String ARTP_PROTOCOL = "artp://";
        private static final String GRTN_PROTOCOL = "artc://";
    }

    /**
     * The codes run from 0 to 17 without gaps or repeats, so each code maps to exactly one
     * constant.
     */
    public enum PlayState {
        STATE_IDLE(0),
        STATE_VIDEO_INFO_GETTING(1),
        STATE_VIDEO_INFO_SUCCESS(2),
        STATE_VIDEO_INFO_FAILED(3),
        STATE_PREPARING(4),
        STATE_PRE_AD(5),
        STATE_PLAYING(6),
        STATE_MID_AD(7),
        STATE_LOADING(8),
        STATE_PAUSED(9),
        STATE_RELEASED(10),
        STATE_STOPPED(11),
        STATE_BACK_PAUSED(12),
        STATE_PRE_AD_PAUSED(13),
        STATE_MID_AD_PAUSED(14),
        STATE_POST_AD(15),
        STATE_POST_AD_PAUSED(16),
        STATE_COMPLETE(17);

        int state;

        PlayState(int state) {
            this.state = state;
        }

        public int getState() {
            return state;
        }

        /**
         * An unmatched code, for example 18 or -1, returns STATE_IDLE, so the result alone cannot
         * tell an unknown code from a real idle state.
         */
        public static PlayState getPlayStateByState(int state){
            for (PlayState playState : PlayState.values()){
                if (state == playState.state){
                    return playState;
                }
            }
            return STATE_IDLE;
        }
    }

    /**
     * The codes are -1, 0 and 1; lookups by any other value return UNKOWN.
     */
    public enum PlayType {
        UNKOWN(-1),
        VOD(0),
        LIVE(1);

        int type;

        PlayType(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }

        /**
         * A linear scan over the three constants; type 2, for example, yields UNKOWN.
         */
        public static PlayType getPlayTypeByType(int type){
            for (PlayType playType : PlayType.values()){
                if (type == playType.type){
                    return playType;
                }
            }
            return UNKOWN;
        }
    }


    /**
     * This enum offers only getType, with no lookup from code back to a constant.
     */
    public enum PlayInfoType {
        UNKOWN(0),
        UPS(1),
        LIVE(2),
        URL(3),
        LOCAL(4);  // 本地下载视频

        int type;

        PlayInfoType(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }
    }

    public enum PlayScene {
        UNKOWN(0),
        SHORT_VIDEO(1),
        LONG_VIDEO(2),
        LIVE_LAIFENG(3),
        LIVE_YOUKU(4);

        int type;

        PlayScene(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }

        /**
         * Codes outside 0–4, for example 5, yield UNKOWN.
         */
        public static PlayScene getPlaySceneByType(int type){
            for (PlayScene playScene : PlayScene.values()){
                if (type == playScene.type){
                    return playScene;
                }
            }
            return UNKOWN;
        }
    }
    /*************************储存播放相关信息********************************/
    //播放类型 点播，直播
    private PlayType playType;
    private int point;//节点
    private String playId;
    private PlayScene playScene;

    private String mCCode;
    private String keyIndex;

    //外部设置的请求码流(清晰度)
    private OPQuality requestOPQuality = OPQuality.UNKNOWN;
    private OPQuality requestLiveQuality = OPQuality.UNKNOWN;
    private String languageCode;

    private String aToken;
    private String mClientId;
    private String mAuthCode;
    private Map<String,String> mExtraInfo = new ConcurrentHashMap<>();

    private String playUrl;
    /**
     * Starts as UNKNOWN rather than null, so getPlayFormat returns null only after an explicit
     * setPlayFormat(null).
     */
    private PlayFormat playFormat = PlayFormat.UNKNOWN;

    protected VideoInfo upsVideoInfo;
    private boolean directUrlH265;

    private String mTitle;
    private boolean skipHeadTail = false;
    private boolean hls;//是否是hls播放
    private boolean panorama;//是否是全景
    private int headerTime;//片头
    private int tailTime;//片尾
    private int mProgress = 0;//历史进度
    private int mDuration;//时长
    private boolean rtmp = false; //是否是rtmp播放


    /**
     * Starts as an empty string, so toString prints '' rather than null until it is assigned.
     */
    private String requestLanguageCode = "";//请求的langCode

    //当前码流(清晰度)
    private OPQuality currentQuality = OPQuality.UNKNOWN;
    //直播清晰度
    private OPQuality liveQuality = OPQuality.UNKNOWN;
    // 当前码流
    private BaseVideoInfo bitStream;
    private VideoInfo2 playInfo;
    //视频阶段
    private int videoStage = 0;

    private boolean verticalVideo;
    protected int showVideoSeq;
    private String mVideoId;
    private String mShowId;
    private String mShowName;
    private String mShowThumbUrl;
    private String showVThumbUrl;
    private String playlistId;
    //原始ups请求返回的数据
    private String upsRawData;


    private String directUrlDrmKey = null;//来自地址播放的加密key
    private boolean selfDrm;//是否是自有加密
    private boolean widevineDrm;
    private boolean businessDrm;
    private boolean directPlay;//地址播放
    private String drmKey = null;//加密视频的key
    private String dolbyStreamType;//杜比流类型
    private boolean hasCache;//是否有缓存
    private int preVideoDuration = 0;
    private int afterVideoDuration = 0;
    protected List<Object> streamSegList;//流列表
    protected long segsTotalVideoMilliSeconds;//总时长
    private int mDrmType;//drm加密类型
    private String pwHdrConfigPath;//pw hdr播放所需要的配置文件路径
    private DefaultVideoInfo cacheBitStream;//缓存的码流
    @Deprecated
    private List<OPQuality> qualityList;
    private FirstSlice firstSlice;
    private String streamType = "";//流类型SD、HD等
    private boolean hasHead;
    private String encryptRClient = "";
    private boolean languageHidden;
    private String encryptR_server = "";
    private String copyrightKey = "";
    private String encodeType;
    private Map<String, Object> extendInfo = new ArrayMap<>();//扩展字段
    private boolean disableAd = false;// 是否关闭广告


    //播放速度
    private double playSpeed;
    //播放视频的宽高
    private int videoWidth;
    private int videoHeight;
    //渲染模式
    private int renderMode;
    //当前的scale
    private float zoomScale;


    //预加载的视频列表
    private List<String> mPreloadList;

    //直播控制信息
    private LivePlayControl liveControl;
    private int autoStreamType;
    private int autoAbsGear;
    private long currentPts;
    private long currentPosition;

    //是否是试看
    private boolean trail;
    //是否是真实的开始
    private boolean realStart;
    //播放状态集中维护
    private PlayState playState = PlayState.STATE_IDLE;
    private int videoCode;
    private int downloadSpeed;
    private int avgKeyFrameSize;
    private int avgVideoBitrate;
    private int videoFrameRate;

    private boolean lowLatency;

    // 是否准备好
    private boolean prepared;
    // 是否自动播放
    private boolean autoPlay;

    private View mPlayerView;

    private boolean playing;

    //准备好drm信息
    private boolean drmReady;

    private boolean preRolled;

    //是否seeking中
    private boolean seeking;
    //缓冲中
    private boolean buffering;

    //全屏
    private boolean fullScreen;

    /**
     * 结束
     */
    private boolean ended;

    private boolean pause;

    // 码流的大小
    private int qualitySize;
    //声音
    private float volume;

    // 重试次数
    private int retryCount;

    private int voiceStatus;

    /**
     * 新增的属性定义
     * 当前  property，只需要保证 key 不重复即可，切勿随意添加，一定要确认自己对 key 的真正用处
     */
    private ConcurrentHashMap<String, Object> properties = new ConcurrentHashMap<>();
    /**
     * 兼容历史用
     */
    private Map<String, String> legacyProperties = new ConcurrentHashMap<>();

    /**
     * 为true时旧接口写入的属性也存放在 properties 中
     */
    private final boolean useConcurrentProperties = PlayerConfigFlags.isLegacyAlwaysEnabled();

    /**
     * Stores only type, scene and id; all other fields keep their declared defaults, such as
     * UNKNOWN qualities, STATE_IDLE and empty strings. toString calls getType on playType and
     * playScene, so passing null for either makes toString throw NullPointerException.
     */
    public OPVideoInfo(PlayType playType, PlayScene playScene, String playId) {
        this.playId = playId;
        this.playType = playType;
        this.playScene = playScene;
    }

    public PlayType getPlayType() {
        return playType;
    }

    public PlayScene getPlayScene() {
        return playScene;
    }

    public String getPlayId() {
        return playId;
    }

    public void setPlayId(String playId) {
        this.playId = playId;
    }

    public String getCCode() {
        return mCCode;
    }

    public OPVideoInfo setCCode(String code) {
        this.mCCode = code;
        return this;
    }

    public int getPoint() {
        return point;
    }

    public void setPoint(int point) {
        this.point = point;
    }

    public OPQuality getRequestOPQuality() {
        return requestOPQuality;
    }

    /**
     * toString calls getDescription on this value, so storing null here makes toString throw
     * NullPointerException.
     */
    public OPVideoInfo setRequestOPQuality(OPQuality opQuality) {
        this.requestOPQuality = opQuality;
        return this;
    }

    public String getLanguageCode() {
        return languageCode;
    }

    public OPVideoInfo setLanguageCode(String languageCode) {
        this.languageCode = languageCode;
        return this;
    }

    public String getDrmKey() {
        return drmKey;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    /**
     * Stores the URL only; playFormat is not derived from it, so set the format separately, for
     * example from PlayFormat.getPlayFormatByUrl.
     */
    public OPVideoInfo setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
        return this;
    }

    public PlayFormat getPlayFormat() {
        return playFormat;
    }

    /**
     * Only the field changes; the hls flag read by isHls does not follow a format of HLS.
     */
    public OPVideoInfo setPlayFormat(PlayFormat playFormat) {
        this.playFormat = playFormat;
        return this;
    }

    public VideoInfo getUpsVideoInfo() {
        return upsVideoInfo;
    }

    public OPVideoInfo setUpsVideoInfo(VideoInfo videoInfo) {
        this.upsVideoInfo = videoInfo;
        return this;
    }

    public boolean isDirectUrlH265() {
        return directUrlH265;
    }

    public String getTitle() {
        return mTitle;
    }

    public OPVideoInfo setTitle(String title) {
        this.mTitle = title;
        return this;
    }

    public boolean isSkipHeadTail() {
        return skipHeadTail;
    }

    public OPVideoInfo setSkipHeadTail(boolean skipHeadTail) {
        this.skipHeadTail = skipHeadTail;
        return this;
    }

    public boolean isHls() {
        return hls;
    }

    public boolean isPanorama() {
        return panorama;
    }

    public OPVideoInfo setPanorama(boolean panorama) {
        this.panorama = panorama;
        return this;
    }

    public int getHeaderTime() {
        return headerTime;
    }

    public OPVideoInfo setHeaderTime(int headerTime) {
        this.headerTime = headerTime;
        return this;
    }

    public int getTailTime() {
        return tailTime;
    }

    public OPVideoInfo setTailTime(int tailTime) {
        this.tailTime = tailTime;
        return this;
    }

    public int getProgress() {
        return mProgress;
    }

    /**
     * The value is stored as given, with no check against duration or headerTime.
     */
    public OPVideoInfo setProgress(int progress) {
        this.mProgress = progress;
        return this;
    }

    public int getDuration() {
        return mDuration;
    }

    public OPVideoInfo setDuration(int duration) {
        this.mDuration = duration;
        return this;
    }

    public boolean isRtmp() {
        return rtmp;
    }

    @Deprecated
    public OPQuality getCurrentQuality() {
        return currentQuality;
    }

    @Deprecated
    public OPVideoInfo setCurrentQuality(OPQuality quality) {
        this.currentQuality = quality;
        return this;
    }

    public OPVideoInfo setLiveQuality(OPQuality quality) {
        this.liveQuality = quality;
        return this;
    }

    public OPQuality getLiveQuality() {
        return liveQuality;
    }

    public boolean isLowLatency() {
        return lowLatency;
    }

    public OPVideoInfo setLowLatency(boolean lowLatency) {
        this.lowLatency = lowLatency;
        return this;
    }

    public OPVideoInfo setPrepared(boolean prepared) {
        this.prepared = prepared;
        return this;
    }

    public boolean isPrepared() {
        return this.prepared;
    }

    public OPVideoInfo setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
        return this;
    }

    public BaseVideoInfo getBitStream() {
        return bitStream;
    }

    /**
     * Replaces only the current stream; currentQuality and cacheBitStream keep their earlier
     * values.
     */
    public OPVideoInfo setBitStream(BaseVideoInfo bitStream) {
        this.bitStream = bitStream;
        return this;
    }

    public VideoInfo2 getPlayInfo() {
        return playInfo;
    }

    public OPVideoInfo setPlayInfo(VideoInfo2 playInfo) {
        this.playInfo = playInfo;
        return this;
    }

    public boolean isVerticalVideo() {
        return verticalVideo;
    }

    public OPVideoInfo setVerticalVideo(boolean verticalVideo) {
        this.verticalVideo = verticalVideo;
        return this;
    }

    public int getShowVideoSeq() {
        return showVideoSeq;
    }

    public OPVideoInfo setShowVideoSeq(int showVideoSeq) {
        this.showVideoSeq = showVideoSeq;
        return this;
    }

    public String getVideoId() {
        return mVideoId;
    }

    public OPVideoInfo setVideoId(String videoId) {
        this.mVideoId = videoId;
        return this;
    }

    public String getShowId() {
        return mShowId;
    }

    public OPVideoInfo setShowId(String showId) {
        this.mShowId = showId;
        return this;
    }

    public String getShowName() {
        return mShowName;
    }

    public OPVideoInfo setShowName(String showName) {
        this.mShowName = showName;
        return this;
    }

    public String getShowThumbUrl() {
        return mShowThumbUrl;
    }

    public OPVideoInfo setShowThumbUrl(String showThumbUrl) {
        this.mShowThumbUrl = showThumbUrl;
        return this;
    }

    public OPVideoInfo setShowVThumbUrl(String showVThumbUrl) {
        this.showVThumbUrl = showVThumbUrl;
        return this;
    }

    public String getPlaylistId() {
        return playlistId;
    }

    public String getUpsRawData() {
        return upsRawData;
    }

    public OPVideoInfo setUpsRawData(String upsRawData) {
        this.upsRawData = upsRawData;
        return this;
    }

    public int getVideoStage() {
        return videoStage;
    }

    public boolean isSelfDrm() {
        return selfDrm;
    }

    public OPVideoInfo setWidevineDrm(boolean widevineDrm) {
        this.widevineDrm = widevineDrm;
        return this;
    }

    public boolean isBusinessDrm() {
        return businessDrm;
    }

    public String getDirectUrlDrmKey() {
        return directUrlDrmKey;
    }

    /**
     * Returns void, unlike most setters here, so it cannot sit in a setter chain.
     */
    public void setDirectPlay(boolean directPlay) {
        this.directPlay = directPlay;
    }

    public boolean isDirectPlay() {
        return directPlay;
    }

    public boolean hasCache() {
        return hasCache;
    }

    public OPVideoInfo setHasCache(boolean hasCache) {
        this.hasCache = hasCache;
        return this;
    }

    public int getAfterVideoDuration() {
        return afterVideoDuration;
    }

    public int getDrmType() {
        return mDrmType;
    }

    public String getPwHdrConfigPath() {
        return pwHdrConfigPath;
    }

    public DefaultVideoInfo getCacheBitStream() {
        return cacheBitStream;
    }

    public boolean isHasHead() {
        return hasHead;
    }

    /** The client's encrypted R1 sent with the play request. */
    public String getEncryptRClient() {
        return encryptRClient;
    }

    public OPVideoInfo setEncryptRClient(String encryptRClient) {
        this.encryptRClient = encryptRClient;
        return this;
    }

    /** Whether the language menu is hidden for this video. */
    public boolean isLanguageHidden() {
        return languageHidden;
    }

    public OPVideoInfo setLanguageHidden(boolean languageHidden) {
        this.languageHidden = languageHidden;
        return this;
    }

    public String getEncryptR_server() {
        return encryptR_server;
    }

    public String getCopyrightKey() {
        return copyrightKey;
    }

    public OPVideoInfo setCopyrightKey(String copyrightKey) {
        this.copyrightKey = copyrightKey;
        return this;
    }

    public boolean isDisableAd() {
        return disableAd;
    }

    public OPVideoInfo setDisableAd(boolean disableAd) {
        this.disableAd = disableAd;
        return this;
    }

    public double getPlaySpeed() {
        return playSpeed;
    }

    public OPVideoInfo setPlaySpeed(double playSpeed) {
        this.playSpeed = playSpeed;
        return this;
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public OPVideoInfo setVideoWidth(int videoWidth) {
        this.videoWidth = videoWidth;
        return this;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    public OPVideoInfo setVideoHeight(int videoHeight) {
        this.videoHeight = videoHeight;
        return this;
    }

    public boolean isPlaying() {
        return playing;
    }

    /**
     * This flag is separate from pause and playState; setting it does not clear pause or change
     * the state.
     */
    public OPVideoInfo setPlaying(boolean playing) {
        this.playing = playing;
        return this;
    }

    public void setDrmReady(boolean drmReady) {
        this.drmReady = drmReady;
    }

    public boolean isPause() {
        return pause;
    }

    public OPVideoInfo setPause(boolean pause) {
        this.pause = pause;
        return this;
    }

    /**
     * True only for the three ad-paused states; STATE_PAUSED, STATE_BACK_PAUSED and all other
     * states return false.
     */
    public boolean isAdPaused() {
        return playState == PlayState.STATE_PRE_AD_PAUSED || playState == PlayState.STATE_MID_AD_PAUSED || playState == PlayState.STATE_POST_AD_PAUSED;
    }

    public List<OPQuality> getQualityList() {
        return qualityList;
    }

    public OPVideoInfo setQualityList(List<OPQuality> qualityList) {
        this.qualityList = qualityList;
        return this;
    }

    public float getVolume() {
        return volume;
    }

    public OPVideoInfo setVolume(float volume) {
        this.volume = volume;
        return this;
    }

    public int getCurrentRenderMode() {
        return renderMode;
    }

    public float getCurrentZoomScale() {
        return zoomScale;
    }

    public OPVideoInfo setCurrentZoomScale(float zoomScale) {
        this.zoomScale = zoomScale;
        return this;
    }

    public View getPlayerView() {
        return mPlayerView;
    }

    public int getVoiceStatus() {
        return voiceStatus;
    }

    public OPVideoInfo setVoiceStatus(int voiceStatus) {
        this.voiceStatus = voiceStatus;
        return this;
    }

    public PlayState getPlayState() {
        return playState;
    }

    /**
     * Only the state field changes; the playing, pause and ended flags are not updated, so
     * isPlaying and isAdPaused can report different things until each is set.
     */
    public OPVideoInfo setPlayState(PlayState playState) {
        this.playState = playState;
        return this;
    }

    public int getVideoCode() {
        return videoCode;
    }

    public int getAvgKeyFrameSize() {
        return avgKeyFrameSize;
    }

    public int getAvgVideoBitrate() {
        return avgVideoBitrate;
    }

    public int getVideoFrameRate() {
        return videoFrameRate;
    }

    public List<String> getPreloadList() {
        return mPreloadList;
    }

    public OPVideoInfo setLiveControl(LivePlayControl liveControl) {
        this.liveControl = liveControl;
        return this;
    }

    public int getAutoStreamType() {
        return autoStreamType;
    }

    public OPVideoInfo setAutoStreamType(int autoStreamType) {
        this.autoStreamType = autoStreamType;
        return this;
    }

    @Deprecated
    public int getAutoAbsGear() {
        return autoAbsGear;
    }

    public long getCurrentPosition() {
        return currentPosition;
    }

    public boolean isRealStart() {
        return realStart;
    }

    public OPVideoInfo setRealStart(boolean realStart) {
        this.realStart = realStart;
        return this;
    }

    public boolean isPreRolled() {
        return preRolled;
    }

    public void setPreRolled(boolean preRolled) {
        this.preRolled = preRolled;
    }


    //根据key获取扩展值
    public Object getProperty(String key) {
        return properties.get(key);
    }

    //根据key获取扩展值
    public String getProperty(String key, String def) {
        Object object = properties.get(key);
        return object instanceof String ? (String) object : def;
    }

    //添加扩展 key和值
    public void putProperty(String key, Object value) {
        if (value != null) {
            properties.put(key, value);
        } else {
            properties.remove(key);
        }
    }


    /**
     * A null argument is ignored. With the flag set, entries are copied into properties, and a
     * null key or value among them throws NullPointerException. Otherwise legacyProperties becomes
     * the caller's own map object, dropping any earlier legacy entries, and later
     * putPropertyString calls write into that same map.
     */
    @Deprecated
    public void putAllProperties(Map<String, String> properties) {
        if (properties == null) {
            return;
        }
        if (useConcurrentProperties) {
            this.properties.putAll(properties);
        } else {
            this.legacyProperties = properties;
        }


    }

    /** The player's render type, kept as the "videoRenderType" property that the subtitle plugin reads. */
    public OPVideoInfo setRenderType(int renderType) {
        // The value is stored as a String, for example 3 becomes "3", so getProperty(key, def)
        // returns it.
        putProperty("videoRenderType", String.valueOf(renderType));
        return this;
    }

    /** Whether the player can enhance this video's audio, kept as the "supportAudioEnhance" property. */
    public OPVideoInfo setSupportAudioEnhance(boolean support) {
        // The value is stored as a Boolean, so read it with getProperty(key) and a cast; the
        // String overload returns its default here.
        putProperty("supportAudioEnhance", support);
        return this;
    }

    @Deprecated
    public void putPropertyString(String key, String value) {
        if (useConcurrentProperties) {
            // Null and "" both remove the key, whereas putProperty keeps an empty string as a
            // value.
            if (!TextUtils.isEmpty(value)) {
                properties.put(key, value);
            } else {
                properties.remove(key);
            }

        } else if (!TextUtils.isEmpty(value)) {
            legacyProperties.put(key, value);
        } else {
            legacyProperties.remove(key);
        }
    }


    public boolean isSeeking() {
        return seeking;
    }

    public void setSeeking(boolean seeking) {
        this.seeking = seeking;
    }

    public void setBuffering(boolean buffering) {
        this.buffering = buffering;
    }

    public OPVideoInfo setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
        return this;
    }

    public void setTrail(boolean trail) {
        this.trail = trail;
    }

    public void setEnded(boolean ended) {
        this.ended = ended;
    }

    public OPVideoInfo setRetryCount(int retryCount) {
        this.retryCount = retryCount;
        return this;
    }


    @Override
    public String toString() {
        // Fields that are null print as "null", but playType, playScene and requestOPQuality must
        // be non-null or this throws NullPointerException.
        return "OPVideoInfo{" +
                "mPlayType=" + playType.getType() +
                ", mPlayScene=" + playScene.getType() +
                ", mPoint=" + point +
                ", mPlayId='" + playId + '\'' +
                ", mCCode='" + mCCode + '\'' +
                ", mKeyIndex='" + keyIndex + '\'' +
                ", mRequestOPQuality=" + requestOPQuality.getDescription() +
                ", mRequestLiveQuality=" + requestLiveQuality +
                ", mLanguageCode='" + languageCode + '\'' +
                ", mAToken='" + aToken + '\'' +
                ", mClientId='" + mClientId + '\'' +
                ", mAuthCode='" + mAuthCode + '\'' +
                ", mExtraInfo=" + mExtraInfo +
                ", mPlayUrl='" + playUrl + '\'' +
                ", mPlayFormat=" + playFormat +
                ", mUPSVideoInfo=" + upsVideoInfo +
                ", mDirectUrlH265=" + directUrlH265 +
                ", mTitle='" + mTitle + '\'' +
                ", mIsSkipHeadTail=" + skipHeadTail +
                ", mIsHLS=" + hls +
                ", mIsPanorama=" + panorama +
                ", mHeaderTime=" + headerTime +
                ", mTailTime=" + tailTime +
                ", mProgress=" + mProgress +
                ", mDuration=" + mDuration +
                ", mIsRTMP=" + rtmp +
                ", mRequestLanguageCode='" + requestLanguageCode + '\'' +
                ", mCurrentQuality=" + currentQuality +
                ", mCurrentBitStream=" + bitStream +
                ", mIsVerticalVideo=" + verticalVideo +
                ", mShowVideoSeq=" + showVideoSeq +
                ", mShowId='" + mShowId + '\'' +
                ", mShowName='" + mShowName + '\'' +
                ", mShowThumbUrl='" + mShowThumbUrl + '\'' +
                ", mShowVThumbUrl='" + showVThumbUrl + '\'' +
                ", mPlaylistId='" + playlistId + '\'' +
                ", mUpsRawData='" + upsRawData + '\'' +
                ", mVideoStage=" + videoStage +
                ", isSelfDrm=" + selfDrm +
                ", isWidevineDrm=" + widevineDrm +
                ", isBusinessfDrm=" + businessDrm +
                ", mDirectUrlDrmKey='" + directUrlDrmKey + '\'' +
                ", mDrmKey='" + drmKey + '\'' +
                ", dolbyStreamType='" + dolbyStreamType + '\'' +
                ", mHasCache=" + hasCache +
                ", preVideoDuration=" + preVideoDuration +
                ", afterVideoDuration=" + afterVideoDuration +
                ", mStreamSegList=" + streamSegList +
                ", mSegsTotalVideoMilliSeconds=" + segsTotalVideoMilliSeconds +
                ", mDrmType=" + mDrmType +
                ", mPwHdrConfigPath='" + pwHdrConfigPath + '\'' +
                ", mCacheBitStream=" + cacheBitStream +
                ", firstSlices=" + firstSlice +
                ", streamType='" + streamType + '\'' +
                ", hasHead=" + hasHead +
                ", encryptR_server='" + encryptR_server + '\'' +
                ", copyrightKey='" + copyrightKey + '\'' +
                ", encodeType='" + encodeType + '\'' +
                ", mExtendInfo=" + extendInfo +
                ", mDisableAd=" + disableAd +
                ", mPlaySpeed=" + playSpeed +
                ", mVideoWidth=" + videoWidth +
                ", mVideoHeight=" + videoHeight +
                ", isPlaying=" + playing +
                ", isPause=" + pause +

                ", mQualitySize=" + qualitySize +
                ", mQualityList=" + qualityList +

                ", mVolume=" + volume +
                ", mCurrentRenderMode=" + renderMode +
                ", mCurrentZoomScale=" + zoomScale +
                ", mPlayerView=" + mPlayerView +
                ", mCurrentPts=" + currentPts +
                ", mCurrentPosition=" + currentPosition +
                ", mVoiceStatus=" + voiceStatus +
                ", mCurrentState=" + playState +
                ", mDownloadSpeed=" + downloadSpeed +
                ", mVideoCode=" + videoCode +
                ", mAvgKeyFrameSize=" + avgKeyFrameSize +
                ", mAvgVideoBitrate=" + avgVideoBitrate +
                ", mVideoFrameRate=" + videoFrameRate +
                ", mPreloadList=" + mPreloadList +
                ", mLiveControl=" + liveControl +
                ", mAutoStreamType=" + autoStreamType +
                ", mAutoAbsGear=" + autoAbsGear +

                ", isTrail=" + trail +
                ", isRealStart=" + realStart +
                '}';
    }
}
