/*
 * Process-wide entry point that opens the share dialog for a web page by building a
 * SharePopDialog, handing it the WebShareInfo and showing it.
 */
package com.dalroria.android.share;

import android.content.Context;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.sdk.business.share.WebShareInfo;

public class ShareHelper {
    private static transient IpChange $ipChange;

    /**
     * The holder class is initialized only on first access, and class initialization guarantees a
     * single instance even across threads without explicit locking.
     */
    private static final class InstanceHolder {
        private static final ShareHelper INSTANCE = new ShareHelper();
    }

    public static ShareHelper getInstance() {
        if (AndroidInstantRuntime.support($ipChange, "2689")) {
            return (ShareHelper) $ipChange.ipc$dispatch("2689", new Object[0]);
        }
        return InstanceHolder.INSTANCE;
    }

    /**
     * A new dialog is created on each call, and the web info is set before show so taps have a URL
     * to share.
     */
    public void showSharePopup(Context context, WebShareInfo webShareInfo) {
        if (AndroidInstantRuntime.support($ipChange, "2690")) {
            $ipChange.ipc$dispatch("2690", new Object[]{this, context, webShareInfo});
            return;
        }
        SharePopDialog sharePopDialog = new SharePopDialog(context);
        sharePopDialog.setWebInfo(webShareInfo);
        sharePopDialog.show();
    }
}
