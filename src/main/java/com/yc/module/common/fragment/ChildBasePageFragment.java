/*
 * Page-level host fragment that joins the shared event bus from onCreate to onDestroy and starts a
 * page tracking session each time it becomes visible. On a blacklist-success event it reloads the
 * tab returned by getCurrentChildFragment. The base version of that method returns null, so a
 * subclass must override it for the reload to happen.
 */
package com.yc.module.common.fragment;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.yc.sdk.base.EventBusManager;
import com.yc.sdk.base.fragment.ChildBaseFragment;
import com.yc.sdk.business.service.IPageUt;
import com.yc.sdk.util.ChildUtils;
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
        // Registration here must stay paired with the unregister in onDestroy.
        mEventBus.register(this);
    }

    @Subscribe(eventType = {"kubus://child_home/notification/add_black_list_success"}, threadMode = ThreadMode.POSTING, sticky = true, priority = 1)
    public void onAddBlacklistSuccess(Event event) {
        // A hidden page does not reload, and nothing happens when there is no current child tab.
        if (isFragmentVisible() && getCurrentChildFragment() != null) {
            getCurrentChildFragment().reloadData();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mEventBus.unregister(this);
    }

    @Override
    public void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);
        // Runs only on becoming visible: the exposure report comes first, then the tracking
        // session.
        if (isVisible) {
            reportExpose();
            trackPageUt();
        }
    }

    @Override
    public void trackPageUt() {
        ChildUtils.startUtSessionDefault(getActivity(), getUtPageName(), getPageSpm());
    }

    public ChildBaseTabFragment getCurrentChildFragment() {
        return null;
    }

    protected void reportExpose() {
    }
}
