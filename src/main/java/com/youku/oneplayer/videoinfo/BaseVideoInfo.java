/*
 * Holds one stream's description. Logo, quality, stream type, codec and length are fixed at
 * construction, and language, audio and video groups and url have setters. Further string
 * attributes go into a concurrent map read by getString. The other fields (size, dimensions, live,
 * m3u8, subtitle, six-dof and DRM values) have getters only, so on this class they keep their
 * defaults of 0, false or null.
 */
package com.youku.oneplayer.videoinfo;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * One bit stream of a video (quality, stream type, codec, length in ms, url, audio/video group),
 * as listed in OPVideoInfo's bitStreamList and used as its current bit stream.
 */
public class BaseVideoInfo {
    private final String logo;
    private final OPQuality quality;
    private final String streamType;
    private final OPCodec codec;
    /**
     * Length in milliseconds as an int, which caps it at 2,147,483,647 ms, about 24.8 days.
     */
    private final int length;
    private String languageCode;
    private String audioGroup;
    private String audioGroupName;
    private String videoGroup;
    private String url;
    private long size;
    private int width;
    private int height;
    private boolean live;
    private String m3u8Url;
    private String subtitleLang;
    private String subtitleInfo;
    private String dofConfigFile;
    private String drmType;
    private String drmKey;
    private String drmCert;
    private String drmLicenseUri;
    /**
     * A ConcurrentHashMap, so putString and getString may run on different threads. It rejects
     * null keys and values, which is why putString removes instead of storing null; a null key
     * throws in both methods.
     */
    private final Map<String, String> strings = new ConcurrentHashMap<>();

    public BaseVideoInfo(String logo, OPQuality quality, String streamType, OPCodec codec, int length) {
        this.logo = logo;
        this.quality = quality;
        this.streamType = streamType;
        this.codec = codec;
        this.length = length;
    }

    public String getLogo() {
        return logo;
    }

    public OPQuality getQuality() {
        return quality;
    }

    public String getStreamType() {
        return streamType;
    }

    public OPCodec getCodec() {
        return codec;
    }

    public int getLength() {
        return length;
    }

    public void setLanguageCode(String languageCode) {
        this.languageCode = languageCode;
    }

    public String getLanguageCode() {
        return languageCode;
    }

    /** The stream's audio language is its language code. */
    public String getAudioLang() {
        // Reads the same field as getLanguageCode, so setLanguageCode changes both.
        return languageCode;
    }

    public void setAudioGroup(String audioGroup) {
        this.audioGroup = audioGroup;
    }

    public String getAudioGroup() {
        return audioGroup;
    }

    public void setAudioGroupName(String audioGroupName) {
        this.audioGroupName = audioGroupName;
    }

    public String getAudioGroupName() {
        return audioGroupName;
    }

    public void setVideoGroup(String videoGroup) {
        this.videoGroup = videoGroup;
    }

    public String getVideoGroup() {
        return videoGroup;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public long getSize() {
        return size;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public boolean isLive() {
        return live;
    }

    public String getM3u8Url() {
        return m3u8Url;
    }

    public String getSubtitleLang() {
        return subtitleLang;
    }

    public String getSubtitleInfo() {
        return subtitleInfo;
    }

    public String getDofConfigFile() {
        return dofConfigFile;
    }

    public String getDrmType() {
        return drmType;
    }

    public String getDrmKey() {
        return drmKey;
    }

    public String getDrmCert() {
        return drmCert;
    }

    public String getDrmLicenseUri() {
        return drmLicenseUri;
    }

    /**
     * A null value removes the key.
     */
    public void putString(String key, String value) {
        if (value == null) {
            strings.remove(key);
        } else {
            strings.put(key, value);
        }
    }

    /** The six-dof rotation angle range of the stream, kept among its strings; null when unset. */
    public String getRotationAngle6dof() {
        // Backed by the key "rotationAngle6dof" in the strings map, set through putString; there
        // is no dedicated field.
        return getString("rotationAngle6dof", null);
    }

    public String getString(String key, String defaultValue) {
        String value = strings.get(key);
        // A stored empty string is returned as is; only an absent key falls back to defaultValue.
        return value != null ? value : defaultValue;
    }
}
