/*
 * Forwards error logs to the IChildTLog service, which is looked up from ServiceManager on every
 * call.
 */
package com.yc.sdk.util;

import com.yc.foundation.framework.service.ServiceManager;
import com.yc.sdk.business.service.IChildTLog;

public class LogUtil2 {
    public static void loge(String type, String sn, String msg) {
        ServiceManager.getService(IChildTLog.class).loge(type, sn, msg);
    }
}
