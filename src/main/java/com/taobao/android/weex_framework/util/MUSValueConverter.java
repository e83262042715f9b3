package com.taobao.android.weex_framework.util;

import com.alibaba.fastjson.JSON;
import com.taobao.android.weex_framework.MUSValue;

/** Java values to page values: strings, numbers and booleans as they are, the rest as JSON. */
public class MUSValueConverter {
    public static MUSValue toMUSValue(Object value) {
        if (value == null) {
            return MUSValue.ofNill();
        }
        if (value instanceof MUSValue) {
            return (MUSValue) value;
        }
        if (value instanceof String) {
            return MUSValue.ofString((String) value);
        }
        if (value instanceof Number) {
            return MUSValue.ofNumber((Number) value);
        }
        if (value instanceof Boolean) {
            return MUSValue.ofBool((Boolean) value);
        }
        return MUSValue.ofJSON(JSON.toJSON(value));
    }
}
