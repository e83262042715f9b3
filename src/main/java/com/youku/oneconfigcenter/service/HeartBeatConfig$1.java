package com.youku.oneconfigcenter.service;

import android.os.IBinder;

import com.youku.phone.oneconfig.occ.remote.IOccUpdateListenerInterface;

class HeartBeatConfig$1 implements IOccUpdateListenerInterface {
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
