/*
 * Listens for connectivity broadcasts and sorts each one into one of three states: Wi-Fi, mobile
 * or no internet. It then forwards that state to every registered callback, in the order the
 * callbacks were added. Callbacks are kept in a plain list, so one added twice is notified twice.
 */
package com.youku.oneplayerbase.plugin.playererror;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.youku.service.network.NetworkUtils2;

import java.util.ArrayList;
import java.util.List;

public class NetWorkBroadcastReceiver extends BroadcastReceiver {
    private List<NetWorkCallBack> callbacks = new ArrayList<NetWorkCallBack>();

    public void addCallback(NetWorkCallBack callback){
        callbacks.add(callback);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts with any other action are ignored, and no callback hears about them.
        if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
            // Wi-Fi is checked only after internet access is confirmed, so NONE is reported
            // whenever there is no connection.
            if (NetworkUtils2.hasInternet()){
                if (NetworkUtils2.isWifi()){
                    //wifi可用
                    notifyNetWorkChange(NetType.WIFI);
                }else {
                    //移动网络可用
                    notifyNetWorkChange(NetType.MOBILE);
                }
            }else {
                //无网
                notifyNetWorkChange(NetType.NONE);
            }
        }
    }

    private void notifyNetWorkChange(NetType netType){
        if (callbacks != null){
            for (NetWorkCallBack callback : callbacks){
                callback.netWorkChange(netType);
            }
        }
    }

    public enum NetType {
        WIFI,
        MOBILE,
        NONE,
    }

    public interface NetWorkCallBack {
        void netWorkChange(NetType netType);
    }
}
