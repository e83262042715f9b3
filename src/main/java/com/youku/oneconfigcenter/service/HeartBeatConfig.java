/*
 * Holds a heart-beat interval and an enable flag as static values, defaulting to 60000 and 0, and
 * reloads both from the YKOneConfig namespace of ConfigCenterManager whenever loadHeartBeatConfig
 * runs.
 */
package com.youku.oneconfigcenter.service;

import android.os.IBinder;

import com.youku.oneconfigcenter.ConfigCenterManager;
import com.youku.phone.oneconfig.occ.remote.IOccUpdateListenerInterface;

public class HeartBeatConfig {

    private static int heartBeatInterval = 60000;

    private static int heartBeatEnabled = 0;

    public HeartBeatConfig() {
    }

    /**
     * An instance method writing static fields, so a reload through any instance changes the
     * values every instance sees.
     */
    final void loadHeartBeatConfig() {
        heartBeatInterval = ConfigCenterManager.getInstance().getConfig("YKOneConfig", "heartBeatInterval", 60000);
        heartBeatEnabled = ConfigCenterManager.getInstance().getConfig("YKOneConfig", "heartBeatEnabled", 0);
    }

    /**
     * Ignores the delivered data, version and error code and only triggers a reload through its
     * heartBeatConfig reference; asBinder returns null.
     */
    static class ConfigUpdateListener implements IOccUpdateListenerInterface {
        HeartBeatConfig heartBeatConfig;

        @Override
        public void onConfigUpdate(final String conifgData, final String currentVersion, final String errorCode) {
            heartBeatConfig.loadHeartBeatConfig();
        }

        @Override
        public IBinder asBinder() {
            return null;
        }

    }
}
