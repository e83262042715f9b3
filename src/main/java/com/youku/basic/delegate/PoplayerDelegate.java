/*
 * On fragment creation, obtains a pop-layer manager from the shared registry, keyed by the page
 * name, and installs it on the page context. A custom configuration is used when one is set. On
 * destruction, it destroys the registry's manager for the page name and then unregisters from the
 * event bus. Fragments reporting isExtendManagerPoplayer get no manager here.
 */
package com.youku.basic.delegate;

import com.youku.arch.util.LogUtils2;
import com.youku.arch.v2.poplayer.PopLayerManagerRegistry;
import com.youku.arch.v2.poplayer.PoplayerConfigure;
import com.youku.kubus.Event;
import com.youku.kubus.Subscribe;
import com.youku.middlewareservice.provider.info.AppInfoProvider2;

public class PoplayerDelegate extends BasicDelegate {
    private String configurePathPrefix;
    protected PoplayerConfigure poplayerConfigure;

    @Subscribe(eventType = {"kubus://fragment/notification/on_fragment_create"})
    public void onCreate(Event event) {
        // Cached from the page name on the first create event and reused for later ones.
        if (configurePathPrefix == null) {
            configurePathPrefix = fragment.getPageContext().getPageName();
        }

        if (AppInfoProvider2.isDebuggable()) {
            LogUtils2.d("PoplayerDelegate", "mPopConfigurePathPrefix:" + configurePathPrefix);
        }
        if (!fragment.isExtendManagerPoplayer()) {
            if (poplayerConfigure == null) {
                fragment.getPageContext().setPopLayerManager(PopLayerManagerRegistry.getInstance().getManager(configurePathPrefix, fragment));
            } else {
                fragment.getPageContext().setPopLayerManager(PopLayerManagerRegistry.getInstance().getManagerWithConfig(configurePathPrefix, fragment, poplayerConfigure));
            }//extendManagerPoplayer 为true的页面单独维护
        }
    }

    @Override
    @Subscribe(eventType = {"kubus://fragment/notification/on_fragment_destroy"})
    public void onFragmentDestroy(Event event) {
        // Without a page context or page name, no manager is destroyed, but unregistering still
        // runs below.
        if (fragment.getPageContext() != null && fragment.getPageContext().getPageName() != null) {
            PopLayerManagerRegistry.getInstance().destroyManager(fragment.getPageContext().getPageName(), true);
        }

        if (fragment.getPageContext() != null && fragment.getPageContext().getEventBus() != null && fragment.getPageContext().getEventBus().isRegistered(this)) {
            fragment.getPageContext().getEventBus().unregister(this);
        }
        logFragmentDestroy();
    }
}
