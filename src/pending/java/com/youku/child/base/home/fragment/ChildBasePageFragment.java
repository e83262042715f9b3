/*
 * Base page fragment that stays subscribed to the shared event bus from onCreate to onDestroy and
 * reports exposure and then a page view each time it becomes visible. When the blacklist event
 * arrives while the page is visible, it reloads the tab fragment from getTabFragment, which
 * returns null here so nothing reloads until a subclass overrides it.
 */
package com.youku.child.base.home.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.yc.sdk.base.SdkContext;
import com.yc.sdk.base.fragment.ChildBaseFragment;
import com.yc.sdk.track.PageTracker;
import com.youku.child.base.home.HomePageCallback;
import com.youku.kubus.Event;
import com.youku.kubus.EventBus;
import com.youku.kubus.Subscribe;
import com.youku.kubus.ThreadMode;

public abstract class ChildBasePageFragment extends ChildBaseFragment implements HomePageCallback {

    protected EventBus mEventBus;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mEventBus = SdkContext.getInstance().getEventBus();
        mEventBus.register(this);
    }

    @Subscribe(eventType = "kubus://child_home/notification/add_black_list_success",
            priority = 1, sticky = true, threadMode = ThreadMode.POSTING)
    public void onAddBlacklistSuccess(Event event) {
        // Handled on the posting thread; the reload happens only while this page is visible and a
        // tab fragment is present.
        if (isFragmentVisible() && getTabFragment() != null) {
            getTabFragment().reload();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mEventBus.unregister(this);
    }

    @Override
    public void onVisibleChanged(boolean isVisibleToUser) {
        super.onVisibleChanged(isVisibleToUser);
        if (isVisibleToUser) {
            reportExpose();
            reportPageView();
        }
    }

    /**
     * Empty hook called on every change to visible, before the page view report.
     */
    protected void reportExpose() {

    }

    public  ChildBaseTabFragment getTabFragment(){
        return null;
    }


    public void reportPageView() {
        PageTracker.trackPageView(getActivity(), getUtPageName(), getUtPageArgs());
    }
}
