/*
 * Shows the parent supervision page inside a ChildBaseDataFragment. It inflates parent_manager,
 * sets up the title bar and page frame, and reports page appear and disappear to analytics through
 * ParentPageTracker whenever visibility changes. It registers on the shared event bus in onCreate
 * and unregisters in onDestroy. Between those calls, a login-change event either refreshes the
 * blacklist holder and clears the report unread mark (logged out) or fetches the report count
 * (logged in). Every method first asks AndroidInstantRuntime whether a replacement exists for its
 * key; if one does, the call goes to $ipChange and the method's own body is skipped.
 */
package com.dalroria.android.parent.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.sdk.SdkServiceLocator;
import com.yc.sdk.base.EventBusManager;
import com.yc.sdk.base.adapter.DataLoader2;
import com.yc.sdk.base.fragment.ChildBaseDataFragment;
import com.yc.sdk.business.service.IUTBase;
import com.yc.sdk.widget.TitleBar;
import com.youku.kubus.Event;
import com.youku.kubus.Subscribe;
import com.youku.kubus.ThreadMode;
import com.dalroria.android.R;
import com.dalroria.android.parent.manager.ReportViewHolder;
import com.dalroria.android.parent.manager.events.BaseChildEventManager;
import com.dalroria.android.parent.manager.events.ChildEventManager;
import com.dalroria.android.parent.manager.settings.BlacklistManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ParentManagerFragment extends ChildBaseDataFragment {
    /**
     * Consulted at the top of every method: when AndroidInstantRuntime.support accepts it for that
     * method's key, ipc$dispatch receives the receiver and arguments packed in an Object array,
     * and its result, cast as needed, is returned in place of the body.
     */
    private static transient IpChange $ipChange;
    /**
     * Walked in onDestroy. Only BaseChildEventManager and ChildEventManager entries get a destroy
     * call; any other DataLoader2 entry is left as is.
     */
    private List<DataLoader2> viewHolderList = new ArrayList<>();
    /**
     * Used only by onLoginChange, which skips the call while this is null.
     */
    private BlacklistManager blackListViewHolder;
    /**
     * Used only by onLoginChange, which skips each call while this is null.
     */
    private ReportViewHolder reportViewHolder;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (AndroidInstantRuntime.support($ipChange, "30311")) {
            $ipChange.ipc$dispatch("30311", new Object[]{this, savedInstanceState});
            return;
        }
        // Registration here pairs with the unregister at the end of onDestroy, so subscribed
        // methods such as onLoginChange only receive events between the two calls.
        super.onCreate(savedInstanceState);
        EventBusManager.getInstance().getEventBus().register(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // There is no early return here: the else branch makes super.onViewCreated run only when
        // no replacement is dispatched.
        if (AndroidInstantRuntime.support($ipChange, "30323")) {
            $ipChange.ipc$dispatch("30323", new Object[]{this, view, savedInstanceState});
        } else {
            super.onViewCreated(view, savedInstanceState);
        }
    }

    @Override
    public void onAttach(Context context) {
        if (AndroidInstantRuntime.support($ipChange, "30309")) {
            $ipChange.ipc$dispatch("30309", new Object[]{this, context});
            return;
        }
        // The base class must attach first, so the page frame is configured only after
        // super.onAttach.
        super.onAttach(context);
        // pageFrame must already exist once super.onAttach returns. The scroll mask is off, and
        // scrolling is tied to the parent_scroll view of this layout.
        this.pageFrame.setMaskEnabled(false);
        this.pageFrame.setScrollViewId(R.id.parent_scroll);
    }

    @Override
    public void onInitTitleBar(TitleBar titleBar) {
        if (AndroidInstantRuntime.support($ipChange, "30319")) {
            $ipChange.ipc$dispatch("30319", new Object[]{this, titleBar});
            return;
        }
        super.onInitTitleBar(titleBar);
        // The same title icon and visible back button are used by the settings page.
        titleBar.setTitleIcon(R.drawable.pic_title_parents);
        titleBar.setBackVisible(true);
    }

    @Override
    public void loadData() {
        if (AndroidInstantRuntime.support($ipChange, "30305")) {
            $ipChange.ipc$dispatch("30305", new Object[]{this});
        } else {
            // No data request is made; when the base class asks for data, the page frame is moved
            // straight to state 3.
            this.pageFrame.setState(3);
        }
    }

    @Override
    protected boolean needReloadDataWhenVisible() {
        if (AndroidInstantRuntime.support($ipChange, "30307")) {
            return ((Boolean) $ipChange.ipc$dispatch("30307", new Object[]{this})).booleanValue();
        }
        // Returning false tells the base class that no reload is needed when the fragment becomes
        // visible again.
        return false;
    }

    @Override
    public String getUtPageSPM() {
        if (AndroidInstantRuntime.support($ipChange, "30302")) {
            return (String) $ipChange.ipc$dispatch("30302", new Object[]{this});
        }
        // Prefixes IUTBase.SITE to the same page name that getUTPageName returns; trackFragment
        // and getPageArgs both reuse this value.
        return IUTBase.SITE + ".Page_Xkid_Parents_childsupervison_v2";
    }

    @Subscribe(eventType = {"kubus://child/notification/login_change"}, threadMode = ThreadMode.MAIN)
    public void onLoginChange(Event event) {
        if (AndroidInstantRuntime.support($ipChange, "30321")) {
            $ipChange.ipc$dispatch("30321", new Object[]{this, event});
        } else if (!SdkServiceLocator.isLogin()) {
            BlacklistManager blacklistManager = this.blackListViewHolder;
            if (blacklistManager != null) {
                blacklistManager.refreshIfAttached();
            }
            ReportViewHolder reportViewHolder = this.reportViewHolder;
            if (reportViewHolder != null) {
                reportViewHolder.setUnread(false);
            }
        } else {
            ReportViewHolder reportViewHolder2 = this.reportViewHolder;
            if (reportViewHolder2 != null) {
                reportViewHolder2.fetchReportCount();
            }
        }
    }

    @Override
    public void onDestroy() {
        if (AndroidInstantRuntime.support($ipChange, "30312")) {
            $ipChange.ipc$dispatch("30312", new Object[]{this});
            return;
        }
        super.onDestroy();
        // super.onDestroy runs first, then the event managers are destroyed, and the bus
        // registration from onCreate is dropped last.
        for (DataLoader2 adapter : this.viewHolderList) {
            if (adapter instanceof BaseChildEventManager) {
                ((BaseChildEventManager) adapter).destroy();
            } else if (adapter instanceof ChildEventManager) {
                ((ChildEventManager) adapter).destroy();
            }
        }
        EventBusManager.getInstance().getEventBus().unregister(this);
    }

    @Override
    public void onFragmentFirstVisible() {
        if (AndroidInstantRuntime.support($ipChange, "30315")) {
            $ipChange.ipc$dispatch("30315", new Object[]{this});
            return;
        }
        super.onFragmentFirstVisible();
        // The first show always reports the page as visible; later changes arrive through
        // onFragmentVisibleChange with the new state.
        trackFragment(true);
    }

    @Override
    public void onFragmentVisibleChange(boolean isFragmentVisible) {
        if (AndroidInstantRuntime.support($ipChange, "30317")) {
            $ipChange.ipc$dispatch("30317", new Object[]{this, Boolean.valueOf(isFragmentVisible)});
            return;
        }
        super.onFragmentVisibleChange(isFragmentVisible);
        trackFragment(isFragmentVisible);
    }

    /**
     * True sends a page appear with the page name, SPM and a fresh args map; false sends a page
     * disappear for the hosting activity.
     */
    private void trackFragment(boolean isFragmentVisible) {
        if (AndroidInstantRuntime.support($ipChange, "30327")) {
            $ipChange.ipc$dispatch("30327", new Object[]{this, Boolean.valueOf(isFragmentVisible)});
        } else if (isFragmentVisible) {
            ParentPageTracker.utPageVisible(getActivity(), getUTPageName(), getUtPageSPM(), getPageArgs());
        } else {
            ParentPageTracker.trackPageDisappear(getActivity());
        }
    }

    public HashMap<String, String> getPageArgs() {
        if (AndroidInstantRuntime.support($ipChange, "30300")) {
            return (HashMap) $ipChange.ipc$dispatch("30300", new Object[]{this});
        }
        // Builds a new map on each call holding a single entry: spm mapped to getUtPageSPM().
        HashMap<String, String> map = new HashMap<>();
        map.put("spm", getUtPageSPM());
        return map;
    }

    @Override
    public int getLayoutRes() {
        if (AndroidInstantRuntime.support($ipChange, "30299")) {
            return ((Integer) $ipChange.ipc$dispatch("30299", new Object[]{this})).intValue();
        }
        return R.layout.parent_manager;
    }

    @Override
    public String getUTPageName() {
        if (AndroidInstantRuntime.support($ipChange, "30301")) {
            return (String) $ipChange.ipc$dispatch("30301", new Object[]{this});
        }
        return "Page_Xkid_Parents_childsupervison_v2";
    }

    @Override
    public void initView() {
        // Has no body of its own; it acts only when a replacement is registered for its key.
        if (AndroidInstantRuntime.support($ipChange, "30304")) {
            $ipChange.ipc$dispatch("30304", new Object[]{this});
        }
    }

    @Override
    public void reloadData() {
        // Like initView, this does nothing unless a replacement is dispatched.
        if (AndroidInstantRuntime.support($ipChange, "30325")) {
            $ipChange.ipc$dispatch("30325", new Object[]{this});
        }
    }
}
