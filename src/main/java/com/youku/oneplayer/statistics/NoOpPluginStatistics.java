/*
 * Implements every IPluginStatistics callback as an empty body and getOnActionListener as
 * returning null. A collector can extend it and override only the callbacks it needs, as
 * PluginStatisticsImpl and StabilityPluginStatistics do. Used directly, it records nothing.
 */
package com.youku.oneplayer.statistics;

import com.youku.kubus.Event;
import com.youku.kubus.ThreadMode;
import com.youku.oneplayer.IPluginStatistics;
import com.youku.oneplayer.api.IPlugin;
import com.youku.oneplayer.api.listener.OnActionListener;

import java.lang.reflect.Method;

public class NoOpPluginStatistics implements IPluginStatistics {
    @Override
    public void loadPluginUriBegin(String uri, long timeStamp) {

    }

    @Override
    public void loadPluginUriEnd(String uri, long timeStamp, long measureTime) {

    }

    @Override
    public void pluginsTotalCreatedBegin(long timeStamp) {

    }

    @Override
    public void pluginsTotalCreatedEnd(long timeStamp, long measureTime) {

    }

    @Override
    public void pluginCreatedBegin(IPlugin plugin, long timeStamp) {

    }

    @Override
    public void pluginCreatedEnd(IPlugin plugin, long timeStamp, long measureTime) {

    }

    @Override
    public void methodInvokeBegin(Event event, Object owner, Method method, ThreadMode threadMode, long timeStamp) {

    }

    @Override
    public void methodInvokeEnd(Event event, Object owner, Method method, ThreadMode threadMode, long timeStamp, long measureTime) {

    }

    @Override
    public void methodInvokeFailed(Event event, Method method, ThreadMode threadMode, Throwable throwable) {

    }

    @Override
    public void eventHandleBegin(Event event, long timeStamp) {

    }

    @Override
    public void eventHandleEnd(Event event, long timeStamp, long measureTime) {

    }

    @Override
    public void setDoActionTag(String actionTag) {

    }

    /**
     * Returning null lets CompositePluginStatistics pass over this collector and keep looking for
     * a listener among its later delegates.
     */
    @Override
    public OnActionListener getOnActionListener() {
        return null;
    }

    @Override
    public void commitOnVideoLifecycleComplete() {

    }

    @Override
    public void onPlayerDestroy() {

    }


}
