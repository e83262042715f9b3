package com.renretra.tv.lib.ali_tvsharelib.all.connex;

import com.renretra.tv.lib.ali_tvsharelib.all.utils.ConnectivityMgr;

public class ConnExDef {
    /** Told when a network that devices can be found on comes and goes. */
    public interface IConnExListener {
        /** isWifiAp: whether this device's own Wi-Fi hotspot is on. */
        void onConnExAvailable(ConnectivityMgr.ConnectivityType type, boolean isWifiAp);

        void onConnExUnavailable();
    }
}
