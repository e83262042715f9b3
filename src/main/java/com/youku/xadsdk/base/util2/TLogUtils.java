/*
 * Passes error logs and their tag straight to AdapterForTLog.loge.
 */
package com.youku.xadsdk.base.util2;

import com.taobao.tlog.adapter.AdapterForTLog;

public class TLogUtils {

    public static void loge(String tag, String msg){
        AdapterForTLog.loge(tag, msg);
    }

}
