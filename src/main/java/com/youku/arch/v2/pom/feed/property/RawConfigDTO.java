/*
 * Holds a configuration record parsed from JSON: eight string fields behind fluent getters and
 * setters, plus a public string map under ext. The static parser writes the private fields
 * directly, bypassing the setters. It sets each field only when its key is present, so absent keys
 * stay null. Each setter returns the same instance, so calls can be chained.
 */
package com.youku.arch.v2.pom.feed.property;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.youku.arch.pom.ValueObject;
import com.youku.arch.util.JsonUtils;

import java.util.Map;

public class RawConfigDTO implements ValueObject {

    /**
     * Creates an empty record. Every field starts null until formatRawConfigDTO or the setters
     * fill it.
     */
    public RawConfigDTO() {
    }

    private String aid;
    private String beginDate;
    private String closeDoorDate;
    private String endDate;
    /**
     * Public and without accessor methods, unlike the other fields. It is filled only from an
     * object value under the ext key.
     */
    public Map<String, String> ext;
    private String name;
    private String pgcId;
    private String tabId;
    private String type;

    public String getAid() {
        return aid;
    }

    /**
     * Returns this instead of void so setters chain, e.g. new RawConfigDTO().setAid(a).setName(n)
     * yields one instance with both fields set.
     */
    public RawConfigDTO setAid(String aid) {
        this.aid = aid;
        return this;
    }

    public String getBeginDate() {
        return beginDate;
    }

    public RawConfigDTO setBeginDate(String beginDate) {
        this.beginDate = beginDate;
        return this;
    }

    public String getCloseDoorDate() {
        return closeDoorDate;
    }

    public RawConfigDTO setCloseDoorDate(String closeDoorDate) {
        this.closeDoorDate = closeDoorDate;
        return this;
    }

    public String getEndDate() {
        return endDate;
    }

    public RawConfigDTO setEndDate(String endDate) {
        this.endDate = endDate;
        return this;
    }

    public String getName() {
        return name;
    }

    public RawConfigDTO setName(String name) {
        this.name = name;
        return this;
    }

    public String getPgcId() {
        return pgcId;
    }

    public RawConfigDTO setPgcId(String pgcId) {
        this.pgcId = pgcId;
        return this;
    }

    public String getTabId() {
        return tabId;
    }

    public RawConfigDTO setTabId(String tabId) {
        this.tabId = tabId;
        return this;
    }

    public String getType() {
        return type;
    }

    public RawConfigDTO setType(String type) {
        this.type = type;
        return this;
    }

    /**
     * Returns null for null input. Each string field is copied only if its key exists, with an
     * empty string as the fallback passed to JsonUtils.
     */
    public static RawConfigDTO formatRawConfigDTO(JSONObject proto) {
        if (proto == null)
            return null;
        RawConfigDTO dto = new RawConfigDTO();
        if (proto.containsKey("aid"))
            dto.aid = JsonUtils.getString(proto, "aid", "");
        if (proto.containsKey("beginDate"))
            dto.beginDate = JsonUtils.getString(proto, "beginDate", "");
        if (proto.containsKey("closeDoorDate"))
            dto.closeDoorDate = JsonUtils.getString(proto, "closeDoorDate", "");
        if (proto.containsKey("endDate"))
            dto.endDate = JsonUtils.getString(proto, "endDate", "");
        if (proto.containsKey("ext")) {
            JSONObject ext = proto.getJSONObject("ext");
            // Skips an ext key that is present but holds null, leaving the field null. Otherwise
            // the object is written to a JSON string and parsed again with an anonymous
            // TypeReference, so fastjson keeps the Map<String, String> generic type. The result is
            // a new map, separate from proto.
            if (ext != null)
                dto.ext = JSONObject.parseObject(ext.toJSONString(), new TypeReference<Map<String, String>>(){});
        }
        if (proto.containsKey("name"))
            dto.name = JsonUtils.getString(proto, "name", "");
        if (proto.containsKey("pgcId"))
            dto.pgcId = JsonUtils.getString(proto, "pgcId", "");
        if (proto.containsKey("tabId"))
            dto.tabId = JsonUtils.getString(proto, "tabId", "");
        if (proto.containsKey("type"))
            dto.type = JsonUtils.getString(proto, "type", "");
        return dto;
    }
}
