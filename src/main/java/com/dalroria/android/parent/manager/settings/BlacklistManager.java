/*
 * Settings row that shows how many entries the black list holds and opens the black-list page when
 * tapped. loadData only asks the black-list store to reload on a request thread pool. The new
 * count reaches the row later through the black-list-change event, whose handler passes it to
 * setData. The row subscribes to that event only while its view is attached to a window.
 */
package com.dalroria.android.parent.manager.settings;

import android.view.View;

import com.yc.foundation.framework.thread.ThreadPools;
import com.yc.module.common.blacklist.BlackListManager;
import com.yc.sdk.base.EventBusManager;
import com.yc.sdk.base.fragment.ChildBaseFragment;
import com.yc.sdk.business.service.IUTBase;
import com.yc.sdk.module.route.RouterUtils;
import com.yc.sdk.util.ChildUTUtils;
import com.youku.kubus.Event;
import com.youku.kubus.Subscribe;
import com.dalroria.android.R;
import com.dalroria.android.parent.manager.BaseItemHolder;
import com.dalroria.android.parent.settting.base.SettingItemView;

//    黑名单
public class BlacklistManager extends BaseItemHolder {

    public BlacklistManager(int resId, View view, ChildBaseFragment fragment) {
        super(fragment, view, resId);
    }

    @Override
    protected void bindValue(Object data) {
        // Data must be an Integer, as passed by initViews, onBlackChange and refreshIfAttached;
        // any other type throws ClassCastException here.
        setRightText((Integer) data);
    }

    @Override
    protected void findViews() {
        ((SettingItemView) view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The click is tracked before the page opens, and openBlacklist sends a second
                // control hit of its own.
                trackEvent("Click_blacklistenter", "blacklist", "enter");
                openBlacklist();
            }
        });

        // Listen for black list changes only while the item is attached
        ((SettingItemView) view).addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View view) {
                // Registering on attach and unregistering on detach keeps each registration paired
                // with one removal, so counts that change while the row is detached are not shown
                // until the next event.
                EventBusManager.getInstance().getEventBus().register(BlacklistManager.this);
            }

            @Override
            public void onViewDetachedFromWindow(View view) {
                EventBusManager.getInstance().getEventBus().unregister(BlacklistManager.this);
            }
        });
    }

    @Override
    protected void initViews() {
        // Starts the count at 0, so the row shows a number before the first load's event arrives.
        setData(0);
    }

    @Override
    public void loadData() {
        // Nothing is returned here; the count only changes when the store posts the
        // black-list-change event.
        ThreadPools.getRequestThreadPoolExecutor().submit(new Runnable() {
            @Override
            public void run() {
                BlackListManager.getInstance().loadBlackList();
            }
        });
    }

    @Subscribe(eventType = "kubus://child/notification/black_list_change")
    public void onBlackChange(Event event) {
        // No thread mode is set, so setData runs on whatever thread the bus uses to deliver this
        // event.
        setData(BlackListManager.getInstance().getBlackCount());
    }

    /**
     * Formats the count into a string resource and writes it as the row's right-hand text.
     */
    protected void setRightText(Integer value) {
        ((SettingItemView) view).setRight(String.format(getContext().getResources().getString(R.string.magager_interest), value));
    }

    private void openBlacklist() {
        RouterUtils.openRoute(getContext(), "youku://child/black_list");
        ChildUTUtils.sendControlHit("Page_kid_manage", "blacklist_enter",
                IUTBase.SITE + ".Page_kid_manage.blacklist.enter");
    }

    /**
     * Resets the shown count to 0 when a view exists; it does not reload the list.
     */
    public void refreshIfAttached() {
        if (view != null) {
            setData(0);
        }
    }
}
