package com.youku.middlewareservice.provider.detail;

/**
 * Implemented by com.youku.middlewareservice_impl.provider.detail.OneHopProviderImpl, which callers load by class name.
 */
public interface OneHopProvider {
    void updateOneHopCallback(String url);
}
