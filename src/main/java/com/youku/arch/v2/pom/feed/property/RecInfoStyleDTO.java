/*
 * Reads a text color and a background color string from JSON. Null input yields null, and absent
 * keys stay null.
 */
package com.youku.arch.v2.pom.feed.property;

import com.alibaba.fastjson.JSONObject;
import com.youku.arch.pom.ValueObject;
import com.youku.arch.util.JsonUtils;

public class RecInfoStyleDTO implements ValueObject {
    public String textColor;
    public String backgroundColor;

    /**
     * A standalone parser for one style object. The style map in RecInfoExtraDTO is filled by
     * fastjson binding instead.
     */
    public static RecInfoStyleDTO formatRecInfoStyleDTO(JSONObject proto) {
        if (proto == null)
            return null;
        RecInfoStyleDTO dto = new RecInfoStyleDTO();
        if (proto.containsKey("textColor"))
            dto.textColor = JsonUtils.getString(proto, "textColor", "");
        if (proto.containsKey("backgroundColor"))
            dto.backgroundColor = JsonUtils.getString(proto, "backgroundColor", "");
        return dto;
    }
}
