/*
 * Builds a per-user key from the first 16 characters, upper-cased, of NetUtils.md5 applied to a
 * secret fragment joined with the user id. The fragment is read from SecurityGuardManager's static
 * data store under "unzipSecretPart1". If the SDK class is absent or a SecException occurs, an
 * empty fragment is used instead and the method still returns a key.
 */
package com.youku.pbplayer.core.file;

import android.content.Context;

import com.alibaba.wireless.security.open.SecException;
import com.alibaba.wireless.security.open.SecurityGuardManager;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.pbplayer.base.crypto.NetUtils;
import com.yc.foundation.util.Logger2;

public class SecretKeyHelper {
    private static transient IpChange $ipChange;

    public static String getSecretKey(Context context, String userId) {
        String secretPart1;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9119")) {
            return (String) ipChange.ipc$dispatch("9119", new Object[]{context, userId});
        }
        // A null context throws NullPointerException here, before any fallback applies.
        Context appContext = context.getApplicationContext();
        try {
            secretPart1 = SecurityGuardManager.getInstance(appContext).getStaticDataStoreComp().getExtraData("unzipSecretPart1", "");
        } catch (NoClassDefFoundError e) {
            Logger2.e("Class SecurityGuardManager is not found, please check securityguardsdk.");
            secretPart1 = "";
        } catch (SecException e2) {
            Logger2.e(e2.getMessage());
            secretPart1 = "";
        }
        // userId is joined as text, so a null id contributes the string "null". substring(0, 16)
        // needs the digest string to be at least 16 characters long.
        return NetUtils.md5(secretPart1 + userId).toUpperCase().substring(0, 16);
    }
}
