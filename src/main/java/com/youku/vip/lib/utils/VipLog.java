/*
 * Sends log lines through the TLog adapter under a "YKVipSDK." tag prefix. buildLogMessage wraps
 * each message in a JSON object with device id, ytid and trace id fields, and falls back to the
 * message alone if building that object fails.
 */
package com.youku.vip.lib.utils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.taobao.tlog.adapter.AdapterForTLog;
import com.youku.middlewareservice.provider.info.AppInfoProvider2;
import com.youku.middlewareservice.provider.ut.UtdidProvider;
import com.youku.middlewareservice.provider.youku.YoukuInfoClient;

/**
 * 带taceId的自定义日志类
 */

public class VipLog {

    /**
     * Logs at info level, the same as i; d, i and e all return 0.
     */
    public static int d(String tag, String msg) {
        AdapterForTLog.logi("YKVipSDK." + tag, buildLogMessage(tag, msg, null));
        return 0;
    }

    public static int i(String tag, String msg) {
        AdapterForTLog.logi("YKVipSDK." + tag, buildLogMessage(tag, msg, null));
        return 0;
    }

    public static int e(String tag, String msg) {
        AdapterForTLog.loge("YKVipSDK." + tag, buildLogMessage(tag, msg, null));
        return 0;
    }

    /**
     * All three callers pass a null traceId, so the trace id always comes from TraceIdProvider.
     */
    private static String buildLogMessage(String tag, Object msg, String traceId) {
        try {
            JSONObject log = new JSONObject();
            if (msg != null) {
                // A JSONObject message is nested as an object, not flattened to a string.
                if (msg instanceof JSONObject) {
                    log.put(tag, msg);
                } else {
                    log.put(tag, msg.toString());
                }
            }
            log.put("viputdid", UtdidProvider.getUtdid());
            log.put("vipytid", YoukuInfoClient.getYtid());
            if (!TextUtils.isEmpty(traceId)) {
                log.put("viptraceid", traceId);
            } else {
                log.put("viptraceid", TraceIdProvider.getTraceId(AppInfoProvider2.getApplication()));
            }
            return log.toJSONString();
        } catch (Exception e) {
            JSONObject log = new JSONObject();
            log.put(tag, msg.toString());
            return log.toJSONString();
        }
    }
}
