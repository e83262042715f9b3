/*
 * Handles broadcasts and acts only on connectivity changes, where it logs the current network
 * state. When firstDlnaFlag is set, the next connectivity broadcast is logged as discarded and the
 * flag is cleared. isReleasing is held as state and read nowhere here.
 */
package com.youku.multiscreen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.draralor.utils.Logger;
import com.draralor.utils.Util;

public class DlnaNetworkReceiver extends BroadcastReceiver {
    private boolean firstDlnaFlag = false;
    private boolean isReleasing = false;
    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.a("DlnaNetworkReceiver : onReceive");
        
        //监听网络连接变化
        if(intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {        	
            Logger.a("DlnaNetworkReceiver : hasInternet = " + Util.a() + ", isWifi = " + Util.b());
            
            if (firstDlnaFlag) {//第一次不应该初始化
                Logger.a("DlnaNetworkReceiver : first receive discard");
                firstDlnaFlag = false;
            }
        }
    }
}
