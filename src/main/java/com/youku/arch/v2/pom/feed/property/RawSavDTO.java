/*
 * Holds a sav record parsed from JSON: string fields, a string list under awarded and a string map
 * under ext, each exposed through getters and chaining setters. formatRawSavDTO assigns the fields
 * directly and only for keys present, so missing ones stay null.
 */
package com.youku.arch.v2.pom.feed.property;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.youku.arch.pom.ValueObject;
import com.youku.arch.util.JsonUtils;

import java.util.List;
import java.util.Map;

public class RawSavDTO implements ValueObject {
    /**
     * Creates an empty record whose fields all start null.
     */
    public RawSavDTO() {
    }

    private String aid;
    private List<String> awarded;
    private Map<String, String> ext;
    private String pushOff;
    /**
     * Public, unlike its sibling fields, yet also reached through getState and setState. Both
     * paths read and write the same value.
     */
    public String state;
    private String step;
    private String subStep;
    private String ts;

    public String getAid() {
        return aid;
    }

    public RawSavDTO setAid(String aid) {
        this.aid = aid;
        return this;
    }

    public List<String> getAwarded() {
        return awarded;
    }

    /**
     * Stores the given list reference. Like every setter here, it returns this so calls chain.
     */
    public RawSavDTO setAwarded(List<String> awarded) {
        this.awarded = awarded;
        return this;
    }

    public Map<String, String> getExt() {
        return ext;
    }

    public RawSavDTO setExt(Map<String, String> ext) {
        this.ext = ext;
        return this;
    }

    public String getPushOff() {
        return pushOff;
    }

    public RawSavDTO setPushOff(String pushOff) {
        this.pushOff = pushOff;
        return this;
    }

    public String getState() {
        return state;
    }

    public RawSavDTO setState(String state) {
        this.state = state;
        return this;
    }

    public String getStep() {
        return step;
    }

    public RawSavDTO setStep(String step) {
        this.step = step;
        return this;
    }

    public String getSubStep() {
        return subStep;
    }

    public RawSavDTO setSubStep(String subStep) {
        this.subStep = subStep;
        return this;
    }

    public String getTs() {
        return ts;
    }

    public RawSavDTO setTs(String ts) {
        this.ts = ts;
        return this;
    }

    /**
     * Returns null for null input. The string fields use an empty-string fallback with JsonUtils
     * when their key is present.
     */
    public static RawSavDTO formatRawSavDTO(JSONObject proto) {
        if (proto == null)
            return null;
        RawSavDTO dto = new RawSavDTO();
        if (proto.containsKey("aid"))
            dto.aid = JsonUtils.getString(proto, "aid", "");
        // JsonUtils.toStringList turns the array into strings. An awarded key holding null passes
        // null to that helper.
        if (proto.containsKey("awarded"))
            dto.awarded = JsonUtils.toStringList(proto.getJSONArray("awarded"));
        if (proto.containsKey("ext")) {
            JSONObject ext = proto.getJSONObject("ext");
            // Uses the same re-parse as RawConfigDTO.ext: a null ext is skipped. Otherwise the
            // object is serialized and parsed with a TypeReference to get a new Map<String,
            // String>.
            if (ext != null)
                dto.ext = JSONObject.parseObject(ext.toJSONString(), new TypeReference<Map<String, String>>(){});
        }
        if (proto.containsKey("pushOff"))
            dto.pushOff = JsonUtils.getString(proto, "pushOff", "");
        if (proto.containsKey("state"))
            dto.state = JsonUtils.getString(proto, "state", "");
        if (proto.containsKey("step"))
            dto.step = JsonUtils.getString(proto, "step", "");
        if (proto.containsKey("subStep"))
            dto.subStep = JsonUtils.getString(proto, "subStep", "");
        if (proto.containsKey("ts"))
            dto.ts = JsonUtils.getString(proto, "ts", "");
        return dto;
    }
}
