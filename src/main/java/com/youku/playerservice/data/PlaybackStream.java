/*
 * Holds the description of one playable stream (quality, codec, size, resolution, HDR mode, DRM
 * fields, playlist URL, media segments and a map of extra string values), built either from
 * explicit values or from a Stream paired with a StreamTypes.StreamTypeInfo. The Stream-based
 * constructor copies fields from the stream and its optional stream_ext, turns the codec text into
 * the integer videoCodec, picks a start time and flags cmaf/cmfv stream types in the string map.
 * Most methods first ask AndroidInstantRuntime whether $ipChange supports their key string, and if
 * so return whatever $ipChange.ipc$dispatch returns instead of running their own body. Derived
 * answers such as getPlayMode, isHdr, hasFastTs and the fast-TS numbers are computed on each call
 * from the stored fields and the string map, with no cached state.
 */
package com.youku.playerservice.data;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.playerservice.constants.FileFormat;
import com.youku.upsplayer.module.Fs;
import com.youku.upsplayer.module.FsError;
import com.youku.upsplayer.module.Stream;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * {@link PlaybackStream} describes a single stream: quality, codec, urls, DRM data and extra string values.
 */
@Deprecated
public class PlaybackStream {

    /**
     * Shared by every instance; each method passes its own key and an Object array whose first
     * element is this, followed by any arguments, boxed for primitives.
     */
    private static transient IpChange $ipChange;

    private String logo;
    /**
     * The Stream-based constructor fills this from streamTypeInfo.format, not from a field of the
     * Stream itself.
     */
    private int quality;
    private FileFormat format;
    private int frameRate;
    private long size = 0;
    private String mStreamType;
    /**
     * The Stream-based constructor stores the larger of the audio and video durations in
     * milliseconds; the other constructors store the caller's value as given.
     */
    private int mLength = 0;
    private String drmType;
    private String audioLang;
    private String subtitleLang;
    private String mMediaType;
    private List<MediaSegment> segments;
    private String m3u8Url;
    private String hlsSubtitle;
    private String hlsLogo; //hls的水印
    private boolean mIsLive;
    /**
     * Stays 8 for the two value-based constructors; only the Stream-based constructor or
     * setBitDepth replaces it.
     */
    private int bitDepth = 8;
    private int videoCodec;//内部定义： 0: H264，1: H265
    private int hdrMode;//0:Sdr, 1:Hdr, 2:Dolby Vision
    private int mWidth;
    private int mHeight;
    private String drmLicenseUri;
    private String drmKey;
    private String drmCert;
    private Fs fs;
    private FsError fsError;
    /**
     * Default start time, which the Stream-based constructor may replace with
     * stream_ext.start_time or with 2.88 for DRM streams.
     */
    private double startTime = 1.48;
    private JSONObject playConf;
    private String dofConfigFile;  //6dof的配置文件
    private String rotationAngle6dof;
    private String codec;
    /**
     * ConcurrentHashMap rejects null values, so putString removes a key rather than storing a null
     * or empty value; this means a stored value is never empty.
     */
    private Map<String, String> mStringMap = new ConcurrentHashMap<>();

    /**
     * A true h265 flag becomes videoCodec 1 and false becomes 0; size and hdrMode start at 0.
     */
    public PlaybackStream(String logo, int quality, String streamType, boolean h265, int length) {
        this(logo, quality, streamType, h265 ? 1 : 0, length, 0, 0);
    }

    /**
     * replaceCodeType is stored directly as videoCodec with no range check; frameRate, width,
     * height and the URL fields stay at their defaults.
     */
    public PlaybackStream(String logo, int quality, String streamType, int replaceCodeType, int length, long streamSize, int hdrMode) {
        this.logo = logo;
        this.quality = quality;
        this.mStreamType = streamType;
        this.videoCodec = replaceCodeType;
        this.mLength = length;
        this.size = streamSize;
        this.hdrMode = hdrMode;
    }

