/*
 * A do-nothing MessageService: attach, detach, register, unregister and post all ignore their
 * input, and both getters return null, so callers always get a non-null service object.
 */
package com.youku.onepage.service.biz;

import com.youku.kubus.Event;
import com.youku.kubus.EventBus;
import com.youku.onepage.core.IPage;
import com.youku.onepage.core.IPlugin;

public class EmptyMessageService implements MessageService {

    @Override
    public EventBus getEventBus() {
        // Returns null rather than a bus, so code that obtains this service must null-check
        // getEventBus() before using it.
        return null;
    }

    @Override
    public String getServiceName() {
        return null;
    }

    @Override
    public void onServiceAttached(IPage container, IPlugin plugin) {

    }

    @Override
    public void onServiceWillDetach() {

    }

    @Override
    public void safeRegisterEventBus(Object object) {

    }

    @Override
    public void safeUnregisterEventBus(Object object) {

    }

    @Override
    public void post(Event event) {
    }
}
