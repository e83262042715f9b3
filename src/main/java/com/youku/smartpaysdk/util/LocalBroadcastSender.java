/*
 * Sends an action with optional extras both to in-process receivers through LocalBroadcastManager
 * and as a system broadcast limited to the app's own package. The single instance is built lazily
 * on the first getInstance call through the holder class, so AppContextHolder's application
 * context must be available by then.
 */
package com.youku.smartpaysdk.util;

import android.content.Intent;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.youku.middlewareservice.provider.info.AppInfoProvider2;
import com.youku.smartpaysdk.app.AppContextHolder;

public class LocalBroadcastSender {
    private LocalBroadcastManager localBroadcastManager;

    public static LocalBroadcastSender getInstance() {
        return InstanceHolder.instance;
    }

    private LocalBroadcastSender(LocalBroadcastManager localBroadcastManager) {
        this.localBroadcastManager = localBroadcastManager;
    }

    private static class InstanceHolder {
        static LocalBroadcastSender instance = new LocalBroadcastSender(LocalBroadcastManager.getInstance(
                AppContextHolder.getApplicationContext()));
    }

    /**
     * The local send runs before setPackage, so only the system broadcast carries the package
     * restriction. Any exception from either send is swallowed.
     */
    public void broadcast(String filter, Bundle bundle) {
        try {
            final Intent intent = new Intent();
            intent.setAction(filter);
            if (bundle != null) {
                intent.putExtras(bundle);
            }
            localBroadcastManager.sendBroadcast(intent);
            intent.setPackage(AppInfoProvider2.getPackageName());
            AppInfoProvider2.getAppContext().sendBroadcast(intent);
        } catch (Exception e) {
        }
    }
}
