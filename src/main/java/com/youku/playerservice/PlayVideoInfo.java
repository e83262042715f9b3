/*
 * Holds the settings for one play as public fields, private fields with chainable setters, and
 * four typed key-value side maps (boolean, double, string and tag objects). It also holds DRM
 * helpers that convert between DrmType constants, their bit values and their strings. Each
 * constructor creates a fresh AutoPlayStatistics and a unique key built from the vid, a static
 * counter and the current time. Each method of the outer class first asks
 * AndroidInstantRuntime.support whether its string id is handled by the current $ipChange. If so,
 * it passes the call and its boxed arguments to ipc$dispatch and returns that result without
 * running its own body. The instance's mDrmType is a bitmask of DrmType values, and removeDrmType
 * clears bits from it.
 */
package com.youku.playerservice;

import android.os.Bundle;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.playerservice.constants.FileFormat;
import com.youku.playerservice.data.request.PlayRequestParams;
import com.youku.playerservice.statistics.AutoPlayStatistics;

import java.util.Arrays;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

@Deprecated
public class PlayVideoInfo {
    /**
     * Static, so one object is shared by every instance. Each outer-class method reads it at call
     * time, so whatever it holds at that moment decides whether the call is forwarded.
     */
    private static transient /* synthetic */ IpChange $ipChange;

    /**
     * DRM 类型，值为位标志
     */
    public enum DrmType {
        /**
         * Each constant owns one bit: 1, 2, 8, 16, 32 and 64. Bit 4 (1 << 2) and any bit from 128
         * up have no constant, so a mask built by OR can hold bits that decode to nothing. The
         * declaration order fixes the ordinal, and drmStrings is indexed by that ordinal.
         */
        DEFAULT(1, "default"), COPYRIGHT(1 << 1, "copyrightDRM"), WIDEVINE(1 << 3, "widevine"), WV_CBCS(1 << 4, "cbcs"), WV_CENC(1 << 5, "cenc"), AES128(1 << 6, "AES128");

        /**
         * A single-bit mask, combined with other constants by OR and tested with AND.
         */
        private final int mValue;
        /**
         * Holds the same text as the drmStrings entry at this constant's ordinal. The static
         * lookups below read the array, not this field, except for the DEFAULT fallback.
         */
        private final String mStringRepresent;

        DrmType(int value, String drmString) {
            mValue = value;
            mStringRepresent = drmString;
        }

        public int getValue() {
            return mValue;
        }

        public String getStringRepresent() {
            return mStringRepresent;
        }

        /**
         * Decodes a bitmask into the constants whose bits are set, ordered by ascending bit value.
         */
        public static DrmType[] getDrmTypes(int value) {
            // Any value of 128 or more returns null rather than an empty array. A negative int is
            // less than 128, so it passes this check and is decoded from its low bits only.
            if (value >= (1 << 7)) {
                return null;
            }
            // The bit count is only an upper bound for the array size. A set bit with no constant,
            // such as 4, takes a slot that is never filled.
            int typeNum = Integer.bitCount(value);
            DrmType[] remainings = new DrmType[typeNum];
            int j = 0;
            // Walks bits 1, 2, 4 ... 64. An inner scan over values() is needed because bit
            // positions and ordinals do not line up: WIDEVINE has ordinal 2 but value 8.
            for (int i = 1; i < (1 << 7); i <<= 1) {
                if ((i & value) == i) {
                    // 按位值查找类型，位值与 ordinal 并不一一对应
                    for (DrmType type : values()) {
                        if (type.mValue == i) {
                            remainings[j] = type;
                            j++;
                        }
                    }
                }
            }
            // Trims the unfilled slots. Example: 13 is 1 + 4 + 8, so bitCount gives 3; bit 4
            // matches nothing, and the result is [DEFAULT, WIDEVINE]. An input of 0 gives an empty
            // array.
            return Arrays.copyOf(remainings, j);
        }

        public static int getDrmTypeIntRepresents(DrmType... types) {
            int count = 0;
            for (int i = 0; i < types.length; i++) {
                count = count | types[i].getValue();
            }
            return count;
        }

        // 获取DRM字符串
        public static String getDrmStringRepresent(int drmType) {
            int lowestBit = Integer.lowestOneBit(drmType);
            for (DrmType type : values()) {
                if (type.mValue == lowestBit) {
                    return getDrmStringRepresent(type);
                }
            }
            // Reached when the lowest bit belongs to no constant. This covers 0, whose
            // lowestOneBit is 0, and 4, which has no constant.
            return DEFAULT.mStringRepresent;
        }

