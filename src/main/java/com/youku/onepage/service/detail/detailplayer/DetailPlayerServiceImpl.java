/*
 * Wraps a kubus EventBus supplied through initEventBus, so page code can post normal and sticky
 * events by type and read sticky events back. initEventBus must run before any post or
 * getStickyEvent call. Each of those calls first goes through checkEventBus, which throws
 * IllegalStateException in debuggable builds when the bus is missing; otherwise the call quietly
 * does nothing.
 */
package com.youku.onepage.service.detail.detailplayer;

import android.util.Log;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.youku.kubus.Event;
import com.youku.kubus.EventBus;
import com.youku.middlewareservice.provider.info.AppInfoProvider2;
import com.youku.onepage.core.IPage;
import com.youku.onepage.core.IPlugin;

@Keep
public class DetailPlayerServiceImpl implements DetailPlayerService {

    public static final String TAG = "DetailPlayerService";
    /**
     * Stays null until initEventBus runs; getEventBus returns it unchecked, so it can return null.
     */
    private EventBus eventBus;

    @Override
    public void initEventBus(EventBus eventBus) {
        this.eventBus = eventBus;
    }

    @Override
    public void postEvent(String type) {
        // Delegates with null data, so the Event carries only its type.
        postEvent(type, null);
    }

    @Override
    public void postEvent(String type, Object data) {
        // A true result from checkEventBus means the bus is missing and the post is skipped.
        if (checkEventBus()) {
            return;
        }
        Event event = new Event();
        event.type = type;
        event.data = data;
        eventBus.post(event);
    }

    @Override
    public void postStickyEvent(String type) {
        postStickyEvent(type, null);
    }

    @Override
    public void postStickyEvent(String type, Object data) {
        if (checkEventBus()) {
            return;
        }
        Event event = new Event();
        event.type = type;
        event.data = data;
        eventBus.postSticky(event);
    }

    @Override
    public EventBus getEventBus() {
        return eventBus;
    }

    @Nullable
    @Override
    public Event getStickyEvent(String type) {
        // Without a bus this returns null in release builds, matching the @Nullable contract.
        if (checkEventBus()) {
            return null;
        }
        return eventBus.getStickyEvent(type);
    }

    @Override
    public String getServiceName() {
        return DetailPlayerService.class.getName();
    }

    /**
     * Returns true, meaning skip, when eventBus is null. In a debuggable app it logs and throws
     * instead of returning.
     */
    private boolean checkEventBus() {
        if (eventBus == null) {
            if (AppInfoProvider2.isDebuggable()) {
                Log.e(TAG, "EventBus is null，Not initialized.");
                throw new IllegalStateException("EventBus is null，Not initialized.");
            }
            return true;
        }
        return false;
    }

    @Override
    public void onServiceAttached(@NonNull IPage page, @Nullable IPlugin plugin) {

    }

    @Override
    public void onServiceWillDetach() {

    }
}
