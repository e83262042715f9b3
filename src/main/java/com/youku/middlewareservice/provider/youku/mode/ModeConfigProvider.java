package com.youku.middlewareservice.provider.youku.mode;

import android.content.Context;

/**
 * Implemented by com.youku.middlewareservice_impl.provider.youku.mode.ModeConfigProviderImpl, which callers load by class name.
 */
public interface ModeConfigProvider {
    int getSpan(Context context, int n);

    boolean isUseSimpleLayout();
}