    public PlaybackStream(StreamTypes.StreamTypeInfo streamTypeInfo, Stream stream) {
        // quality comes from streamTypeInfo.format, and length is the longer track, e.g. 120500 ms
        // of audio and 120000 ms of video give 120500.
        this(stream.logo, streamTypeInfo.format, stream.stream_type, streamTypeInfo.getVideoCodec(), Math.max(stream.milliseconds_audio, stream.milliseconds_video), stream.size, streamTypeInfo.hdrMode);
        mMediaType = stream.media_type;
        frameRate = streamTypeInfo.frameRate;
        bitDepth = streamTypeInfo.bitDepth;
        // stream_ext is optional, so both the 6dof fields here and the subtitle, logo, DRM and
        // start-time fields below are read only when it is present.
        if (stream.stream_ext != null) {
            dofConfigFile = stream.stream_ext.dofConfigFile;
            rotationAngle6dof = stream.stream_ext.rotationAngle6dof;
        }
        mWidth = stream.width;
        mHeight = stream.height;
        m3u8Url = stream.m3u8_url;
        audioLang = stream.audio_lang;
        codec = stream.codec;

        // The codec text, matched without regard to case, overrides the codec chosen from
        // streamTypeInfo: "h265" gives 1 and "H264" gives 0, while any other text, or null, keeps
        // the value from streamTypeInfo.
        if ("H265".equalsIgnoreCase(stream.codec)) {
            this.videoCodec = 1;
        } else if ("H264".equalsIgnoreCase(stream.codec)) {
            this.videoCodec = 0;
        }

        fs = stream.fs;
        fsError = stream.fs_error;

        if (stream.stream_ext != null) {
            subtitleLang = stream.stream_ext.subtitle_lang;
            hlsSubtitle = stream.stream_ext.hls_subtitle;
            hlsLogo = stream.stream_ext.hls_logo;
            this.drmLicenseUri = stream.stream_ext.uri;

            // A start_time of -1.0 means no start time was given; any other value, including 0, is
            // used as is.
            if (-1.0 != stream.stream_ext.start_time) {
                this.startTime = stream.stream_ext.start_time;
            } else if (!TextUtils.isEmpty(stream.drm_type) && !TextUtils.equals(stream.drm_type, "default")) {
                //DRM流未指定时使用2.88
                this.startTime = 2.88;
            }

            playConf = stream.stream_ext.playconf;
        }
        // stream_type may be null, so it is checked before startsWith; any type beginning with
        // "cmaf" or "cmfv" gets fmp4_in_hls set to "1" in the string map.
        if (stream.stream_type != null) {
            //cmaf/cmfv 流标记为 fmp4 in hls
            if (stream.stream_type.startsWith("cmaf") || stream.stream_type.startsWith("cmfv")) {
                this.mStringMap.put("fmp4_in_hls", "1");
            }
        }
    }

    public String getLogo() {
        if (AndroidInstantRuntime.support($ipChange, "9601")) {
            return (String) $ipChange.ipc$dispatch("9601", new Object[]{this});
        }
        return logo;
    }

    public int getQuality() {
        if (AndroidInstantRuntime.support($ipChange, "9614")) {
            return ((Integer) $ipChange.ipc$dispatch("9614", new Object[]{this})).intValue();
        }
        return quality;
    }

    public int getFrameRate() {
        if (AndroidInstantRuntime.support($ipChange, "9686")) {
            return ((Integer) $ipChange.ipc$dispatch("9686", new Object[]{this})).intValue();
        }
        return this.frameRate;
    }

    public long getSize() {
        if (AndroidInstantRuntime.support($ipChange, "9618")) {
            return ((Long) $ipChange.ipc$dispatch("9618", new Object[]{this})).longValue();
        }
        return this.size;
    }

