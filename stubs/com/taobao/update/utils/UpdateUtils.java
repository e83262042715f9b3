// Stand-in for the app update SDK (outside code, not served by any registry).
package com.taobao.update.utils;

import com.google.gson.Gson;

public class UpdateUtils {
    private static final Gson GSON = new Gson();

    /** The object of the class read from JSON text (null when the text is empty). */
    public static <T> T toJavaObject(String json, Class<T> cls) {
        if (json == null || json.isEmpty()) {
            return null;
        }
        return GSON.fromJson(json, cls);
    }
}
