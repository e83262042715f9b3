/*
 * Builds the user prefix for monitoring messages as user= followed by PayUserStore's current user
 * and a trailing newline.
 */
package com.youku.android.paysdk.payWays.channel;

import com.youku.android.paysdk.payWays.payManager.PayUserStore;

public class PayDiagnostics {
    public static String getUserLogInfo() {
        StringBuffer sb = new StringBuffer();
        sb.append("user=" + PayUserStore.getInstance().getUser()).append("\n");
        return sb.toString();
    }
}
