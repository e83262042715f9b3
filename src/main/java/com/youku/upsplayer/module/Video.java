package com.youku.upsplayer.module;

import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.Map;

/**
 * The video itself: ids, title, length and the stream types and audio of each language.
 */
public class Video {
    public String encodeid;
    public String title;
    public String logo;
    public String smart_tile;
    public String ctype;
    public String vrType;
    public String[] type;
    public float seconds;
    public int audioOnly;
    public Map<String, List<String>> stream_types;
    public Map<String, List<AudioType>> audio_types;
    public String id;
    public String category_letter_id;
    public Subcategory[] subcategories;
    public String transfer_mode;
    public String st_sorted;
    public int cmafVersion;
    public JSONObject stream_ext;
    /** The AI speed data of the video as the UPS gives it; empty when the video has none. */
    public String ai_speed;

    public Map<String, List<String>> getStreamTypes() {
        return stream_types;
    }

    /**
     * The property of a stream of the given language and type from stream_ext, which holds an object
     * per language, then per stream type; null where any level is missing.
     */
    public String getStreamExtProperty(String language, String streamType, String property) {
        if (stream_ext == null) {
            return null;
        }
        JSONObject byLanguage = stream_ext.getJSONObject(language);
        if (byLanguage == null) {
            return null;
        }
        JSONObject byType = byLanguage.getJSONObject(streamType);
        return byType == null ? null : byType.getString(property);
    }

    public List<String> getStreamByLanguage(String language) {
        return stream_types == null ? null : stream_types.get(language);
    }

    public List<AudioType> getAudioType(String language) {
        return audio_types == null ? null : audio_types.get(language);
    }

    /** A subcategory the video is filed under. */
    public static class Subcategory {
        public String id;
    }
}
