/*
 * Reads segment URL entries, each a CDN url string and a millisecond length, from a JSON object or
 * array.
 */
package com.youku.arch.v2.pom.feed.property;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.youku.arch.pom.ValueObject;
import com.youku.arch.util.JsonUtils;

import java.util.ArrayList;
import java.util.List;

public class SegUrlDTO implements ValueObject {
    public String segCdnUrl;
    /**
     * Held as a long, unlike the int durations in SegDTO.
     */
    public long segMilliseconds;

    /**
     * Unlike its neighbours, this passes null rather than an empty string as the string fallback
     * to JsonUtils. segCdnUrl is therefore null whether the key is absent or JsonUtils falls back.
     */
    public static SegUrlDTO formatSegUrlsDTO(JSONObject proto) {
        if (proto == null)
            return null;
        SegUrlDTO dto = new SegUrlDTO();
        if (proto.containsKey("segCdnUrl"))
            dto.segCdnUrl = JsonUtils.getString(proto, "segCdnUrl", null);
        if (proto.containsKey("segMilliseconds"))
            dto.segMilliseconds = JsonUtils.getLong(proto, "segMilliseconds", 0L);
        return dto;
    }

    /**
     * Returns null for a null or empty array. Otherwise it returns one entry per element in array
     * order, each built by formatSegUrlsDTO, with a null element giving a null entry.
     */
    public static List<SegUrlDTO> formatSegUrlDTOs(JSONArray proto) {
        if (proto == null || proto.size() <= 0)
            return null;
        int size = proto.size();
        List<SegUrlDTO> dto = new ArrayList<>(size);
        for (int i = 0; i < size; i++)
            dto.add(SegUrlDTO.formatSegUrlsDTO(proto.getJSONObject(i)));
        return dto;
    }
}
