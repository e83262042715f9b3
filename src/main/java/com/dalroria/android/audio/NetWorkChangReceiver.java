/*
 * Turns connectivity broadcasts for Wi-Fi and mobile networks into one numeric state and passes
 * changes to three listener lists. One shared instance is registered on the application object.
 * onReceive maps each CONNECTED or DISCONNECTED event to a state from 1 to 4, and setState
 * notifies only when that value actually changes. State listeners hear every change, and connect
 * listeners hear Wi-Fi or mobile connections. Wi-Fi/mobile listeners hear, three seconds after
 * state 2 is left, whatever state holds by then. All callbacks run on the main thread, because
 * both the broadcast and the main-looper handler use it.
 */
package com.dalroria.android.audio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.yc.foundation.util.AppInfo2;

import java.util.concurrent.CopyOnWriteArrayList;

public class NetWorkChangReceiver extends BroadcastReceiver {

    private static volatile NetWorkChangReceiver instance;

    /**
     * Registers the shared instance for CONNECTIVITY_ACTION only, through the application object
     * returned by AppInfo2 rather than a passed-in context.
     */
    public static void registerReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        AppInfo2.getApplication().registerReceiver(NetWorkChangReceiver.getInstance(), filter);
    }

    /**
     * Double-checked lazy creation. The volatile field makes the second null check see a fully
     * built instance. The lock is this class.
     */
    public static NetWorkChangReceiver getInstance() {
        if (instance == null) {
            synchronized (NetWorkChangReceiver.class) {
                if (instance == null) {
                    instance = new NetWorkChangReceiver();
                }
            }
        }
        return instance;
    }

    /**
     * 1: WIFI断开且无4G, 2: WIFI连上, 3: 4G连上, 4: 4G断开
     */
    private int state;


    /**
     * Copy-on-write lists let listeners be added or removed from any thread without external
     * locking. Adding the same listener twice makes it called twice, and remove drops one
     * occurrence.
     */
    private CopyOnWriteArrayList<StateListener> stateListeners = new CopyOnWriteArrayList<>();
    private CopyOnWriteArrayList<Wifi4gListener> wifi4gListeners = new CopyOnWriteArrayList<>();
    private CopyOnWriteArrayList<ConnectListener> connectListeners = new CopyOnWriteArrayList<>();

    /**
     * setState uses this main-looper handler to run the delayed Wi-Fi check on the main thread
     * three seconds later.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    public interface ConnectListener {
        void onWifiConnected();

        void onMobileConnected();
    }

    public void addConnectListener(ConnectListener connectListener) {
        connectListeners.add(connectListener);
    }

    public void removeConnectListener(ConnectListener connectListener) {
        connectListeners.remove(connectListener);
    }

    public interface StateListener {
        void onStateChanged(int oldState, int nowState);
    }

    public void addStateListener(StateListener stateListener) {
        stateListeners.add(stateListener);
    }

    public void removeStateListener(StateListener stateListener) {
        stateListeners.remove(stateListener);
    }

    public interface Wifi4gListener {
        void onWifi4gChanged(boolean isConnected);
    }

    public void addWifi4gListener(Wifi4gListener wifi4gListener) {
        wifi4gListeners.add(wifi4gListener);
    }

    public void removeWifi4gListener(Wifi4gListener wifi4gListener) {
        wifi4gListeners.remove(wifi4gListener);
    }


    @Override
    public void onReceive(Context context, Intent intent) {

        // Any other action is ignored, and if the NetworkInfo extra is missing nothing changes.
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            NetworkInfo info = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
            if (info != null) {
                Log.e("NetWorkChangReceiver", "info.state=" + info.getState() + " info.type=" + info.getType());
                // Only Wi-Fi and mobile types count. Other types, and intermediate states such as
                // CONNECTING, leave the state untouched.
                if (NetworkInfo.State.CONNECTED == info.getState()) { //网络已连接
                    if (info.getType() == ConnectivityManager.TYPE_WIFI || info.getType() == ConnectivityManager.TYPE_MOBILE) {
                        Log.e("NetWorkChangReceiver", "CONNECTIVITY_ACTION " + getNetTypeName(info.getType()) + "连上");
                        // Wi-Fi maps to 2 and mobile maps to 3.
                        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                            setState(2); // WIFI连上
                        } else {
                            setState(3); // 4G连上
                        }
                    }
                } else if (NetworkInfo.State.DISCONNECTED == info.getState()) { //网络未连接
                    if (info.getType() == ConnectivityManager.TYPE_WIFI || info.getType() == ConnectivityManager.TYPE_MOBILE) {
                        Log.e("NetWorkChangReceiver", "CONNECTIVITY_ACTION " + getNetTypeName(info.getType()) + "断开");
                        // A Wi-Fi loss maps to 1 and a mobile loss maps to 4, whatever the other
                        // network is doing at the time.
                        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                            setState(1); // WIFI断开且无4G
                        } else {
                            setState(4); // 4G断开
                        }
                    }
                }

            }

        }
    }

    /**
     * Used only for log text; any type other than mobile or Wi-Fi gives an empty string.
     */
    private String getNetTypeName(int netType) {
        String netTypeName = "";
        if (netType == ConnectivityManager.TYPE_MOBILE) {
            netTypeName = "4G网络数据";
        } else if (netType == ConnectivityManager.TYPE_WIFI) {
            netTypeName = "WIFI网络";
        }
        return netTypeName;
    }


    private void setState(int nowState) {

        // Repeated broadcasts with the same state are dropped here. The field starts at 0, so the
        // first Wi-Fi or mobile event always counts as a change, with oldState 0.
        if (state != nowState) {
            int oldState = state;
            state = nowState;
            // State listeners are told before the delayed check is posted and before connect
            // listeners run, and they already see the updated field.
            notifyStateChanged(oldState);

            // Leaving Wi-Fi schedules a check that reads the state after three seconds, not the
            // value just set. Example: 2 goes to 1, then mobile connects within three seconds, so
            // the state is 3 and listeners get true. If Wi-Fi returns to 2 first, no one is told.
            // Each exit from 2 posts its own check.
            if (oldState == 2) {
                // 之前WIFI连上
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (state == 1) {  // WIFI断开且无4G
                            notifyWifi4g(false);
                        } else if (state == 4) { // 4G断开
                            notifyWifi4g(false);
                        } else if (state == 3) {  // 4G连上
                            notifyWifi4g(true);
                        }
                    }
                }, 3 * 1000);

            }

            // Reads the new state: 2 calls onWifiConnected and 3 calls onMobileConnected. The
            // losses, 1 and 4, call no connect listener.
            if (state == 2) {
                notifyConnectCallback(true);
            } else if (state == 3) {
                notifyConnectCallback(false);
            }
        }
    }

    private void notifyStateChanged(int oldState) {
        Log.e("NetWorkChangReceiver", "statechange:oldState=" + oldState + " nowState=" + state);
        // Each listener gets the previous value and the current field, which setState has already
        // updated.
        for (int i = 0; i < stateListeners.size(); i++) {
            stateListeners.get(i).onStateChanged(oldState, state);
        }
    }


    private void notifyConnectCallback(boolean isWifi) {
        Log.e("NetWorkChangReceiver", "connectCallback:isWifi=" + isWifi);
        for (int i = 0; i < this.connectListeners.size(); i++) {
            if (isWifi) {
                this.connectListeners.get(i).onWifiConnected();
            } else {
                this.connectListeners.get(i).onMobileConnected();
            }
        }
    }

    /**
     * Called only from the delayed runnable: false when the state has fallen to 1 or 4, and true
     * when it is 3.
     */
    private void notifyWifi4g(boolean isConnected) {
        Log.e("NetWorkChangReceiver", isConnected ? "wifi切4g" : "wifi断开且无4g");
        for (int i = 0; i < wifi4gListeners.size(); i++) {
            wifi4gListeners.get(i).onWifi4gChanged(isConnected);
        }
    }

}
