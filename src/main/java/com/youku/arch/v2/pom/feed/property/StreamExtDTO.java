/*
 * Converts a fastjson JSONObject into a StreamExtDTO, returning null for null input. Each of the
 * nine keys is copied only when present: text keys with an empty-string fallback and the two
 * integer keys with 0. A field whose key is absent stays null or 0.
 */
package com.youku.arch.v2.pom.feed.property;

import com.alibaba.fastjson.JSONObject;
import com.youku.arch.pom.ValueObject;
import com.youku.arch.util.JsonUtils;

public class StreamExtDTO implements ValueObject {
    public String fakeM3u8;
    public String realM3u8;
    public int firstSliceDur;
    public String hlsTags;
    public String firstSliceUrl;
    public String subtitleLang;
    public int frameAlign;
    public String firstSlice;
    public String contentM3U8;

    /**
     * The checks are independent, so the keys may arrive in any order and unknown keys are
     * ignored. An empty object yields an instance with all strings null and both ints 0.
     */
    public static StreamExtDTO formatStreamExtDTO(JSONObject jsonStreamExtDTO) {
        if (jsonStreamExtDTO != null) {
            StreamExtDTO streamExtDTO = new StreamExtDTO();

            if (jsonStreamExtDTO.containsKey("fakeM3u8")) {
                streamExtDTO.fakeM3u8 = JsonUtils.getString(jsonStreamExtDTO, "fakeM3u8", "");
            }
            if (jsonStreamExtDTO.containsKey("realM3u8")) {
                streamExtDTO.realM3u8 = JsonUtils.getString(jsonStreamExtDTO, "realM3u8", "");
            }
            // firstSliceDur and frameAlign read 0 both when the key is missing and as the fallback
            // passed for a present key, so 0 does not show which case occurred.
            if (jsonStreamExtDTO.containsKey("firstSliceDur")) {
                streamExtDTO.firstSliceDur = JsonUtils.getInt(jsonStreamExtDTO, "firstSliceDur", 0);
            }
            if (jsonStreamExtDTO.containsKey("hlsTags")) {
                streamExtDTO.hlsTags = JsonUtils.getString(jsonStreamExtDTO, "hlsTags", "");
            }
            if (jsonStreamExtDTO.containsKey("firstSliceUrl")) {
                streamExtDTO.firstSliceUrl = JsonUtils.getString(jsonStreamExtDTO, "firstSliceUrl", "");
            }
            if (jsonStreamExtDTO.containsKey("subtitleLang")) {
                streamExtDTO.subtitleLang = JsonUtils.getString(jsonStreamExtDTO, "subtitleLang", "");
            }
            if (jsonStreamExtDTO.containsKey("frameAlign")) {
                streamExtDTO.frameAlign = JsonUtils.getInt(jsonStreamExtDTO, "frameAlign", 0);
            }
            if (jsonStreamExtDTO.containsKey("firstSlice")) {
                streamExtDTO.firstSlice = JsonUtils.getString(jsonStreamExtDTO, "firstSlice", "");
            }
            if (jsonStreamExtDTO.containsKey("contentM3U8")) {
                streamExtDTO.contentM3U8 = JsonUtils.getString(jsonStreamExtDTO, "contentM3U8", "");
            }
            return streamExtDTO;
        }
        return null;
    }
}
