/*
 * Holds one shared registry of the adapters the host app supplies and of the live pages, keyed by
 * instance id. Pages are added with registerInstance and can be found or listed until
 * removeInstance drops them. The adapters are volatile references read through getters. Only
 * activityNav and watchAdapter have setters here; Weex2Setup fills activityNav.
 */
package com.taobao.android.weex_framework;

import com.taobao.android.weex_framework.adapter.IMUSHttpAdapter;
import com.taobao.android.weex_framework.adapter.IMUSImageAdapter;
import com.taobao.android.weex_framework.adapter.IMUSWeexWatchAdapter;
import com.taobao.android.weex_framework.adapter.IWeex2ExceptionAdapter;
import com.taobao.android.weex_framework.module.builtin.storage.IMUSStorageAdapter;
import com.taobao.android.weex_framework.performance.IApmGenerator;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The adapters the app gives the engine, and the live pages by id. */
public class MUSAdapterRegistry {
    private static final MUSAdapterRegistry INSTANCE = new MUSAdapterRegistry();

    /** Keeps track of the pages the host shows, by id. */
    public interface InstanceManager {
        void setInstance(MUSDKInstance instance);

        void onInstanceResume(int instanceId);

        void clearInstance(int instanceId);
    }

    /**
     * A ConcurrentHashMap, so pages may be added, found and removed from different threads.
     * Registering a page whose id is already present replaces the earlier page.
     */
    private final Map<Integer, MUSInstance> instances = new ConcurrentHashMap<>();
    /**
     * Each adapter field is volatile, so a value set on one thread is seen on others. Each is null
     * until set.
     */
    private volatile IWeex2ExceptionAdapter exceptionAdapter;
    private volatile IApmGenerator apmGenerator;
    private volatile IMUSHttpAdapter httpAdapter;
    private volatile IMUSImageAdapter imageAdapter;
    private volatile IMUSActivityNav activityNav;
    private volatile IMUSStorageAdapter storageAdapter;
    private volatile InstanceManager instanceManager;
    private volatile IMUSWeexWatchAdapter watchAdapter;

    public static MUSAdapterRegistry getInstance() {
        return INSTANCE;
    }

    /**
     * The id is read once, at registration. A null page fails here with a NullPointerException.
     */
    public void registerInstance(MUSInstance instance) {
        instances.put(instance.getInstanceId(), instance);
    }

    /**
     * Removing an id that is not present does nothing.
     */
    public void removeInstance(int instanceId) {
        instances.remove(instanceId);
    }

    public MUSInstance findInstance(int instanceId) {
        return instances.get(instanceId);
    }

    /**
     * Returns a copy, so the caller can iterate while pages come and go. The order is the map's,
     * not the order of registration.
     */
    public List<MUSInstance> getAllInstances() {
        return new ArrayList<>(instances.values());
    }

    public IWeex2ExceptionAdapter getExceptionAdapter() {
        return exceptionAdapter;
    }

    public IApmGenerator getApmGenerator() {
        return apmGenerator;
    }

    public IMUSHttpAdapter getHttpAdapter() {
        return httpAdapter;
    }

    public IMUSImageAdapter getImageAdapter() {
        return imageAdapter;
    }

    public IMUSActivityNav getActivityNav() {
        return activityNav;
    }

    public void setActivityNav(IMUSActivityNav activityNav) {
        this.activityNav = activityNav;
    }

    public IMUSStorageAdapter getStorageAdapter() {
        return storageAdapter;
    }

    public InstanceManager getInstanceManager() {
        return instanceManager;
    }

    public IMUSWeexWatchAdapter getWatchAdapter() {
        return watchAdapter;
    }

    public void setWatchAdapter(IMUSWeexWatchAdapter watchAdapter) {
        this.watchAdapter = watchAdapter;
    }
}
