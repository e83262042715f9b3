/*
 * Reads a rank tag's text and color strings from JSON. Null input yields null, and absent keys
 * leave the field null.
 */
package com.youku.arch.v2.pom.feed.property;

import com.alibaba.fastjson.JSONObject;
import com.youku.arch.pom.ValueObject;
import com.youku.arch.util.JsonUtils;

public class RankTagDTO implements ValueObject {
    public String text;
    public String color;

    /**
     * Follows the same parsing rules as RankPointDTO.formatTagDTO, without the icon field.
     */
    public static RankTagDTO formatTagDTO(JSONObject proto) {
        if (proto == null)
            return null;
        RankTagDTO dto = new RankTagDTO();
        if (proto.containsKey("text"))
            dto.text = JsonUtils.getString(proto, "text", "");
        if (proto.containsKey("color"))
            dto.color = JsonUtils.getString(proto, "color", "");
        return dto;
    }
}
