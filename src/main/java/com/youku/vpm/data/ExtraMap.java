package com.youku.vpm.data;

import android.text.TextUtils;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The extra fields of a report, printed as one "key=value;key=value" text in the order they were
 * put. Made with a scene name, it starts with "scene" set to it.
 */
public class ExtraMap extends LinkedHashMap<String, String> {

    public ExtraMap() {
    }

    public ExtraMap(String scene) {
        if (!TextUtils.isEmpty(scene)) {
            put("scene", scene);
        }
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : entrySet()) {
            if (sb.length() > 0) {
                sb.append(';');
            }
            sb.append(e.getKey()).append('=').append(e.getValue());
        }
        return sb.toString();
    }
}
