/*
 * Groups a config record, a sav record and a free-form statics map, all parsed from one JSON
 * object. formatRawDTO passes the config and sav sub-objects to RawConfigDTO.formatRawConfigDTO
 * and RawSavDTO.formatRawSavDTO, both of which return null when given null. It copies statics as a
 * generic map.
 */
package com.youku.arch.v2.pom.feed.property;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.youku.arch.pom.ValueObject;

import java.util.Map;

public class RawDTO implements ValueObject {
    private RawConfigDTO config;
    private RawSavDTO sav;
    /**
     * The values are whatever fastjson produces for Object, so nested data arrives as JSON
     * containers rather than typed DTOs.
     */
    private Map<String, Object> statics;

    public RawConfigDTO getConfig() {
        return config;
    }

    public RawDTO setConfig(RawConfigDTO config) {
        this.config = config;
        return this;
    }

    public RawSavDTO getSav() {
        return sav;
    }

    public RawDTO setSav(RawSavDTO sav) {
        this.sav = sav;
        return this;
    }

    public Map<String, Object> getStatics() {
        return statics;
    }

    public RawDTO setStatics(Map<String, Object> statics) {
        this.statics = statics;
        return this;
    }

    public static RawDTO formatRawDTO(JSONObject proto) {
        if (proto == null)
            return null;
        RawDTO dto = new RawDTO();
        if (proto.containsKey("config"))
            dto.config = RawConfigDTO.formatRawConfigDTO(proto.getJSONObject("config"));
        if (proto.containsKey("sav"))
            dto.sav = RawSavDTO.formatRawSavDTO(proto.getJSONObject("sav"));
        if (proto.containsKey("statics")) {
            JSONObject statics = proto.getJSONObject("statics");
            // Skips a statics key holding null. The round trip through a JSON string builds a new
            // map that is separate from proto.
            if (statics != null)
                dto.statics = JSONObject.parseObject(statics.toJSONString(), new TypeReference<Map<String, Object>>(){});
        }
        return dto;
    }
}
