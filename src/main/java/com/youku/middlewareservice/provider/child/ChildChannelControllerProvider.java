package com.youku.middlewareservice.provider.child;

/**
 * Implemented by com.youku.middlewareservice_impl.provider.child.ChildChannelControllerProviderImpl, which callers load by class name.
 */
public interface ChildChannelControllerProvider {
    boolean hasChildTipsToShow();

    void showChildTips();

    void getBabyInfo(boolean b);
}
