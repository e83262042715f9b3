/*
 * Reads reason entries, each made of text, color, action and icon strings, from a JSON object or
 * array. The array form calls formatReasonDTO once per element.
 */
package com.youku.arch.v2.pom.feed.property;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.youku.arch.pom.ValueObject;
import com.youku.arch.util.JsonUtils;

import java.util.ArrayList;
import java.util.List;

public class ReasonDTO implements ValueObject {

    public String text;
    public String color;
    public String action;
    public String icon;

    public static ReasonDTO formatReasonDTO(JSONObject proto) {
        if (proto == null)
            return null;
        ReasonDTO dto = new ReasonDTO();
        if (proto.containsKey("text"))
            dto.text = JsonUtils.getString(proto, "text", "");
        if (proto.containsKey("color"))
            dto.color = JsonUtils.getString(proto, "color", "");
        if (proto.containsKey("action"))
            dto.action = JsonUtils.getString(proto, "action", "");
        if (proto.containsKey("icon"))
            dto.icon = JsonUtils.getString(proto, "icon", "");
        return dto;
    }

    /**
     * Returns null, not an empty list, for a null or empty array. Otherwise the list has one entry
     * per element in the same order; for example, a three-element array gives three items. A null
     * element becomes a null entry, because formatReasonDTO returns null for it.
     */
    public static List<ReasonDTO> formatReasonDTOs(JSONArray proto) {
        if (proto == null || proto.size() <= 0)
            return null;
        int size = proto.size();
        List<ReasonDTO> dto = new ArrayList<>(size);
        for (int i = 0; i < size; i++)
            dto.add(ReasonDTO.formatReasonDTO(proto.getJSONObject(i)));
        return dto;
    }
}
