package com.youku.middlewareservice.provider.youku_resource;

/**
 * Implemented by com.youku.middlewareservice_impl.provider.youku_resource.AppPerfABUtilsProviderImpl, which callers load by class name.
 */
public interface AppPerfABUtilsProvider {
    boolean isInSimpleLayoutPageBlackList(String url);

    boolean isOpenSimpleLayout();

    boolean isInSimpleLayoutBlackList(int type);

    boolean isUseDoubleFeedVisualOpti();

    boolean isForbidGifImg();
}