        /**
         * Indexes drmStrings by ordinal. A new constant needs a string added at the same index, or
         * this throws ArrayIndexOutOfBoundsException. A null type throws NullPointerException.
         */
        public static String getDrmStringRepresent(DrmType type) {
            return drmStrings[type.ordinal()];
        }

        /**
         * Returns the DrmType constant, not its int value. It looks for the index whose string
         * equals drmString and maps that index back to values() by ordinal.
         */
        public static DrmType getDrmIntRepresent(String drmString) {
            if (drmString != null) {
                for (int i = 0; i < drmStrings.length; i++) {
                    // The match is exact and case-sensitive. For example, "Widevine" does not
                    // match and falls through to DEFAULT.
                    if (drmStrings[i].equals(drmString)) {
                        return values()[i];
                    }
                }
            }
            // Both a null argument and an unknown string give DEFAULT, never null.
            return DEFAULT;
        }
    }

    /**
     * 各 DrmType 对应的字符串，按 ordinal 排列
     */
    private static final String[] drmStrings = new String[] {"default", "copyrightDRM", "widevine", "cbcs", "cenc", "AES128"};
    /**
     * Fixed UUIDs, each built from two 64-bit halves. The same objects are shared by every
     * instance.
     */
    public static final UUID primaryDrmUuid = new UUID(-1301668207276963122L, -6645017420763422227L);
    public static final UUID secondaryDrmUuid = new UUID(4422091961135677928L, -5169044695670406100L);

    public String videoCodec;
    @Deprecated
    public boolean legacyFlagB;
    @Deprecated
    public String ccode;

    @Deprecated
    public boolean legacyFlagA;

    public String audioTrack;
    public String thumbnailUrl;
    public String dataSourceTag;
    public String subtitleUrl;
    public String quality;
    public int streamType;
    public boolean isFullScreen;
    /**
     * setHeaders stores the caller's map reference as is, so later changes the caller makes to
     * that map are visible here.
     */
    public Map<String, String> headers;    //网络请求头
    /** Extra parameters sent with the UPS request as its extra headers (needad, needbf...). */
    public Map<String, String> extraParams = new ConcurrentHashMap<>();
    public boolean isLooping;
    public boolean panorama;
    public boolean isSeekable;
    public boolean isCache;
    public boolean isLocal;
    public String extraInfo;
    public boolean isTrial;
    /** Set by a replay: the replayed play asks for no ad. */
    public boolean noAd;
    /** Cleared by a replay before the same info is played again. */
    public boolean flagClearedOnReplay;
    public String playerType;
    public String sessionId;
    public String referer;
    public String title;
    /**
     * Stays -1 until setQualityLevel is called. getQualityLevel returns it unchanged.
     */
    public int qualityLevel = -1;
    /**
     * Stays -1 until setPoint is called. toString prints it as "point:".
     */
    public int point = -1;
    public int playOrder;
    public int playType;
    /** When set, the play does not ask for the audio focus. */
    public boolean ignoreAudioFocus;
    /** The low-quality image of the video; may be null. */
    public String LQ;
    @Deprecated
    public int legacyCount;
    public String playlistId;
    public String languageCode;
    public String cdnUrl;
    /**
     * Starts true. In this class it is only read, through isLoadOnStart.
     */
    private boolean loadOnStart = true;
    private boolean autoPlay;
    private boolean isPreloaded;
    /**
     * Starts at 0. In this class it is only read, through getNetworkState.
     */
    private int networkState;
    /**
     * Stays null until setSignature is called with a non-null sid.
     */
    private String signature;
    @Deprecated
    public long lastPositionMs = 0;
    private String keyUrl;
    private String manifestUrl;
    private String licenseUrl;
    public AutoPlayStatistics statistics;
    @Deprecated
    private int legacyState;
    private String uniqueKey;
    private String authToken;
    private String tokenKey;
    public int mStartTime = 0;

    public String mSource;
    private int mDrmType = 3;
    public String url;                  //播放url
    public String src;                  //片源
    public String vid;                  //视频id
    private String showId;
    private FileFormat fileFormat;      //文件格式
    @Deprecated
    public boolean isOffline;
    @Deprecated
    public boolean legacyFlagC;
    private String mLiveId;

