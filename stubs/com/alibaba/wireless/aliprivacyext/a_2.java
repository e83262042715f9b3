// Stand-in for the privacy-permission SDK extension's entry point (outside code, not served by any registry).
package com.alibaba.wireless.aliprivacyext;

import android.content.Context;

import com.alibaba.wireless.aliprivacy.PrivacyLog;

/** Plain stand-in: the SDK's permission service is not rebuilt, so init only notes the call. */
public class a_2 {

    public static void init(Context context) {
        PrivacyLog.logDebug("aliprivacyext", "init from " + (context == null ? null : context.getPackageName()));
    }
}
