/*
 * Callbacks for a named service attached to a page; the plugin argument on attach may be null.
 */
package com.youku.onepage.core;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface IPageService {

    /**
     * from {@link IPage#attachSingleService(IPlugin, IPageService)}
     */
    void onServiceAttached(@NonNull IPage page, @Nullable IPlugin plugin);

    void onServiceWillDetach();

    String getServiceName();
}
