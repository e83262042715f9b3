/*
 * Lazily creates and caches the implementation by reflection, without a catch, so a creation
 * failure reaches the caller as an unchecked exception.
 */
package com.youku.middlewareservice.provider.vip;

import org.joor.Reflect;

public class CrmSdkProxy {

    private static CrmSdkProvider crmSdkProvider;

    public static CrmSdkProvider getCrmSdkProvider() {
        if (crmSdkProvider == null)
            crmSdkProvider = Reflect.on("com.youku.middlewareservice_impl.provider.vip.CrmSdkProviderImpl").create().get();
        return crmSdkProvider;
    }
}
