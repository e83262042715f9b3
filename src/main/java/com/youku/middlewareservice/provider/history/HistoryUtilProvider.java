package com.youku.middlewareservice.provider.history;

import android.content.Context;

/**
 * Implemented by com.youku.middlewareservice_impl.provider.history.HistoryUtilProviderImpl, which callers load by class name.
 */
public interface HistoryUtilProvider {
    void jumpHistory(Context context);
}