    private com.youku.playerservice.data.StreamInfo videoData;
    private PlayRequestParams request;
    public String password;

    @Deprecated
    public String ucParam = null;

    /**
     * Backs getTag and putTag. Like the other ConcurrentHashMaps here, it throws
     * NullPointerException on a null key or a null value.
     */
    private Map<String, Object> mTags = new ConcurrentHashMap<>();
    /**
     * Backs putBoolean and getBoolean. A missing key is told apart from false by the null that get
     * returns.
     */
    private Map<String, Boolean> booleanMap = new ConcurrentHashMap<>();
    private Map<String, Double> doubleMap = new ConcurrentHashMap<>();
    /**
     * Backs putString, storeString, getString and getStringOrDefault. getStringMap hands out this
     * same map.
     */
    private Map<String, String> mStringMap = new ConcurrentHashMap<>();
    private Map<String, String> attributes = new ConcurrentHashMap<>();
    /**
     * A new Bundle is made per instance, and getExtras always returns this one object.
     */
    private Bundle mExtras = new Bundle();
    /**
     * Separate from mExtras. It starts null, and getBundle returns it as it stands.
     */
    private Bundle bundle;
    /**
     * Static and mutable, so a change is seen by every instance.
     */
    public static String displayMode = "inline";
    /**
     * ::播放唯一的标志，保证播放器单实例下播放同一个实体视频时，能够识别不同的播放::
     */
    private static int instanceCounter = 0;

    @Deprecated
    public PlayVideoInfo() {
        statistics = new AutoPlayStatistics();
        initUniqueKey();
    }

    /**
     * Assigns vid before initUniqueKey, so the key includes it.
     */
    public PlayVideoInfo(String vid) {
        this.vid = vid;
        statistics = new AutoPlayStatistics();
        initUniqueKey();
    }

