/*
 * Tracks which connectivity type is live, and on which network interface, by listening for Android
 * connectivity broadcasts, and relays each change to registered listeners. One process-wide
 * instance is made by createInst, read through getInstance and released by freeInstIf, which
 * requires every listener to have been unregistered first. On each broadcast the receiver probes
 * NetworkInfo for each type and describes the matching interface through NetworkInterfaces. It
 * then notifies listeners, first forcing a NONE when the device moves from one live network to
 * another. listenerTypes records what each listener last received, so repeated values are dropped.
 */
package com.renretra.tv.lib.ali_tvsharelib.all.connectivity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.renretra.tv.lib.ali_tvsharelib.AppContext;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.ConnectivityMgr;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.ConnectivityMgr.ConnectivityType;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.Logger2;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.Preconditions;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.StringUtils2;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.ThreadUtils;

import java.net.NetworkInterface;
import java.util.HashMap;
import java.util.LinkedList;

public class ConnectivityNotifier {

    /**
     * Null before createInst and again once freeInstIf has run.
     */
    private static ConnectivityNotifier instance = null;

    private String tag() {
        return Logger2.getTag(this);
    }

    /**
     * Fails its precondition if an instance already exists, so each call must be matched by
     * freeInstIf before the next one.
     */
    public static void createInst() {
        Preconditions.checkArgument(instance == null);
        instance = new ConnectivityNotifier();
    }

    /**
     * Clears the static field before closing, so getInstance fails during closeObj; calling this
     * with no instance does nothing.
     */
    public static void freeInstIf() {
        if (instance != null) {
            ConnectivityNotifier inst = instance;
            instance = null;
            inst.closeObj();
        }
    }

    public static ConnectivityNotifier getInstance() {
        Preconditions.checkArgument(instance != null);
        return instance;
    }

    /**
     * Order matters: non-NONE types are delivered first to last, NONE last to first.
     */
    private LinkedList<ConnectivityMgr.IConnectivityListener> listeners = new LinkedList<>();
    // last type delivered to each listener, used to skip repeated notifications
    private HashMap<ConnectivityMgr.IConnectivityListener, ConnectivityMgr.ConnectivityType> listenerTypes =
            new HashMap<>();
    /**
     * Null until the first broadcast is handled. getConnectivityType reports that as NONE, and
     * register sends no immediate callback while it is null.
     */
    private ConnectivityMgr.ConnectivityType connectivityType;
    /**
     * String form of the interface found for the current type, or "" when none is found. A change
     * in this text alone, with the same type, still counts as a network switch.
     */
    private String interfaceDesc;
    /**
     * Set by the registration runnable, which may run later on the main thread, and read by
     * closeObj. It stays false if registration threw, so closeObj then does not unregister.
     */
    private volatile boolean receiverRegistered = false;
    /**
     * Lets a runnable still queued on the main looper skip registration when the instance was
     * closed before it ran.
     */
    private volatile boolean closed = false;

