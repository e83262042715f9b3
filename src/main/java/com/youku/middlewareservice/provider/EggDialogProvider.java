package com.youku.middlewareservice.provider;

/**
 * Implemented by com.youku.middlewareservice_impl.provider.EggDialogProviderImpl, which callers load by class name.
 */
public interface EggDialogProvider {
    boolean isAvailable();

    String getEggDialogApi();
}
