package com.youku.middlewareservice.provider.backintercept;

/**
 * Implemented by com.youku.middlewareservice_impl.provider.backintercept.BackInterceptProviderImpl:
 * the back-press interception of the home page, whose component is offline.
 */
public interface BackInterceptProvider {
}
