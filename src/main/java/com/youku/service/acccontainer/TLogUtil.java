/*
 * Static logging helpers: logd writes a combined tag and content message to LogUtils2 under a
 * fixed tag and also to TLog, while loge writes only to TLog.
 */
package com.youku.service.acccontainer;

import com.draralor.utils.LogUtils2;
import com.taobao.tlog.adapter.AdapterForTLog;

public class TLogUtil {
    public static void logd(String tag, String content) {
        LogUtils2.d("TLogUtilPcdn", "tag:" + tag + ",content:" + content);
        AdapterForTLog.logd(tag, content);
    }

    public static void loge(String tag, String content) {
        AdapterForTLog.loge(tag, content);
    }
}
