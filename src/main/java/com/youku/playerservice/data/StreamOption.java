/*
 * Describes one selectable stream by quality, language and type, with optional bitrate, size,
 * codec, frame rate, container, display label and a string map. Sorting orders options by the rank
 * StreamTypes gives each quality, highest rank first.
 */
package com.youku.playerservice.data;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

@Deprecated
public class StreamOption implements Comparable {

    private String langCode;
    private int quality;
    private String mStreamType;

    /**
     * bitrate of stream in per second
     */
    private long bitrate;

    /**
     * width of video
     */
    private int width;

    /**
     * height of video
     */
    private int height;

    /**
     * video / audio codec
     */
    private String codec;

    /**
     * frame rate per second
     */
    private int fps;

    /**
     * stream container
     */
    private String container;

    /**
     * Casts without a check, so comparing with anything that is not a StreamOption throws
     * ClassCastException; the raw Comparable gives no compile-time type check.
     */
    @Override
    public int compareTo(@NonNull Object o) {
        return compareQuality((StreamOption) o);
    }

    /**
     * The information about language,quality
     */
    public StreamOption(int quality, String lang, String mStreamType) {
        this.quality = quality;
        this.langCode = lang;
        this.mStreamType = mStreamType;

    }

    public int getQuality() {
        return quality;
    }

    public String getLangCode() {
        return langCode;
    }

    public void setBitrate(long bitrate) {
        this.bitrate = bitrate;
    }

    public long getBitrate() {
        return bitrate;
    }

    public void setDisplay(String display) {
        this.display = display;
    }

    public String getDisplay() {
        return display;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getWidth() {
        return width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getHeight() {
        return height;
    }

    public void setCodec(String codec) {
        this.codec = codec;
    }

    public void setFps(int fps) {
        this.fps = fps;
    }

    public void setContainer(String container) {
        this.container = container;
    }

    /**
     * The comparison of video quality
     */
    public int compareQuality(@NonNull StreamOption streamOption) {
        // Negative when this option ranks higher: with rank 5 for this and 3 for the other, 3 - 5
        // = -2, so this option sorts first.
        return StreamTypes.qualityRank(streamOption.getQuality()) -
                StreamTypes.qualityRank(this.getQuality());
    }

    /**
     * Used by setDisplay and getDisplay; null until set.
     */
    private String display;

    /**
     * ConcurrentHashMap lets putString run from several threads, but it rejects null keys.
     */
    private final Map<String, String> mStringMap = new ConcurrentHashMap<>();

    /**
     * A null or empty value removes the key instead of storing it, since ConcurrentHashMap cannot
     * hold null values.
     */
    public void putString(String key, String value) {
        if (!TextUtils.isEmpty(value)) {
            mStringMap.put(key, value);
        } else {
            mStringMap.remove(key);
        }
    }
}
