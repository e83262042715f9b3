package com.youku.middlewareservice.provider.youku.feed;

/**
 * Implemented by com.youku.middlewareservice_impl.provider.youku.feed.YoukuFeedProviderImpl, which callers load by class name.
 */
public interface YoukuFeedProvider {
    int getSmallVideoWeakNetworkQualityForUPS();

    int getShortVideoPreloadUPSClarity();
}
