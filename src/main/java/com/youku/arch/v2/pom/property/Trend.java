/*
 * Count, icon, text and description strings read from JSON by formatTrend, with the same keys and
 * handling as Popularity.
 */
package com.youku.arch.v2.pom.property;

import com.alibaba.fastjson.JSONObject;
import com.youku.arch.pom.ValueObject;
import com.youku.arch.util.JsonUtils;

public class Trend implements ValueObject {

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
     * Returns null for null input; present keys use JsonUtils.getString with a "" default, absent
     * ones leave the field null.
     */
    public static Trend formatTrend(JSONObject jsonObject) {
        if (jsonObject != null) {
            Trend poster = new Trend();
            // The count is held as a string and is not parsed as a number here.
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
