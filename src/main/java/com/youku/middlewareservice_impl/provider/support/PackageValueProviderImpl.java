/*
 * Reads build configuration values by name through the SDK reader. Any error the reader throws is
 * swallowed, and the outcome is logged in debuggable builds.
 */
package com.youku.middlewareservice_impl.provider.support;

import android.util.Log;

import androidx.annotation.Keep;

import com.alibaba.appnewmanufacture.sdk.BuildConfigReader;
import com.youku.middlewareservice.provider.info.AppInfoProvider2;
import com.youku.middlewareservice.provider.support.PackageValueProvider;

@Keep
public class PackageValueProviderImpl implements PackageValueProvider {
    @Override
    public <T> T get(String name, T defaultValue) {
        try {
            // If the reader throws, the caller's default is returned unchanged.
            defaultValue = BuildConfigReader.getOrDefault(name, defaultValue);
        } catch (Throwable throwable) {
            // ignore
        }

        if (AppInfoProvider2.isDebuggable()) {
            Log.e("AppNewManufacture", name + ":" + (defaultValue != null ? defaultValue.toString() : "null"));
        }

        return defaultValue;
    }

    @Override
    public <T> T get(String name) {
        T value = null;

        try {
            // The cast is unchecked, so a type mismatch fails at the caller's use site, not here.
            // A throwing lookup yields null.
            value = (T) BuildConfigReader.get(name);
        } catch (Throwable throwable) {
            // ignore
        }

        if (AppInfoProvider2.isDebuggable()) {
            Log.e("AppNewManufacture", name + ":" + (value != null ? value.toString() : "null"));
        }

        return value;
    }
}