    /**
     * 设置布尔值和key的关系
     *
     * @param key   布尔key
     * @param value 布尔值
     */
    public void putBoolean(final String key, final boolean value) {
        // This check recurs in every outer-class method. When support accepts the id, ipc$dispatch
        // receives this and the arguments, primitives boxed, and the method returns without
        // touching its own fields.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5621")) {
            ipChange.ipc$dispatch("5621", new Object[]{this, key, new Boolean(value)});
            return;
        }
        // The boolean is autoboxed. A null key throws NullPointerException from the
        // ConcurrentHashMap.
        booleanMap.put(key, value);
    }

    /**
     * 获取布尔值
     *
     * @param key          布尔相关的key
     * @param defaultValue 默认值
     * @return 返回布尔相关的key的值
     */
    public boolean getBoolean(final String key, final boolean defaultValue) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5346")) {
            return ((Boolean) ipChange.ipc$dispatch("5346", new Object[]{this, key, new Boolean(defaultValue)})).booleanValue();
        }
        // A null here means the key was never stored, since ConcurrentHashMap cannot hold null
        // values.
        Boolean value = booleanMap.get(key);
        if (value != null) {
            return value;
        }
        return defaultValue;
    }

    public void putString(final String key, final String value) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5636")) {
            ipChange.ipc$dispatch("5636", new Object[]{this, key, value});
            return;
        }
        // A null value removes the key instead, because ConcurrentHashMap rejects null values.
        // Storing null therefore makes getString return null or the default.
        if (null != value) {
            mStringMap.put(key, value);
        } else {
            mStringMap.remove(key);
        }
    }

    /**
     * Returns null when the key is absent.
     */
    public String getString(final String key) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5444")) {
            return (String) ipChange.ipc$dispatch("5444", new Object[]{this, key});
        }
        return mStringMap.get(key);
    }

    public String getString(final String key, final String defaultValue) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5446")) {
            return (String) ipChange.ipc$dispatch("5446", new Object[]{this, key, defaultValue});
        }
        // Falls back only when the key is absent. A stored empty string is returned as is.
        String value = mStringMap.get(key);
        if (value == null) {
            return defaultValue;
        }
        return value;
    }

    /**
     * Unlike most setters here, it uses an else branch rather than an early return, with the same
     * effect.
     */
    public void putDouble(final String key, final double value) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5623")) {
            ipChange.ipc$dispatch("5623", new Object[]{this, key, new Double(value)});
        } else {
            // The double is autoboxed. A null key throws NullPointerException.
            doubleMap.put(key, value);
        }
    }

    /**
     * Returns the value mapped by `key` if it exists
     * or `defaultValue` if there is none set
     */
    public double getDouble(final String key, final double defaultValue) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5365")) {
            return ((Double) ipChange.ipc$dispatch("5365", new Object[]{this, key, new Double(defaultValue)})).doubleValue();
        }
        Double value = doubleMap.get(key);
        if (value != null) {
            return value;
        }
        return defaultValue;
    }

    /**
     * Delegates to putString, so the same rule applies: a null value removes the key.
     */
    public void storeString(final String key, final String value) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5632")) {
            ipChange.ipc$dispatch("5632", new Object[]{this, key, value});
            return;
        }
        // Goes through putString's own dispatch check as well, so that method's forwarding can
        // apply here too.
        putString(key, value);
    }

    /**
     * Delegates to getString(key, defaultValue) and behaves the same way.
     */
    public String getStringOrDefault(final String key, final String defaultValue) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5378")) {
            return (String) ipChange.ipc$dispatch("5378", new Object[]{this, key, defaultValue});
        }
        return getString(key, defaultValue);
    }

    /**
     * Returns the live backing map, not a copy. Writes by the caller change this info's strings
     * directly.
     */
    public Map<String, String> getStringMap() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5379")) {
            return (Map) ipChange.ipc$dispatch("5379", new Object[]{this});
        }
        return mStringMap;
    }

    /*
     * 获取拼接好的签名信息
     * */
    public String getSignature() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5367")) {
            return (String) ipChange.ipc$dispatch("5367", new Object[]{this});
        }
        return signature;
    }

    public int getNetworkState() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5480")) {
            return ((Integer) ipChange.ipc$dispatch("5480", new Object[]{this})).intValue();
        }
        return networkState;
    }

    /**
     * Joins the three parts with commas. Example: sid "s", fileId "f" and ep "e" give "s,f,e". A
     * null fileId or ep is written as "null" by string concatenation.
     */
    public void setSignature(String sid, String fileId, String ep) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5754")) {
            ipChange.ipc$dispatch("5754", new Object[]{this, sid, fileId, ep});
        } else if (sid != null) {
            signature = (sid + ',' + fileId) + ',' + ep;
        }
    }

    /**
     * 获取DRM状态
     * @return drm type
     */
    public int getDrmType() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5368")) {
            return ((Integer) ipChange.ipc$dispatch("5368", new Object[]{this})).intValue();
        }
        // Returns the bitmask itself. Pass it to DrmType.getDrmTypes to get the constants.
        return this.mDrmType;
    }

    /**
     * 移除一个DRM类型
     * @param type
     */
    public void removeDrmType(DrmType type) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5645")) {
            ipChange.ipc$dispatch("5645", new Object[]{this, type});
            return;
        }
        // Clears only that type's bit. Example: 3 with DEFAULT removed becomes 2; removing a type
        // whose bit is already clear changes nothing. A null type throws NullPointerException.
        mDrmType = mDrmType & (~type.getValue());
    }

    public PlayRequestParams getRequest() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5474")) {
            return (PlayRequestParams) ipChange.ipc$dispatch("5474", new Object[]{this});
        }
        return request;
    }

    /**
     * Stores the reference given; the getter returns the same object.
     */
    public void setRequest(PlayRequestParams request) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5919")) {
            ipChange.ipc$dispatch("5919", new Object[]{this, request});
            return;
        }
        this.request = request;
    }

    /**
     * 由 vid、计数和当前时间生成本次播放的唯一标志
     */
    private void initUniqueKey() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5322")) {
            ipChange.ipc$dispatch("5322", new Object[]{this});
            return;
        }
        // Example: vid "abc", counter 0 and time t give "abc+0+t".
        uniqueKey = vid + "+" + instanceCounter + "+" + System.currentTimeMillis();
        // The increment comes after the key is built, so the first instance gets counter 0.
        ++instanceCounter;
    }

    /**
     * 获取当前播放的 某个媒体体的 唯一标志
     *
     * @return 返回当前播放的 唯一标志
     */
    public String getUniqueKey() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5466")) {
            return (String) ipChange.ipc$dispatch("5466", new Object[]{this});
        }
        // Fixed at construction. Neither setVid nor any other setter in this class rebuilds it.
        return uniqueKey;
    }

    public String getCdnUrl() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5324")) {
            return (String) ipChange.ipc$dispatch("5324", new Object[]{this});
        }
        return cdnUrl;
    }

    public String getSource() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5425")) {
            return (String) ipChange.ipc$dispatch("5425", new Object[]{this});
        }
        return mSource;
    }

    public int getPlayType() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5387")) {
            return ((Integer) ipChange.ipc$dispatch("5387", new Object[]{this})).intValue();
        }
        return this.playType;
    }

    public String getTitle() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5463")) {
            return (String) ipChange.ipc$dispatch("5463", new Object[]{this});
        }
        return title;
    }

    /**
     * @return 视频url
     */
    public String getUrl() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5476")) {
            return (String) ipChange.ipc$dispatch("5476", new Object[]{this});
        }
        return url;
    }

    /**
     * Returns this so setters can be chained. Most setters below follow the same pattern.
     */
    public PlayVideoInfo setUrl(String url) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5921")) {
            return (PlayVideoInfo) ipChange.ipc$dispatch("5921", new Object[]{this, url});
        }
        this.url = url;
        return this;
    }

    public String getSrc() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5428")) {
            return (String) ipChange.ipc$dispatch("5428", new Object[]{this});
        }
        return src;
    }

    public PlayVideoInfo setSrc(String src) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5882")) {
            return (PlayVideoInfo) ipChange.ipc$dispatch("5882", new Object[]{this, src});
        }
        this.src = src;
        return this;
    }

    /**
     * Writes the same field as setSessionIdCompat.
     */
    public PlayVideoInfo setSessionId(String sessionId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5864")) {
            return (PlayVideoInfo) ipChange.ipc$dispatch("5864", new Object[]{this, sessionId});
        }
        this.sessionId = sessionId;
        return this;
    }

    /**
     *
     * @return SessionId
     */
    public String getSessionId() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5414")) {
            return (String) ipChange.ipc$dispatch("5414", new Object[]{this});
        }
        return sessionId;
    }

    public String getVid() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5531")) {
            return (String) ipChange.ipc$dispatch("5531", new Object[]{this});
        }
        return vid;
    }

    /**
     * Changes only vid. The unique key built at construction still holds the old vid.
     */
    public PlayVideoInfo setVid(String vid) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5925")) {
            return (PlayVideoInfo) ipChange.ipc$dispatch("5925", new Object[]{this, vid});
        }
        this.vid = vid;
        return this;
    }

    public String getPassword() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5386")) {
            return (String) ipChange.ipc$dispatch("5386", new Object[]{this});
        }
        return password;
    }

    /**
     * @return 获取是否设置当前视频播放的时候需要缓存
     */
    public boolean isCache() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5539")) {
            return ((Boolean) ipChange.ipc$dispatch("5539", new Object[]{this})).booleanValue();
        }
        return isCache;
    }

    public PlayVideoInfo setCache(boolean cache) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5731")) {
            return (PlayVideoInfo) ipChange.ipc$dispatch("5731", new Object[]{this, new Boolean(cache)});
        }
        isCache = cache;
        return this;
    }

    public int getPlayOrder() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5532")) {
            return ((Integer) ipChange.ipc$dispatch("5532", new Object[]{this})).intValue();
        }
        return playOrder;
    }

    public PlayVideoInfo setPlayOrder(int playOrder) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5928")) {
            return (PlayVideoInfo) ipChange.ipc$dispatch("5928", new Object[]{this, new Integer(playOrder)});
        }
        this.playOrder = playOrder;
        return this;
    }

    public boolean isTrial() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5552")) {
            return ((Boolean) ipChange.ipc$dispatch("5552", new Object[]{this})).booleanValue();
        }
        return isTrial;
    }

    public PlayVideoInfo setTrial(boolean trial) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5806")) {
            return (PlayVideoInfo) ipChange.ipc$dispatch("5806", new Object[]{this, new Boolean(trial)});
        }
        isTrial = trial;
        return this;
    }

    /**
     * @return 是否已经预加载
     */
    public boolean isPreloaded() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5557")) {
            return ((Boolean) ipChange.ipc$dispatch("5557", new Object[]{this})).booleanValue();
        }
        return isPreloaded;
    }

    /**
     * Returns void rather than this, so it cannot be chained.
     */
    public void setPreloaded(boolean isPreloaded) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5809")) {
            ipChange.ipc$dispatch("5809", new Object[]{this, new Boolean(isPreloaded)});
        } else {
            this.isPreloaded = isPreloaded;
        }
    }

    public String getPlaylistId() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5395")) {
            return (String) ipChange.ipc$dispatch("5395", new Object[]{this});
        }
        return playlistId;
    }

    public PlayVideoInfo setPlaylistId(String playlistId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5848")) {
            return (PlayVideoInfo) ipChange.ipc$dispatch("5848", new Object[]{this, playlistId});
        }
        this.playlistId = playlistId;
        return this;
    }

    public String getLanguageCode() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5376")) {
            return (String) ipChange.ipc$dispatch("5376", new Object[]{this});
        }
        return languageCode;
    }

    public PlayVideoInfo setLanguageCode(String languageCode) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5784")) {
            return (PlayVideoInfo) ipChange.ipc$dispatch("5784", new Object[]{this, languageCode});
        }
        this.languageCode = languageCode;
        return this;
    }

    public String getExtraInfo() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5451")) {
            return (String) ipChange.ipc$dispatch("5451", new Object[]{this});
        }
        return this.extraInfo;
    }

    public PlayVideoInfo setExtraInfo(String extraInfo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5894")) {
            return (PlayVideoInfo) ipChange.ipc$dispatch("5894", new Object[]{this, extraInfo});
        }
        this.extraInfo = extraInfo;
        return this;
    }

    /**
     * @param playType 设置播放类型
     */
    public PlayVideoInfo setPlayType(int playType) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5835")) {
            return (PlayVideoInfo) ipChange.ipc$dispatch("5835", new Object[]{this, new Integer(playType)});
        }
        this.playType = playType;
        return this;
    }

    /**
     * Returns true unless the field changes. Nothing in this class assigns it after construction.
     */
    public boolean isLoadOnStart() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5540")) {
            return ((Boolean) ipChange.ipc$dispatch("5540", new Object[]{this})).booleanValue();
        }
        return loadOnStart;
    }

    public PlayVideoInfo setTitle(String title) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5897")) {
            return (PlayVideoInfo) ipChange.ipc$dispatch("5897", new Object[]{this, title});
        }
        this.title = title;
        return this;
    }

    public boolean isFullScreen() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5562")) {
            return ((Boolean) ipChange.ipc$dispatch("5562", new Object[]{this})).booleanValue();
        }
        return isFullScreen;
    }

    public PlayVideoInfo setFullScreen(boolean fullScreen) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5812")) {
            return (PlayVideoInfo) ipChange.ipc$dispatch("5812", new Object[]{this, new Boolean(fullScreen)});
        }
        isFullScreen = fullScreen;
        return this;
    }

    //设置流类型
    public PlayVideoInfo setStreamType(int streamType) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5695")) {
            return (PlayVideoInfo) ipChange.ipc$dispatch("5695", new Object[]{this, new Integer(streamType)});
        }
        this.streamType = streamType;
        return this;
    }

    public boolean isPanorama() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5610")) {
            return ((Boolean) ipChange.ipc$dispatch("5610", new Object[]{this})).booleanValue();
        }
        return panorama;
    }

    public PlayVideoInfo setPanorama(boolean isPanorama) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5825")) {
            return (PlayVideoInfo) ipChange.ipc$dispatch("5825", new Object[]{this, new Boolean(isPanorama)});
        }
        panorama = isPanorama;
        return this;
    }


    /**
     * 获取设置的清晰度
     * @return 返回设置的清晰度
     */
    public int getQualityLevel() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5406")) {
            return ((Integer) ipChange.ipc$dispatch("5406", new Object[]{this})).intValue();
        }
        return qualityLevel;
    }

    /**
     * Overwrites the -1 default. Any int is accepted without a range check.
     */
    public PlayVideoInfo setQualityLevel(int qualityLevel) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5861")) {
            return (PlayVideoInfo) ipChange.ipc$dispatch("5861", new Object[]{this, new Integer(qualityLevel)});
        }
        this.qualityLevel = qualityLevel;
        return this;
    }

    /**
     * Keeps the caller's map reference; a null argument clears headers to null.
     */
    public PlayVideoInfo setHeaders(Map<String, String> headers) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5656")) {
            return (PlayVideoInfo) ipChange.ipc$dispatch("5656", new Object[]{this, headers});
        }
        this.headers = headers;
        return this;
    }

    public int getPoint() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5400")) {
            return ((Integer) ipChange.ipc$dispatch("5400", new Object[]{this})).intValue();
        }
        return point;
    }

    /**
     * Overwrites the -1 default. Any int is accepted without a range check.
     */
    public PlayVideoInfo setPoint(int point) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5853")) {
            return (PlayVideoInfo) ipChange.ipc$dispatch("5853", new Object[]{this, new Integer(point)});
        }
        this.point = point;
        return this;
    }

    public boolean isOffline() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5612")) {
            return ((Boolean) ipChange.ipc$dispatch("5612", new Object[]{this})).booleanValue();
        }
        return isOffline;
    }

    public PlayVideoInfo setOffline(boolean offline) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5831")) {
            return (PlayVideoInfo) ipChange.ipc$dispatch("5831", new Object[]{this, new Boolean(offline)});
        }
        isOffline = offline;
        return this;
    }

    public String getPlayerType() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5389")) {
            return (String) ipChange.ipc$dispatch("5389", new Object[]{this});
        }
        return playerType;
    }

    public boolean isSeekable() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5608")) {
            return ((Boolean) ipChange.ipc$dispatch("5608", new Object[]{this})).booleanValue();
        }
        return isSeekable;
    }

    public PlayVideoInfo setSeekable(boolean isSeekable) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5820")) {
            return (PlayVideoInfo) ipChange.ipc$dispatch("5820", new Object[]{this, new Boolean(isSeekable)});
        }
        this.isSeekable = isSeekable;
        return this;
    }

    /**
     * 获取是否自动播放
     *
     * @return 真为自动播放
     */
    public boolean isAutoPlay() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5617")) {
            return ((Boolean) ipChange.ipc$dispatch("5617", new Object[]{this})).booleanValue();
        }
        return autoPlay;
    }

    public PlayVideoInfo setAutoPlay(boolean autoPlay) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5874")) {
            return (PlayVideoInfo) ipChange.ipc$dispatch("5874", new Object[]{this, new Boolean(autoPlay)});
        }
        this.autoPlay = autoPlay;
        return this;
    }

    /**
     * Always returns the same mExtras object made at construction, so the caller's edits to it
     * persist in this info.
     */
    @Deprecated
    public Bundle getExtras() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5369")) {
            return (Bundle) ipChange.ipc$dispatch("5369", new Object[]{this});
        }
        return mExtras;
    }

    @Deprecated
    public int getLegacyState() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5374")) {
            return ((Integer) ipChange.ipc$dispatch("5374", new Object[]{this})).intValue();
        }
        return legacyState;
    }

    /**
     * @return 获取视频格式
     */
    public FileFormat getFileFormat() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5372")) {
            return (FileFormat) ipChange.ipc$dispatch("5372", new Object[]{this});
        }
        return fileFormat;
    }

    public PlayVideoInfo setFileFormat(FileFormat fileFormat) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5762")) {
            return (PlayVideoInfo) ipChange.ipc$dispatch("5762", new Object[]{this, fileFormat});
        }
        this.fileFormat = fileFormat;
        return this;
    }

    public String getAuthToken() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5402")) {
            return (String) ipChange.ipc$dispatch("5402", new Object[]{this});
        }
        return authToken;
    }

    public String getKeyUrl() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5357")) {
            return (String) ipChange.ipc$dispatch("5357", new Object[]{this});
        }
        return keyUrl;
    }

    /**
     * Returns void, unlike most setters, so it cannot be chained.
     */
    public void setLicenseUrl(String url) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5851")) {
            ipChange.ipc$dispatch("5851", new Object[]{this, url});
            return;
        }
        licenseUrl = url;
    }

    public String getLicenseUrl() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5397")) {
            return (String) ipChange.ipc$dispatch("5397", new Object[]{this});
        }
        return licenseUrl;
    }

    public String getManifestUrl() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5354")) {
            return (String) ipChange.ipc$dispatch("5354", new Object[]{this});
        }
        return manifestUrl;
    }

    public String getCCode() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5351")) {
            return (String) ipChange.ipc$dispatch("5351", new Object[]{this});
        }
        return ccode;
    }

    public PlayVideoInfo setCCode(String ccode) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5728")) {
            return (PlayVideoInfo) ipChange.ipc$dispatch("5728", new Object[]{this, ccode});
        }
        this.ccode = ccode;
        return this;
    }

    /**
     * Returns void, unlike most setters, so it cannot be chained.
     */
    public void setLiveId(String id) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5789")) {
            ipChange.ipc$dispatch("5789", new Object[]{this, id});
            return;
        }
        mLiveId = id;
    }

    public String getLiveId() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5377")) {
            return (String) ipChange.ipc$dispatch("5377", new Object[]{this});
        }
        return mLiveId;
    }

    /**
     * Synchronized on this instance on top of the concurrent map, so tag reads and writes also
     * exclude each other. Returns null for an unknown tag.
     */
    public synchronized Object getTag(String tag) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5454")) {
            return ipChange.ipc$dispatch("5454", new Object[]{this, tag});
        }
        return mTags.get(tag);
    }

    /**
     * Synchronized like getTag. A null value or tag throws NullPointerException from the
     * ConcurrentHashMap.
     */
    public synchronized PlayVideoInfo putTag(String tag, Object value) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5896")) {
            return (PlayVideoInfo) ipChange.ipc$dispatch("5896", new Object[]{this, tag, value});
        }
        mTags.put(tag, value);
        return this;
    }

    /**
     * Stores the given reference; getVideoData returns that same object.
     */
    public PlayVideoInfo setVideoData(com.youku.playerservice.data.StreamInfo videoData) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5891")) {
            return (PlayVideoInfo) ipChange.ipc$dispatch("5891", new Object[]{this, videoData});
        }
        this.videoData = videoData;
        return this;
    }

    public com.youku.playerservice.data.StreamInfo getVideoData() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5437")) {
            return (com.youku.playerservice.data.StreamInfo) ipChange.ipc$dispatch("5437", new Object[]{this});
        }
        return videoData;
    }

    public String getTokenKey() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5383")) {
            return (String) ipChange.ipc$dispatch("5383", new Object[]{this});
        }
        return tokenKey;
    }

    /**
     * Returns the bundle field, not mExtras. It is null unless assigned.
     */
    public Bundle getBundle() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5381")) {
            return (Bundle) ipChange.ipc$dispatch("5381", new Object[]{this});
        }
        return bundle;
    }


    /**
     * 获取展示id
     * @return 字符串
     */
    public String getShowId() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5420")) {
            return (String) ipChange.ipc$dispatch("5420", new Object[]{this});
        }
        return showId;
    }

    public PlayVideoInfo setShowId(String showId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5871")) {
            return (PlayVideoInfo) ipChange.ipc$dispatch("5871", new Object[]{this, showId});
        }
        this.showId = showId;
        return this;
    }

    @Override
    public String toString() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5972")) {
            return (String) ipChange.ipc$dispatch("5972", new Object[]{this});
        }
        // Example: vid "abc" with all else default prints " vid:abc showId:null point:-1
        // quality:-1 lang:null isCache:false playType:0 sessionid:null".
        return " vid:" + vid + " showId:" + showId + " point:" + point + " quality:" + qualityLevel + " lang:" + languageCode + " isCache:" + isCache + " playType:" + playType + " sessionid:" + sessionId;
    }

    /**
     *
     * @param isLocal 是否为本地视频
     */
    @Deprecated
    public PlayVideoInfo setLocal(boolean isLocal) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5799")) {
            return (PlayVideoInfo) ipChange.ipc$dispatch("5799", new Object[]{this, new Boolean(isLocal)});
        }
        this.isLocal = isLocal;
        return this;
    }

    @Deprecated
    public boolean isLocal() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5548")) {
            return ((Boolean) ipChange.ipc$dispatch("5548", new Object[]{this})).booleanValue();
        }
        return isLocal;
    }

    /**
     * Writes the same sessionId field as setSessionId, so the two setters are interchangeable.
     */
    @Deprecated
    public PlayVideoInfo setSessionIdCompat(String sessionId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5867")) {
            return (PlayVideoInfo) ipChange.ipc$dispatch("5867", new Object[]{this, sessionId});
        }
        this.sessionId = sessionId;
        return this;
    }

    /**
     * Sets the public legacyFlagB field and returns this for chaining.
     */
    @Deprecated
    public PlayVideoInfo setLegacyFlagB(final boolean isLegacy) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5816")) {
            return (PlayVideoInfo) ipChange.ipc$dispatch("5816", new Object[]{this, new Boolean(isLegacy)});
        }
        legacyFlagB = isLegacy;
        return this;
    }
}