    public int getLength() {
        if (AndroidInstantRuntime.support($ipChange, "9600")) {
            return ((Integer) $ipChange.ipc$dispatch("9600", new Object[]{this})).intValue();
        }
        return this.mLength;
    }

    public String getAudioLang() {
        if (AndroidInstantRuntime.support($ipChange, "9424")) {
            return (String) $ipChange.ipc$dispatch("9424", new Object[]{this});
        }
        return this.audioLang;
    }

    public String getStreamType() {
        if (AndroidInstantRuntime.support($ipChange, "9632")) {
            return (String) $ipChange.ipc$dispatch("9632", new Object[]{this});
        }
        return mStreamType;
    }

    public String getMediaType() {
        if (AndroidInstantRuntime.support($ipChange, "9609")) {
            return (String) $ipChange.ipc$dispatch("9609", new Object[]{this});
        }
        return mMediaType;
    }

    public void setMediaType(String mediaType) {
        if (AndroidInstantRuntime.support($ipChange, "9777")) {
            $ipChange.ipc$dispatch("9777", new Object[]{this, mediaType});
            return;
        }
        this.mMediaType = mediaType;
    }

    /**
     * True only for videoCodec 1, so any other code, including values passed to setVideoCodec
     * outside 0 and 1, reads as not H265.
     */
    public boolean isH265() {
        if (AndroidInstantRuntime.support($ipChange, "9690")) {
            return ((Boolean) $ipChange.ipc$dispatch("9690", new Object[]{this})).booleanValue();
        }
        return this.videoCodec == 1;
    }

    public void setSegments(List<MediaSegment> segments) {
        if (AndroidInstantRuntime.support($ipChange, "9788")) {
            $ipChange.ipc$dispatch("9788", new Object[]{this, segments});
            return;
        }
        this.segments = segments;
    }

    public List<MediaSegment> getSegments() {
        if (AndroidInstantRuntime.support($ipChange, "9629")) {
            return (List) $ipChange.ipc$dispatch("9629", new Object[]{this});
        }
        return this.segments;
    }

    /** Whether the stream carries what a playlist is made of: segments or an m3u8 URL. */
    public boolean canBuildPlaylist() {
        // A playlist can come from either source: a non-empty segment list, or a non-empty m3u8
        // URL when there are no segments.
        List<MediaSegment> segments = getSegments();
        return (segments != null && !segments.isEmpty()) || !TextUtils.isEmpty(getM3u8Url());
    }

    public void setM3u8Url(String url) {
        if (AndroidInstantRuntime.support($ipChange, "9776")) {
            $ipChange.ipc$dispatch("9776", new Object[]{this, url});
            return;
        }
        this.m3u8Url = url;
    }

    public String getM3u8Url() {
        if (AndroidInstantRuntime.support($ipChange, "9607")) {
            return (String) $ipChange.ipc$dispatch("9607", new Object[]{this});
        }
        return this.m3u8Url;
    }

    /**
     * The playlist text whose EXT-X-STREAM-INF levels ABRUtils.chooseBitrate reads to estimate a
     * size; it is the stream's m3u8 field.
     */
    public String getSizeInfo() {
        return this.m3u8Url;
    }

    public void setAudioLang(String mAudioLang) {
        if (AndroidInstantRuntime.support($ipChange, "9703")) {
            $ipChange.ipc$dispatch("9703", new Object[]{this, mAudioLang});
            return;
        }
        this.audioLang = mAudioLang;
    }

    public void setDrmLicenseUri(String licenseUri) {
        if (AndroidInstantRuntime.support($ipChange, "9718")) {
            $ipChange.ipc$dispatch("9718", new Object[]{this, licenseUri});
            return;
        }
        this.drmLicenseUri = licenseUri;
    }

    public String getDrmLicenseUri() {
        if (AndroidInstantRuntime.support($ipChange, "9496")) {
            return (String) $ipChange.ipc$dispatch("9496", new Object[]{this});
        }
        return drmLicenseUri;
    }

