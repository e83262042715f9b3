/*
 * Parses an interaction record from a fastjson object: target type and id, an update flag, and a
 * count with its icon, text and desc. Each key is copied only when present.
 */
package com.youku.arch.v2.pom.property;

import com.alibaba.fastjson.JSONObject;
import com.youku.arch.pom.ValueObject;
import com.youku.arch.util.JsonUtils;

/**
 * <p>Title: Call</p>
 */
public class Call implements ValueObject {
    public int targetType;
    public int targetId;
    public boolean update;

    public int number;//点赞、分享、x😄次数
    public String icon;
    public String text;
    public String desc;

    /**
     * Returns null for a null input. The numbers fall back to 0 and update to false, the same
     * values Java leaves when a key is missing, so a missing key looks the same as an explicit
     * zero.
     */
    public static Call formatCallInfo(JSONObject objectUrl) {
        if (objectUrl == null) {
            return null;
        }
        Call call = new Call();
        if (objectUrl.containsKey("targetType")) {
            call.targetType = JsonUtils.getInt(objectUrl, "targetType", 0);
        }
        if (objectUrl.containsKey("targetId")) {
            call.targetId = JsonUtils.getInt(objectUrl, "targetId", 0);
        }
        if (objectUrl.containsKey("update")) {
            call.update = JsonUtils.getBoolean(objectUrl, "update", false);
        }

        if (objectUrl.containsKey("number")) {
            call.number = JsonUtils.getInt(objectUrl, "number", 0);
        }
        if (objectUrl.containsKey("icon")) {
            call.icon = JsonUtils.getString(objectUrl, "icon", "");
        }
        if (objectUrl.containsKey("text")) {
            call.text = JsonUtils.getString(objectUrl, "text", "");
        }
        if (objectUrl.containsKey("desc")) {
            call.desc = JsonUtils.getString(objectUrl, "desc", "");
        }
        return call;
    }
}
