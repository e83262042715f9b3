package com.youku.arch.event;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.youku.arch.page.ActivityInterceptor;
import com.youku.kubus.Event;
import com.youku.kubus.EventBus;

import java.util.HashMap;
import java.util.Map;

public class ActivityEventPublisher  implements ActivityInterceptor {

    /**
     * Every callback posts through this bus. It is not null-checked, so a null bus fails only at
     * the first post.
     */
    private final EventBus mEventBus;

    public ActivityEventPublisher(EventBus eventBus) {
        mEventBus = eventBus;
    }

    @Override
    public void onAttachedToWindow() {

    }

    @Override
    public void onDetachedFromWindow() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The type is a literal rather than a constant built from IEvent, so subscribers must
        // match this exact string. The map holds savedInstanceState under its key, and that value
        // may be null on a first create.
        Event event = new Event(
                "kubus://activity/notification/on_activity_create");
        Map<String,Object> data = new HashMap<>(2);
        data.put("key_saved_instance_state", savedInstanceState);
        event.data = data;
        mEventBus.post(event);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // The pager callbacks use ViewPagerEvent types. The int arguments are boxed to Integer and
        // positionOffset to Float, so handlers reading the map must cast to those types.
        Event event = new Event(
                ViewPagerEvent.ON_PAGER_SCROLLED);
        Map<String,Object> data = new HashMap<>(4);
        data.put("position", position);
        data.put("positionOffset", positionOffset);
        data.put("positionOffsetPixels", positionOffsetPixels);
        event.data = data;
        mEventBus.post(event);
    }

    @Override
    public void onPageSelected(int position) {
        Event event = new Event(
                ViewPagerEvent.ON_PAGER_SELECTED);
        Map<String,Object> data = new HashMap<>(2);
        data.put("position", position);
        event.data = data;
        mEventBus.post(event);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

        Event event = new Event(
                ViewPagerEvent.ON_PAGER_SCROLL_STATE_CHANGED);
        Map<String,Object> data = new HashMap<>(2);
        data.put("state", state);
        event.data = data;
        mEventBus.post(event);
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        Event event = new Event(
                "kubus://activity/notification/on_activity_multi_window_mode_changed");
        Map<String,Object> data = new HashMap<>(1);
        data.put("isInMultiWindowMode", isInMultiWindowMode);
        event.data = data;
        mEventBus.post(event);
    }

    @Override
    public void onDestroy() {
        // Callbacks without arguments post a bare Event and attach no data map.
        Event event = new Event(
                "kubus://activity/notification/on_activity_destroy");
        mEventBus.post(event);
    }

    @Override
    public void onStart() {
        Event event = new Event(
                ContainerEvent.ON_ACTIVITY_START);
        mEventBus.post(event);
    }

    @Override
    public void onStop() {
        Event event = new Event(
                ContainerEvent.ON_ACTIVITY_STOP);
        mEventBus.post(event);
    }

    @Override
    public void onResume() {
        Event event = new Event(
                "kubus://activity/notification/on_activity_resume");
        mEventBus.post(event);
    }

    @Override
    public void onPause() {
        Event event = new Event(
                "kubus://activity/notification/on_activity_pause");
        mEventBus.post(event);
    }

    @Override
    public void onNewIntent(Intent intent) {
        Event event = new Event(
                "kubus://activity/notification/on_activity_new_intent");
        Map<String,Object> data = new HashMap<>(2);
        data.put("intent", intent);
        event.data = data;
        mEventBus.post(event);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // This type ends in on_activity_configuration, which differs from
        // ContainerEvent.ON_PAGE_CONFIGURATION_CHANGED, so listeners on that constant do not
        // receive this event.
        Event event = new Event(
                "kubus://activity/notification/on_activity_configuration");
        Map<String,Object> data = new HashMap<>(2);
        data.put("newConfig", newConfig);
        event.data = data;
        mEventBus.post(event);
    }

    @Override
    public void onBackPressed() {
        Event event = new Event(
                "kubus://activity/notification/on_activity_back_press");
        mEventBus.post(event);
    }
}
