package com.youku.middlewareservice.provider.youku.push;

/**
 * Implemented by com.youku.middlewareservice_impl.provider.youku.push.AccsMessageProviderImpl, which callers load by class name.
 */
public interface AccsMessageProvider {
    void applyUpload(String userId);
}
