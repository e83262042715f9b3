package com.youku.middlewareservice.provider.support;

/**
 * Implemented by com.youku.middlewareservice_impl.provider.support.FunctionSupportProviderImpl, which callers load by class name.
 */
public interface FunctionSupportProvider {
    boolean isSupported(String name);

    boolean isSupportedUrl(String url);
}