    public void setSubtitleLang(String mSubtitleLang) {
        if (AndroidInstantRuntime.support($ipChange, "9791")) {
            $ipChange.ipc$dispatch("9791", new Object[]{this, mSubtitleLang});
            return;
        }
        this.subtitleLang = mSubtitleLang;
    }

    public String getSubtitleLang() {
        if (AndroidInstantRuntime.support($ipChange, "9653")) {
            return (String) $ipChange.ipc$dispatch("9653", new Object[]{this});
        }
        return subtitleLang;
    }

    public void setHlsSubtitle(String subtitle) {
        if (AndroidInstantRuntime.support($ipChange, "9768")) {
            $ipChange.ipc$dispatch("9768", new Object[]{this, subtitle});
            return;
        }
        this.hlsSubtitle = subtitle;
    }

    public String getHlsSubtitle() {
        if (AndroidInstantRuntime.support($ipChange, "9598")) {
            return (String) $ipChange.ipc$dispatch("9598", new Object[]{this});
        }
        return this.hlsSubtitle;
    }

    /**
     * Gives the same answer as getM3u8Url, since it delegates to it.
     */
    @Deprecated
    public String getM3u8UrlLegacy() {
        if (AndroidInstantRuntime.support($ipChange, "9604")) {
            return (String) $ipChange.ipc$dispatch("9604", new Object[]{this});
        }
        return getM3u8Url();
    }

    /**
     * Sets the m3u8 URL and returns this so the call can be chained.
     */
    @Deprecated
    public PlaybackStream withM3u8Url(String url) {
        if (AndroidInstantRuntime.support($ipChange, "9775")) {
            return (PlaybackStream) $ipChange.ipc$dispatch("9775", new Object[]{this, url});
        }
        setM3u8Url(url);
        return this;
    }

    public int getWidth() {
        if (AndroidInstantRuntime.support($ipChange, "9682")) {
            return ((Integer) $ipChange.ipc$dispatch("9682", new Object[]{this})).intValue();
        }
        return mWidth;
    }

    public void setWidth(int width) {
        if (AndroidInstantRuntime.support($ipChange, "9799")) {
            $ipChange.ipc$dispatch("9799", new Object[]{this, Integer.valueOf(width)});
            return;
        }
        this.mWidth = width;
    }

    public int getHeight() {
        if (AndroidInstantRuntime.support($ipChange, "9548")) {
            return ((Integer) $ipChange.ipc$dispatch("9548", new Object[]{this})).intValue();
        }
        return mHeight;
    }

    public void setHeight(int height) {
        if (AndroidInstantRuntime.support($ipChange, "9740")) {
            $ipChange.ipc$dispatch("9740", new Object[]{this, Integer.valueOf(height)});
            return;
        }
        this.mHeight = height;
    }

    public int getHdrMode() {
        if (AndroidInstantRuntime.support($ipChange, "9545")) {
            return ((Integer) $ipChange.ipc$dispatch("9545", new Object[]{this})).intValue();
        }
        return hdrMode;
    }

    public void setHdrMode(int mode) {
        if (AndroidInstantRuntime.support($ipChange, "9734")) {
            $ipChange.ipc$dispatch("9734", new Object[]{this, Integer.valueOf(mode)});
            return;
        }
        this.hdrMode = mode;
    }

    /**
     * Any non-zero hdrMode counts as HDR, so Dolby Vision (2) is HDR as well.
     */
    public boolean isHdr() {
        if (AndroidInstantRuntime.support($ipChange, "9692")) {
            return ((Boolean) $ipChange.ipc$dispatch("9692", new Object[]{this})).booleanValue();
        }
        return this.hdrMode != 0;
    }

    public void setHlsLogo(String logo) {
        if (AndroidInstantRuntime.support($ipChange, "9752")) {
            $ipChange.ipc$dispatch("9752", new Object[]{this, logo});
            return;
        }
        this.hlsLogo = logo;
    }

