/*
 * Parses a fastjson object into a VideoViewDTO holding a numeric count and its display texts;
 * formatVvDTO returns null for a null input and copies only the keys present.
 */
package com.youku.arch.v2.pom.feed.property;

import com.alibaba.fastjson.JSONObject;
import com.youku.arch.pom.ValueObject;
import com.youku.arch.util.JsonUtils;

public class VideoViewDTO implements ValueObject {
    /**
     * count is an int read with default 0. watchingCount is a separate string with no accessor,
     * set only by formatVvDTO or through the public field.
     */
    public int count;
    public String text;
    public String textHalfScreen;
    // 观看次数
    public String watchingCount;


    public String getTextHalfScreen() {
        return textHalfScreen;
    }

    public void setTextHalfScreen(String textHalfScreen) {
        this.textHalfScreen = textHalfScreen;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * For {"count":1200,"text":"1.2k"} the result has count 1200 and text "1.2k", with
     * textHalfScreen and watchingCount null; a missing "count" key leaves count at 0.
     */
    public static com.youku.arch.v2.pom.feed.property.VideoViewDTO formatVvDTO(JSONObject json) {
        com.youku.arch.v2.pom.feed.property.VideoViewDTO vvDTO = null;
        if (json != null) {
            vvDTO = new com.youku.arch.v2.pom.feed.property.VideoViewDTO();
            if (json.containsKey("count")) {
                vvDTO.count = JsonUtils.getInt(json, "count", 0);
            }
            if (json.containsKey("text")) {
                vvDTO.text = JsonUtils.getString(json, "text", "");
            }
            if (json.containsKey("textHalfScreen")) {
                vvDTO.textHalfScreen = JsonUtils.getString(json, "textHalfScreen", "");
            }
            if (json.containsKey("watchingCount")) {
                vvDTO.watchingCount = JsonUtils.getString(json, "watchingCount", "");
            }
        }
        return vvDTO;
    }

}
