package com.youku.arch.v2.core;

import android.os.Bundle;

import com.youku.kubus.EventBus;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

/**
 * The base context of a container (e.g. an activity): its event bus, its bundle, its shared map
 * and its config manager. Work that needs threads is done by the contexts that wrap it.
 */
public class ContextImpl extends ContextWrapper {

    private final transient EventBus mEventBus;
    private final transient Bundle mBundle = new Bundle();
    private final ConcurrentMap<String, Object> mConcurrentMap = new ConcurrentHashMap<>();
    private transient ConfigManager2 mConfigManager;

    private ContextImpl(EventBus eventBus) {
        super(null);
        mEventBus = eventBus;
    }

    public static IContext createContainerContext(EventBus eventBus) {
        return new ContextImpl(eventBus);
    }

    @Override
    public EventBus getEventBus() {
        return mEventBus;
    }

    @Override
    public Bundle getBundle() {
        return mBundle;
    }

    @Override
    public ConcurrentMap<String, Object> getConcurrentMap() {
        return mConcurrentMap;
    }

    @Override
    public ConfigManager2 getConfigManager() {
        return mConfigManager;
    }

    @Override
    public void setConfigManager(ConfigManager2 configManager) {
        mConfigManager = configManager;
    }
}
