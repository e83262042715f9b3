package com.taobao.monitor.impl.data.activity;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.Window;

import java.lang.reflect.Proxy;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * The page monitor's activity callbacks: each created activity's window callback is wrapped in a
 * WindowCallbackProxy, so that touch and key listeners can be added for that page.
 */
public class ActivityLifecycle implements Application.ActivityLifecycleCallbacks {

    private final Map<Activity, WindowCallbackProxy> proxies = new WeakHashMap<>();

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        Window window = activity.getWindow();
        if (window == null || window.getCallback() == null || proxies.containsKey(activity)) {
            return;
        }
        WindowCallbackProxy proxy = new WindowCallbackProxy(window.getCallback());
        window.setCallback((Window.Callback) Proxy.newProxyInstance(Window.Callback.class.getClassLoader(),
                new Class[]{Window.Callback.class}, proxy));
        proxies.put(activity, proxy);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        proxies.remove(activity);
    }
}
