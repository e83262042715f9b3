/*
 * Describes one selectable playback option. Quality, language and stream type come from the
 * constructor; display text, size, format, protocol, fps and the selection flag are set
 * afterwards. A thread-safe map holds extra values shared by put, get and getString, and
 * mergeMissingInto copies them into another map.
 */
package com.youku.oneplayer.videoinfo;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PlayerConfig {
    private String languageCode;
    private boolean selected;
    private String display;
    private OPQuality quality = OPQuality.UNKNOWN;
    private int sortIndex = -1;
    private final String mStreamType;
    
    private String mName;
    private long fileSize;
    private int width;
    private int height;
    private String format;
    private String protocol;
    
    private int fps;
    
    private final Map<String, Object> mMap = new ConcurrentHashMap<String, Object>();
    
    /**
     * quality must not be null, since its description becomes the name; this replaces the field's
     * UNKNOWN default.
     */
    public PlayerConfig(OPQuality quality, String languageCode, String type) {
        this.quality = quality;
        this.languageCode = languageCode;
        this.mStreamType = type;
        mName = quality.getDescription();
    }
    
    public OPQuality getQuality() {
        return quality;
    }
    
    public String getLanguageCode() {
        return languageCode;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }
    
    public long getFileSize() {
        return fileSize;
    }

    public String getDisplay() {
        return display;
    }
    
    public void setDisplay(String display) {
        this.display = display;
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
    
    public String getStreamType() {
        return mStreamType;
    }
    
    public String getFormat() {
        return format;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public int getFps() {
        return fps;
    }

    public void setFps(int fps) {
        this.fps = fps;
    }

    public String getProtocol() {
        return protocol;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }
    
    /**
     * A null value removes the key, since ConcurrentHashMap rejects null values; a null key throws
     * NullPointerException.
     */
    public void put(String key, Object object) {
        if (object != null) {
            mMap.put(key, object);
        } else {
            mMap.remove(key);
        }
    }
    
    /**
     * Because put never stores null, a null lookup means the key is absent, and defaultValue is
     * returned.
     */
    public Object get(String key, Object defaultValue) {
        Object v = mMap.get(key);
        return v == null ? defaultValue : v;
    }
    
    public void putString(String key, String value) {
        put(key, value);
    }
    
    /**
     * Stored values become text through String.valueOf, so an Integer 720 yields "720"; a missing
     * key with a null default gives null.
     */
    public String getString(String key, String default_value) {
        Object o = get(key, default_value);
        return o == null ? default_value : String.valueOf(o);
    }
    
    /** Copies entries absent from the given map into it; returns false if any key was already present. */
    public boolean mergeMissingInto(Map<String, Object> map) {
        // Starts true, so an empty map of extras returns true without touching the target.
        boolean result = true;
        for (Map.Entry<String, Object> entry : mMap.entrySet()) {
            String key = entry.getKey();
            Object value = entry.getValue();
            // A key mapped to null in the target counts as absent and is overwritten: target
            // {a=null} with extras {a=1} becomes {a=1} and result stays true.
            if (map.get(key) == null) {
                map.put(key, value);
            } else {
                result = false;
            }
        }
        return result;
    }
}
