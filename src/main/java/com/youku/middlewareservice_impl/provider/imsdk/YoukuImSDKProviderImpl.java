/*
 * Forwards IM SDK setup and teardown to the IMSDKInitManager singleton, passing the caller's
 * arguments through unchanged.
 */
package com.youku.middlewareservice_impl.provider.imsdk;

import android.content.Context;

import androidx.annotation.Keep;

import com.youku.middlewareservice.provider.imsdk.YoukuImSDKProvider;
import com.youku.yktalk.sdk.base.core.IMSDKInitManager;

@Keep
public class YoukuImSDKProviderImpl implements YoukuImSDKProvider {

    @Override
    public void init(Context context, String deviceId, String utdid, String userId) {
        IMSDKInitManager.getInstance().init(context, deviceId, utdid, userId);
    }

    @Override
    public void unInit(Context context, String deviceId, String utdid) {
        // Teardown takes no user id, unlike init, so it depends only on the device identifiers and
        // context.
        IMSDKInitManager.getInstance().unInit(context, deviceId, utdid);
    }
}
