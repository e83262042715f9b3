/*
 * Service that tells WindVane which plugin class serves a bridge name: only "Alitelecom" maps to
 * WVAlitelecomBridge and any other name yields null, while onBind returns null so the service
 * cannot be bound.
 */
package com.taobao.chargecenter.bridge;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.taobao.windvane.jsbridge.IJsBridgeService;
import android.taobao.windvane.jsbridge.WVApiPlugin;

public class WVAlitelecomBridgeService extends Service implements IJsBridgeService {
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public Class<? extends WVApiPlugin> getBridgeClass(String bridgeName) {
        if ("Alitelecom".equals(bridgeName)) {
            return WVAlitelecomBridge.class;
        } else {
            return null;
        }
    }
}
