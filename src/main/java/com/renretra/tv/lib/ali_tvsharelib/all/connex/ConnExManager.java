/*
 * Keeps one availability flag derived from the current connectivity type and the Wi-Fi access
 * point state, and tells registered listeners each time it flips. The constructor subscribes to
 * ConnectivityMgr and WifiApManager and closeObj unsubscribes, so both managers must exist for
 * createInst and for freeInstIf. Each callback re-evaluates the flag with the other input read
 * fresh from its manager. An instance is made by createInst, fetched by getInstance and dropped by
 * freeInstIf.
 */
package com.renretra.tv.lib.ali_tvsharelib.all.connex;

import android.net.wifi.WifiConfiguration;

import com.renretra.tv.lib.ali_tvsharelib.all.utils.ConnectivityMgr;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.Logger2;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.Preconditions;
import com.renretra.tv.lib.ali_tvsharelib.all.wifiap.WifiApDef;
import com.renretra.tv.lib.ali_tvsharelib.all.wifiap.WifiApManager;

import java.util.LinkedList;

public class ConnExManager {
    private static ConnExManager instance = null;

    private String tag() {
        return Logger2.getTag(this);
    }

    public static void createInst() {
        Preconditions.checkArgument(instance == null);
        instance = new ConnExManager();
    }

    public static void freeInstIf() {
        if (instance != null) {
            ConnExManager inst = instance;
            instance = null;
            inst.closeObj();
        }
    }

    public static ConnExManager getInstance() {
        Preconditions.checkArgument(instance != null);
        return instance;
    }

    /**
     * Callbacks arriving while the listeners are added are ignored, so available starts false and
     * is first computed on a later change event.
     */
    private ConnExManager() {
        Logger2.info(tag(), "hit");
        mIsInlineCb = true;
        ConnectivityMgr.getInstance().addConnectivityListener(connectivityListener);
        WifiApManager.getInstance().addListener(apStatListener);
        mIsInlineCb = false;
    }

    /**
     * Unsubscribes in reverse order of subscribing, with inline callbacks suppressed the same way.
     * Listeners of this class are neither checked nor notified.
     */
    private void closeObj() {
        Logger2.info(tag(), "hit");
        mIsInlineCb = true;
        WifiApManager.getInstance().removeListener(apStatListener);
        ConnectivityMgr.getInstance().removeConnectivityListener(connectivityListener);
        mIsInlineCb = false;
    }

    private LinkedList<ConnExDef.IConnExListener> listeners = new LinkedList<>();
    /**
     * Read only inside updateAvailability. setEnabled does not re-evaluate, so a change takes
     * effect on the next connectivity or AP event.
     */
    private boolean enabled;
    private boolean available;

    public void setEnabled(boolean enabled) {
        Logger2.info(tag(), "enable: " + enabled);
        this.enabled = enabled;
    }

    /**
     * A listener added while already available gets onConnExAvailable at once, with the type and
     * AP state read live at that moment.
     */
    public void register(ConnExDef.IConnExListener listener) {
        Preconditions.checkArgument(listener != null);
        Preconditions.checkArgument("duplicated register",
                !listeners.contains(listener));

        listeners.add(listener);
        if (available) {
            listener.onConnExAvailable(ConnectivityMgr.getInstance().getConnectivityType(),
                    WifiApDef.WifiApStat.ENABLED == WifiApManager.getInstance().getState());
        }
    }

    /**
     * Removing an unknown listener changes nothing.
     */
    public void unregister(ConnExDef.IConnExListener listener) {
        Preconditions.checkArgument(listener != null);
        listeners.remove(listener);
    }

    public boolean isAvailable() {
        return available;
    }

    private void updateAvailability(ConnectivityMgr.ConnectivityType connType,
                                    WifiApDef.WifiApStat apStat) {
        WifiConfiguration wifiConf = null;
        boolean isAvail = false;

        if (WifiApDef.WifiApStat.ENABLED == apStat) {
            // The configuration is fetched only to be logged.
            wifiConf = WifiApManager.getInstance().getWifiApConfiguration();
        }

        String ssidName = "none";
        if (wifiConf != null) {
            ssidName = "ssid: " + wifiConf.SSID
                    + ", bssid: " + wifiConf.BSSID;
        }
        Logger2.info(tag(), "conn: " + connType
                + ", ap stat: " + apStat
                + ", ap cfg: [" + ssidName + "]");

        // without connectivity, an enabled AP only counts when this feature is enabled
        if (ConnectivityMgr.ConnectivityType.NONE == connType) {
            // Outcomes: NONE is available only with enabled set and the AP ENABLED; WIFI is always
            // available; any other type is available only with the AP ENABLED.
            isAvail = (enabled && WifiApDef.WifiApStat.ENABLED == apStat);
        } else if (ConnectivityMgr.ConnectivityType.WIFI == connType) {
            isAvail = true;
        } else if (WifiApDef.WifiApStat.ENABLED == apStat){
            isAvail = true;
        }

        // Only a change of the flag notifies. On becoming available, listeners are told first to
        // last; on becoming unavailable, last to first. Each pass runs over a copy of the list so
        // listeners may unregister during the callback. Example: false to true with the AP enabled
        // sends onConnExAvailable(type, true) to each listener.
        if (isAvail && !available) {
            available = true;
            Logger2.info(tag(), "available");
            Object[] folks = listeners.toArray();
            for (Object o : folks) {
                ConnExDef.IConnExListener listener = (ConnExDef.IConnExListener) o;
                listener.onConnExAvailable(connType,
                        WifiApDef.WifiApStat.ENABLED == apStat);
            }
        } else if (!isAvail && available) {
            available = false;
            Logger2.info(tag(), "unavailable");
            Object[] folks = listeners.toArray();
            for (int i = folks.length - 1; i >= 0; i --) {
                ConnExDef.IConnExListener listener =
                        (ConnExDef.IConnExListener) folks[i];
                listener.onConnExUnavailable();
            }
        } else {
            Logger2.info(tag(), "do nothing");
        }
    }

    // suppresses callbacks fired synchronously while (un)registering the listeners below
    private boolean mIsInlineCb;

    /**
     * Passes the new type and reads the AP state from WifiApManager.
     */
    private ConnectivityMgr.IConnectivityListener connectivityListener =
            new ConnectivityMgr.IConnectivityListener() {
                @Override
                public void onConnectivityChanged(ConnectivityMgr.ConnectivityType newValue) {
                    if (!mIsInlineCb) {
                        updateAvailability(newValue,
                                WifiApManager.getInstance().getState());
                    }
                }
            };

    /**
     * Passes the new AP state and reads the connectivity type from ConnectivityMgr.
     */
    private WifiApDef.IWifiApStatListener apStatListener = new WifiApDef.IWifiApStatListener() {
        @Override
        public void onWifiApStatChange(WifiApDef.WifiApStat newStat) {
            if (!mIsInlineCb) {
                updateAvailability(ConnectivityMgr.getInstance().getConnectivityType(), newStat);
            }
        }
    };
}
