package com.youku.middlewareservice.provider.vase;

/**
 * Implemented by com.youku.middlewareservice_impl.provider.vase.VaseHomeProviderImpl, which callers load by class name.
 */
public interface VaseHomeProvider {
    void getHomeResCacheInstance();
}
