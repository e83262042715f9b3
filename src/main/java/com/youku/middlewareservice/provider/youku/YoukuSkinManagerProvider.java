package com.youku.middlewareservice.provider.youku;

/**
 * Implemented by com.youku.middlewareservice_impl.provider.youku.YoukuSkinManagerProviderImpl, which callers load by class name.
 */
public interface YoukuSkinManagerProvider {
    String getSkinPath();

    String getJson(String fileName);
}
