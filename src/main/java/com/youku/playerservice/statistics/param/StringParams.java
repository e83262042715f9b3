/*
 * Splits a delimited string into a key-to-string map once at construction, then serves lookups, a
 * text dump and merging from other IParams.
 */
package com.youku.playerservice.statistics.param;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class StringParams implements IParams<String, String> {

    private Map<String, String> mStringMap = new HashMap<>();

    //参数构建（构建基础StringMap）
    public StringParams(String params) {
        this(params, ";", "=");
    }

    public StringParams(String params, String splitItem, String splitKeyValue) {
        // If the input or either separator is null or empty, the map stays empty.
        if (!TextUtils.isEmpty(params) && !TextUtils.isEmpty(splitItem)
                && !TextUtils.isEmpty(splitKeyValue)) {
            // The separators are regular expressions, so characters such as "|" or "." need
            // escaping.
            String[] param = params.split(splitItem);
            for (String item : param) {
                String[] map = item.split(splitKeyValue, 2);
                // Items without the key-value separator are dropped; a repeated key keeps its last
                // value.
                if (map.length == 2) {
                    mStringMap.put(map[0], map[1]);
                }
            }
        }
    }

    @Override
    public String getValue(String key) {
        return mStringMap.get(key);
    }

    @Override
    public String getString() {
        // HashMap text form, with entries in no fixed order.
        return mStringMap.toString();
    }

    @Override
    public Map<String, String> getData() {
        return mStringMap;
    }

    @Override
    public void putAll(IParams src) {
        // Keys from src overwrite same-named keys already here.
        mStringMap.putAll(src.getData());
    }
}
