/*
 * Bridges the APS config interface to the ApasServiceManager singleton. Config reads pass straight
 * through. Registering a listener wraps the caller's IUpdateListenerInterface in an
 * IApasUpdateListenerInterface adapter. The apasListeners map keeps one adapter per caller
 * listener, so a later register reuses it and unregister can hand the manager the same adapter
 * object. Register and unregister must therefore be called with the same listener instance.
 */
package com.youku.middlewareservice_impl.provider.youku.kvdata;

import android.os.IBinder;
import android.os.RemoteException;

import androidx.annotation.Keep;

import com.youku.arch.beast.apas.remote.ApasServiceManager;
import com.youku.arch.beast.apas.remote.IApasUpdateListenerInterface;
import com.youku.middlewareservice.provider.youku.kvdata.ApsProvider;
import com.youku.middlewareservice.provider.youku.kvdata.IUpdateListenerInterface;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * APS相关接口
 *
 */
@Keep
public class ApsProviderImpl implements ApsProvider {

    /**
     * Maps each caller listener to its adapter. ConcurrentHashMap rejects null keys, so passing a
     * null listener to either method throws NullPointerException on the map lookup.
     */
    Map<IUpdateListenerInterface, IApasUpdateListenerInterface> apasListeners = new ConcurrentHashMap<>();

    @Override
    public String getConfig(String key1, String key2, String defaultValue) {
        return ApasServiceManager.getInstance().getConfig(key1, key2, defaultValue);
    }

    @Override
    public Map getConfigs(String key) {
        return ApasServiceManager.getInstance().getConfigs(key);
    }

    @Override
    public boolean registerListener(String name, final IUpdateListenerInterface listener) {
        IApasUpdateListenerInterface apasListener;
        if (!apasListeners.keySet().contains(listener)) {
            apasListener =  new IApasUpdateListenerInterface() {
                @Override
                public void onConfigUpdate(String s, String s1, String s2) throws RemoteException {
                    if (listener != null) {
                        listener.onConfigUpdate(s, s1, s2);
                    }
                }

                @Override
                public IBinder asBinder() {
                    // Reports the caller listener's binder as the adapter's own.
                    if (listener != null)
                        return listener.asBinder();
                    return null;
                }
            };
            apasListeners.put(listener, apasListener);
        } else {
            apasListener = apasListeners.get(listener);
        }
        // The stored adapter is passed under whatever name is given, so one listener registered
        // for several names shares a single map entry.
        return ApasServiceManager.getInstance().registerListener(name, apasListener);
    }

    @Override
    public boolean unregisterListener(String name, final IUpdateListenerInterface listener) {
        IApasUpdateListenerInterface apasListener = apasListeners.get(listener);
        boolean ret = false;
        if (apasListener != null) {
            ret = ApasServiceManager.getInstance().unregisterListener(name, apasListener);
            // The map entry is dropped after unregistering one name. A later unregister of the
            // same listener under another name finds no adapter and returns false.
            apasListeners.remove(listener);
        }
        return ret;
    }
}
