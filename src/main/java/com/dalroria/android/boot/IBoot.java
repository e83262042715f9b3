/*
 * Exposes home data, logging with optional file saving, two Waitables, tag recording and a
 * BootDataManager.
 */
package com.dalroria.android.boot;

import com.yc.foundation.framework.thread.Waitable;

public interface IBoot {
    Object getHomeData();
    void log(String msg, boolean saveFile);
    Waitable getHomeLoaderWaitable();
    Waitable getVideoWaitable();

    void record(String tag);

    BootDataManager getBootDataManager();
}
