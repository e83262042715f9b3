package com.youku.arch.beast.apas;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * One configuration of a namespace: its key/value pairs and the same pairs as a JSON string.
 */
public class Config {
    private final Map<String, String> mValues;

    public Config(Map<String, String> values) {
        mValues = values != null ? new HashMap<>(values) : new HashMap<String, String>();
    }

    /**
     * Null when the key is not set.
     */
    public String getStringValue(String key) {
        return mValues.get(key);
    }

    /**
     * The default when the key is not set.
     */
    public String getStringValue(String key, String defaultValue) {
        String value = mValues.get(key);
        return value != null ? value : defaultValue;
    }

    public String getConfigValue() {
        return new JSONObject(mValues).toString();
    }

    public Map<String, String> getValues() {
        return Collections.unmodifiableMap(mValues);
    }
}
