/*
 * Reads video segment entries from a JSON object or array. Each entry has a width, height, size,
 * stream file id, and audio and video durations. The array form calls formatSegDTO for each
 * element in order.
 */
package com.youku.arch.v2.pom.feed.property;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.youku.arch.pom.ValueObject;
import com.youku.arch.util.JsonUtils;

import java.util.ArrayList;
import java.util.List;

public class SegDTO implements ValueObject {
    /**
     * Every numeric field stays 0 when its key is absent, matching the 0 fallback handed to
     * JsonUtils when the key exists.
     */
    public int height;
    public int size;
    public String streamFileID;
    public int totalMillisecondsAudio;
    public int totalMillisecondsVideo;
    public int width;

    /**
     * Returns null for null input. The stream file id falls back to an empty string when its key
     * is present.
     */
    public static SegDTO formatSegDTO(JSONObject proto) {
        if (proto == null)
            return null;
        SegDTO dto = new SegDTO();
        if (proto.containsKey("height"))
            dto.height = JsonUtils.getInt(proto, "height", 0);
        if (proto.containsKey("size"))
            dto.size = JsonUtils.getInt(proto, "size", 0);
        if (proto.containsKey("streamFileID"))
            dto.streamFileID = JsonUtils.getString(proto, "streamFileID", "");
        if (proto.containsKey("totalMillisecondsAudio"))
            dto.totalMillisecondsAudio = JsonUtils.getInt(proto, "totalMillisecondsAudio", 0);
        if (proto.containsKey("totalMillisecondsVideo"))
            dto.totalMillisecondsVideo = JsonUtils.getInt(proto, "totalMillisecondsVideo", 0);
        if (proto.containsKey("width"))
            dto.width = JsonUtils.getInt(proto, "width", 0);
        return dto;
    }

    /**
     * Returns null, not an empty list, for a null or empty array. Otherwise index i of the array
     * becomes index i of the list; for example, two segment objects give a two-item list in the
     * same order. A null element yields a null entry.
     */
    public static List<SegDTO> formatSegDTOs(JSONArray proto) {
        if (proto == null || proto.size() <= 0)
            return null;
        int size = proto.size();
        List<SegDTO> dto = new ArrayList<>(size);
        for (int i = 0; i < size; i++)
            dto.add(SegDTO.formatSegDTO(proto.getJSONObject(i)));
        return dto;
    }
}
