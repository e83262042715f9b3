/*
 * Ties a preload delegate to a GenericFragment and to that fragment's page event bus, and holds a
 * PageContext with a PageContainer built around it. setDelegatedContainer passes the container to
 * bindFragment, which subscribes this object to the bus. The fragment-destroy notification then
 * unsubscribes it and drops the held context and container, so the getters return null after that.
 */
package com.youku.arch.v2.page;

import com.youku.arch.page.IDelegate;
import com.youku.arch.v2.core.ActivityContext;
import com.youku.arch.v2.core.ConfigManager2;
import com.youku.arch.v2.core.PageContainer;
import com.youku.arch.v2.core.PageContext;
import com.youku.kubus.Event;
import com.youku.kubus.Subscribe;

public class GenericFragmentPreloadDelegate implements IDelegate {


    private GenericFragment fragment;

    private PageContext mPageContext = new PageContext();
    private ConfigManager2 mConfigManager;
    private ActivityContext mActivityContext;
    /**
     * Built from mPageContext during field initialization, which works because mPageContext is
     * declared, and so initialized, above this line.
     */
    private PageContainer pageContainer = new PageContainer<>(mPageContext);

    private RecycleViewSettings recycleViewSettings;

    @Override
    public void setDelegatedContainer(Object container) {
        // Any container that is not a GenericFragment throws ClassCastException here.
        GenericFragment genericFragment = (GenericFragment) container;
        bindFragment(genericFragment);
    }


    public PageContainer getPageContainer() {
        return pageContainer;
    }

    public PageContext getPageContext() {
        return mPageContext;
    }

    public RecycleViewSettings getRecycleViewSettings() {
        return recycleViewSettings;
    }

    public void bindFragment(GenericFragment fragment) {
        this.fragment = fragment;

        // The isRegistered check keeps repeated binds from registering this delegate twice; with
        // no page context or bus nothing is subscribed, and the destroy handler below is never
        // called.
        if (this.fragment.getPageContext()!=null
                && this.fragment.getPageContext().getEventBus()!=null
                && !this.fragment.getPageContext().getEventBus().isRegistered(this)){
            this.fragment.getPageContext().getEventBus().register(this);
        }
    }



    @Subscribe(eventType = "kubus://fragment/notification/on_fragment_destroy")
    public void onFragmentDestroy(Event event) {

        if (fragment.getPageContext()!=null
                && fragment.getPageContext().getEventBus()!=null
                && fragment.getPageContext().getEventBus().isRegistered(this)){
            fragment.getPageContext().getEventBus().unregister(this);
        }

        mPageContext = null;
        mActivityContext = null;
        pageContainer = null;
        mConfigManager = null;
    }
}
