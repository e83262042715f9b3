/*
 * Data loader that reloads itself through loadData when a login-change event reaches it on the
 * shared event bus. destroy() unregisters it, so no further events reach it.
 */
package com.dalroria.android.parent.manager.events;

import android.view.View;

import com.yc.sdk.base.EventBusManager;
import com.yc.sdk.base.adapter.DataLoader2;
import com.youku.kubus.Event;
import com.youku.kubus.Subscribe;
import com.youku.kubus.ThreadMode;

public abstract class BaseChildEventManager<T, V extends View> extends DataLoader2<T, V> {

    public void destroy() {
        EventBusManager.getInstance().getEventBus().unregister(this);
    }

    /**
     * The handler asks for main-thread delivery, so the reload starts on the UI thread.
     */
    @Subscribe(eventType = "kubus://child/notification/login_change", threadMode = ThreadMode.MAIN)
    public void onLoginChange(Event event) {
        loadData();
    }

    @Subscribe(eventType = "kubus://child/notification/baby_info_change")
    public void onBabyChange(Event event) {
    }


}
