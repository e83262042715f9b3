package com.youku.middlewareservice.provider.os;

/**
 * Implemented by com.youku.middlewareservice_impl.provider.os.OSFeatureProviderImpl, which callers load by class name.
 */
public interface OSFeatureProvider {
    void init();
}
