package com.youku.oneconfigcenter.service;

import com.youku.oneconfigcenter.ConfigCenterManager;

public class HeartBeatConfig {

    private static int heartBeatInterval = 60000;

    private static int heartBeatEnabled = 0;

    public HeartBeatConfig() {
    }

    final void loadHeartBeatConfig() {
        heartBeatInterval = ConfigCenterManager.getInstance().getConfig("YKOneConfig", "heartBeatInterval", 60000);
        heartBeatEnabled = ConfigCenterManager.getInstance().getConfig("YKOneConfig", "heartBeatEnabled", 0);
    }


}
