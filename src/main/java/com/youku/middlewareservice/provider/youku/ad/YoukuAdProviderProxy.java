package com.youku.middlewareservice.provider.youku.ad;

import android.util.Log;

import org.joor.Reflect;

import java.util.Map;

/**
 * Loads YoukuAdProviderImpl by name on first use. Any failure is logged and swallowed.
 */
public class YoukuAdProviderProxy {
    private static final String IMPL = "com.youku.middlewareservice_impl.provider.youku.ad.YoukuAdProviderImpl";
    private static YoukuAdProvider provider;

    /** The ad request parameters, or null when the ad provider is missing or fails. */
    public static Map<String, String> getVbRequestParams() {
        try {
            if (provider == null) {
                provider = Reflect.on(IMPL).create().get();
            }
            return provider.getVbRequestParams();
        } catch (Throwable throwable) {
            Log.e("OneService", "Create AutoProxyClass instance error, implClassName: " + IMPL + "  Throwable: " + throwable);
        }
        return null;
    }
}
