/*
 * Static holder for one IPlayerAdapter and one PlayerConfig shared across the process.
 * setAdapterAndService overwrites both together, and the public fields can also be read or
 * assigned directly.
 */
package com.yc.module.player;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.module.player.interfaces.IPlayerAdapter;
import com.youku.playerservice.PlayerConfig;

public class PlayerAdapterHolder {
    private static transient IpChange $ipChange;

    public static IPlayerAdapter playerAdapter;
    /**
     * Holds the PlayerConfig passed as service.
     */
    public static PlayerConfig playerService;

    public static void setAdapterAndService(IPlayerAdapter adapter,PlayerConfig service) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "681")) {
            change.ipc$dispatch("681", new Object[]{adapter, service});
            return;
        }
        playerAdapter = adapter;
        playerService = service;
    }
}
