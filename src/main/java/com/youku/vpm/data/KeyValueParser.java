package com.youku.vpm.data;

import android.text.TextUtils;

import com.youku.vpm.param.KeyValueParams;

import java.util.HashMap;
import java.util.Map;

/**
 * Reads a "key=value;key=value" text of the player's reports; an empty text gives no values.
 */
public class KeyValueParser {

    private final Map<String, String> mMap = new HashMap<>();

    private KeyValueParser(String source) {
        if (!TextUtils.isEmpty(source)) {
            mMap.putAll(new KeyValueParams(source).getData());
        }
    }

    public static KeyValueParser parse(String source) {
        return new KeyValueParser(source);
    }

    public String get(String key) {
        return mMap.get(key);
    }

    public Map<String, String> getMap() {
        return mMap;
    }
}
