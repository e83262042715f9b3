/*
 * Error-level logging under one fixed CMSXXYK tag; the two-argument form also forwards the tag and
 * message to LogUtil2.
 */
package com.yc.module.cms.util;

import com.yc.foundation.util.Logger2;
import com.yc.sdk.util.LogUtil2;

public class CmsLog {

    public static void log(String msg) {
        Logger2.e("CMSXXYK", msg);
    }

    public static void log(String tag, String msg) {
        Logger2.e("CMSXXYK", tag + "-" + msg);
        LogUtil2.loge("CMSXXYK", tag, msg);
    }

}
