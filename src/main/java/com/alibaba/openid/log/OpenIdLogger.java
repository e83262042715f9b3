/*
 * Writes debug lines under the log tag OpenId only while the static isDebug switch is on, and d
 * checks that switch before any formatting is done. Each message is the tag in brackets followed
 * by comma-separated key:value pairs.
 */
package com.alibaba.openid.log;

import android.util.Log;

/**
 * Openid sdk 日志打印，默认不打印
 */
public class OpenIdLogger {

    /**
     * 日志开关
     */
    private static boolean isDebug = false;

    /**
     * 可变长度输出debug日志，直接传入即可，不需要做字符串转换
     *
     * @param tag     日志中的关键字，通常是一个当前方法名
     * @param objects 输出的日志key-value对，可传入任意多对，单数个数时最后一个会直接追加到后面
     */
    public static void d(String tag, Object... objects) {
        if (isDebug) {
            Log.d("OpenId", buildLogMsg(tag, objects));
        }
    }

    /**
     * 格式化日志的key-value对
     */
    private static String buildLogMsg(String tag, Object... objects) {
        if (tag == null && objects == null) {
            return "";
        }

        StringBuilder sb = new StringBuilder();
        sb.append(String.format("[%s] ", tag == null ? "-" : tag));
        if (objects != null) {
            int len = objects.length;
            int i = 0;
            // Items are taken two at a time. With tag t and arguments (a,1,b,2,c) the output is
            // [t] a:1,b:2,c, because the odd last item is appended bare.
            while (i + 1 < objects.length) {
                sb.append(formatKv(objects[i], objects[i + 1]));
                if (i + 1 < len - 1) {
                    sb.append(",");
                }
                i += 2;
            }

            if (i == objects.length - 1) {
                sb.append(objects[i]);
            }

        }

        return sb.toString();
    }

    /**
     * 格式化输出key:value
     */
    private static String formatKv(Object key, Object value) {
        // Null keys or values print as empty text.
        return String.format("%s:%s", key == null ? "" : key, value == null ? "" : value);
    }

}
