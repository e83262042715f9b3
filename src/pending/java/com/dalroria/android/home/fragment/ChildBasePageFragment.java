/*
 * Ties a page fragment to the app-wide event bus: it registers on create and unregisters on
 * destroy. When a blacklist-success event arrives while the page is showing, it refreshes the
 * page's tab fragment.
 */
package com.dalroria.android.home.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.yc.sdk.base.EventBusManager;
import com.yc.sdk.base.fragment.ChildBaseFragment;
import com.yc.sdk.business.service.IPageUt;
import com.youku.kubus.Event;
import com.youku.kubus.EventBus;
import com.youku.kubus.Subscribe;
import com.youku.kubus.ThreadMode;

public abstract class ChildBasePageFragment extends ChildBaseFragment implements IPageUt {
    protected EventBus mEventBus;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mEventBus = EventBusManager.getInstance().getEventBus();
        mEventBus.register(this);
    }

    @Subscribe(eventType = "kubus://child_home/notification/add_black_list_success", threadMode = ThreadMode.POSTING, priority = 1, sticky = true)
    public void onAddBlacklistSuccess(Event event) {
        //当前页面已经显示的时候，刷新一下
        if (isPageShowing() && getTabFragment() != null) {
            getTabFragment().refreshData();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mEventBus.unregister(this);
    }

    /**
     * Returns null here, so the blacklist refresh only happens in subclasses that override this.
     */
    public ChildBaseTabFragment getTabFragment() {
        return null;
    }

}
