/*
 * Turns a String-keyed map into a JSON object string by hand. Keys and most values are serialized
 * with fastjson, while digit-only values and booleans are written bare. Entries with a null key or
 * value are skipped, a throwing entry is logged and the loop goes on, and the trailing comma is
 * removed before the closing brace. A null or empty map gives "{}".
 */
package com.youku.mtop.common;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import java.util.Map;

import mtopsdk.common.util.TBSdkLog;

class MapDataConverter {

    static String convertMapToDataStr(Map<String, Object> dataMap) {
        StringBuilder paramBuilder = new StringBuilder(64);
        paramBuilder.append("{");
        if (dataMap != null && !dataMap.isEmpty()) {
            for (Map.Entry<String, Object> entry : dataMap.entrySet()) {
                String key = entry.getKey();
                Object value = entry.getValue();
                // Null keys or values leave nothing in the output, so unset caller fields simply
                // disappear from the object.
                if (key == null || value == null) {
                    continue;

                }
                try {
                    paramBuilder.append(JSON.toJSONString(key)).append(":");
                    // Digit-only strings and numbers with no leading zero go out unquoted, so "13"
                    // becomes 13. oaid stays quoted so it remains a string. Booleans are written
                    // bare.
                    if (TextUtils.isEmpty(value.toString())) {
                        // This test must come before the digit test, because
                        // TextUtils.isDigitsOnly("") is true. Without it an empty string would be
                        // appended bare, with nothing after the colon; here it becomes a quoted
                        // empty string.
                        paramBuilder.append(JSON.toJSONString(value));
                    } else if (TextUtils.isDigitsOnly(value.toString()) && !(value.toString().length() > 1 && value.toString().charAt(0) == '0')) {
                        if (key.equals("oaid")) {
                            paramBuilder.append(JSON.toJSONString(value));
                        } else {
                            paramBuilder.append(value);
                        }

                    } else if (Boolean.TRUE.equals(value)) {
                        // Only real Boolean objects match here; the string "true" falls to the
                        // last branch and stays quoted.
                        paramBuilder.append(true);
                    } else if (Boolean.FALSE.equals(value)) {
                        paramBuilder.append(false);
                    } else {
                        paramBuilder.append(JSON.toJSONString(value));
                    }

                    paramBuilder.append(",");
                } catch (Throwable e) {
                    TBSdkLog.e("mtopsdk.ReflectUtil",
                            new StringBuilder(64).append("[converMapToDataStr] convert key=").append(key)
                                    .append(",value=").append(value).append(" to dataStr error.").toString(), e);
                }
            }

            // When at least one entry completed, the last character is its comma and is dropped.
            // If every entry was skipped, the length is 1 and the brace is kept.
            int len = paramBuilder.length();
            if (len > 1) {
                paramBuilder.deleteCharAt(len - 1);
            }
        }
        paramBuilder.append("}");

        // {"key1":"value1","key2":"value2",...,"keyN":"valueN"}
        return paramBuilder.toString();
    }
}
