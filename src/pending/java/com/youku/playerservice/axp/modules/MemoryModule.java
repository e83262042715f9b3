/*
 * Sends a periodic memory heartbeat for one player. start stores the player, resets the warning
 * counter, reads two feature switches from config, and starts mTask on memoryThread together with
 * an FPS monitor; onStop cancels both. Each run of mTask gathers charging state, a player
 * parameter string, system free memory, player ids, process PSS, battery and FPS into an ordered
 * map. It pushes memory figures to the player and to SRManager, then sends the map as
 * "onMemoryHeartbeatReport" through playerTrack.
 */
package com.youku.playerservice.axp.modules;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import com.youku.alixplayer.IAlixPlayer;
import com.youku.alixplayermanager.AlixPlayerManager;
import com.youku.media.arch.instruments.ConfigFetcher;
import com.youku.playerservice.axp.utils.AxpLogger;
import com.youku.playerservice.axp.utils.DeviceCapabilityUtils;
import com.youku.playerservice.axp.utils.FpsMonitor;
import com.youku.playerservice.axp.utils.TimerWrap;
import com.youku.sr.manager.SRManager;
import com.youku.vpm.IPlayerTrack;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 上报APP相关内存信息
 *
 */
public final class MemoryModule {
    private final IPlayerTrack playerTrack;
    private final Context mContext;
    /**
     * Set only by start. mTask dereferences it, so start must supply a non-null player.
     */
    private IAlixPlayer player;

    private final FpsMonitor fpsMonitor = new FpsMonitor();
    private final TimerWrap memoryThread = new TimerWrap("Axp-MemoryModule-Thread");
    /**
     * Counts the runs since start that found free memory under the threshold; only start resets
     * it.
     */
    private int warningCount;

    public MemoryModule(Context context, IPlayerTrack playerTrack) {
        this.mContext = context;
        this.playerTrack = playerTrack;
    }

    private boolean multiPlayerEnabled;
    private boolean pssEnabled;

    public void start(IAlixPlayer player) {
        // A second start while the timer is active is ignored, so the first player and config stay
        // in use.
        if (memoryThread.isActive()) {
            return;
        }
        this.player = player;

        warningCount = 0;

        multiPlayerEnabled = "1".equals(ConfigFetcher.getInstance().getConfig("axp_memory", "enable_multiplayer", "1"));
        // Both switches default to "1", so they are on unless config sets another value.
        pssEnabled = "1".equals(ConfigFetcher.getInstance().getConfig("axp_memory", "enable_pss", "1"));

        memoryThread.start(mTask, 100L, 10000L);

        fpsMonitor.start();

    }

    public void onStop() {
        memoryThread.cancel();
        fpsMonitor.cancel();
    }

    /**
     * Reads the warning threshold as a whole percent, default 1. Non-digit text returns 0, which
     * never triggers a warning because free percent cannot go below zero. An empty string passes
     * isDigitsOnly but fails parseInt, which also gives 0.
     */
    private static int getFreeMemoryPercentThreshold() {
        try {
            String threshold = ConfigFetcher.getInstance().getConfig("axp_memory", "free_memory_percent", "1");
            if (TextUtils.isDigitsOnly(threshold)) {
                return Integer.parseInt(threshold);
            }
        } catch (Throwable e) {
        }
        return 0;
    }

    private final Runnable mTask = new Runnable() {
        @Override
        public void run() {
            final Map<String, Object> attrs = new LinkedHashMap<>();

            // Stays 100 when memory info is missing or total memory is 0, and SRManager then
            // receives 100.
            int freeMemoryPercent = 100;

            // 充电信息
            boolean charging = DeviceCapabilityUtils.isCharging(mContext);
            attrs.put("isCharging", charging);

            // 参数信息
            String parameterXml = player.getParameterString(5112);
            if (!TextUtils.isEmpty(parameterXml)) {
                attrs.put("parameter", parameterXml);
            }

            // 内存信息
            ActivityManager.MemoryInfo memoryInfo = DeviceCapabilityUtils.getMemoryInfo(mContext);
            if (memoryInfo != null) {
                // Converts bytes to megabytes. Example: 1,610,612,736 available of 6,442,450,944
                // total gives 1536 MB and 25.0 percent, stored as 25 in freeMemoryPercent.
                double memoryAvail = memoryInfo.availMem / 1024d / 1024d;
                double memoryTotal = memoryInfo.totalMem / 1024d / 1024d;
                attrs.put("freeMemory", memoryAvail);
                if (memoryTotal != 0) {
                    freeMemoryPercent = (int) (memoryAvail / memoryTotal * 100);


                    attrs.put("freeMemoryPercent", memoryAvail / memoryTotal * 100);

                    String param = String.format("footprint=%s;availablemem=%s;cpuusageofapp=;devicelevel=;changeleveltimes=;", memoryAvail / memoryTotal * 100, memoryAvail);
                    player.setParameterString(5110, param);
                    if (AxpLogger.DEBUG) {
                        AxpLogger.d("MemoryModule", String.format("setParameterString 5110 %s", param));
                    }

                    // An exact 0 percent is skipped. Each qualifying run raises warningCount and
                    // sends the running total, e.g. "warninglevel=3;" on the third low-memory run.
                    if (memoryAvail / memoryTotal * 100 != 0 && memoryAvail / memoryTotal * 100 < getFreeMemoryPercentThreshold()) {
                        warningCount++;
                        param = String.format("warninglevel=%s;", warningCount);
                        if (AxpLogger.DEBUG) {
                            AxpLogger.d("MemoryModule", String.format("setParameterString 5111 %s", param));
                        }
                        player.setParameterString(5111, param);
                    }

                }
            }

            attrs.put("warningTimes", warningCount);

            // 多实例内存数据

            if (multiPlayerEnabled) {
                String playerValues = String.valueOf(AlixPlayerManager.getInstance(mContext).getPlayerIds());
                attrs.put("allMemoryInfo", playerValues);
            }
            if (pssEnabled) {
                try {
                    android.os.Debug.MemoryInfo info = new android.os.Debug.MemoryInfo();
                    android.os.Debug.getMemoryInfo(info);
                    // Total PSS is given in kilobytes, so dividing by 1024 yields megabytes.
                    double pss = info.getTotalPss() / 1024d;
                    attrs.put("totalPss", pss);
                } catch (Throwable throwable) {
                    //ignore
                }
            }
            //把内存，电量等信息传给SR
            int battery = DeviceCapabilityUtils.getBatteryCapacity(mContext);
            SRManager manager = SRManager.getInstance();
            int degrade = manager.updateSRbyVpmInfo(freeMemoryPercent, warningCount, battery, charging ? 1 : 0);
            if (degrade > 0) {
                attrs.put("srVpmDegrade", degrade);
            }

            attrs.put("fps", (double) fpsMonitor.getFps());

            playerTrack.onMsg("onMemoryHeartbeatReport",attrs);
        }
    };
}