    public String getHlsLogo() {
        if (AndroidInstantRuntime.support($ipChange, "9550")) {
            return (String) $ipChange.ipc$dispatch("9550", new Object[]{this});
        }
        return hlsLogo;
    }

    /**
     * Matches only hdrMode 2, a narrower test than isHdr.
     */
    public boolean isDolbyVision() {
        if (AndroidInstantRuntime.support($ipChange, "9699")) {
            return ((Boolean) $ipChange.ipc$dispatch("9699", new Object[]{this})).booleanValue();
        }
        return hdrMode == 2;
    }

    public String getDrmType() {
        if (AndroidInstantRuntime.support($ipChange, "9500")) {
            return (String) $ipChange.ipc$dispatch("9500", new Object[]{this});
        }
        return this.drmType;
    }

    public void setDrmType(String drmType) {
        if (AndroidInstantRuntime.support($ipChange, "9721")) {
            $ipChange.ipc$dispatch("9721", new Object[]{this, drmType});
            return;
        }
        this.drmType = drmType;
    }

    public void setDrmKey(String key) {
        if (AndroidInstantRuntime.support($ipChange, "9714")) {
            $ipChange.ipc$dispatch("9714", new Object[]{this, key});
            return;
        }
        this.drmKey = key;
    }

    public String getDrmKey() {
        if (AndroidInstantRuntime.support($ipChange, "9492")) {
            return (String) $ipChange.ipc$dispatch("9492", new Object[]{this});
        }
        return this.drmKey;
    }

    /**
     * A null or empty value removes the key, so putString(key, "") clears an earlier entry rather
     * than storing an empty string.
     */
    public void putString(String key, String value) {
        if (AndroidInstantRuntime.support($ipChange, "9702")) {
            $ipChange.ipc$dispatch("9702", new Object[]{this, key, value});
        } else if (!TextUtils.isEmpty(value)) {
            this.mStringMap.put(key, value);
        } else {
            this.mStringMap.remove(key);
        }
    }

    public String getString(String key) {
        if (AndroidInstantRuntime.support($ipChange, "9646")) {
            return (String) $ipChange.ipc$dispatch("9646", new Object[]{this, key});
        }
        return this.mStringMap.get(key);
    }

    /**
     * Checking for null is enough to detect an absent key, because putString never stores a null
     * value.
     */
    public String getString(String key, String defaultValue) {
        if (AndroidInstantRuntime.support($ipChange, "9650")) {
            return (String) $ipChange.ipc$dispatch("9650", new Object[]{this, key, defaultValue});
        }
        String value = this.mStringMap.get(key);
        return value == null ? defaultValue : value;
    }

    public String getPlayMode() {
        if (AndroidInstantRuntime.support($ipChange, "9508")) {
            return (String) $ipChange.ipc$dispatch("9508", new Object[]{this});
        }
        // An explicit FileFormat wins: its code is returned as a decimal string and the URL is not
        // looked at.
        if (this.format != null) {
            return "" + this.format.getCode();
        }
        if (this.m3u8Url != null) {
            String sm = null;
            // Uri.getQueryParameter throws on opaque URIs, so the "sm" parameter is read only when
            // the parsed URL is hierarchical; otherwise sm stays null.
            Uri uri = Uri.parse(m3u8Url);
            if (uri.isHierarchical()) {
                sm = uri.getQueryParameter("sm");
            }
            // With m3u8Url "x.m3u8?sm=1" the result is "1" whatever the segments; with
            // "x.m3u8?sm=0" it is "1" when there are no segments and "0" when there are three.
            if ("1".equals(sm)) {
                return "1";
            }
            if (this.segments == null || this.segments.isEmpty()) {
                return "1";
            }
        }

        // Also reached when m3u8Url is null and no format is set.
        return "0";
    }

