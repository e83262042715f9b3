/*
 * Occ update listener that answers every update, whatever its group, code or status, by asking its
 * ConfigReloader to reload.
 */
package com.youku.oneconfigcenter.service;

import android.os.IBinder;

import com.youku.phone.oneconfig.occ.remote.IOccUpdateListenerInterface;

class ConfigReloadListener implements IOccUpdateListenerInterface {
    ConfigReloader configReloader;

    @Override
    public void onConfigUpdate(String aPluginGroup, String aPluginCode, String aPluginStatus) {
        // configReloader is never assigned in this class, so it must be set before the first
        // update arrives.
        configReloader.reloadConfig();
    }

    @Override
    public IBinder asBinder() { return null; }
}
