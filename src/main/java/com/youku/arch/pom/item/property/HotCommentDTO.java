/*
 * Parses a hot-comment entry from fastjson: three text fields, an optional extension map, and the
 * inherited MoreDTO part handled by formatMoreDTO on the same object.
 */
package com.youku.arch.pom.item.property;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.youku.arch.util.JsonUtils;

import java.io.Serializable;
import java.util.Map;

public class HotCommentDTO extends MoreDTO {
    public String title;
    public String reason;
    public String desc;
    public Map<String, Serializable> extend;

    public static HotCommentDTO formatHotCommentDTO(JSONObject object) {
        HotCommentDTO dto = null;
        if (object != null) {
            dto = new HotCommentDTO();
            if (object.containsKey("title")) {
                dto.title = JsonUtils.getString(object,"title","");
            }
            if (object.containsKey("reason")) {
                dto.reason = JsonUtils.getString(object,"reason","");
            }
            if (object.containsKey("desc")) {
                dto.desc = JsonUtils.getString(object,"desc","");
            }
            // getJSONObject is checked before the copy, so a present but null "extend" leaves the
            // map null instead of failing on toJSONString.
            if (object.containsKey("extend") && object.getJSONObject("extend") != null) {
                // Round-trips through a JSON string to get a typed map. Assumes a non-null "extend"
                // holds an object.
                dto.extend = JSONObject.parseObject(object.getJSONObject("extend").toJSONString(), new TypeReference<Map<String, Serializable>>() {});
            }
            // Runs for every non-null object, after the own fields, whether or not any of those
            // keys were present.
            formatMoreDTO( object,dto);
        }
        return dto;
    }
}
