/*
 * Keeps a process-wide cache of the active network's type and mobile subtype, read from
 * ConnectivityManager and reloaded on connectivity broadcasts or on queries once the cache is
 * older than ten seconds. A broadcast sets changed, so the next isWifi, isMobile or hasNetwork
 * call reloads synchronously instead of trusting the cache. Each broadcast is also forwarded to
 * receivers added through addReceiver, which are held only weakly.
 */
package com.youku.core.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.Log;

import com.youku.core.context.AppContext;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

public class NetworkMonitor {
    private static volatile NetworkMonitor instance = null;

    private ConnectivityManager mConnectivityManager;

    private long mLastUpdateTime;

    /**
     * Cleared at the end of updateNetworkInfo; while true, the query methods bypass the ten-second
     * throttle.
     */
    private boolean changed;

    private final int updateIntervalMs = 10 * 1000;

    private final int TYPE_NONE = -101;

    private final int TYPE_UNKNOWN = -102;

    private int type = TYPE_UNKNOWN; //-101：没有网络, -102：未知, 0：移动网络, 1：WIFI网络

    private int subtype = TYPE_UNKNOWN; //移动网络时为NetworkInfo的子类型,否则为-101或-102

    private BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            changed = true;
            refresh(false, true);

            if (receivers.size() > 0) {
                ArrayList<WeakReference<BroadcastReceiver>> snapshot;
                synchronized (receivers) {
                    // Copying under the lock lets callbacks run unlocked, so a callback that adds
                    // or removes receivers does not alter the list being iterated.
                    snapshot = new ArrayList<>(receivers);
                }
                for (WeakReference<BroadcastReceiver> weakReference : snapshot) {
                    BroadcastReceiver forwarded = weakReference.get();
                    if (forwarded != null) {
                        forwarded.onReceive(context, intent);
                    }
                }
            }
        }
    };

    /**
     * Double-checked locking on a volatile field creates one instance, so the receiver is
     * registered once.
     */
    public static NetworkMonitor getInstance() {
        if (instance == null) {
            synchronized (NetworkMonitor.class) {
                if (instance == null) {
                    instance = new NetworkMonitor();
                }
            }
        }
        return instance;
    }

    private NetworkMonitor() {
        Context context = AppContext.getApplicationContext();
        mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        try {
            // From API 34 a runtime receiver must state whether it is exported; a registration
            // failure is only logged, leaving queries as the only refresh path.
            if (Build.VERSION.SDK_INT >= 34) {
                context.registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                context.registerReceiver(receiver, intentFilter);
            }
        } catch (Exception e) {
            Log.e("YoukuNetworkMonitor", "registerReceiver failed");
        }

        // A forced synchronous load, so the first query already sees real values rather than
        // TYPE_UNKNOWN.
        refresh(true, true);
    }

    public int getSubtype() {
        refresh(false, false);
        return subtype;
    }

    public boolean isWifi() {
        // With changed true this reloads synchronously before reading type; otherwise it returns
        // the cached type and only passes a throttled reload on.
        refresh(changed, changed);
        if (type == ConnectivityManager.TYPE_WIFI) {
            return true;
        }
        return false;
    }

    public boolean isMobile() {
        refresh(changed, changed);
        if (type == ConnectivityManager.TYPE_MOBILE) {
            return true;
        }
        return false;
    }

    public boolean hasNetwork() {
        refresh(changed, changed);
        return type != TYPE_NONE;
    }

    private void refresh(boolean sync, boolean force) {
        long now = System.currentTimeMillis();
        long interval = now - mLastUpdateTime;
        if (!force) {
            // Unless forced, an update under ten seconds old is kept, e.g. one from 3000 ms ago; a
            // zero or negative interval, such as after a backward clock change, still reloads.
            if (interval > 0 && interval < updateIntervalMs) {
                return;
            }
        }
        mLastUpdateTime = now;
        if (sync) {
            updateNetworkInfo();
        } else {
            // When sync is false the reload is wrapped in a Runnable and handed to
            // anet.channel.h.b_2.b instead of running here.
            anet.channel.h.b_2.b(new Runnable() {
                @Override
                public void run() {
                    updateNetworkInfo();
                }
            });
        }
    }

    private void updateNetworkInfo() {
        try {
            NetworkInfo networkInfo = mConnectivityManager.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isConnected()) { // 已连接
                int type = networkInfo.getType();
                if (type == ConnectivityManager.TYPE_MOBILE) { // 移动数据
                    setNetworkType(type, networkInfo.getSubtype());
                } else if (type == ConnectivityManager.TYPE_WIFI) { // Wi-Fi
                    setNetworkType(type, TYPE_UNKNOWN);
                } else {
                    // Connected networks other than mobile and Wi-Fi keep hasNetwork true while
                    // isWifi and isMobile return false.
                    setNetworkType(TYPE_UNKNOWN, TYPE_UNKNOWN);
                }
            } else { // 没有网络
                setNetworkType(TYPE_NONE, TYPE_NONE);
            }
        } catch (Throwable th) {
            th.printStackTrace();
            // Any failure while querying is reported as no network.
            setNetworkType(TYPE_NONE, TYPE_NONE);
        }
        changed = false;
    }

    private void setNetworkType(int type, int subtype) {
        this.type = type;
        this.subtype = subtype;
    }

    private final ArrayList<WeakReference<BroadcastReceiver>> receivers = new ArrayList<>();

    public void addReceiver(BroadcastReceiver receiver) {
        synchronized (receivers) {
            receivers.add(new WeakReference<>(receiver));
        }
    }

    public void removeReceiver(BroadcastReceiver receiver) {
        synchronized (receivers) {
            if (receivers.size() > 0) {
                Iterator<WeakReference<BroadcastReceiver>> iterator = receivers.iterator();
                while (iterator.hasNext()) {
                    // Compares by identity and removes every matching entry, duplicates included;
                    // passing null also drops entries whose referent was collected.
                    if (receiver == iterator.next().get()) {
                        iterator.remove();
                    }
                }
            }
        }
    }
}
