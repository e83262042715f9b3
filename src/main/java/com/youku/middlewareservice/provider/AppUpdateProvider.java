package com.youku.middlewareservice.provider;

import android.app.Activity;
import android.content.Context;
import java.util.Map;

/**
 * Implemented by com.youku.middlewareservice_impl.provider.AppUpdateProviderImpl, which callers load by class name.
 */
public interface AppUpdateProvider {
    void checkUpdate(Context context);

    void startUpdateActivity(Map<String, String> data, Activity from);
}
