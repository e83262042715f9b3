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
                Object obj = entry.getValue();
                if (key != null && obj != null) {
                    try {
                        strBuilder.append(JSON.toJSONString(key)).append(":");

                        String valueString = obj.toString();
                        if(TextUtils.isEmpty(valueString)){
                            strBuilder.append(JSON.toJSONString(obj));
                        }
                        else if(TextUtils.isDigitsOnly(valueString) && !(valueString.length() > 1 && valueString.charAt(0) == '0')){
                            strBuilder.append(obj);
                        }
                        else if (Boolean.TRUE.equals(obj)) {
                            strBuilder.append(true);
                        } else if (Boolean.FALSE.equals(obj)) {
                            strBuilder.append(false);
                        } else {
                            strBuilder.append(JSON.toJSONString(obj));
                        }

                        strBuilder.append(",");

                    } catch (Throwable t) {
                        Log.e("mtopsdk.ReflectUtil", new StringBuilder(64).append("[converMapToDataStr] convert key=").append(key).append(",value=").append(obj).append(" to dataStr error.").toString(), t);
                    }
                }
            }

            // drop the trailing comma
            int lastIndex = strBuilder.length();
            if (lastIndex > 1) {
                strBuilder.deleteCharAt(lastIndex - 1);
            }
        }

        strBuilder.append("}");

        return strBuilder.toString();
    }
}
