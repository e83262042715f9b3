/*
 * Base page fragment that listens on the shared event bus and reports page tracking. It is
 * registered on the bus from onCreate until onDestroy. A blacklist-success event refreshes the tab
 * fragment while the page is visible. Each time the page becomes visible, trackPageUt sends the
 * page name and spm.
 */
package com.yc.module.common.usercenter;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.yc.sdk.base.EventBusManager;
import com.yc.sdk.base.fragment.ChildBaseFragment;
import com.yc.sdk.business.service.IPageUt;
import com.yc.sdk.track.UtTracker;
import com.youku.kubus.Event;
import com.youku.kubus.EventBus;
import com.youku.kubus.Subscribe;
import com.youku.kubus.ThreadMode;

public abstract class ChildBasePageFragment extends ChildBaseFragment implements IPageUt {


    protected EventBus mEventBus;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mEventBus = EventBusManager
                .getInstance()
                .getEventBus();
        // Taken from the EventBusManager singleton so publishers on that bus reach this page;
        // unregistered in onDestroy.
        mEventBus.register(this);
    }

    /**
     * Delivered on the posting thread. It does nothing unless a subclass returns a tab fragment,
     * since the base getTabFragment gives null.
     */
    @Subscribe(eventType = "kubus://child_home/notification/add_black_list_success",
            threadMode = ThreadMode.POSTING,
            priority = 1, sticky = true)
    public void onAddBlacklistSuccess(Event event) {
        if (isPageVisible() && getTabFragment() != null) {
            getTabFragment().refreshData();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mEventBus.unregister(this);
    }

    @Override
    public void onPageVisibilityChanged(boolean visible) {
        super.onPageVisibilityChanged(visible);
        if (visible) {
            trackPageUt();
        }
    }

    /**
     * Subclasses override this to expose the tab whose data a blacklist event reloads.
     */
    public ChildBaseTabFragment getTabFragment() {
        return null;
    }

    @Override
    public void trackPageUt() {
        UtTracker.trackPage(getActivity(), getUtPageName(), getPageSpm());
    }
}
