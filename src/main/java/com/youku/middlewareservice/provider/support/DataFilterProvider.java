package com.youku.middlewareservice.provider.support;

/**
 * Implemented by com.youku.middlewareservice_impl.provider.support.DataFilterProviderImpl, which callers load by class name.
 */
public interface DataFilterProvider {
    void filter(Object data);

    String hijackUrl(String url);
}
