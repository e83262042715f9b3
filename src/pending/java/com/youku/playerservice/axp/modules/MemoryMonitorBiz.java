/*
 * Keeps one MemoryMonitorBiz, created and registered with MMDog on the first init call; later
 * calls do nothing. isEnable reads axp_memory/enable_ykmm and treats only "1", the default, as
 * enabled.
 */
package com.youku.playerservice.axp.modules;

import com.youku.arch.mm.MMBiz;
import com.youku.arch.mm.MMDog;
import com.youku.media.arch.instruments.ConfigFetcher;

/**
 * MM SDK Biz
 *
 */

public class MemoryMonitorBiz implements MMBiz {

    private static MemoryMonitorBiz instance;

    private MemoryMonitorBiz() {
        MMDog.INSTANCE.addBiz(this);
    }

    public synchronized static void init() {
        if (instance == null) {
            instance = new MemoryMonitorBiz();
        }
    }

    public static boolean isEnable() {
        return "1".equals(ConfigFetcher.getInstance().getConfig("axp_memory", "enable_ykmm", "1"));
    }
}
