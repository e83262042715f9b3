/*
 * Turns connectivity-change broadcasts into a WIFI, MOBILE or NONE network type and passes it to
 * every registered callback.
 */
package com.youku.pbplayer.base.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.youku.pbplayer.base.crypto.NetUtils;

import java.util.ArrayList;
import java.util.List;

public class NetWorkBroadcastReceiver extends BroadcastReceiver {

    private List<NetWorkCallBack> callbacks = new ArrayList<>();

    public void addCallback(NetWorkCallBack callback) {
        callbacks.add(callback);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Other actions are ignored. WIFI is reported only when the network is available and
        // NetUtils reports Wi-Fi.
        if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
            if (NetUtils.isNetworkAvailable(context)) {
                if (NetUtils.isWifi(context)) {
                    notifyCallbacks(NetType.WIFI);
                } else {
                    notifyCallbacks(NetType.MOBILE);
                }
            } else {
                notifyCallbacks(NetType.NONE);
            }

        }
    }

    /**
     * Callbacks run in the order they were added, on the thread that called onReceive. Nothing
     * removes entries, so a callback added twice is notified twice.
     */
    private void notifyCallbacks(NetType type) {
        if(callbacks != null) {
            for (NetWorkCallBack callback : callbacks) {
                callback.netWorkChange(type);
            }
        }
    }


    public interface NetWorkCallBack {
        void netWorkChange(NetType type);
    }

    public enum NetType {
        WIFI, MOBILE, NONE
    }

}
