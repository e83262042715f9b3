/*
 * Keeps the current hotspot state and notifies registered listeners when the system broadcasts a
 * state change. It works as one process-wide instance: createInst registers the broadcast
 * receiver, getInstance requires an earlier createInst, and freeInstIf unregisters the receiver
 * and expects every listener to have been removed. On each broadcast the state is queried again by
 * reflection. Listeners hear enabling or enabled states in registration order, and disabling,
 * disabled or failed states in reverse order. A newly added listener is called at once with the
 * current state.
 */
package com.renretra.tv.lib.ali_tvsharelib.all.wifiap;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiConfiguration;

import androidx.annotation.Nullable;

import com.renretra.tv.lib.ali_tvsharelib.AppContext;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.Logger2;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.Preconditions;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.LinkedList;

public class WifiApManager {
    /**
     * 当前的状态
     */
    private WifiApDef.WifiApStat state;

    /**
     * 注册在上面的各个监听器
     */
    private LinkedList<WifiApDef.IWifiApStatListener> listeners = new LinkedList<>();

    /**
     * Registered in the constructor and unregistered in closeObj.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Only the action from WifiApDef is handled. The intent's extras are not read, because
            // the state is queried again instead.
            if (action.equals(WifiApDef.stateChangedAction)) {
                dispatchStateChange();
            }
        }

        private void dispatchStateChange() {
            // A failed query returns -1, which maps to UNKNOWN unless a state code equals -1. The
            // stored state is updated even then.
            state = WifiApDef.WifiApStat.fromVal(queryStateValue());
            Logger2.i(tag(), "hit, stat: " + state);
            if (WifiApDef.WifiApStat.ENABLING == state || WifiApDef.WifiApStat.ENABLED == state) {
                // enabling or enabled: notify listeners in registration order
                Object[] arr = listeners.toArray();
                // Iterating over a snapshot lets a listener add or remove listeners inside its
                // callback without breaking this loop over the LinkedList.
                for (Object listener : arr) {
                    ((WifiApDef.IWifiApStatListener) listener).onWifiApStatChange(state);
                }
            } else if (WifiApDef.WifiApStat.DISABLING == state || WifiApDef.WifiApStat.DISABLED == state
                    || WifiApDef.WifiApStat.FAILED == state) {
                // disabling, disabled or failed: notify listeners in reverse order
                Object[] arr = listeners.toArray();
                // Reverse order means the most recently registered listener hears the shutdown
                // states first.
                for (int i = arr.length - 1; i >= 0; i--) {
                    ((WifiApDef.IWifiApStatListener) arr[i]).onWifiApStatChange(state);
                }
            } else {
                // An UNKNOWN state notifies no listener, but it still replaces the stored state.
                Logger2.w(tag(), "unknown stat: " + state);
            }
        }
    };

    private String tag() {
        return Logger2.tag(this);
    }

    //==============================================================================================
    // single instance helper
    private static WifiApManager instance;

    /**
     * Must run once before getInstance. A second call without freeInstIf in between fails the
     * check.
     */
    public static void createInst() {
        Preconditions.check(null == instance);
        instance = new WifiApManager();
    }

    /**
     * The field is cleared before closeObj, so getInstance already fails while teardown runs.
     * Calling this again after that does nothing.
     */
    public static void freeInstIf() {
        if (null != instance) {
            WifiApManager manager = instance;
            instance = null;
            manager.closeObj();
        }
    }

    public static WifiApManager getInstance() {
        Preconditions.check(null != instance);
        return instance;
    }

    //==============================================================================================
    private WifiApManager() {
        Logger2.i(tag(), "hit");
        // Starts as DISABLED whatever the real hotspot state is, and only changes when a state
        // broadcast arrives.
        state = WifiApDef.WifiApStat.DISABLED;
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiApDef.stateChangedAction);
        AppContext.getContext().registerReceiver(receiver, filter);
    }

    private void closeObj() {
        Logger2.i(tag(), "hit");

        // Leftover listeners are logged and dropped, and Preconditions.check is then given false
        // with a message.
        if (!listeners.isEmpty()) {
            for (WifiApDef.IWifiApStatListener listener : listeners) {
                Logger2.e(tag(), "remain item: " + listener);
            }
            listeners.clear();
            Preconditions.check("should unregister all wifi ap stat listener", false);
        }

        AppContext.getContext().unregisterReceiver(receiver);
    }

    public void addListener(WifiApDef.IWifiApStatListener listener) {
        Preconditions.check(null != listener);
        // Duplicates are detected with equals. After registering, the listener receives the
        // current state at once, before any broadcast.
        Preconditions.check("duplicated register", !listeners.contains(listener));
        listeners.add(listener);
        listener.onWifiApStatChange(state);
    }

    public void removeListener(WifiApDef.IWifiApStatListener listener) {
        Preconditions.check(null != listener);
        // Removing a listener that was never added changes nothing.
        listeners.remove(listener);
    }

    public WifiApDef.WifiApStat getState() {
        return state;
    }

    @Nullable
    public WifiConfiguration getWifiApConfiguration() {
        Method method = null;
        Exception ex = null;
        try {
            // Looks up the hidden method by name. On any of the three reflective failures it logs
            // the exception and returns null.
            method = WifiApDef.wifiManager.getClass().getMethod("getWifiApConfiguration");
            return  (WifiConfiguration)method.invoke(WifiApDef.wifiManager);
        } catch (final IllegalAccessException e) {
            ex = e;
        } catch (final InvocationTargetException e) {
            ex = e;
        } catch (final NoSuchMethodException e) {
            ex = e;
        }
        Logger2.w("", ex.toString());
        return null;
    }

    /**
     * Reads the hidden Wi-Fi AP state of WifiManager by reflection.
     *
     * @return the raw state value, or -1 on failure
     */
    private int queryStateValue() {
        Method method = null;
        Object rs = null;
        Exception ex = null;
        try {
            method = WifiApDef.wifiManager.getClass().getMethod("getWifiApState");
            rs = method.invoke(WifiApDef.wifiManager);
        } catch (final IllegalAccessException e) {
            ex = e;
        } catch (final InvocationTargetException e) {
            ex = e;
        } catch (final NoSuchMethodException e) {
            ex = e;
        }
        if (ex != null) {
            Logger2.w("", ex.toString());
        }
        // Unboxes the Integer result. -1 stands for a failed query.
        return rs != null ? (int) rs : -1;
    }
}
