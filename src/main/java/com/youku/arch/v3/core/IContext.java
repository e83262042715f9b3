package com.youku.arch.v3.core;

import android.app.Activity;

import com.youku.arch.v2.adapter.ViewTypeSupport;
import com.youku.arch.v2.core.ModelValue;
import com.youku.arch.v3.IContainer;
import com.youku.arch.v3.page.GenericFragment;
import com.youku.kubus.EventBus;

/**
 * The context of a page (or of the activity that holds pages): its activity, its container and
 * configs, its event bus and the loader thread its data is built on.
 */
public interface IContext {

    Activity getActivity();

    void setActivity(Activity activity);

    String getPageName();

    void setPageName(String pageName);

    /** The fragment that shows the page, or null (an activity's context). */
    GenericFragment getFragment();

    IContainer<ModelValue> getPageContainer();

    void setPageContainer(IContainer<ModelValue> pageContainer);

    ConfigManager getConfigManager();

    void setConfigManager(ConfigManager configManager);

    ViewTypeSupport getViewTypeSupport();

    EventBus getEventBus();

    EventDispatcher getEventDispatcher();

    /** The context this one lives in (a page's activity context), or null. */
    IContext getBaseContext();

    void runOnUIThread(Runnable runnable);

    void runOnLoaderThread(Runnable runnable);

    /** Runs the task on the loader thread and waits until it has run. */
    void runOnLoaderThreadLocked(Runnable runnable);
}
