/*
 * Supplies the device UTDID through IUtdid only while PrivacyHelp.shouldShowPrivacy() returns
 * true, and returns an empty string otherwise. Each fetched value is also stored in a monitoring
 * field before it is returned.
 */
package com.dalroria.android.services;

import com.ut.device.UTDevice;
import com.yc.foundation.util.AppInfo2;
import com.yc.sdk.base.IUtdid;
import com.dalroria.android.PrivacyHelp;

public class UtdidProvider implements IUtdid {

    private static volatile boolean inited = false;

    @Override
    public String get() {
        if (PrivacyHelp.shouldShowPrivacy()) {
            String utdid = UTDevice.getUtdid(AppInfo2.getApplication());
            if (!inited){
                inited = true;
            }
            com.taobao.monitor.procedure.c_2.utdid = utdid;
            return utdid;
        }
        return "";
    }
}
