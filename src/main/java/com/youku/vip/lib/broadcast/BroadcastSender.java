/*
 * Sends in-process broadcasts through a single LocalBroadcastManager bound to the application
 * context. The instance is created on the first getInstance call. send builds an intent with the
 * given action, the app's package and optional extras, and swallows any exception.
 */
package com.youku.vip.lib.broadcast;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.youku.middlewareservice.provider.info.AppInfoProvider2;
import com.youku.vip.lib.utils.ContextUtils;

public class BroadcastSender {

    private static class InstanceHolder {
        /**
         * The class initializer creates the sender once, when InstanceHolder is first accessed.
         */
        static BroadcastSender instance = new BroadcastSender(LocalBroadcastManager.getInstance(ContextUtils.getApplication2()));
    }

    public static BroadcastSender getInstance() {
        return InstanceHolder.instance;
    }

    private LocalBroadcastManager manager;

    private BroadcastSender(LocalBroadcastManager manager) {
        this.manager = manager;
    }

    @SuppressLint("WrongConstant")
    public void send(String broadcast, Bundle bundle) {
        try {
            Intent intent = new Intent();
            intent.setAction(broadcast);
            intent.setPackage(AppInfoProvider2.getPackageName());
            if (bundle != null) {
                intent.putExtras(bundle);
            }
            Log.d("VipLocalBroadcast2", "sendBroadcast() called with: intent = [" + intent + "]");

            manager.sendBroadcast(intent);
        } catch (Exception e) {

        }
    }

}