    /**
     * No detection happens here: connectivityType stays null until the receiver handles its first
     * broadcast. When the runnable is posted, the receiver is not yet registered by the time the
     * constructor returns.
     */
    private ConnectivityNotifier() {
        Logger2.info(tag(), "hit");
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                Logger2.info(tag(), "hit, init runnable");
                if (closed) {
                    return;
                }
                IntentFilter mFilter = new IntentFilter();
                mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
                try {
                    AppContext.getContext().registerReceiver(receiver, mFilter);
                    receiverRegistered = true;
                } catch (SecurityException e) {
                    Logger2.warn(tag(), "SecurityException: " + e.toString());
                }
            }
        };

        // the receiver is registered on the main thread
        if (ThreadUtils.isMainThread()) {
            runnable.run();
        } else {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(runnable);
        }
    }

    /**
     * Both checks fail if any listener is still registered. closed is set before unregistering so
     * that a pending init runnable returns without registering.
     */
    private void closeObj() {
        Preconditions.checkEmpty(listeners.toArray(), "connectivity listener");
        Preconditions.checkArgument(listenerTypes.isEmpty());

        closed = true;
        if (receiverRegistered) {
            receiverRegistered = false;
            AppContext.getContext().unregisterReceiver(receiver);
        }
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        // Snapshots of the state before the current change. previousType is null on the first
        // broadcast, which suppresses the forced NONE that time.
        private ConnectivityMgr.ConnectivityType previousType;
        private String previousInterface;

        @Override
        public void onReceive(Context mContext, Intent intent) {
            String action = intent.getAction();

            // A null or empty action is ignored.
            if (!StringUtils2.isNotEmpty(action)) {
                return;
            }

            if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                onConnectivityChange();
            }
        }

        private void onConnectivityChange() {
            previousType = connectivityType;
            previousInterface = interfaceDesc;

            // The interface is only looked up for a non-NONE type because
            // NetworkInterfaces.getInterface rejects NONE by precondition.
            connectivityType = detectConnectivityType();
            if (connectivityType != ConnectivityMgr.ConnectivityType.NONE) {
                NetworkInterface netIf =
                        NetworkInterfaces.getInterface(connectivityType);
                if (netIf != null) {
                    interfaceDesc = netIf.toString();
                } else {
                    interfaceDesc = "";
                }
            } else {
                interfaceDesc = "";
            }

            Logger2.info(tag(), "previous connectivity type: "
                    + previousType
                    + "("
                    + previousInterface
                    + ")"
                    + ", current: "
                    + connectivityType
                    + "("
                    + interfaceDesc
                    + ")");

            // switching between networks passes through NONE first
            if (previousType != null
                    && ConnectivityType.NONE != connectivityType
                    && (connectivityType != previousType
                        || ! interfaceDesc.equalsIgnoreCase(previousInterface)) ) {
                // Example: previous WIFI on one interface, current WIFI on another, so listeners
                // get NONE then WIFI. Without the NONE, the per-listener check in notifyListener
                // would drop the second WIFI as unchanged. A first broadcast (previousType null)
                // or a change to NONE never forces it.
                Logger2.info(tag(), "force a none notify");
                notifyListeners(ConnectivityType.NONE);
            }

            // Sent even when the type did not change; notifyListener drops it for each listener
            // already holding this value.
            notifyListeners(connectivityType);
        }

        private void notifyListeners(ConnectivityMgr.ConnectivityType connType) {
            Preconditions.checkArgument(connType != null);
            Logger2.info(tag(), "notify: " + connType);

            // Iterates a copy so listeners may register or unregister from inside their callback.
            // notifyListener rechecks membership, so a listener removed mid-loop is skipped.
            Object[] folks = listeners.toArray();
            if (connType != ConnectivityType.NONE) {
                for (Object folk : folks) {
                    ConnectivityMgr.IConnectivityListener listener =
                            (ConnectivityMgr.IConnectivityListener) folk;
                    notifyListener(listener, connType);
                }
            } else {
                // NONE is delivered in reverse registration order
                for (int  i = folks.length - 1; i >= 0; i --) {
                    ConnectivityMgr.IConnectivityListener listener =
                            (ConnectivityMgr.IConnectivityListener) folks[i];
                    notifyListener(listener, connType);
                }
            }
        }

        private void notifyListener(ConnectivityMgr.IConnectivityListener listener,
                                    ConnectivityMgr.ConnectivityType connType) {
            Preconditions.checkArgument(listener != null);
            Preconditions.checkArgument(connType != null);

            if (!listeners.contains(listener)) {
                return;
            }

            // A listener with no entry gets null here, which never equals a non-null type, so its
            // first notification always goes through. A listener registered while the type was
            // NONE is told NONE on the next NONE broadcast.
            if (listenerTypes.get(listener) == connType) {
                return;
            }

            listenerTypes.put(listener, connType);
            listener.onConnectivityChanged(connType);
        }
    };

    /**
     * A second register of the same listener fails the precondition. The immediate callback is
     * sent only for a known, non-NONE type, and it is recorded in listenerTypes so the next
     * broadcast of that same type is not sent again.
     */
    public void register(ConnectivityMgr.IConnectivityListener listener) {
        Preconditions.checkArgument(listener != null);
        Preconditions.checkArgument("duplicated register",
                (! listeners.contains(listener))
                        && (! listenerTypes.containsKey(listener)));

        listeners.add(listener);
        if (connectivityType != null
                && connectivityType != ConnectivityMgr.ConnectivityType.NONE) {
            listenerTypes.put(listener, connectivityType);
            listener.onConnectivityChanged(connectivityType);
        }
    }

    /**
     * Unregistering a listener that was never registered changes nothing.
     */
    public void unregister(ConnectivityMgr.IConnectivityListener listener) {
        Preconditions.checkArgument(listener != null);
        listenerTypes.remove(listener);
        listeners.remove(listener);
    }

    public ConnectivityMgr.ConnectivityType getConnectivityType() {
        if (connectivityType == null) {
            return ConnectivityType.NONE;
        }
        return connectivityType;
    }

    /**
     * Probes each type's NetworkInfo in enum declaration order and returns the first type that is
     * CONNECTED, or NONE. A RuntimeException from getNetworkInfo is logged and treated like a null
     * result.
     */
    private ConnectivityMgr.ConnectivityType detectConnectivityType() {
        boolean isFound = false;
        ConnectivityMgr.ConnectivityType[] connTypes = ConnectivityType.values();
        // the first type is skipped
        int i = 1;
        for (; i < connTypes.length; i ++) {
            NetworkInfo info = null;
            try {
                info = AppContext.getConnectivityManager()
                            .getNetworkInfo(connTypes[i].param().sdkValue);
            } catch (RuntimeException e) {
                Logger2.error(tag(), "conn: " + connTypes[i]
                        + ", failed to getNetworkInfo: " + e);
                e.printStackTrace();
            }
            if (info == null) {
                Logger2.debug(tag(), "conn: " + connTypes[i] + ", null getNetworkInfo");
                continue;
            }

            NetworkInfo.State stat = info.getState();
            if (stat != NetworkInfo.State.CONNECTED) {
                Logger2.debug(tag(), "conn: " + connTypes[i]
                        + ", not connected, stat: " + stat);
                continue;
            }

            isFound = true;
            Logger2.info(tag(), "current connectivity: " + connTypes[i]);
            break;
        }

        // After a break, i points at the connected type. After a full loop, i equals the array
        // length, so the isFound check keeps it from being used as an index.
        return isFound ? connTypes[i] : ConnectivityType.NONE;
    }
}
