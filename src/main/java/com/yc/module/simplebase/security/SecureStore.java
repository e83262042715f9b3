/*
 * Static helpers that read protected values. getByKey fetches the extra data stored under a key in
 * the security SDK's static data store. getVoiceToken asks the registered IPlayTTSService for its
 * voice token.
 */
package com.yc.module.simplebase.security;

import com.alibaba.wireless.security.open.SecException;
import com.alibaba.wireless.security.open.SecurityGuardManager;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.foundation.framework.service.ServiceManager;
import com.yc.foundation.util.AppInfo2;
import com.yc.foundation.util.Logger2;
import com.yc.sdk.business.inls.IPlayTTSService;

public class SecureStore {
    private static transient IpChange $ipChange;

    public static String getByKey(String key) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28759")) {
            return (String) ipChange.ipc$dispatch("28759", new Object[]{key});
        }

        // val stays null whenever the lookup throws, so callers get null both when the security
        // SDK class is missing and on a SecException.
        String val = null;
        // NoClassDefFoundError is caught so that a build without the security SDK logs an error
        // here instead of crashing.
        try {
            val = SecurityGuardManager.getInstance(AppInfo2.getApplication()).getStaticDataStoreComp().getExtraData(key, "");
        } catch (NoClassDefFoundError e) {
            Logger2.error( "Class SecurityGuardManager is not found, please check securityguardsdk.");
        } catch (SecException e) {
            Logger2.error(e.getMessage());
        }
        return val;
    }


    public static String getVoiceToken() {
        IpChange ipChange = $ipChange;
        // Unlike getByKey, nothing is caught here, so any exception from the service lookup or
        // call reaches the caller.
        return (String) (AndroidInstantRuntime.support(ipChange, "28762") ? ipChange.ipc$dispatch("28762", new Object[0])
                : ServiceManager.getService(IPlayTTSService.class).getVoiceToken());
    }
}
