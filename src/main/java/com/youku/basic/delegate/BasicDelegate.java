/*
 * A base delegate that binds to a GenericFragment and subscribes itself to that page's event bus.
 * It unsubscribes when the fragment-destroy event arrives. Subclasses add their own @Subscribe
 * handlers, which receive events only after attachFragment has registered the instance.
 */
package com.youku.basic.delegate;

import com.youku.arch.page.IDelegate;
import com.youku.arch.util.LogUtils2;
import com.youku.arch.v2.page.GenericFragment;
import com.youku.kubus.Event;
import com.youku.kubus.Subscribe;
import com.youku.middlewareservice.provider.info.AppInfoProvider2;

public class BasicDelegate implements IDelegate {

    protected GenericFragment fragment;

    @Override
    public void setDelegatedContainer(Object delegatedContainer) {
        // The container must be a GenericFragment, or the cast throws ClassCastException.
        attachFragment((GenericFragment) delegatedContainer);
    }

    public void attachFragment(GenericFragment fragment) {
        this.fragment = fragment;
        // The isRegistered check stops a second attach from registering the same instance twice.
        // Without a page context or bus, nothing is subscribed.
        if (this.fragment.getPageContext() != null && this.fragment.getPageContext().getEventBus() != null && !this.fragment.getPageContext().getEventBus().isRegistered(this)) {
            this.fragment.getPageContext().getEventBus().register(this);
        }
    }

    @Subscribe(eventType = {"kubus://fragment/notification/on_fragment_destroy"})
    public void onFragmentDestroy(Event event) {
        if (fragment.getPageContext() != null && fragment.getPageContext().getEventBus() != null && fragment.getPageContext().getEventBus().isRegistered(this)) {
            fragment.getPageContext().getEventBus().unregister(this);
        }
        logFragmentDestroy();
    }

    public void logFragmentDestroy() {
        if (AppInfoProvider2.isDebuggable()) {
            LogUtils2.d("onFragmentDestroyClear", "call onFragmentDestroyClear()");
        }
    }
}
