/*
 * Icon width, height and URL, read from JSON by formatTitleIcon.
 */
package com.youku.arch.v2.pom.property;

import com.alibaba.fastjson.JSONObject;
import com.youku.arch.pom.ValueObject;
import com.youku.arch.util.JsonUtils;

/**
 * 标题图标
 */
public class TitleIcon implements ValueObject {

    public int width;
    public int height;
    public String url;

    /**
     * Returns null for null input. The -1 defaults only apply when a key exists; an absent width
     * or height key leaves 0 and an absent url leaves null, so a caller checking for -1 will not
     * catch missing keys.
     */
    public static TitleIcon formatTitleIcon(JSONObject jsonObject) {
        if (jsonObject != null) {
            TitleIcon titleIcon = new TitleIcon();

            if (jsonObject.containsKey("width")) {
                titleIcon.width = JsonUtils
                        .getInt(jsonObject, "width", -1);
            }
            if (jsonObject.containsKey("height")) {
                titleIcon.height = JsonUtils
                        .getInt(jsonObject, "height", -1);
            }
            if (jsonObject.containsKey("url")) {
                titleIcon.url = JsonUtils
                        .getString(jsonObject, "url", null);
            }

            return titleIcon;
        }
        return null;
    }
}
