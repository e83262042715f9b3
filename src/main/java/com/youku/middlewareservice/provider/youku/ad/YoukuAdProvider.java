package com.youku.middlewareservice.provider.youku.ad;

import java.util.Map;

/**
 * Implemented by com.youku.middlewareservice_impl.provider.youku.ad.YoukuAdProviderImpl, which
 * callers load by class name.
 */
public interface YoukuAdProvider {
    /** The common parameters of a video-ad request (aid, mac, ...). */
    Map<String, String> getVbRequestParams();
}
