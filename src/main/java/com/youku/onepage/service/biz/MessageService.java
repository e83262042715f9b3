/*
 * Declares the page-scoped messaging contract: registering and unregistering subscribers on an
 * event bus, posting events to it, and exposing the bus itself.
 */
package com.youku.onepage.service.biz;

import androidx.annotation.Keep;

import com.youku.kubus.Event;
import com.youku.kubus.EventBus;
import com.youku.onepage.core.IPageCoreService;
import com.youku.onepage.core.IPageService;

@Keep
public interface MessageService extends IPageCoreService, IPageService {

    void safeRegisterEventBus(Object object);

    void safeUnregisterEventBus(Object object);

    void post(Event event);

    EventBus getEventBus();
}
