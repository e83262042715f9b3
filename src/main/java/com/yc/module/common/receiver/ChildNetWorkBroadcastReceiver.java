/*
 * Broadcast receiver that turns connectivity changes into a three-state network type and passes it
 * to registered callbacks. Callers add or remove listeners. onReceive handles only the
 * connectivity action: no internet gives NONE, internet over Wi-Fi gives WIFI, and any other
 * connection gives MOBILE.
 */
package com.yc.module.common.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.yc.foundation.util.DeviceUtil;

import java.util.ArrayList;
import java.util.List;

public class ChildNetWorkBroadcastReceiver extends BroadcastReceiver {

    /**
     * Listeners in registration order. The same listener added twice is notified twice.
     */
    private List<NetWorkCallBack> callbacks = new ArrayList<>();

    public void addCallBack(NetWorkCallBack callBack){
        callbacks.add(callBack);
    }

    public void removeCallBack(NetWorkCallBack callBack){
        // The contains check makes removing an unregistered listener a no-op. remove takes out one
        // occurrence.
        if(callbacks.contains(callBack)){
            callbacks.remove(callBack);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Other actions are ignored. The state is read from DeviceUtil, not from the intent
        // extras.
        if (action.equals(android.net.ConnectivityManager.CONNECTIVITY_ACTION)) {
            if (DeviceUtil.hasInternet()) {
                if (DeviceUtil.isWifi()) {
                    notifyNetWorkChange(NetType.WIFI);
                } else {
                    notifyNetWorkChange(NetType.MOBILE);
                }
            }else{
                notifyNetWorkChange(NetType.NONE);
            }
        }
    }

    public enum NetType {
        WIFI,MOBILE,NONE
    }

    /**
     * Calls each listener in turn on the thread that delivered the broadcast.
     */
    private void notifyNetWorkChange(NetType netType){
        if(callbacks != null){
            for (NetWorkCallBack callBack : callbacks
                    ) {
                callBack.netWorkChange(netType);
            }
        }
    }

    public interface NetWorkCallBack{
        public void netWorkChange(NetType net);
    }
}
