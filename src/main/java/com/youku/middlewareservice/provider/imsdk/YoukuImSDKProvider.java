package com.youku.middlewareservice.provider.imsdk;

import android.content.Context;

/**
 * Implemented by com.youku.middlewareservice_impl.provider.imsdk.YoukuImSDKProviderImpl, which callers load by class name.
 */
public interface YoukuImSDKProvider {
    void init(Context context, String deviceId, String utdid, String userId);

    void unInit(Context context, String deviceId, String utdid);
}
