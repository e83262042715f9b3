/*
 * Supplies the network label shown to users: the WLAN spelling for preinstalled packages and the
 * WiFi spelling otherwise, in capitalized and lowercase forms.
 */
package com.youku.middlewareservice_impl.provider.support;

import androidx.annotation.Keep;

import com.youku.middlewareservice.provider.info.AppInfoProvider2;
import com.youku.middlewareservice.provider.support.ConstValueProvider;

@Keep
public class ConstValueProviderImpl implements ConstValueProvider {
    @Override
    public String WiFi() {
        return AppInfoProvider2.isPreInstallPackage() ? "WLAN" : "WiFi";
    }

    @Override
    public String wifi() {
        return AppInfoProvider2.isPreInstallPackage() ? "wlan" : "wifi";
    }
}