    public void setFormat(FileFormat format) {
        if (AndroidInstantRuntime.support($ipChange, "9724")) {
            $ipChange.ipc$dispatch("9724", new Object[]{this, format});
            return;
        }
        this.format = format;
    }

    public int getVideoCodec() {
        if (AndroidInstantRuntime.support($ipChange, "9655")) {
            return ((Integer) $ipChange.ipc$dispatch("9655", new Object[]{this})).intValue();
        }
        return this.videoCodec;
    }

    /**
     * Changes only the integer code, leaving the codec text untouched, so getCodec and isH265 may
     * then disagree; returns this so the call can be chained.
     */
    public PlaybackStream setVideoCodec(int videoCodec) {
        if (AndroidInstantRuntime.support($ipChange, "9792")) {
            return (PlaybackStream) $ipChange.ipc$dispatch("9792", new Object[]{this, Integer.valueOf(videoCodec)});
        }
        this.videoCodec = videoCodec;
        return this;
    }

    @Override
    public String toString() {
        if (AndroidInstantRuntime.support($ipChange, "9822")) {
            return (String) $ipChange.ipc$dispatch("9822", new Object[]{this});
        }
        // Gives e.g. "[quality=3,lang=null,videoCodec=1,streamType=hls,]": a comma follows every
        // pair including the last, and a null language prints as "null".
        return new StringBuffer().append("[").append("quality=").append(this.quality).append(",").append("lang=").
                append(this.audioLang).append(",").append("videoCodec=").append(this.videoCodec).append(",").
                append("streamType=").append(this.mStreamType).append(",").append("]").toString();
    }

    /**
     * Only setLive changes this flag; no constructor sets it, so it starts false.
     */
    public boolean isLive() {
        if (AndroidInstantRuntime.support($ipChange, "9696")) {
            return ((Boolean) $ipChange.ipc$dispatch("9696", new Object[]{this})).booleanValue();
        }
        return mIsLive;
    }

    public void setLive(boolean mIsLive) {
        if (AndroidInstantRuntime.support($ipChange, "9772")) {
            $ipChange.ipc$dispatch("9772", new Object[]{this, Boolean.valueOf(mIsLive)});
            return;
        }
        this.mIsLive = mIsLive;
    }

    public int getBitDepth() {
        if (AndroidInstantRuntime.support($ipChange, "9479")) {
            return ((Integer) $ipChange.ipc$dispatch("9479", new Object[]{this})).intValue();
        }
        return bitDepth;
    }

    public void setBitDepth(int bitDepth) {
        if (AndroidInstantRuntime.support($ipChange, "9705")) {
            $ipChange.ipc$dispatch("9705", new Object[]{this, Integer.valueOf(bitDepth)});
            return;
        }
        this.bitDepth = bitDepth;
    }

    public FsError getFsError() {
        if (AndroidInstantRuntime.support($ipChange, "9684")) {
            return (FsError) $ipChange.ipc$dispatch("9684", new Object[]{this});
        }
        return fsError;
    }

    public Fs getFs() {
        if (AndroidInstantRuntime.support($ipChange, "9543")) {
            return (Fs) $ipChange.ipc$dispatch("9543", new Object[]{this});
        }
        return fs;
    }

    public void setFs(Fs fs) {
        if (AndroidInstantRuntime.support($ipChange, "9729")) {
            $ipChange.ipc$dispatch("9729", new Object[]{this, fs});
            return;
        }
        this.fs = fs;
    }

    public String getCodec() {
        if (AndroidInstantRuntime.support($ipChange, "9625")) {
            return (String) $ipChange.ipc$dispatch("9625", new Object[]{this});
        }
        return codec;
    }

    public void setCodec(String codec) {
        if (AndroidInstantRuntime.support($ipChange, "9784")) {
            $ipChange.ipc$dispatch("9784", new Object[]{this, codec});
            return;
        }
        this.codec = codec;
    }

