/*
 * Reads a rank point's text, color and icon strings from JSON, leaving any absent key as null.
 */
package com.youku.arch.v2.pom.feed.property;

import com.alibaba.fastjson.JSONObject;
import com.youku.arch.pom.ValueObject;
import com.youku.arch.util.JsonUtils;

public class RankPointDTO implements ValueObject {
    public String text;
    public String color;
    public String icon;

    /**
     * Despite its name, this builds a RankPointDTO. Null input gives null, and an empty string is
     * the fallback given to JsonUtils for a key that is present.
     */
    public static RankPointDTO formatTagDTO(JSONObject proto) {
        if (proto == null)
            return null;
        RankPointDTO dto = new RankPointDTO();
        if (proto.containsKey("text"))
            dto.text = JsonUtils.getString(proto, "text", "");
        if (proto.containsKey("color"))
            dto.color = JsonUtils.getString(proto, "color", "");
        if (proto.containsKey("icon"))
            dto.icon = JsonUtils.getString(proto, "icon", "");
        return dto;
    }
}
