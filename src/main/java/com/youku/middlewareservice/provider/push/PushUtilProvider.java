package com.youku.middlewareservice.provider.push;

import android.content.Context;
import android.content.Intent;

/**
 * Implemented by com.youku.middlewareservice_impl.provider.push.PushUtilProviderImpl, which callers load by class name.
 */
public interface PushUtilProvider {
    void enqueueWork(Context context, Intent intent);
}
