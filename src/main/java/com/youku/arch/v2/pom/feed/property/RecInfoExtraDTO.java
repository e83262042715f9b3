/*
 * Reads recommendation reasons as a string list and their styles as a map from key to
 * RecInfoStyleDTO, each only when its key is present.
 */
package com.youku.arch.v2.pom.feed.property;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.youku.arch.pom.ValueObject;
import com.youku.arch.util.JsonUtils;

import java.util.List;
import java.util.Map;

public class RecInfoExtraDTO implements ValueObject {
    public List<String> rec_reasons;
    public Map<String, RecInfoStyleDTO> rec_reasons_styles;

    public static RecInfoExtraDTO formatRecInfoExtraDTO(JSONObject proto) {
        if (proto == null)
            return null;
        RecInfoExtraDTO dto = new RecInfoExtraDTO();
        if (proto.containsKey("rec_reasons"))
            dto.rec_reasons = JsonUtils.toStringList(proto.getJSONArray("rec_reasons"));
        if (proto.containsKey("rec_reasons_styles")) {
            JSONObject styles = proto.getJSONObject("rec_reasons_styles");
            // Skips a null styles value. The re-parse lets fastjson bind each map value onto
            // RecInfoStyleDTO's public fields by itself. formatRecInfoStyleDTO is therefore not
            // involved, and its key-presence rules do not apply here.
            if (styles != null)
                dto.rec_reasons_styles = JSONObject.parseObject(styles.toJSONString(), new TypeReference<Map<String, RecInfoStyleDTO>>(){});
        }
        return dto;
    }
}
