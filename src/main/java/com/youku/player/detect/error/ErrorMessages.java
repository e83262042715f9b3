/*
 * Maps numeric detection error codes to Chinese display texts kept in a static SparseArray that is
 * filled once when the class loads. getErrorMessage turns a code into text with two fallbacks,
 * hasErrorMessage checks only the table, and isSuccess treats -1 as the success code.
 */
package com.youku.player.detect.error;

import android.text.TextUtils;
import android.util.SparseArray;

public class ErrorMessages {

    private static SparseArray<String> messages = new SparseArray<String>();

    static {
        messages.put(50001, "不支持DRM视频");
        messages.put(50002, "分片地址获取失败");
        messages.put(50003, "分片index错误");
        messages.put(50004, "URL格式错误");
        messages.put(50005, "RTMP获取域名失败");
        messages.put(50006, "URL格式错误");
        messages.put(50007, "域名解析失败");
        messages.put(50008, "Socket超时");
        messages.put(50009, "连接超时");

        messages.put(50010, "连接异常");
        messages.put(50016, "Http status错误");
        messages.put(50012, "IO异常");
        messages.put(50011, "未知异常");

        messages.put(50017, "请求可能被劫持");
        messages.put(50021, "请求可能被劫持");
        messages.put(50022, "请求可能被劫持");
        messages.put(50023, "请求可能被劫持");

        messages.put(50013, "请求重定向异常");
        messages.put(50014, "重定向地址不存在");
        messages.put(50015, "超时执行");
        messages.put(50018, "Tcp域名解析失败");
        messages.put(50019, "Tcp连接异常");
        messages.put(50020, "超过最大请求重定向次数");

    }

    /**
     * The table result is replaced by the HTTP status text for any code of 50099 or more, and a
     * code that is missing and below 50099 ends as "未知错误". For example, 50024 gives "未知错误" and
     * 50404 gives "Http status错误".
     */
    public static String getErrorMessage(int errorCode) {
        String errorMessage = messages.get(errorCode);
        if (TextUtils.isEmpty(errorMessage)) {
            errorMessage = "";
        }
        // 50099 及以上的错误码都按 HTTP 状态错误处理
        if (errorCode >= 50099) {
            errorMessage = "Http status错误";
        }
        return TextUtils.isEmpty(errorMessage) ? "未知错误" : errorMessage;

    }

    /**
     * This looks only in the table, so 50404 returns false here even though getErrorMessage gives
     * it a text.
     */
    public static boolean hasErrorMessage(int errorCode) {
        String errorMessage = messages.get(errorCode);
        return !TextUtils.isEmpty(errorMessage);
    }


    public static boolean isSuccess(int errorCode) {
        return errorCode == -1;
    }

}
