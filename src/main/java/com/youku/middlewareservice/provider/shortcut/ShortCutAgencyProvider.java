package com.youku.middlewareservice.provider.shortcut;

import android.content.Context;

/**
 * Implemented by com.youku.middlewareservice_impl.provider.shortcut.ShortCutAgencyProviderImpl, which callers load by class name.
 */
public interface ShortCutAgencyProvider {
    void exposedPreload(Context context, String spmAB);

    void exposedPreload(Context context, String spmAB, String source, String event);

    void clickedPreload(Context context, String spmAB);
}
