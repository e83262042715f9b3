/*
 * Describes one playable stream. Quality, stream type, codec and duration are fixed at
 * construction, and the rest is filled in through setters: url, segments, playlist, DRM data,
 * size, groups and extras. A concurrent string-keyed map holds loose flags. Through put, a null
 * value removes its key rather than storing it. The play format is either set explicitly or
 * derived from the url. isSegmented, getSegmentDuration and hasAudio all read that format, so set
 * url, playFormat and drmType before relying on them.
 */
package com.youku.playerservice.axp.item;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.youku.playerservice.axp.axpinterface.PlayDefinition.PlayFormat;
import com.youku.upsplayer.module.CmfvaFs;
import com.youku.upsplayer.module.Fs;
import com.youku.upsplayer.module.FsError;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class StreamInfo {
    /**
     * ConcurrentHashMap rejects null keys and values. put turns a null value into a removal, but a
     * null key still throws NullPointerException.
     */
    private final Map<String, Object> mMap = new ConcurrentHashMap<>();
    private final String mStreamType;
    private final Quality quality;
    private final Codec codec;
    private final int mDuration;
    public static final String[] CMAF_PREFIXES = new String[]{"cmaf", "cmfv", "cmfa"};

    /**
     * Only a null type is rejected; quality and codec may be null. For example, a type beginning
     * with "cmfv" stores the flag fmp4_in_hls=1 and presets the format to CMAF.
     */
    public StreamInfo(Quality quality, String type, Codec codec, final int mDuration) {
        if (null == type) {
            throw new IllegalArgumentException("streamType is null");
        }
        this.quality = quality;
        this.mStreamType = type;
        this.codec = codec;
        this.mDuration = mDuration;
        // The prefix match is case-sensitive, so a type such as "CMAF..." gets neither the flag
        // nor the CMAF format.
        if (startsWithAny(this.mStreamType, CMAF_PREFIXES)){
            // CMAF stream types are fMP4 inside HLS
            this.put("fmp4_in_hls", "1");
            // A later setPlayFormat call can replace this preset.
            this.playFormat = PlayFormat.CMAF;
        }
    }

    private FastTsInfo playlist;

    public void setPlaylist(FastTsInfo playlist) {
        this.playlist = playlist;
    }

    public FastTsInfo getPlaylist() {
        return playlist;
    }

    /**
     * True only when a playlist has been set and neither a url nor a segment list has.
     */
    public boolean isPlaylistOnly() {
        return null != playlist && null == url && null == segments;
    }

    private String logo;

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public Quality getQuality() {
        return quality;
    }

    private long bitrate;

    public void setBitrate(long bitrate) {
        this.bitrate = bitrate;
    }

    public int getDuration() {
        return mDuration;
    }

    private String langCode;

    public String getLangCode() {
        return langCode;
    }

    public String getStreamType() {
        return mStreamType;
    }

    /**
     * Returns false for a null value, a null prefix array or an empty one. Otherwise it stops at
     * the first prefix the value begins with.
     */
    public static boolean startsWithAny(String value, String... prefixes) {
        if (value == null || prefixes == null) {
            return false;
        }
        for (String prefix : prefixes) {
            if (value.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }

    private List<SegmentInfo> segments;

    public void setSegments(List<SegmentInfo> segments) {
        this.segments = segments;
    }

    public List<SegmentInfo> getSegments() {
        return segments;
    }

    private String url;

    /**
     * Returns this so calls can be chained. The url drives getPlayFormat whenever no explicit
     * format is set, and it also affects isPlaylistOnly.
     */
    public StreamInfo setUrl(final String url) {
        this.url = url;
        return this;
    }

    public String getUrl() {
        return url;
    }

    public void setLangCode(String langCode) {
        this.langCode = langCode;
    }

    private String drmLicenseUri;

    public void setDrmLicenseUri(String drmLicenseUri) {
        this.drmLicenseUri = drmLicenseUri;
    }

    public String getDrmLicenseUri() {
        return drmLicenseUri;
    }

    private String audioParam;

    public void setAudioParam(String audioParam) {
        this.audioParam = audioParam;
    }

    private String audioCodec;

    public void setAudioCodec(String audioCodec) {
        this.audioCodec = audioCodec;
    }

    private String videoGroup;

    public void setVideoGroup(String videoGroup) {
        this.videoGroup = videoGroup;
    }

    public String getVideoGroup() {
        return videoGroup;
    }

    private String audioGroup;

    public void setAudioGroup(String audioGroup) {
        this.audioGroup = audioGroup;
    }

    public String getAudioGroup() {
        return audioGroup;
    }

    private int mWidth = 0;
    private int mHeight = 0;

    public int getWidth() {
        return mWidth;
    }

    public void setWidth(int width) {
        mWidth = width;
    }

    public int getHeight() {
        return mHeight;
    }

    public void setHeight(int height) {
        mHeight = height;
    }

    private String subtitleLang;

    public void setSubtitleLang(String subtitleLang) {
        this.subtitleLang = subtitleLang;
    }

    private String drmType;

    public String getDrmType() {
        return drmType;
    }

    public void setDrmType(String drmType) {
        this.drmType = drmType;
    }

    private String drmKey;

    public void setDrmKey(String drmKey) {
        this.drmKey = drmKey;
    }

    public String getDrmKey() {
        return drmKey;
    }

    private int bitDepth;

    public int getBitDepth() {
        return bitDepth;
    }

    /**
     * Only a depth of 10 stores the is10bit flag in the map. Setting another depth afterwards
     * leaves any earlier flag in place. is10Bit reads the field, not the map.
     */
    public void setBitDepth(int bitDepth) {
        this.bitDepth = bitDepth;
        if(bitDepth == 10){
            mMap.put("is10bit","1");
        }
    }

    public boolean is10Bit() {
        return bitDepth == 10;
    }

    public void putString(final String key, final String val) {
        put(key, val);
    }

    /**
     * @see StreamInfo#getString(String, String)
     */
    public String getString(final String key) {
        return getString(key, null);
    }

    /**
     * Any stored object is turned into text with String.valueOf, so a stored Integer 5 returns
     * "5". The default is returned only when the key is absent.
     */
    public String getString(final String key, final String def) {
        Object o = get(key, null);

        return null != o ? String.valueOf(o) : def;
    }

    // explicit play format; when unset it is derived from the url
    private PlayFormat playFormat;

    public void setPlayFormat(PlayFormat playFormat) {
        this.playFormat = playFormat;
    }

    /**
     * The checks run in a fixed order. An explicit format other than UNKNOWN wins. Next, a url
     * containing "#EXT-X-STREAM-INF" (playlist text rather than an address) means HLS. Then a url
     * whose query has sm=1 means HLS. Otherwise the url's own form decides. With no url at all the
     * result is MP4.
     */
    public PlayFormat getPlayFormat() {
        if (playFormat != null && playFormat != PlayFormat.UNKNOWN) {
            return playFormat;
        }
        if (url != null) {
            if (url.contains("#EXT-X-STREAM-INF")) {
                return PlayFormat.HLS;
            } else if ("1".equals(Uri.parse(url).getQueryParameter("sm"))) {
                return PlayFormat.HLS;
            } else {
                return PlayFormat.getPlayFormatByUrl(url);
            }
        } else {
            return PlayFormat.MP4;
        }
    }


    /**
     * Counts only HLS and CMAF as segmented, as derived by getPlayFormat at the moment of the
     * call.
     */
    public boolean isSegmented() {
        PlayFormat fmt = getPlayFormat();
        return fmt == PlayFormat.HLS || fmt == PlayFormat.CMAF;
    }


    @Override
    public String toString() {
        // Lists just five fields. Url, DRM data and map entries are left out of log output.
        StringBuffer sb = new StringBuffer();
        sb.append("[");
        sb.append("quality=").append(quality).append(",");
        sb.append("lang=").append(langCode).append(",");
        sb.append("videoCodec=").append(codec).append(",");
        sb.append("streamType=").append(mStreamType).append(",");
        sb.append("toned=").append(toned).append(",");
        sb.append("]");
        return sb.toString();
    }

    public Codec getCodec() {
        return codec;
    }

    public String getManifestUrl() {
        return manifestUrl;
    }

    public void setManifestUrl(String manifestUrl) {
        this.manifestUrl = manifestUrl;
    }

    private String manifestUrl;

    public String getInitUrl(){
        return initUrl;
    }

    public void setInitUrl(String initUrl){
        this.initUrl = initUrl;
    }

    private String initUrl;

    private int frameRate;

    public int getFrameRate() {
        return frameRate;
    }

    private JSONObject extras;

    public JSONObject getExtras() {
        return extras;
    }

    public void setExtras(JSONObject extras) {
        this.extras = extras;
    }

    private Fs fs;

    public void setFs(Fs fs) {
        this.fs = fs;
    }

    public Fs getFs() {
        return fs;
    }

    private CmfvaFs cmfvaFs;

    public void setCmfvaFs(CmfvaFs cmfvaFs) {
        this.cmfvaFs = cmfvaFs;
    }

    public CmfvaFs getCmfvaFs() {
        return cmfvaFs;
    }
    private FsError fsError;

    public void setFsError(FsError fsError) {
        this.fsError = fsError;
    }

    public FsError getFsError() {
        return fsError;
    }

    private double segmentDuration;

    public void setSegmentDuration(double segmentDuration) {
        this.segmentDuration = segmentDuration;
    }

    /**
     * A positive stored duration is returned as is. The test !(dur > 0) also sends zero, negatives
     * and NaN to the defaults below.
     */
    public double getSegmentDuration() {
        PlayFormat fmt = getPlayFormat();
        double dur = segmentDuration;
        if (!(dur > 0)) {
            // CMAF and every format other than HLS fall back to 0.0.
            if (fmt == PlayFormat.CMAF) {
                dur = 0.0;
            } else if (fmt == PlayFormat.HLS) {
                // default HLS segment durations, longer for DRM streams
                if (!TextUtils.isEmpty(drmType) && !TextUtils.equals(drmType, DrmType.DEFAULT.getStringRepresent())) {
                    // For example, with drmType null the stream counts as not DRM-protected, so it
                    // gets 1.48. A non-empty drmType that differs from DrmType.DEFAULT's text gets
                    // 2.88.
                    dur = 2.88;
                } else {
                    dur = 1.48;
                }
            } else {
                dur = 0.0;
            }
        }
        return dur;
    }


    /**
     * A segmented stream whose audioCodec is "none" has no audio. In every other case, only an
     * audioParam of exactly "none" means no audio, so a null audioParam counts as having audio.
     */
    public boolean hasAudio() {
        if (isSegmented() && "none".equals(audioCodec)) {
            return false;
        }
        return !"none".equals(audioParam);
    }

    private int toned = 0;

    public int getToned() {
        return toned;
    }

    public void setToned(final int toned) {
        this.toned = toned;
    }

    /**
     * Both putString and the bitDepth flag go through the map directly or via this method. Passing
     * null deletes the key, so "unset" and "absent" look the same to get.
     */
    public void put(final String key, final Object val) {
        if (null != val) {
            mMap.put(key, val);
        } else {
            mMap.remove(key);
        }
    }

    /**
     * @see StreamInfo#get(String, Object)
     */
    public Object get(final String key, final Object defVal) {
        // The default comes back both for a missing key and, since null is never stored, for a
        // cleared one.
        Object o = mMap.get(key);
        return null == o ? defVal : o;
    }

    public boolean matchesLang(final String lang) {
        return langEquals(langCode, lang);
    }

    /**
     * "default" on either side matches anything, including null: langEquals("default", "en") is
     * true. Two nulls match, but ("en", null) is false.
     */
    public static boolean langEquals(String lang1, String lang2) {
        if ("default".equals(lang1) || "default".equals(lang2)) {
            return true;
        }
        if (null == lang1 && null == lang2) {
            return true;
        }
        return TextUtils.equals(lang1, lang2);
    }

    /**
     * A null codec also matches "aac2.0": ("aac2.0", null) is true, while ("ac3", null) is false.
     * Otherwise the two strings must be equal.
     */
    public static boolean codecEquals(String codec1, String codec2) {
        if ("aac2.0".equals(codec1) && null == codec2) {
            return true;
        }
        if ("aac2.0".equals(codec2) && null == codec1) {
            return true;
        }
        if (null == codec1 && null == codec2) {
            return true;
        }
        return TextUtils.equals(codec1, codec2);
    }

    /**
     * Here every stream reports itself as unrestricted.
     */
    public boolean isRestricted() {
        return false;
    }

    /**
     * Returns null here, and so do getAlternateTrack and findTrack, so callers must handle a
     * missing track.
     */
    public MediaTrackInfo getFallbackTrack() {
        return null;
    }

    public MediaTrackInfo getAlternateTrack() {
        return null;
    }

    public MediaTrackInfo findTrack(String langCode, String codec) {
        return null;
    }

    /** An online stream plays from any point; a cached one only where it is downloaded. */
    public boolean isPlayableAt(long beginTime) {
        // beginTime is not read; this class answers true for every position.
        return true;
    }
}
