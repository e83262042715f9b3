/*
 * Describes one quality option for one language code. Quality, language and stream type are fixed,
 * while selection, dimensions, frame rate, format, protocol, display and file size are settable.
 * Extra attributes are strings stored through putString in a concurrent map, read back by
 * getString or get, and copied out with mergeMissingInto.
 */
package com.youku.oneplayer.videoinfo;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * One selectable quality of a language: its quality, stream figures, and string attributes from
 * the play info (clarity titles, trial, feature list ...).
 */
public class QualityTrack {
    private final OPQuality quality;
    private final String languageCode;
    private final String streamType;
    /**
     * Kept per track only; setting one track selected does not clear any other.
     */
    private boolean selected;
    private int height;
    private int width;
    private int fps;
    private String format;
    private String protocol;
    private String display;
    private long fileSize;
    /**
     * Concurrent map: null keys or values throw, so putString removes on a null value and get
     * treats a missing key as absent.
     */
    private final Map<String, Object> properties = new ConcurrentHashMap<>();

    public QualityTrack(OPQuality quality, String languageCode, String streamType) {
        this.quality = quality;
        this.languageCode = languageCode;
        this.streamType = streamType;
    }

    public OPQuality getQuality() {
        return quality;
    }

    public String getLanguageCode() {
        return languageCode;
    }

    public String getStreamType() {
        return streamType;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getFps() {
        return fps;
    }

    public void setFps(int fps) {
        this.fps = fps;
    }

    public String getFormat() {
        return format;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public String getProtocol() {
        return protocol;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    public String getDisplay() {
        return display;
    }

    public void setDisplay(String display) {
        this.display = display;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    /**
     * A null value removes the key.
     */
    public void putString(String key, String value) {
        if (value == null) {
            properties.remove(key);
        } else {
            properties.put(key, value);
        }
    }

    public String getString(String key, String defaultValue) {
        Object value = properties.get(key);
        // A missing key gives defaultValue, as would a stored value that is not a String.
        return value instanceof String ? (String) value : defaultValue;
    }

    public Object get(String key, Object defaultValue) {
        Object value = properties.get(key);
        // Returns the stored object itself, or defaultValue only when the key is absent.
        return value != null ? value : defaultValue;
    }

    /** Copies the extra properties into target, keeping the values target already holds. */
    public void mergeMissingInto(Map<String, Object> target) {
        // Target entries win: with properties {a="1", b="2"} and target {a="9"}, target ends as
        // {a="9", b="2"}. putIfAbsent also fills a key that target maps to null, and target must
        // be non-null and modifiable.
        for (Map.Entry<String, Object> entry : properties.entrySet()) {
            target.putIfAbsent(entry.getKey(), entry.getValue());
        }
    }
}
