/*
 * Answers whether a named feature or a URL route is supported by asking the manufacturer SDK
 * managers. It reports supported whenever a query throws. When remote player support is on, the
 * DOWNLOAD_SDK and DLNA features also depend on whether the download cache is initialized. Results
 * are logged only in debuggable builds.
 */
package com.youku.middlewareservice_impl.provider.support;

import android.util.Log;

import androidx.annotation.Keep;

import com.alibaba.appnewmanufacture.sdk.FunctionSupportManager;
import com.alibaba.appnewmanufacture.sdk.RouteSupportManager;
import com.youku.middlewareservice.provider.info.AppInfoProvider2;
import com.youku.middlewareservice.provider.support.FunctionSupportProvider;
import com.youku.middlewareservice.provider.videodownload.DownloadManagerProxy;
import com.youku.middlewareservice.provider.youku.player.PlayerRemoteProviderProxy;

@Keep
public class FunctionSupportProviderImpl implements FunctionSupportProvider {
    @Override
    public boolean isSupported(String name) {
        // Stays true if any call below throws, so a failure leaves the feature reported as
        // supported.
        boolean supported = true;

        try {
            supported = FunctionSupportManager.instance.isSupported(name);
            // Only a feature the SDK already allows can be turned off here, and only when remote
            // player support is on.
            if (supported && PlayerRemoteProviderProxy.supportPlayerRemote()) {
                if ("DOWNLOAD_SDK".equals(name) || "DLNA".equals(name)) {
                    final boolean iykCacheInited = DownloadManagerProxy.isIYKCacheInited();
                    Log.e("AppNewManufacture", "isIYKCacheInited:" + iykCacheInited);
                    supported = iykCacheInited;
                }
            }
        } catch (Throwable throwable) {
            // ignore
        }

        if (AppInfoProvider2.isDebuggable()) {
            Log.e("AppNewManufacture", name + " " + (supported ? "isSupported" : "isNotSupported"));
        }

        return supported;
    }


    @Override
    public boolean isSupportedUrl(String url) {
        // Uses the same default as isSupported: a throwing route lookup reports the URL as
        // supported.
        boolean supported = true;
        try {
            supported = RouteSupportManager.instance.isSupportedUrl(url);
        } catch (Throwable throwable) {
            // ignore
        }

        if (AppInfoProvider2.isDebuggable()) {
            Log.e("AppNewManufacture", url + " " + (supported ? "isSupportedUrl" : "isNotSupportedUrl"));
        }

        return supported;
    }
}
