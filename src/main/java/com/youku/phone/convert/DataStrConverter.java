/*
 * Turns a map into JSON object text by hand. Keys and values are written one at a time, so numeric
 * strings become bare numbers.
 */
package com.youku.phone.convert;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;

import java.util.Map;

public class DataStrConverter {
    public static String convertMapToDataStr(Map<String, Object> map) {
        StringBuilder strBuilder = new StringBuilder(64);
        strBuilder.append("{");

        if (map != null && !map.isEmpty()) {
            for (Map.Entry<String, Object> entry : map.entrySet()) {
                String key = entry.getKey();
                Object value = entry.getValue();
                // Entries with a null key or value are skipped, and so is any entry whose
                // conversion throws, which is logged.
                if (key != null && value != null) {
                    try {
                        strBuilder.append(JSON.toJSONString(key)).append(":");

                        String valueString = value.toString();
                        if(TextUtils.isEmpty(valueString)){
                            strBuilder.append(JSON.toJSONString(value));
                        }
                        else if(TextUtils.isDigitsOnly(valueString) && !(valueString.length() > 1 && valueString.charAt(0) == '0')){
                            strBuilder.append(value);
                        }
                        else if (Boolean.TRUE.equals(value)) {
                            strBuilder.append(true);
                        } else if (Boolean.FALSE.equals(value)) {
                            strBuilder.append(false);
                        } else {
                            strBuilder.append(JSON.toJSONString(value));
                        }

                        strBuilder.append(",");

                    } catch (Throwable t) {
                        Log.e("mtopsdk.ReflectUtil", new StringBuilder(64).append("[converMapToDataStr] convert key=").append(key).append(",value=").append(value).append(" to dataStr error.").toString(), t);
                    }
                }
            }

            // drop the trailing comma
            int lastIndex = strBuilder.length();
            // A length of 1 means only "{" was written because every entry was skipped, so there
            // is no comma to drop.
            if (lastIndex > 1) {
                strBuilder.deleteCharAt(lastIndex - 1);
            }
        }

        strBuilder.append("}");

        return strBuilder.toString();
    }
}
