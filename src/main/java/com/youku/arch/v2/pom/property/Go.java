/*
 * Parses a record with a title, an icon and two background colour strings from a fastjson object,
 * copying each key only when present.
 */
package com.youku.arch.v2.pom.property;

import com.alibaba.fastjson.JSONObject;
import com.youku.arch.pom.ValueObject;
import com.youku.arch.util.JsonUtils;

/**
 * <p>Title: Go</p>
 */
public class Go implements ValueObject{
    public String title;
    public String icon;
    public String bgFromColor;
    public String bgEndColor;

    /**
     * A null input gives null. Every field uses a null fallback.
     */
    static public Go formatGoInfo(JSONObject objectUrl) {
        if (objectUrl == null) {
            return null;
        }
        Go go = new Go();
        if (objectUrl.containsKey("title")) {
            go.title = JsonUtils.getString(objectUrl, "title", null);
        }
        if (objectUrl.containsKey("icon")) {
            go.icon = JsonUtils.getString(objectUrl, "icon", null);
        }
        if (objectUrl.containsKey("bgFromColor")) {
            go.bgFromColor = JsonUtils.getString(objectUrl, "bgFromColor", null);
        }
        if (objectUrl.containsKey("bgEndColor")) {
            go.bgEndColor = JsonUtils.getString(objectUrl, "bgEndColor", null);
        }
        return go;
    }
}
