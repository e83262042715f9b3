package com.youku.middlewareservice.provider.support;

/**
 * Implemented by com.youku.middlewareservice_impl.provider.support.ConstValueProviderImpl, which callers load by class name.
 */
public interface ConstValueProvider {
    String WiFi();

    String wifi();
}
