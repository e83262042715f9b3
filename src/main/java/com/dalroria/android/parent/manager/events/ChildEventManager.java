/*
 * Composite data loader that calls loadData whenever the login-change event is posted on the
 * shared event bus. destroy() removes it from the bus so it stops receiving events.
 */
package com.dalroria.android.parent.manager.events;

import android.view.View;

import com.yc.sdk.base.EventBusManager;
import com.yc.sdk.base.adapter.CompositeDataLoader;
import com.youku.kubus.Event;
import com.youku.kubus.Subscribe;

public class ChildEventManager<T, V extends View> extends CompositeDataLoader<T, V> {

    public void destroy() {
        EventBusManager.getInstance().getEventBus().unregister(this);
    }

    /**
     * No thread mode is given here, unlike the main-thread handler in BaseChildEventManager, so
     * the reload runs on the bus's default delivery thread.
     */
    @Subscribe(eventType = "kubus://child/notification/login_change")
    public void onLoginChange(Event event) {
        loadData();
    }

    @Subscribe(eventType = "kubus://child/notification/baby_info_change")
    public void onBabyChange(Event event) {
    }


}
