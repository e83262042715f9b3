/*
 * Persists a boot-crash flag for the home screen launch and keeps a per-process boot-mode flag.
 * handleHomeBootCrash sets the flag only while the home activity is on top within two minutes of
 * the application start time. scheduleBootCrashClear posts a reset of the same flag two minutes
 * later on the given Handler.
 */
package com.dalroria.android.init;

import android.os.Handler;

import com.yc.sdk.business.AppPreferences;
import com.dalroria.android.DalroRiaApplication;
import com.dalroria.android.init.task.ApmUtil;
import com.dalroria.android.ChildNewHomeActivity;

/**
 * 首页启动安全保护：记录启动崩溃标记。
 * <ul>
 *   <li>{@link #handleHomeBootCrash()} 在启动后 120 秒内且首页在前台时，打 bootCrash 本地标记</li>
 *   <li>{@link #scheduleBootCrashClear} 在 120 秒后清除该标记</li>
 *   <li>{@link #setNormalBoot} 记录本次是否为正常启动</li>
 * </ul>
 */
public class HomeBootGuard {

    /**
     * Static, so it lasts for the process; it stays true until setNormalBoot changes it.
     */
    private static boolean normalBoot = true;

    /**
     * 启动崩溃检测：首页可见且 120 秒内，记一次本地 bootCrash 标记
     */
    public static void handleHomeBootCrash() {
        // Both conditions must hold. Math.abs compares the size of the gap, so a gap of 90000 ms
        // qualifies and one of 130000 ms does not.
        if (ApmUtil.getTopActivity() instanceof ChildNewHomeActivity
                && Math.abs(System.currentTimeMillis() - DalroRiaApplication.startTime) < 2L * 60 * 1000) {
            InitMonitor.logPlain("HomeSafe handleHomeBootCrash putBootCrash");
            AppPreferences.setBootCrash(true);
        }
    }

    /**
     * 调度 120 秒后清除 bootCrash 标记
     */
    public static void scheduleBootCrashClear(Handler handler) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                InitMonitor.logPlain("HomeSafe onHomeStart putBootCrash false");
                AppPreferences.setBootCrash(false);
            }
        }, 2L * 60 * 1000);
    }

    public static void setNormalBoot(boolean normal) {
        InitMonitor.logPlain("HomeSafe 启动方式 aNormalBoot=" + normal);
        normalBoot = normal;
    }

    public static boolean isNormalBoot() {
        return normalBoot;
    }

}
