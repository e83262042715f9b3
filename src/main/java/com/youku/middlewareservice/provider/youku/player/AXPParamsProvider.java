package com.youku.middlewareservice.provider.youku.player;

import android.content.Context;

/**
 * Implemented by com.youku.middlewareservice_impl.provider.youku.player.AXPParamsProviderImpl, which callers load by class name.
 */
public interface AXPParamsProvider {
    String getMaldivesCKey(Context context);
}
