package com.youku.middlewareservice.provider.support;

/**
 * Implemented by com.youku.middlewareservice_impl.provider.support.PackageValueProviderImpl, which callers load by class name.
 */
public interface PackageValueProvider {
    <T> T get(String name, T defaultValue);

    <T> T get(String name);
}