    public double getStartTime() {
        if (AndroidInstantRuntime.support($ipChange, "9554")) {
            return ((Double) $ipChange.ipc$dispatch("9554", new Object[]{this})).doubleValue();
        }
        return startTime;
    }

    public void setStartTime(double time) {
        if (AndroidInstantRuntime.support($ipChange, "9762")) {
            $ipChange.ipc$dispatch("9762", new Object[]{this, Double.valueOf(time)});
            return;
        }
        this.startTime = time;
    }

    public JSONObject getPlayConf() {
        if (AndroidInstantRuntime.support($ipChange, "9552")) {
            return (JSONObject) $ipChange.ipc$dispatch("9552", new Object[]{this});
        }
        return playConf;
    }

    public void setPlayConf(JSONObject playConf) {
        if (AndroidInstantRuntime.support($ipChange, "9756")) {
            $ipChange.ipc$dispatch("9756", new Object[]{this, playConf});
            return;
        }
        this.playConf = playConf;
    }

    public String getDofConfigFile() {
        if (AndroidInstantRuntime.support($ipChange, "9486")) {
            return (String) $ipChange.ipc$dispatch("9486", new Object[]{this});
        }
        return dofConfigFile;
    }

    public void setDofConfigFile(String dofConfigFile) {
        if (AndroidInstantRuntime.support($ipChange, "9709")) {
            $ipChange.ipc$dispatch("9709", new Object[]{this, dofConfigFile});
            return;
        }
        this.dofConfigFile = dofConfigFile;
    }

    public String getDrmCert() {
        if (AndroidInstantRuntime.support($ipChange, "9489")) {
            return (String) $ipChange.ipc$dispatch("9489", new Object[]{this});
        }
        return drmCert;
    }

    public void setDrmCert(String drmCert) {
        if (AndroidInstantRuntime.support($ipChange, "9711")) {
            $ipChange.ipc$dispatch("9711", new Object[]{this, drmCert});
            return;
        }
        this.drmCert = drmCert;
    }

    public String getRotationAngle6dof() {
        if (AndroidInstantRuntime.support($ipChange, "9483")) {
            return (String) $ipChange.ipc$dispatch("9483", new Object[]{this});
        }
        return rotationAngle6dof;
    }

    public void setRotationAngle6dof(String rotationAngle6dof) {
        if (AndroidInstantRuntime.support($ipChange, "9707")) {
            $ipChange.ipc$dispatch("9707", new Object[]{this, rotationAngle6dof});
            return;
        }
        this.rotationAngle6dof = rotationAngle6dof;
    }

    /**
     * True when the string map holds a non-empty "fastTsUrl"; since putString never stores empty
     * text, this comes down to the key being present.
     */
    public boolean hasFastTs() {
        if (AndroidInstantRuntime.support($ipChange, "9688")) {
            return ((Boolean) $ipChange.ipc$dispatch("9688", new Object[]{this})).booleanValue();
        }
        return !TextUtils.isEmpty(this.mStringMap.get("fastTsUrl"));
    }

    public int getFpSeconds() {
        if (AndroidInstantRuntime.support($ipChange, "9541")) {
            return ((Integer) $ipChange.ipc$dispatch("9541", new Object[]{this})).intValue();
        }
        // An absent "fpseconds" falls back to "0" and gives 0; unlike getFastTsPoint, no exception
        // is caught here, so text that is not a whole number makes Integer.parseInt throw
        // NumberFormatException.
        return Integer.parseInt(getString("fpseconds", "0"));
    }

    public int getFastTsPoint() {
        if (AndroidInstantRuntime.support($ipChange, "9504")) {
            return ((Integer) $ipChange.ipc$dispatch("9504", new Object[]{this})).intValue();
        }
        // An absent "fastTsPoint" gives 0, and any parse failure, such as text that is not a whole
        // number, is caught and also gives 0.
        try {
            return Integer.parseInt(getString("fastTsPoint", "0"));
        } catch (Exception e) {
            return 0;
        }
    }
}
