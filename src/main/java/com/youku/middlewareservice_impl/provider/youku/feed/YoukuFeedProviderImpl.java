/*
 * Implements the feed provider interface by handing both quality queries to FeedQualityUtil, with
 * no state of its own.
 */
package com.youku.middlewareservice_impl.provider.youku.feed;

import androidx.annotation.Keep;

import com.youku.android.feedbooststrategy.basic.util.FeedQualityUtil;
import com.youku.middlewareservice.provider.youku.feed.YoukuFeedProvider;

@Keep
public class YoukuFeedProviderImpl implements YoukuFeedProvider {
    
    @Override
    public int getSmallVideoWeakNetworkQualityForUPS() {
        return FeedQualityUtil.getSmallVideoWeakNetworkQualityForUPS();
    }

    @Override
    public int getShortVideoPreloadUPSClarity() {
        // Returns the same FeedQualityUtil weak-network small-video quality as the method above,
        // unchanged.
        return FeedQualityUtil.getSmallVideoWeakNetworkQualityForUPS();
    }
}
