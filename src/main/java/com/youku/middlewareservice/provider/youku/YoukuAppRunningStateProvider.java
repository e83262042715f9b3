package com.youku.middlewareservice.provider.youku;

import android.app.Activity;
import android.content.Context;

/**
 * Implemented by com.youku.middlewareservice_impl.provider.youku.YoukuAppRunningStateProviderImpl, which callers load by class name.
 */
public interface YoukuAppRunningStateProvider {
    boolean isEnterForeground();

    boolean isDesignateModeManagerAdolescentMode(Context context);

    String getFirstActivityName();

    Activity getTopActivity();
}
