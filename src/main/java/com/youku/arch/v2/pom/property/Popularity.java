/*
 * Count, icon, text and description strings read from JSON by formatPopularity.
 */
package com.youku.arch.v2.pom.property;

import com.alibaba.fastjson.JSONObject;
import com.youku.arch.pom.ValueObject;
import com.youku.arch.util.JsonUtils;

public class Popularity implements ValueObject {

    /**
     * 热度数值
     */
    public String count;

    /**
     * 热度图标
     */
    public String icon;

    /**
     * 热度文案
     */
    public String text;

    /**
     * 热度描述
     */
    public String desc;

    /**
     * Returns null for null input; keys that are missing leave their fields null, while keys that
     * are present go through JsonUtils.getString with a "" default. The count is kept as a string
     * and is not parsed here.
     */
    public static Popularity formatPopularity(JSONObject jsonObject) {
        if (jsonObject != null) {
            Popularity poster = new Popularity();
            if (jsonObject.containsKey("count")) {
                poster.count = JsonUtils.getString(jsonObject, "count", "");
            }
            if (jsonObject.containsKey("icon")) {
                poster.icon = JsonUtils.getString(jsonObject, "icon", "");
            }
            if (jsonObject.containsKey("text")) {
                poster.text = JsonUtils.getString(jsonObject, "text", "");
            }
            if (jsonObject.containsKey("desc")) {
                poster.desc = JsonUtils.getString(jsonObject, "desc", "");
            }
            return poster;
        }
        return null;
    }

}
